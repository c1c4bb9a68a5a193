/*
 * Binds measurement rows to three-line list item views. Each row shows the description, recording
 * time, recorder name, a type icon taken from the row, and one of three sync-state icons. Child
 * views are cached in a ViewHolder set as the view's tag, so findViewById runs once per inflated
 * view.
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
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {

  public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> measurements, Context context) {
    super(context, R.layout.row_measurement, measurements);
  }

  @NonNull
  @Override
  public View getView(int position, @Nullable View recycledView, @NonNull ViewGroup parent) {
    ViewHolder viewHolder;

    final View result;

    // Only a new view is inflated from the three-line layout and has its children looked up. A
    // recycled view is expected to carry the ViewHolder set here.
    if (recycledView == null) {
      viewHolder = new ViewHolder();
      recycledView = LayoutInflater.from(getContext()).inflate(R.layout.row_measurement_3_lines, parent, false);

      viewHolder.recordedOnTv = (TextView) recycledView.findViewById(R.id.recordedOnTv);
      viewHolder.recordedByUserNameTv = (TextView) recycledView.findViewById(R.id.recorderUserNameTv);
      viewHolder.descriptionTv = (TextView) recycledView.findViewById(R.id.descriptionTv);

      viewHolder.isUploadedToCloudIv = (AppCompatImageView) recycledView.findViewById(R.id.isUploadedToCloudIv);
      viewHolder.needsSyncIv = (AppCompatImageView) recycledView.findViewById(R.id.needsSyncIv);
      viewHolder.uploadToCloudIv = (AppCompatImageView) recycledView.findViewById(R.id.uploadToCloudIv);
      viewHolder.measurementTypeIv = (AppCompatImageView) recycledView.findViewById(R.id.measurementTypeIv);

      result = recycledView;
      recycledView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) recycledView.getTag();
      result = recycledView;
    }

    MeasurementDbRowInfo measurementRow = getItem(position);
    viewHolder.descriptionTv.setText(measurementRow.getDescription());
    viewHolder.recordedOnTv.setText(measurementRow.getRecordedOn());
    viewHolder.recordedByUserNameTv.setText(measurementRow.getRecorderUserName());

    // All three status icons are hidden first, so a recycled view never keeps an icon from the row
    // it showed before. The branch below then makes exactly one of them visible.
    viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
    viewHolder.uploadToCloudIv.setVisibility(View.GONE);
    viewHolder.needsSyncIv.setVisibility(View.GONE);

    // Example: a row on the server that needs sync shows needsSyncIv. A row on the server that is
    // in sync shows isUploadedToCloudIv. A row not on the server shows uploadToCloudIv, whatever
    // needsSync returns.
    if (measurementRow.isAvailableOnServer()) {
      if (measurementRow.needsSync()) {
        viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
      } else {
        viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
      }
    } else {
      viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
    }

    viewHolder.measurementTypeIv.setImageResource(measurementRow.getDrawable());

    return result;
  }

  /**
   * Holds the child views looked up once per inflated row.
   */
  private static class ViewHolder {
    TextView descriptionTv;
    TextView recordedOnTv;
    TextView recordedByUserNameTv;

    AppCompatImageView isUploadedToCloudIv;
    AppCompatImageView needsSyncIv;
    AppCompatImageView uploadToCloudIv;
    AppCompatImageView measurementTypeIv;
  }
}
