/*
 * Shows clinician profiles as list rows with a name, a contact line and one sync-status icon.
 * getView either inflates a new row or reuses a recycled one through the ViewHolder kept in its
 * tag, and setViewValues then fills in the text and icons. The icon depends on three things:
 * whether the profile is on the server, whether its metadata is dirty, and whether a registration
 * request is pending.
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
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;

import java.util.ArrayList;

public class ClinicianProfileAdapter extends ArrayAdapter<ClinicianProfileDbRowInfo> {


    public ClinicianProfileAdapter(ArrayList<ClinicianProfileDbRowInfo> clinicians, Context context) {
        super(context, R.layout.row_profile_with_upload_iv,clinicians);
    }

    /**
     * A recycled row keeps the icon visibility from the item it showed before, so every status
     * icon is hidden first and then one is shown. For example, a profile on the server with dirty
     * metadata shows needsSyncIv, and one not on the server with no registration request shows
     * uploadToCloudIv.
     */
    private void setViewValues(ViewHolder vh, int i) {
        ClinicianProfileDbRowInfo cpi = getItem(i);
        vh.nameTv.setText(cpi.getName());
        vh.contactTv.setText(cpi.getContactLine());

        vh.isUploadedToCloudIv.setVisibility(View.GONE);
        vh.needsSyncIv.setVisibility(View.GONE);
        vh.pendingReviewIv.setVisibility(View.GONE);
        vh.uploadToCloudIv.setVisibility(View.GONE);
        vh.needsSyncIv.setVisibility(View.GONE);

        if(cpi.isAvailableOnServer()) { // profile available on server
            // Null metadata counts as clean, so the uploaded icon is shown.
            if(cpi.getMetadata() != null && cpi.getMetadata().isDirty())  // profile sync needed
                vh.needsSyncIv.setVisibility(View.VISIBLE);
            else
                vh.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        }
        else { // not available on server
            if(cpi.hasRegRequestOnServer()) // registration request pending review
                vh.pendingReviewIv.setVisibility(View.VISIBLE);
            else
                vh.uploadToCloudIv.setVisibility(View.VISIBLE); // create new profile on server
        }

    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup parent) {

        ViewHolder vh;
        View result;
        // A new row is inflated and its child views are looked up once and kept in the holder. A
        // recycled row reuses the holder from its tag without any further lookups.
        if(view == null) {
            vh = new ViewHolder();
            result = LayoutInflater.from(getContext()).inflate(R.layout.row_profile_with_upload_iv,parent,false);

            // The shared profile layout's ids are reused: the contact line goes into recordedOnTv,
            // the name into descriptionTv, and the picture slot is measurementTypeIv.
            vh.contactTv = (TextView) result.findViewById(R.id.recordedOnTv);
            vh.nameTv = (TextView) result.findViewById(R.id.descriptionTv);
            vh.isUploadedToCloudIv = (AppCompatImageView) result.findViewById(R.id.isUploadedToCloudIv);
            vh.profilePicIv = (AppCompatImageView) result.findViewById(R.id.measurementTypeIv);
            vh.uploadToCloudIv = (AppCompatImageView) result.findViewById(R.id.uploadToCloudIv);
            vh.needsSyncIv = (AppCompatImageView) result.findViewById(R.id.needsSyncIv);
            vh.pendingReviewIv = (AppCompatImageView) result.findViewById(R.id.pendingReviewIv);

            result.setTag(vh);
        }
        else {
            vh = (ViewHolder) view.getTag();
            result = view;
        }

        setViewValues(vh,i);
        return result;
    }


    /**
     * Holds child views found once per inflated row, so rebinding a recycled row needs no new
     * findViewById calls.
     */
    private static class ViewHolder {
        TextView contactTv;
        TextView nameTv;
        AppCompatImageView profilePicIv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView pendingReviewIv;
        AppCompatImageView uploadToCloudIv;
        AppCompatImageView needsSyncIv;
    }
}
