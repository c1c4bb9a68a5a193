/*
 * Sends a clinician registration request to the server as an authenticated POST. The public
 * constructor wires in settings built from the activity and a dispatcher shared by every instance,
 * while the second constructor lets tests inject both. submitRegistration reads the endpoint
 * address and the current active token from the settings at call time. It packs them with the
 * request body and the caller's callback into request parameters and hands these to the
 * dispatcher, so results reach the caller only through that callback.
 */
package com.brivitec.apilib.apis.auth.registration_request.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianRegRequestApi {
    private static final String TAG = ClinicianRegRequestApi.class.getSimpleName();
    /**
     * Static, so one dispatcher is shared by all instances created with the single-argument
     * constructor.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianRegRequestApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianRegRequestApi(
            ApiSettingsIFace apiSettings, ApiDispatcherIFace dispatcher, Activity activity
    ) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = dispatcher;
    }

    private String url() {
        // Built on each call, so a change to the settings affects the next request.
        return apiSettings.getApiUrl(apiSettings.getClinicianRegRequestUrl());
    }


    public void submitRegistration(PostRequest request, ResponseCallback<PostResponse> cb) {

        RequestParams<PostRequest, PostResponse> params =
                new RequestParams.Builder<PostRequest, PostResponse>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(cb)
                        .setResponseTypeClass(PostResponse.class)
                        .setToken(apiSettings.getActiveToken())
                        .build();
        this.apiDispatcher.dispatch(params);
    }
}
