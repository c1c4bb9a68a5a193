/*
 * Sends a blood test questionnaire measurement to the server as a POST and passes the reply, read
 * as a ServerDiagnosticMeasurement, to the caller's callback. The Activity constructor builds
 * ApiSettings from that activity and uses one dispatcher shared by the whole class, while the
 * second constructor takes both collaborators from the caller. Each callApi reads the address and
 * the active token from the settings at that moment, so a token changed between calls is used by
 * the next call.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician;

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
 * Post - diagnostics/add_measurement/blood_test_questionnaire/clinician/
 */
public class ClinicianAddBloodTestQuestionnaireApi {
    private final static String TAG = ClinicianAddBloodTestQuestionnaireApi.class.getSimpleName();

    // Dispatcher used in production. Tests would supply a mocked dispatcher.
    private final static ApiDispatcher<PostRequest,ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddBloodTestQuestionnaireApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Stores the given settings and dispatcher unchanged, so a test can pass fakes for both.
     */
    @VisibleForTesting
    public ClinicianAddBloodTestQuestionnaireApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Passes this endpoint path to the settings' getApiUrl and returns its result as the address
     * the request is sent to.
     */
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/blood_test_questionnaire/clinician/");
    }

    /**
     * Packs method, address, body, callback, reply class and active token into one RequestParams
     * and hands it to the dispatcher; the reply class goes in as a value because the generic type
     * is erased at run time.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        this.apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }

}
