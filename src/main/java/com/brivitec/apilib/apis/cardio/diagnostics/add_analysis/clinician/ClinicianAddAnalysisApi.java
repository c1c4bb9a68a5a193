/*
 * Sends a clinician's new analysis to the server's clinician add-analysis endpoint as a POST, and
 * hands the reply, built as ServerClinicianDiagnosis, to the caller's callback. The Activity
 * constructor uses ApiSettings built from that Activity and one dispatcher shared by every
 * instance made that way, while the second constructor lets tests inject both. Each callApi call
 * reads the URL and active token afresh, packs them with the request into RequestParams, and
 * passes them to the dispatcher.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * API to allow a clinician to add a new analysis result on measurement data.
 */
public class ClinicianAddAnalysisApi {
    private static final String TAG = ClinicianAddAnalysisApi.class.getSimpleName();

    /**
     * Static, so every instance made with the Activity constructor sends through this same
     * dispatcher object.
     */
    private static final ApiDispatcher<PostRequest, ServerClinicianDiagnosis> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddAnalysisApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    @VisibleForTesting
    public ClinicianAddAnalysisApi(ApiSettingsIFace apiSettings,
                                   ApiDispatcherIFace apiDispatcher,
                                   Activity ctx) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The settings object turns this relative path into the full request URL.
        return apiSettings.getApiUrl("diagnostics/add_analyses/clinician/");
    }

    public void callApi(PostRequest request, ResponseCallback<ServerClinicianDiagnosis> callback) {
        // The token is read here on every call, so a token that changes between calls is picked
        // up; the response class gives the dispatcher the type to build the reply into.
        RequestParams<PostRequest, ServerClinicianDiagnosis> requestParams = new RequestParams.Builder<PostRequest,ServerClinicianDiagnosis>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerClinicianDiagnosis.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        apiDispatcher.dispatch(requestParams);
    }

}
