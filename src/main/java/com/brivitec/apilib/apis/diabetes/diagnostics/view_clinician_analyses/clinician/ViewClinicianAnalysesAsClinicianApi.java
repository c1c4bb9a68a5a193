/*
 * Sends a clinician's analyses-view request as an authenticated POST. Each callApi call builds a
 * RequestParams from the caller's PostRequest, the URL from the settings, the active token and the
 * PostResponse class, and hands it with the ResponseCallback to the dispatcher.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_clinician_analyses.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ViewClinicianAnalysesAsClinicianApi {
    /**
     * Static, so every instance made through the Activity constructor shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ViewClinicianAnalysesAsClinicianApi(Activity parentActivity) {
        this(new ApiSettings(parentActivity), prodDispatcher, parentActivity);
    }

    /**
     * Lets tests pass in their own settings and dispatcher in place of ApiSettings and the shared
     * dispatcher.
     */
    @VisibleForTesting
    public ViewClinicianAnalysesAsClinicianApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity
            parentActivity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("diagnostics/view_clinician_analyses/clinician/");
    }

    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> responseCallback) {
        // The token and URL are read on each call, not at construction, so a token changed in the
        // settings after this object is built is still picked up.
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
