/*
 * Posts a request to view measurements as a clinician. The URL and the active token are read from
 * the settings object on every call, and the built RequestParams goes to the dispatcher together
 * with the PostResponse class to parse into and the caller's callback.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewMeasurementsApi {
    private static final String TAG = "ClinicianViewMeasurementsApi";
    /**
     * Static and shared by every instance built with the Activity constructor; the test
     * constructor can put a different dispatcher in its place.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewMeasurementsApi(Activity parentActivity) {
        this(new ApiSettings(parentActivity), prodDispatcher, parentActivity);
    }

    @VisibleForTesting
    public ClinicianViewMeasurementsApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity parentActivity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Built again on each call from the current settings.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_measurements/clinician/");
    }

    /**
     * Nothing is checked here: a null postRequest or callback is passed on as it is to the builder
     * and then to the dispatcher.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
