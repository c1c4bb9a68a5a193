/*
 * Sends an edited patient profile to the server as a POST, and hands the server's reply, read as a
 * ServerPatientProfile, to the caller's callback. The endpoint address and the auth token come
 * from the settings object on each call, and the assembled request then goes to the dispatcher.
 * The one-argument constructor wires in real settings and a dispatcher that every instance built
 * that way shares; the other constructor lets tests supply both.
 */
package com.brivitec.apilib.apis.auth.edit_profile.patient;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class EditPatientProfileApi {
    private static final String TAG = "EditPatientProfileApi";
    private final Activity activity;
    /**
     * Static, so every instance made with the Activity constructor hands its requests to this one
     * dispatcher object.
     */
    private static final ApiDispatcher<ServerPatientProfile, ServerPatientProfile> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public EditPatientProfileApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public EditPatientProfileApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Rebuilt on every call, so a change in the settings shows up in the next request.
     */
    private String url() {
        return apiSettings.getApiUrl(apiSettings.getEditPatientProfileUrl());
    }

    public void callApi(ServerPatientProfile serverPatientProfile, ResponseCallback<ServerPatientProfile> responseCallback) {
        RequestParams<ServerPatientProfile, ServerPatientProfile> params = new RequestParams.Builder<ServerPatientProfile, ServerPatientProfile>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(serverPatientProfile)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerPatientProfile.class)
                .setToken(apiSettings.getActiveToken())
                .build();


        apiDispatcher.dispatch(params);
    }
}
