/*
 * Sends a clinician's retina scanner measurement to the server as a POST and hands the parsed
 * ServerDiagnosticMeasurement reply to a callback. Each call packs the request body, target URL,
 * reply type and current auth token into RequestParams and passes them to the injected dispatcher.
 * The Activity constructor wires in real settings and a shared production dispatcher.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

/**
 * Clinician version of the add retina scanner measurement api calls
 *
 */
public class ClinicianAddRetinaScannerMeasurementApi {

    private static final String TAG = "ClinicianAddRetinaScannerMeasurementApi";

    /**
     * Static, so every instance built through the Activity constructor shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>() ;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddRetinaScannerMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddRetinaScannerMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Relative endpoint path; apiSettings turns it into the full URL.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/retina/clinician/");
    }

    public void callApi(PostRequest postRequest, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        // The token is read from apiSettings on every call rather than cached, so the next request
        // uses a token refreshed between calls; the response class tells the dispatcher what type
        // to deserialize the reply into.
        RequestParams<PostRequest, ServerDiagnosticMeasurement> requestParams = new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        apiDispatcher.dispatch(requestParams);
    }
}
