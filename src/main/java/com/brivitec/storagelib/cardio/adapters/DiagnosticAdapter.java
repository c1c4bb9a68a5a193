/*
 * Binds a list of diagnostic rows to list item views for an Android AdapterView. Each row shows a
 * description, a creation time, a fixed chart icon, and a cloud icon that appears only when the
 * row is on the server. Views are recycled through a ViewHolder tag.
 */
package com.brivitec.storagelib.cardio.adapters;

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
import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {

  public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> diagnostics, Context context) {
    super(context, R.layout.row_measurement, diagnostics);
  }

  @Override
  @NonNull
  public View getView(int position, @Nullable View recycledView, @NonNull ViewGroup parent) {
    ViewHolder viewHolder;

    final View result;

    // A null recycledView means there is no row to reuse, so a new one is inflated and its child
    // views are looked up once and cached in a ViewHolder set as the view's tag. A recycled view
    // must carry that tag, because the else branch casts it back.
    if (recycledView == null) {
      viewHolder = new ViewHolder();
      recycledView = LayoutInflater.from(getContext()).inflate(R.layout.row_measurement, parent, false);

      viewHolder.recordedOnTv = (TextView) recycledView.findViewById(R.id.recordedOnTv);
      viewHolder.descriptionTv = (TextView) recycledView.findViewById(R.id.descriptionTv);

      viewHolder.isUploadedToCloudIv = (AppCompatImageView) recycledView.findViewById(R.id.isUploadedToCloudIv);
      viewHolder.measurementTypeIv = (AppCompatImageView) recycledView.findViewById(R.id.measurementTypeIv);

      result = recycledView;
      recycledView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) recycledView.getTag();
      result = recycledView;
    }

    DiagnosticDbRowInfo diagnosticRow = getItem(position);
    viewHolder.descriptionTv.setText(diagnosticRow.getDescription());
    viewHolder.recordedOnTv.setText(diagnosticRow.getCreatedOn());

    // Both branches set visibility because a recycled view keeps the state of the row it showed
    // before.
    if (diagnosticRow.isAvailableOnServer()) {
      viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
    } else {
      viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
    }

    viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);

    return result;
  }

  private static class ViewHolder {
    TextView descriptionTv;
    TextView recordedOnTv;
    AppCompatImageView isUploadedToCloudIv;
    AppCompatImageView measurementTypeIv;
  }
}
