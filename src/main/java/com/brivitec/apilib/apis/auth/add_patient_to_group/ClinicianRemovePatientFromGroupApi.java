/*
 * Sends a POST that removes a patient from a user group and passes the server's reply, typed as
 * ServerPatientProfileWithCommonUserGroups, to a caller's callback. The URL and the active token
 * come from settings, and a dispatcher sends the request. Tests can inject both through the second
 * constructor. callApi returns nothing itself, because the result arrives only through the
 * callback.
 */
package com.brivitec.apilib.apis.auth.add_patient_to_group;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.auth.view_patients.clinician.ServerPatientProfileWithCommonUserGroups;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianRemovePatientFromGroupApi {
    private static final String TAG = ClinicianRemovePatientFromGroupApi.class.getSimpleName();

    private final ApiSettingsIFace apiSettings;
    private final Activity activity;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * A single static dispatcher, shared by all instances built with the Activity-only
     * constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerPatientProfileWithCommonUserGroups> prodDispatcher = new ApiDispatcher<>();

    public ClinicianRemovePatientFromGroupApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianRemovePatientFromGroupApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Resolved through settings on every call instead of being cached at construction.
     */
    private String url() {
        return apiSettings.getApiUrl(apiSettings.getRemovePatientFromGroupUrl());
    }

    /**
     * Takes the same PostRequest body and reply type as the add call; only the URL differs, and
     * the token is fetched at call time.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerPatientProfileWithCommonUserGroups> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerPatientProfileWithCommonUserGroups.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }

}
