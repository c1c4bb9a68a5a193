/*
 * Shows patient profiles as rows with a name, a contact line and whether the profile is already on
 * the server. getView inflates or recycles a row and caches its child views in a ViewHolder set as
 * the tag. It then fills those views from the item at the given position.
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
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.ArrayList;

public class PatientProfileAdapter extends ArrayAdapter<PatientProfileDbRowInfo> {

    private ArrayList<PatientProfileDbRowInfo> patients;
    private Context context;

    /**
     * Keeps its own references to the list and the context, in addition to handing them to
     * ArrayAdapter.
     */
    public PatientProfileAdapter(ArrayList<PatientProfileDbRowInfo> data, Context context) {
        super(context, R.layout.row_profile_with_upload_iv, data);
        this.patients = data;
        this.context = context;
    }

    private static class ViewHolder {

        AppCompatImageView profilePicIv;
        AppCompatImageView uploadToCloudIv, isUploadedToCloudIv;
        TextView contactTv, nameTv;
    }


    @Override @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_profile_with_upload_iv, parent, false);

            // IDs from the shared profile layout are reused: the contact goes into recordedOnTv
            // and the name into descriptionTv, and profilePicIv is looked up but never set.
            viewHolder.contactTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.nameTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.uploadToCloudIv = convertView.findViewById(R.id.uploadToCloudIv);
            viewHolder.profilePicIv = convertView.findViewById(R.id.measurementTypeIv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PatientProfileDbRowInfo dataModel = getItem(position);

        viewHolder.nameTv.setText(dataModel.getName());
        viewHolder.contactTv.setText(dataModel.getContactLine());
        // The two icons are complementary: a profile on the server shows the uploaded icon, any
        // other shows the upload icon. Both are set on every call, so recycled rows stay correct.
        viewHolder.isUploadedToCloudIv.setVisibility(dataModel.isAvailableOnServer() ? View.VISIBLE : View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(dataModel.isAvailableOnServer() ? View.GONE : View.VISIBLE);

        return convertView;
    }
}
