/*
 * Shows diagnostic results as list rows with a description, a creation time, a fixed chart icon
 * and a cloud icon when the result is on the server. Rows are recycled through a ViewHolder kept
 * in each view's tag, so children are looked up only when a row is first inflated.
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
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {


    public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> results, Context context) {
        super(context, R.layout.row_measurement,results);
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup parent) {

        ViewHolder vh;
        View result;
        // A null view means no row can be recycled, so one is inflated and its holder is stored in
        // the tag; otherwise the holder from the tag is reused.
        if(view == null) {
            vh = new ViewHolder();
            result = LayoutInflater.from(getContext()).inflate(R.layout.row_measurement,parent,false);

            vh.recordedOnTv = (TextView) result.findViewById(R.id.recordedOnTv);
            vh.descriptionTv = (TextView) result.findViewById(R.id.descriptionTv);
            vh.isUploadedToCloudIv = (AppCompatImageView) result.findViewById(R.id.isUploadedToCloudIv);
            vh.measurementTypeIv = (AppCompatImageView) result.findViewById(R.id.measurementTypeIv);

            result.setTag(vh);
        }
        else {
            vh = (ViewHolder) view.getTag();
            result = view;
        }

        DiagnosticDbRowInfo diagnostic = getItem(i);
        vh.descriptionTv.setText(diagnostic.getDescription());
        vh.recordedOnTv.setText(diagnostic.getCreatedOn());

        // Both branches set visibility because a recycled row may still show the icon from the
        // item it displayed before.
        if(diagnostic.isAvailableOnServer()) vh.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        else vh.isUploadedToCloudIv.setVisibility(View.GONE);
        // Every diagnostic row gets the same chart image, whatever kind of result it is.
        vh.measurementTypeIv.setImageResource(R.drawable.img_chart);
        return result;
    }


    /**
     * Holds child views found once per inflated row.
     */
    private static class ViewHolder {
        TextView recordedOnTv;
        TextView descriptionTv;
        AppCompatImageView measurementTypeIv;
        AppCompatImageView isUploadedToCloudIv;
    }
}
