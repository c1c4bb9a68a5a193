/*
 * Shows diagnostics as rows with a description, a creation time, a fixed chart icon and a cloud
 * icon when the diagnostic is already on the server. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag and refills its fields for each position.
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
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {

    public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    /**
     * Holds a row's child views so that recycled rows avoid repeating the findViewById lookups.
     */
    private static class ViewHolder {

        TextView           recordedOnTv, descriptionTv;
        AppCompatImageView measurementTypeIv;
        AppCompatImageView isUploadedToCloudIv;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_measurement, parent, false);
            viewHolder.recordedOnTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.descriptionTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.measurementTypeIv = convertView.findViewById(R.id.measurementTypeIv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DiagnosticDbRowInfo dataModel = getItem(position);
        viewHolder.descriptionTv.setText(dataModel.getDescription());
        viewHolder.recordedOnTv.setText(dataModel.getCreatedOn());
        // Both branches set the visibility, so a recycled row never keeps the cloud icon from a
        // previous item.
        if(dataModel.isAvailableOnServer())
            viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        else
            viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);

        // Every diagnostic row uses the same chart image, whatever the data.
        viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);

        return convertView;
    }
}
