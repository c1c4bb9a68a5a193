/*
 * Asks the server to run an analysis for a patient within a user group by POSTing a PostRequest,
 * and returns the result as a ServerDiagnosticPrediction through a ResponseCallback. The public
 * constructor wires in settings from an Activity and a shared static dispatcher, while the test
 * constructor accepts substitutes. Each callApi builds a fresh RequestParams from the URL,
 * request, callback, response class and active token.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianRunAnalysisApi {
    /**
     * Static, so every production instance shares one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticPrediction> prodDispatcher = new ApiDispatcher<>();
    private static final String TAG = "ClinicianRunAnalysisApi";

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianRunAnalysisApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianRunAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Computed from the settings on each call rather than stored.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/run_analysis/questionnaire/clinician/");
    }

    /**
     * Nothing is returned; the prediction reaches the caller only through responseCallback.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticPrediction> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticPrediction>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticPrediction.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
