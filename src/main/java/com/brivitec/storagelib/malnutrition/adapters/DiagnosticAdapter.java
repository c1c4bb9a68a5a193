/*
 * Fills list rows for diagnostic records: each row shows the record's description and creation
 * time, a fixed chart image, and a cloud icon that is visible only when the record is available on
 * the server. getView reuses recycled row views and keeps their child views in a ViewHolder stored
 * as the row's tag, so each row looks up its views by id only once, when it is inflated.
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
import com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {

    /**
     * ArrayAdapter reads items from the given list through getItem(position), so later changes to
     * that list show up once the adapter is notified.
     */
    public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;
        View result;

        // A null convertView means the list has no recycled row to offer, so a new row is inflated
        // with attachToRoot false because the list attaches it itself.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_measurement, parent, false);

            viewHolder.recordedOnTv = (TextView) convertView.findViewById(R.id.recordedOnTv);
            viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = (AppCompatImageView) convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.measurementTypeIv = (AppCompatImageView) convertView.findViewById(R.id.measurementTypeIv);

            result = convertView;

            convertView.setTag(viewHolder);

        } else {

            // A recycled row already carries the ViewHolder that was tagged onto it when it was
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;

        }

        final DiagnosticDbRowInfo info = getItem(position);

        viewHolder.descriptionTv.setText(info.getDescription());
        viewHolder.recordedOnTv.setText(info.getCreatedOn());

        // Both branches set the visibility because a recycled row may still show the icon from the
        // item it displayed before.
        if (info.isAvailableOnServer()) {
            viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        }

        viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);

        return result;

    }

    private static class ViewHolder {
        TextView recordedOnTv, descriptionTv;
        AppCompatImageView isUploadedToCloudIv, measurementTypeIv;
    }

}
