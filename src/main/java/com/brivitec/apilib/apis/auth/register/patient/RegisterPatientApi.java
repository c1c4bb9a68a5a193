/*
 * Sends a patient registration PostRequest by POST to the register-patient address from the
 * settings, and hands the reply, read as a ServerPatientProfile, to the caller's callback. The
 * address and token are looked up afresh on each registerPatient call, and the built request goes
 * to the injected dispatcher. The Activity constructor supplies real settings and the dispatcher
 * shared by all instances made that way.
 */
package com.brivitec.apilib.apis.auth.register.patient;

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

public class RegisterPatientApi {
    private static final String TAG = "RegisterPatientApi";
    private final Activity activity;
    private static final ApiDispatcher<PostRequest, ServerPatientProfile> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public RegisterPatientApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public RegisterPatientApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The endpoint path from the settings is passed through getApiUrl on every call.
     */
    private String url() {
        return apiSettings.getApiUrl(apiSettings.getRegisterPatientUrl());
    }

    /**
     * The request carries whatever getActiveToken returns at this moment, as the other endpoints
     * do.
     */
    public void registerPatient(PostRequest postRequest, ResponseCallback<ServerPatientProfile> responseCallback) {
        RequestParams<PostRequest, ServerPatientProfile> params = new RequestParams.Builder<PostRequest, ServerPatientProfile>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerPatientProfile.class)
                .setToken(apiSettings.getActiveToken())
                .build();


        apiDispatcher.dispatch(params);
    }
}
