/*
 * Sends a thermal scanner measurement to the server as a POST and passes the reply, read as
 * ServerDiagnosticMeasurement, to the caller's callback. The public constructor builds settings
 * from the activity and uses a dispatcher shared by every instance; the second constructor accepts
 * any settings and dispatcher instead. Each callApi builds a fresh RequestParams from the request,
 * the endpoint URL and the token that is current at that moment.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician;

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

public class ClinicianAddThermalScannerMeasurementApi {
    /**
     * Static, so every instance made through the public constructor shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private static final String TAG = ClinicianAddThermalScannerMeasurementApi.class.getSimpleName();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddThermalScannerMeasurementApi(Activity app) {
        this(new ApiSettings(app), prodDispatcher, app);
    }

    @VisibleForTesting
    public ClinicianAddThermalScannerMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity app) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/thermal_scanner/clinician/");
    }

    /**
     * The URL and the token are read when this is called, not at construction, so a token change
     * in the settings is picked up by the next call.
     */
    public void callApi(PostRequest params, ResponseCallback<ServerDiagnosticMeasurement> resp) {
        this.apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(this.url())
                        .setRequest(params)
                        .setResponseCallback(resp)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(this.apiSettings.getActiveToken())
                        .build());
    }
}
