/*
 * Shows patient profiles as list rows with a name, a contact line and one of three sync-status
 * icons. getView inflates or recycles a row through the ViewHolder in its tag and fills it from
 * the item at that position. Unlike the clinician adapter, there is no pending-review state, so
 * any profile not on the server shows the upload icon.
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
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.ArrayList;

public class PatientProfileAdapter extends ArrayAdapter<PatientProfileDbRowInfo> {

    /**
     * Refers to the same list object given to super.
     */
    private ArrayList<PatientProfileDbRowInfo>  patients;
    private Context                             context;


    public PatientProfileAdapter(ArrayList<PatientProfileDbRowInfo> patients, Context context) {
        super(context, R.layout.row_profile_with_upload_iv,patients);
        this.patients = patients;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup parent) {

        ViewHolder vh;
        View result;
        if(view == null) {
            vh = new ViewHolder();
            result = LayoutInflater.from(getContext()).inflate(R.layout.row_profile_with_upload_iv,parent,false);

            // Reuses the shared profile layout ids: the contact line goes into recordedOnTv and
            // the name into descriptionTv.
            vh.contactTv = (TextView) result.findViewById(R.id.recordedOnTv);
            vh.nameTv = (TextView) result.findViewById(R.id.descriptionTv);
            vh.isUploadedToCloudIv = (AppCompatImageView) result.findViewById(R.id.isUploadedToCloudIv);
            vh.uploadToCloudIv = (AppCompatImageView) result.findViewById(R.id.uploadToCloudIv);
            vh.needsSyncIv = (AppCompatImageView) result.findViewById(R.id.needsSyncIv);
            vh.profilePicIv = (AppCompatImageView) result.findViewById(R.id.measurementTypeIv);
            result.setTag(vh);
        }
        else {
            vh = (ViewHolder) view.getTag();
            result = view;
        }

        PatientProfileDbRowInfo pInfo = getItem(i);
        vh.nameTv.setText(pInfo.getName());
        vh.contactTv.setText(pInfo.getContactLine());

        // A recycled row keeps its old icon visibility, so all three icons are hidden before one
        // is chosen.
        vh.isUploadedToCloudIv.setVisibility(View.GONE);
        vh.uploadToCloudIv.setVisibility(View.GONE);
        vh.needsSyncIv.setVisibility(View.GONE);

        if(pInfo.isAvailableOnServer()) { // profile available on server
            // Null metadata counts as clean, so a server profile without metadata shows the
            // uploaded icon.
            if(pInfo.getMetadata() != null && pInfo.getMetadata().isDirty())  // patient sync needed
                vh.needsSyncIv.setVisibility(View.VISIBLE);
            else
                vh.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        }
        else vh.uploadToCloudIv.setVisibility(View.VISIBLE); // create new profile on server

        return result;
    }


    /**
     * Holds child views found once per inflated row so later binds skip lookups.
     */
    private static class ViewHolder {
        TextView contactTv;
        TextView nameTv;
        AppCompatImageView profilePicIv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView uploadToCloudIv;
        AppCompatImageView needsSyncIv;
    }
}
