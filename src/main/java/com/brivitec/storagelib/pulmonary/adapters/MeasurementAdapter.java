/*
 * Shows pulmonary measurements as rows with a description, a recording time, the recorder's name,
 * a type icon and one sync-status icon. ViewMeasurementsActivity builds it from its sorted
 * dataset. Rows are inflated from row_measurement_3_lines and recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.brivitec.storagelib.pulmonary.adapters;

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
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {

    /**
     * getView inflates row_measurement_3_lines itself instead of the resource passed here.
     */
    public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    /**
     * Caches the three text views and four icons of a row so recycled rows skip the lookups.
     */
    private static class ViewHolder {

        TextView           recordedOnTv, descriptionTv, recordedByUserNameTv;
        AppCompatImageView measurementTypeIv,
                isUploadedToCloudIv, uploadToCloudIv, needsSyncIv;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_measurement_3_lines, parent, false);
            viewHolder.recordedOnTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.recordedByUserNameTv = convertView.findViewById(R.id.recorderUserNameTv);
            viewHolder.descriptionTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.needsSyncIv = convertView.findViewById(R.id.needsSyncIv);
            viewHolder.uploadToCloudIv = convertView.findViewById(R.id.uploadToCloudIv);
            viewHolder.measurementTypeIv = convertView.findViewById(R.id.measurementTypeIv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MeasurementDbRowInfo dataModel = getItem(position);
        viewHolder.descriptionTv.setText(dataModel.getDescription());
        viewHolder.recordedOnTv.setText(dataModel.getRecordedOn());
        viewHolder.recordedByUserNameTv.setText(dataModel.getRecorderUserName());

        // Hides all three status icons first, then shows exactly one: a measurement not on the
        // server shows upload, one on the server but out of sync shows needs-sync, and any other
        // shows uploaded.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);
        viewHolder.needsSyncIv.setVisibility(View.GONE);
        if (dataModel.isAvailableOnServer()){
            if (dataModel.needsSync())
                //Measurement no longer matches server data
                viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
            else viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        }
        else viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);

        // The type icon comes from the measurement's own drawable resource.
        viewHolder.measurementTypeIv.setImageResource(dataModel.getDrawable());
        return convertView;
    }
}
