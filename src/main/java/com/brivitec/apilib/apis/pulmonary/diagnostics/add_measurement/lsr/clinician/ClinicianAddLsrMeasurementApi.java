/*
 * Posts a clinician's measurement request, built from this package's PostRequest, to the server.
 * The reply is read as a ServerDiagnosticMeasurement, the type shared with the questionnaire
 * endpoint, and passed to the caller's callback. The settings object builds the endpoint URL and
 * supplies the token on each call, and the dispatcher sends the request. The Activity constructor
 * wires in new settings and the production dispatcher that all such instances share, while the
 * second constructor lets tests supply both.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddLsrMeasurementApi {

    private static final String TAG = "ClinicianAddLsrMeasurementApi";
    /**
     * Static, so every instance made through the Activity constructor uses this same dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddLsrMeasurementApi(final Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddLsrMeasurementApi(
            final ApiSettingsIFace apiSettings, final ApiDispatcherIFace apiDispatcher, final Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/lsr/clinician/");
    }

    /**
     * A new RequestParams is built on every call, carrying POST, the current URL, the active
     * token, the request body and the class the reply is read into.
     */
    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST).setUrl(this.url()).setRequest(request).setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class).setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
