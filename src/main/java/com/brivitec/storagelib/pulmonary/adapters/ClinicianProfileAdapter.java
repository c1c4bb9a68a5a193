/*
 * Shows clinician profiles as rows with a name, a contact line and one cloud-status icon. getView
 * inflates a new row or reuses a recycled one, caching its child views in a ViewHolder stored as
 * the view's tag. setViewValues then fills that holder from the item at the given position.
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
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;

import java.util.ArrayList;

public class ClinicianProfileAdapter extends ArrayAdapter<ClinicianProfileDbRowInfo> {

    /**
     * The layout passed here is the same one getView inflates.
     */
    public ClinicianProfileAdapter(ArrayList<ClinicianProfileDbRowInfo> data, Context context) {
        super(context, R.layout.row_profile_with_upload_iv, data);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; profilePicIv is looked up but
     * never set in setViewValues.
     */
    private static class ViewHolder {

        AppCompatImageView profilePicIv;
        AppCompatImageView uploadToCloudIv, isUploadedToCloudIv,pendingReviewIv;
        TextView           contactTv, nameTv;
    }
    /**
     * Hides all three status icons first, because a recycled row keeps the previous clinician's
     * visibility. It then shows exactly one: uploaded takes priority over pending review, and
     * pending review over upload.
     */
    private void setViewValues(ViewHolder vh, int position){
        ClinicianProfileDbRowInfo dataModel = getItem(position);
        vh.nameTv.setText(dataModel.getName());
        vh.contactTv.setText(dataModel.getContactLine());
        vh.isUploadedToCloudIv.setVisibility(View.GONE);
        vh.pendingReviewIv.setVisibility(View.GONE);
        vh.uploadToCloudIv.setVisibility(View.GONE);

        //If the clinician is available on the server, they're already on the cloud
        if(dataModel.isAvailableOnServer())
            vh.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        //Otherwise, if there is a pending registration request on the server
        else { if (dataModel.hasRegRequestOnServer())
                vh.pendingReviewIv.setVisibility(View.VISIBLE);
                //Otherwise, the profile still needs to be uploaded
            else vh.uploadToCloudIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_profile_with_upload_iv, parent, false);
            // IDs from the shared layout are reused here: the contact line goes into recordedOnTv
            // and the name into descriptionTv.
            viewHolder.contactTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.nameTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.profilePicIv = convertView.findViewById(R.id.measurementTypeIv);
            viewHolder.uploadToCloudIv = convertView.findViewById(R.id.uploadToCloudIv);
            viewHolder.pendingReviewIv = convertView.findViewById(R.id.pendingReviewIv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setViewValues(viewHolder,position);
        return convertView;
    }
}
