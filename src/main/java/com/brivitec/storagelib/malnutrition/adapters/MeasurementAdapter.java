/*
 * Fills list rows for measurements with three text lines (description, time recorded and the
 * recorder's user name), an image the measurement supplies itself, and one sync-state icon.
 * getView inflates row_measurement_3_lines only when the list offers no recycled view, and
 * otherwise reuses the ViewHolder kept in that view's tag. The sync icon is chosen from
 * isAvailableOnServer and needsSync, and exactly one of the three sync icons is visible on any row
 * after binding.
 */
package com.brivitec.storagelib.malnutrition.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

/**
 * Adapter for displaying the measurements that a user has taken
 */
public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {

    /**
     * getView inflates its own layout for every new row, so the layout chosen there decides what
     * the rows display.
     */
    public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;
        View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_measurement_3_lines, parent, false);

            viewHolder.recordedOnTv = (TextView) convertView.findViewById(R.id.recordedOnTv);
            viewHolder.recordedByUserNameTv = (TextView) convertView.findViewById(R.id.recorderUserNameTv);
            viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = (AppCompatImageView) convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.needsSyncIv = (AppCompatImageView) convertView.findViewById(R.id.needsSyncIv);
            viewHolder.uploadToCloudIv = (AppCompatImageView) convertView.findViewById(R.id.uploadToCloudIv);
            viewHolder.measurementTypeIv = (AppCompatImageView) convertView.findViewById(R.id.measurementTypeIv);

            result = convertView;

            convertView.setTag(viewHolder);

        } else {

            // A recycled row carries the ViewHolder tagged onto it at inflation, so no
            // findViewById calls are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;

        }

        final MeasurementDbRowInfo info = getItem(position);

        viewHolder.descriptionTv.setText(info.getDescription());
        viewHolder.recordedOnTv.setText(info.getRecordedOn());
        viewHolder.recordedByUserNameTv.setText(info.getRecorderUserName());

        // Hiding all three sync icons first clears whatever a recycled row showed for its previous
        // item, so each branch below only has to reveal one icon.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);
        viewHolder.needsSyncIv.setVisibility(View.GONE);

        // For example, a row that is on the server and needsSync shows only needsSyncIv, a row on
        // the server that is in sync shows isUploadedToCloudIv, and a row not on the server shows
        // uploadToCloudIv whatever needsSync would return.
        if (info.isAvailableOnServer()) {
            if (info.needsSync()) {
                // You need to sync this row with the server, because versions differ
                viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
            } else {
                // Server and local data are in sync
                viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
            }
        } else {
            // A server record doesn't exist for this row
            viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
        }

        // The drawable resource comes from each row's own getDrawable, so different measurement
        // types can show different images.
        viewHolder.measurementTypeIv.setImageResource(info.getDrawable());

        return result;

    }

    private static class ViewHolder {
        TextView recordedOnTv, recordedByUserNameTv, descriptionTv;
        AppCompatImageView isUploadedToCloudIv, needsSyncIv, uploadToCloudIv, measurementTypeIv;
    }

}
