/*
 * Sends a clinician's sleep questionnaire measurement to the server as a POST request and reports
 * the reply, parsed as ServerDiagnosticMeasurement, through the caller's callback. The Activity
 * constructor builds settings from the Activity and uses a shared dispatcher, while the second
 * constructor lets both be supplied.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician;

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

public class ClinicianAddSleepQuestionnaireApi {

    /**
     * Static, so every object made through the Activity constructor sends through this one
     * dispatcher instance.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private static final String TAG = ClinicianAddSleepQuestionnaireApi.class.getSimpleName();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddSleepQuestionnaireApi(Activity callingAct) {
        this(new ApiSettings(callingAct), prodDispatcher, callingAct);
    }

    @VisibleForTesting
    public ClinicianAddSleepQuestionnaireApi(ApiSettingsIFace apiSettings,
                                             ApiDispatcherIFace apiDispatcher,
                                             Activity callingAct) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The endpoint path is resolved against the base URL that the settings object supplies.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/sleep_questionnaire/clinician/");
    }

    /**
     * The token is read from the settings on each call, so a changed token is used from the next
     * request on; the request object is passed along as given, with no checks on its fields.
     */
    public void callApi(PostRequest requ, ResponseCallback<ServerDiagnosticMeasurement> callback) {

        RequestParams apiRequ = new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(requ)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build();

        apiDispatcher.dispatch(apiRequ);
    }

}
