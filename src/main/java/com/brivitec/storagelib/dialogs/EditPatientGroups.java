/*
 * Lets the user view and change which of their own groups a cloud-stored patient belongs to. show
 * first fetches the user's groups through TokenApi, then getPatientGroups fetches the patient's
 * shared groups and builds checkedGroups and numberOfCommonGroups, both indexed like myGroups,
 * before showPatientGroups displays a multi-choice list. Ticking or unticking a row asks for
 * confirmation and then calls the add or remove API. On cancel or failure, resetCheck puts the row
 * back. numberOfCommonGroups changes on each success and is used to warn before removing the
 * patient's last shared group.
 */
package com.brivitec.storagelib.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.brivitec.apilib.apis.auth.add_patient_to_group.ClinicianAddPatientToGroupApi;
import com.brivitec.apilib.apis.auth.add_patient_to_group.ClinicianRemovePatientFromGroupApi;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.auth.view_patients.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ServerPatientProfileWithCommonUserGroups;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ViewPatientsAsClinicianApi;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class EditPatientGroups {
	private static final String TAG = "EditPatientGroups";
	Activity activity;
	private Long patientId;
	String patientName;
	/**
	 * The order of myGroups defines the row index used by checkedGroups, the dialog rows and the
	 * groupIndex passed to resetCheck.
	 */
	ArrayList<ServerUserGroup> myGroups, patientGroups;
	private AlertDialog multiChoiceDialog;
	/**
	 * Has one entry per myGroups element and is passed straight to setMultiChoiceItems as the
	 * initial tick state.
	 */
	boolean[] checkedGroups;
	int numberOfCommonGroups = 0;


	public EditPatientGroups(Activity activity, Long patientId, String patientName) {
		this.activity = activity;
		this.patientId = patientId;
		this.patientName = patientName;
	}

	public void show() {
		// A null id means the profile has no cloud copy, so no request is made and no dialog is
		// shown.
		if (null == patientId) {
			ToastUtils.toast(activity, "Feature only available for patient profiles uploaded to the cloud.");
			return;
		}

		// This progress dialog is dismissed by the error handlers below, or by getPatientGroups'
		// onDone once the chained request ends.
		final ProgressDialog dialog = ProgressDialog.show(activity, "Loading groups", "Please wait...", true);
		TokenApi tokenApi = new TokenApi(activity);
		tokenApi.getUserInfo(new ResponseCallback<PostResponse>(activity) {
			@Override
			public void onSuccess(PostResponse response) {
				myGroups = new ArrayList<>(response.getMyUserGroups().size());
				myGroups.addAll(response.getMyUserGroups());

				// The patient request starts only after the user's groups are known, because the
				// matching step needs myGroups.
				getPatientGroups(dialog);
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				super.onError(errorCode, errorMessage);
				dialog.dismiss();
			}

			@Override
			public void onIOException(IOException e) {
				super.onIOException(e);
				dialog.dismiss();
			}
		});
	}

	private void getPatientGroups(final ProgressDialog dialog) {
		new ViewPatientsAsClinicianApi(activity).viewPatients(new PostRequest.Builder()
				.setIds(Collections.singletonList(patientId))
				.createPostRequest(), new ResponseCallback<com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse>(activity) {

			@Override
			public void onDone() {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse data) {
				// A null or non-positive count means the patient was not returned, so only a toast
				// is shown and the list dialog never opens.
				if (data.getCount() == null || 0 >= data.getCount()) {
					activity.runOnUiThread(() -> ToastUtils.toast(activity, "Patient (" + patientName + ") no longer accessible on the cloud."));
					return;
				}

				patientGroups = new ArrayList<>();
				// Only the first result is read, since the request asked for a single id.
				patientGroups.addAll(data.getResults().iterator().next().getCommonUserGroups());

				checkedGroups = new boolean[myGroups.size()];
				numberOfCommonGroups = 0;
				// Groups are matched by identity. For example, if myGroups is [A, B, C] and the
				// patient shares [C, A], checkedGroups becomes [true, false, true] and
				// numberOfCommonGroups becomes 2.
				for (int i = 0; i < myGroups.size(); i++) {
					ServerUserGroup myGroup = myGroups.get(i);
					for (ServerUserGroup patientGroup : patientGroups) {
						if (myGroup.getIdentity().equals(patientGroup.getIdentity())) {
							checkedGroups[i] = true;
							numberOfCommonGroups++;
							break;
						}
					}
				}

				// The dialog is built on the UI thread.
				activity.runOnUiThread(() -> showPatientGroups());
			}
		});
	}

	/**
	 * Builds the multi-choice list from myGroups and checkedGroups, adding a bullet to the name of
	 * the group that ApiSettings reports as active. It keeps the dialog in multiChoiceDialog so
	 * resetCheck can reach its ListView later.
	 */
	final void showPatientGroups() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("Group Membership for " + patientName)
				.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());

		ArrayList<String> groupNames = new ArrayList<>(myGroups.size());
		ApiSettings apiSettings = new ApiSettings(activity);
		for (ServerUserGroup group : myGroups) {
			if (group.getIdentity().equals(apiSettings.getActiveUserGroupId()))
				groupNames.add(" \u2022 " + group.getName());
			else
				groupNames.add(group.getName());
		}

		// The row is already toggled when this runs, so isChecked is the new state. A tick means
		// add and an untick means remove, and each path reverts the row with resetCheck if it does
		// not complete.
		DialogInterface.OnMultiChoiceClickListener groupClickListener = (dialog, which, isChecked) -> {
			ServerUserGroup group = myGroups.get(which);
			if (isChecked) {
				addPatientToGroup(group, which);
			} else {
				removePatientFromGroup(group, which);
			}
		};

		String[] groupNamesArray = groupNames.toArray(new String[groupNames.size()]);
		builder.setMultiChoiceItems(groupNamesArray, checkedGroups, groupClickListener);
		multiChoiceDialog = builder.show();
	}

	/**
	 * Sets the row's tick directly on the dialog's ListView. It needs showPatientGroups to have
	 * run first, because it reads multiChoiceDialog.
	 */
	final void resetCheck(int index, boolean checked) {
		ListView listView = multiChoiceDialog.getListView();
		activity.runOnUiThread(() -> listView.setItemChecked(index, checked));
	}

	private void removePatientFromGroup(ServerUserGroup group, int groupIndex) {
		new AlertDialog.Builder(activity)
				.setTitle("Are you sure?")
				.setMessage("You are about to remove " + patientName + " from " + group.getName() + ". " +
						"Once this is done, you will no longer be able to access this patient's data from the cloud through this group. " +
						"Do you want to continue?")
				.setPositiveButton("Yes - Remove", (dialog, which) -> {
					// When the count is 1, this removal would leave the patient sharing no group
					// with the user, so a second confirmation is shown first.
					if (numberOfCommonGroups == 1) {
						new AlertDialog.Builder(activity).setTitle(R.string.last_common_group)
								.setMessage(R.string.last_common_group_msg)
								.setPositiveButton(R.string.yes_remove, (dialog1, which1) -> doRemovePatient(group, groupIndex))
								.setNegativeButton(R.string.cancel, (dialog12, which12) -> {
									// Cancelling the second warning puts the tick back and closes
									// the first confirmation as well.
									resetCheck(groupIndex, true);
									dialog.dismiss();
								}).setCancelable(false)
								.show();
						return;
					}
					doRemovePatient(group, groupIndex);
				})
				.setNegativeButton("Cancel", (dialog, which) -> {
					resetCheck(groupIndex, true);
					dialog.dismiss();
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * Runs the removal request behind a progress dialog that onDone dismisses on every outcome. On
	 * failure the row is ticked again, because the patient is still in the group.
	 */
	private void doRemovePatient(ServerUserGroup group, int groupIndex) {
		final ProgressDialog progress = ProgressDialog.show(activity, "Operation in progress", "Please wait...", true);
		new ClinicianRemovePatientFromGroupApi(activity).callApi(
				new com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest.Builder()
						.setPatientId(patientId)
						.setUsergroupId(group.getIdentity())
						.createPostRequest(),
				new ResponseCallback<ServerPatientProfileWithCommonUserGroups>(activity) {
					@Override
					public void onDone() {
						progress.dismiss();
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						super.onError(errorCode, errorMessage);
						resetCheck(groupIndex, true);
					}

					@Override
					public void onIOException(IOException e) {
						super.onIOException(e);
						resetCheck(groupIndex, true);
					}

					@Override
					public void onSuccess(ServerPatientProfileWithCommonUserGroups data) {
						// Keeps the count accurate for the next last-group check. For example,
						// going from 2 to 1 means the next removal shows the extra warning.
						numberOfCommonGroups--;
						ToastUtils.toast(activity, "Successfully removed " + patientName + " from " + group.getName());
					}
				});
	}

	private void addPatientToGroup(final ServerUserGroup group, final int groupIndex) {
		new AlertDialog.Builder(activity)
				.setTitle("Add " + patientName + " To " + group.getName())
				.setMessage("You are about to add " + patientName + " to " + group.getName() + ". " +
						"Doing so will grant you and all other registered clinicians in this group access to this patient's folder. " +
						"Do you want to continue?")
				.setPositiveButton("Yes - Add Patient", (dialog, which) -> {
					// Dismissed in onDone, whether the add succeeds or fails.
					final ProgressDialog dialog1 = ProgressDialog.show(activity, "Operation in progress", "Please wait...", true);
					new ClinicianAddPatientToGroupApi(activity).callApi(
							new com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest.Builder()
									.setPatientId(patientId)
									.setUsergroupId(group.getIdentity())
									.createPostRequest(),
							new ResponseCallback<ServerPatientProfileWithCommonUserGroups>(activity) {
								@Override
								public void onDone() {
									dialog1.dismiss();
								}

								@Override
								public void onError(int errorCode, String errorMessage) {
									super.onError(errorCode, errorMessage);
									// The add did not happen, so the row is unticked again.
									resetCheck(groupIndex, false);
								}

								@Override
								public void onIOException(IOException e) {
									super.onIOException(e);
									resetCheck(groupIndex, false);
								}

								@Override
								public void onSuccess(ServerPatientProfileWithCommonUserGroups data) {
									// Keeps the count in step with the server, so a later removal
									// does not trigger the last-group warning while another shared
									// group remains.
									numberOfCommonGroups++;
									ToastUtils.toast(activity, "Successfully added " + patientName + " to " + group.getName());
								}
							});
				})
				.setNegativeButton("Cancel", (dialog, which) -> {
					// Cancelling unticks the row and also closes the whole group list.
					resetCheck(groupIndex, false);
					multiChoiceDialog.dismiss();
					dialog.dismiss();
				})
				.setCancelable(false)
				.show();
	}
}
