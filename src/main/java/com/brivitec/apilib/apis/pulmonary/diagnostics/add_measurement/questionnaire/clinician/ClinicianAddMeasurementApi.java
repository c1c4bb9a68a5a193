/*
 * Sends an AddMeasurementRequest as a POST to the clinician questionnaire add-measurement endpoint
 * and hands the reply, typed as ServerDiagnosticMeasurement, to the caller's callback. Each
 * callApi call builds a RequestParams from the settings object, which supplies the URL and active
 * token, and passes it to the dispatcher chosen at construction.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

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
 * Calls the API to add a measurement to a patient with specific usergroup ID through pulmonary questionnaire.
 */

public class ClinicianAddMeasurementApi {
    private static final String TAG = "ClinicianAddMeasurementApi";
    /**
     * Shared by every instance made with the Activity constructor, so all of them send through
     * this one dispatcher object.
     */
    private static final ApiDispatcher<AddMeasurementRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets tests supply their own settings and dispatcher in place of ApiSettings and the shared
     * prodDispatcher.
     */
    @VisibleForTesting
    public ClinicianAddMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Resolved on every call rather than stored, so the URL follows whatever base the settings
     * object returns at that moment.
     */
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/questionnaire/clinician/");
    }

    /**
     * Posts the request; the Server Diagnostic Measurement is passed to the callback.
     *
     * @param request  (PostRequest implements AddMeasurementRequest)
     * @param callback (ResponseCallback<ServerDiagnosticMeasurement>)
     */
    public void callApi(AddMeasurementRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // The token is read while the request is built, so a token changed between two callApi
        // calls is picked up by the second; the response class matches the callback's type
        // parameter, so both agree on the reply type.
        this.apiDispatcher.dispatch(new RequestParams.Builder<AddMeasurementRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }

}
