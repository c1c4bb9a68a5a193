/*
 * Shows measurements as three-line rows with a description, the recording time, the recorder's
 * user name, a type icon and one sync-status icon. getView inflates or recycles a row through the
 * ViewHolder in its tag, then fills it from the MeasurementDbRowInfo at that position. The
 * activity passes its sorted list in, so positions here match its indices.
 */
package com.brivitec.storagelib.diabetes.adapters;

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
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {

    public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> measurements, Context context) {
        super(context, R.layout.row_measurement,measurements);
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup parent) {

        ViewHolder vh;
        View result;
        if(view == null) {
            vh = new ViewHolder();
            // getView inflates the three-line layout itself, so rows use that layout rather than
            // the one given to super.
            result = LayoutInflater.from(getContext()).inflate(R.layout.row_measurement_3_lines,parent,false);

            vh.recordedOnTv = (TextView) result.findViewById(R.id.recordedOnTv);
            vh.recordedByUserNameTv = (TextView) result.findViewById(R.id.recorderUserNameTv);
            vh.descriptionTv = (TextView) result.findViewById(R.id.descriptionTv);
            vh.isUploadedToCloudIv = (AppCompatImageView) result.findViewById(R.id.isUploadedToCloudIv);
            vh.needsSyncIv = (AppCompatImageView) result.findViewById(R.id.needsSyncIv);
            vh.uploadToCloudIv = (AppCompatImageView) result.findViewById(R.id.uploadToCloudIv);
            vh.measurementTypeIv = (AppCompatImageView) result.findViewById(R.id.measurementTypeIv);

            result.setTag(vh);
        }
        else {
            vh = (ViewHolder) view.getTag();
            result = view;
        }

        MeasurementDbRowInfo m = getItem(i);
        vh.descriptionTv.setText(m.getDescription());
        vh.recordedOnTv.setText(m.getRecordedOn());
        vh.recordedByUserNameTv.setText(m.getRecorderUserName());

        // All three status icons are hidden first because recycled rows keep their old visibility.
        // Then exactly one is shown: on the server with pending changes shows needsSyncIv, on the
        // server with none shows isUploadedToCloudIv, and not on the server shows uploadToCloudIv.
        vh.isUploadedToCloudIv.setVisibility(View.GONE);
        vh.uploadToCloudIv.setVisibility(View.GONE);
        vh.needsSyncIv.setVisibility(View.GONE);
        if(m.isAvailableOnServer()) { // measurement available on server
            if(m.needsSync())  // local changes need sync
                vh.needsSyncIv.setVisibility(View.VISIBLE);
            else
                vh.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        }
        else vh.uploadToCloudIv.setVisibility(View.VISIBLE); // not yet uploaded

        // Each measurement supplies its own drawable, so the icon follows the row's type.
        vh.measurementTypeIv.setImageResource(m.getDrawable());
        return result;
    }


    /**
     * Holds child views found once per inflated row, so rebinding skips findViewById.
     */
    private static class ViewHolder {
        TextView recordedOnTv;
        TextView recordedByUserNameTv;
        TextView descriptionTv;
        AppCompatImageView measurementTypeIv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView uploadToCloudIv;
        AppCompatImageView needsSyncIv;
    }
}
