/*
 * Sends a PostRequest of id filter lists to the view-analyses endpoint and passes the PostResponse
 * reply to a ResponseCallback. Settings and dispatcher are fixed at construction, either from an
 * Activity with the shared static dispatcher or from test substitutes. Each callApi builds a new
 * RequestParams with the URL, request body, callback, expected response class and the token active
 * at call time.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewAnalysesApi {

    /**
     * Typed on this package's PostRequest and PostResponse, and shared by every instance made with
     * the Activity constructor.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private static final String TAG = "ClinicianViewAnalysesApi";

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewAnalysesApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianViewAnalysesApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_analyses/questionnaire/clinician/");
    }

    /**
     * Nothing is returned; the reply, typed as PostResponse, reaches the caller only through
     * responseCallback.
     */
    public void callApi(PostRequest request, ResponseCallback<PostResponse> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
