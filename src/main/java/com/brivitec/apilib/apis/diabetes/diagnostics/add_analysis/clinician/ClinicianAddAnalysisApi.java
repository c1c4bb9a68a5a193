/*
 * Posts a PostRequest to the clinician add-analysis endpoint and hands the reply, parsed as
 * ServerClinicianDiagnosis, to the caller's callback. The Activity constructor wires real settings
 * and the shared production dispatcher. The second constructor lets tests inject substitute
 * settings and dispatchers. Each callApi call builds a fresh request with the URL and token
 * current at that moment.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician;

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
 * This class makes the API call to add a diagnostic analysis for a clinician
 *
 * url: diagnostics/add_analyses/clinician/
 * method: POST
 */
public class ClinicianAddAnalysisApi {
    private static final String TAG = "ClinicianAddAnalysisApi";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Static, so every instance built from an Activity shares one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerClinicianDiagnosis> prodDispatcher = new ApiDispatcher<>();

    public ClinicianAddAnalysisApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url(){
        // The relative path is turned into a full URL by the settings on every call.
        return apiSettings.getApiUrl("diagnostics/add_analyses/clinician/");
    }

    /**
     * Nothing is returned; the reply reaches the caller through the callback set on the request.
     * The token is read per call, so a changed token is used on the next call.
     */
    public void callApi(PostRequest payload, ResponseCallback<ServerClinicianDiagnosis> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerClinicianDiagnosis>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(payload)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerClinicianDiagnosis.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
