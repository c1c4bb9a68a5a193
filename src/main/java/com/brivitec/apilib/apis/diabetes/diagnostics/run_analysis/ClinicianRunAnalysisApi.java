/*
 * Posts a request for the server to run an analysis over a set of measurements and delivers the
 * resulting ServerDiagnosticPrediction to the callback. It follows the same pattern as the other
 * clinician endpoints: an Activity constructor that wires real settings to a static shared
 * dispatcher, and a second constructor that lets tests inject both. Each callApi call reads the
 * URL and the active token fresh, then hands a fully built RequestParams to the dispatcher.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis;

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
    @SuppressWarnings("unused")
    private static final String TAG = "ClinicianRunAnalysisApi";
    private static final ApiDispatcher<PostRequest, ServerDiagnosticPrediction> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Builds the settings from the Activity and reuses the class-wide static dispatcher, so all
     * instances built this way share one dispatcher.
     */
    public ClinicianRunAnalysisApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianRunAnalysisApi(
            ApiSettingsIFace apiSettings,
            ApiDispatcherIFace apiDispatcher,
            Activity activity
    ) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/run_analysis/clinician/");
    }

    public void callApi(PostRequest request,
                        ResponseCallback<ServerDiagnosticPrediction> callback) {
        // The reply is parsed as ServerDiagnosticPrediction, which matches the callback's type
        // argument. The token is whatever is active when callApi runs, and it is not checked for
        // null here.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticPrediction>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticPrediction.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
