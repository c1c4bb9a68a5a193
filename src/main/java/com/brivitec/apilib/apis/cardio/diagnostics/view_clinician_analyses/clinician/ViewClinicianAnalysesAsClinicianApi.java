/*
 * Sends a clinician-analyses PostRequest as a JSON POST and delivers the parsed PostResponse to a
 * ResponseCallback. The Activity constructor wires in real ApiSettings and a shared production
 * dispatcher; the second constructor lets tests inject both. callApi builds RequestParams from the
 * URL, the request, the response class and the current token, then hands them to the dispatcher.
 * In production that dispatcher queues the call asynchronously, so callApi returns before any
 * callback runs.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_clinician_analyses.clinician;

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

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Static, so every instance shares it; ApiDispatcher has no fields, so nothing passes between
     * calls through it.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<>();

    public ViewClinicianAnalysesAsClinicianApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * The context argument is accepted but neither stored nor used here.
     */
    @VisibleForTesting
    public ViewClinicianAnalysesAsClinicianApi(ApiSettingsIFace apiSettings,
                                               ApiDispatcherIFace apiDispatcher, Activity context)
    {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The path has no leading slash; ApiSettings.getApiUrl decides how it joins the base URL.
        return apiSettings.getApiUrl("diagnostics/view_clinician_analyses/clinician/");
    }

    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> callback) {
        // The token is read on every call, so a token change applies from the next call on.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(postRequest)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(PostResponse.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }
}
