/*
 * Posts a clinician questionnaire measurement. callApi builds a POST request for the clinician
 * questionnaire add-measurement path and attaches the request object, the callback, the expected
 * ServerDiagnosticMeasurement response class and the current token. It then hands the request to
 * the dispatcher. Settings and dispatcher are held as interfaces, so the test constructor can
 * inject fakes; the Activity constructor uses real settings and the shared static dispatcher.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddMeasurementApi {
    private static final String TAG = "ClinicianAddMeasurementApi";

    /**
     * One dispatcher shared by every instance built through the Activity constructor.
     */
    private static final ApiDispatcher<AddMeasurementRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;


    public ClinicianAddMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * The activity argument is accepted but not kept.
     */
    @VisibleForTesting
    public ClinicianAddMeasurementApi(
            ApiSettingsIFace apiSettings,
            ApiDispatcherIFace apiDispatcher,
            Activity activity
    ) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/questionnaire/clinician/");
    }

    public void callApi(
        AddMeasurementRequest AddMeasurement,
        ResponseCallback<ServerDiagnosticMeasurement> responseCallback
    ) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<AddMeasurementRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(AddMeasurement)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
