/*
 * Sends a clinician's iris scanner measurement to the server as an authenticated POST and hands
 * the parsed ServerDiagnosticMeasurement to the caller's callback. The Activity constructor builds
 * real settings from the Activity and pairs them with a dispatcher shared across the class. The
 * second constructor takes both settings and dispatcher from the caller, which lets tests inject
 * fakes. Each callApi builds a fresh RequestParams from the settings at call time.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician;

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

public class ClinicianAddIrisScannerMeasurementApi {

    private static final String TAG = ClinicianAddIrisScannerMeasurementApi.class.getSimpleName();

    /**
     * Created once when the class loads and shared by every instance made through the Activity
     * constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddIrisScannerMeasurementApi(final Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddIrisScannerMeasurementApi(final ApiSettingsIFace apiSettings, final ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/iris/clinician/");
    }

    /**
     * The endpoint URL and the active token are read from apiSettings on every call, so a token
     * change between calls is picked up. The response body is mapped to
     * ServerDiagnosticMeasurement and delivered through callback.
     */
    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> callback) {

        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
            .setMethod(HTTP_METHOD.POST)
            .setUrl(url())
            .setRequest(request)
            .setResponseCallback(callback)
            .setResponseTypeClass(ServerDiagnosticMeasurement.class)
            .setToken(apiSettings.getActiveToken())
            .build());
    }

}
