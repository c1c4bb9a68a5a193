/*
 * Shows the user's groups in a single-choice list with the active group preselected. Picking a
 * group offers to make it active, which stores it in ApiSettings and recreates the activity, or to
 * leave it after a second confirmation. show calls loadMyGroups, which refreshes the list from
 * TokenApi before showing it; on an IOException it shows whatever myGroups already holds. reset
 * moves the selection back to the active group whenever a choice is abandoned or fails.
 */
package com.brivitec.storagelib.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.auth.leave_group.LeaveGroupApi;
import com.brivitec.apilib.apis.auth.leave_group.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyGroupsDialog {
	Activity activity;
	/**
	 * Starts as the list passed to the constructor and is replaced after each successful fetch.
	 */
	List<ServerUserGroup> myGroups;
	private TokenApi tokenApi;
	AlertDialog groupsDialog;
	private ApiSettings apiSettings;
	private int currentActiveGroupIndex;

	public MyGroupsDialog(Activity activity, List<ServerUserGroup> myGroups) {
		this.activity = activity;
		tokenApi = new TokenApi(activity);
		apiSettings = new ApiSettings(activity);
		this.myGroups = myGroups;
	}

	final void loadMyGroups() {
		final ProgressDialog dialog = ProgressDialog.show(activity, "Loading groups", "Please wait...", true);
		tokenApi.getUserInfo(new ResponseCallback<PostResponse>(activity) {
			@Override
			public void onSuccess(PostResponse response) {
				myGroups = new ArrayList<>(response.getMyUserGroups().size());
				myGroups.addAll(response.getMyUserGroups());
				activity.runOnUiThread(() -> showMyGroups());
			}

			@Override
			public void onIOException(IOException e) {
				// Falls back to the existing myGroups instead of the fetched one; onError is not
				// overridden here, so an error response shows no list.
				activity.runOnUiThread(() -> showMyGroups());
			}

			@Override
			public void onDone() {
				activity.runOnUiThread(() -> dialog.dismiss());
			}
		});
	}

	/**
	 * Needs showMyGroups to have run first, because it reads groupsDialog and the index of the
	 * active group.
	 */
	final void reset() {
		groupsDialog.getListView().setItemChecked(currentActiveGroupIndex, true);
	}

	final void showMyGroups() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("My Groups")
				.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity,
				android.R.layout.select_dialog_singlechoice);
		// Stays 0 when no group matches the stored active id, so the first row is preselected.
		currentActiveGroupIndex = 0;
		for (int i = 0; i < myGroups.size(); i++) {
			if (myGroups.get(i).getIdentity().equals(apiSettings.getActiveUserGroupId()))
				currentActiveGroupIndex = i;
			adapter.add(myGroups.get(i).getName());
		}

		// Tapping a row moves the radio selection at once, which is why each way of backing out
		// below calls reset.
		DialogInterface.OnClickListener listener = (dialog, which) -> {
			final ServerUserGroup group = myGroups.get(which);
			new AlertDialog.Builder(activity)
					.setTitle(myGroups.get(which).getName())
					.setOnCancelListener(dialog1 -> reset())
					.setNegativeButton("Leave Group", (dialog12, which12) -> {
						dialog12.dismiss();
						new AlertDialog.Builder(activity)
								.setTitle("Are you sure?")
								.setMessage("This action cannot be undone. Are you sure you want to leave " + group.getName() + "?")
								.setNegativeButton("No", (dialog121, which1) -> {
									reset();
									dialog121.dismiss();
								})
								.setOnCancelListener(dialog122 -> reset())
								.setPositiveButton("Leave", (dialog123, which123) -> leaveGroup(group, () -> {
									dialog123.dismiss();
									ToastUtils.toast(activity, "You left " + group.getName());
								}))
								.show();
					})
					.setPositiveButton("Set as active group", (dialog1, which1) -> {
						dialog1.dismiss();
						apiSettings.setActiveUserGroup(group.getIdentity(), group.getName());
						ToastUtils.toast(activity, "Active group is now: " + group.getName());
						// The activity is recreated so its screens reload with the new active
						// group.
						activity.recreate();
					})
					.show();
		};
		builder.setSingleChoiceItems(adapter, currentActiveGroupIndex, listener);
		groupsDialog = builder.show();
	}

	private void leaveGroup(ServerUserGroup group, Runnable runnable) {
		final ProgressDialog dialog = ProgressDialog.show(activity, "Operation In Progress", "Please wait...", true);
		new LeaveGroupApi(activity).callApi(new PostRequest(group.getIdentity()),
				new ResponseCallback<PostResponse>(activity) {
					@Override
					public void onDone() {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(PostResponse data) {
						activity.runOnUiThread(() -> {
							runnable.run();
							// Closes the now-stale list and fetches it again, so the group just
							// left no longer appears.
							groupsDialog.dismiss();
							loadMyGroups();
						});
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						super.onError(errorCode, errorMessage);
						// On failure the user is still in the group, so the selection returns to
						// the active group.
						activity.runOnUiThread(() -> reset());
					}

					@Override
					public void onIOException(IOException e) {
						super.onIOException(e);
						activity.runOnUiThread(() -> reset());
					}
				});
	}

	public void show() {
		loadMyGroups();
	}
}
