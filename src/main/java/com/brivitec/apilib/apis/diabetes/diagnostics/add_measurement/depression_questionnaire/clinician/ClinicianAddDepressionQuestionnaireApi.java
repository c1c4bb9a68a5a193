/*
 * Sends a depression questionnaire measurement to the server as a POST and delivers the parsed
 * ServerDiagnosticMeasurement reply to the caller's callback. The Activity constructor builds
 * ApiSettings from the activity and uses a dispatcher shared across the class, and the second
 * constructor accepts both collaborators from outside. The endpoint address and active token are
 * looked up in the settings on each callApi, so the request carries the token current at that
 * moment.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician;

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
 * Post - diagnostics/add_measurement/depression_questionnaire/clinician/
 */
public class ClinicianAddDepressionQuestionnaireApi {
    private final static String TAG = ClinicianAddDepressionQuestionnaireApi.class.getSimpleName();

    // Dispatcher used in production. Tests would supply a mocked dispatcher.
    private final static ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddDepressionQuestionnaireApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Keeps the supplied settings and dispatcher as they are, which lets a test pass fakes for
     * both.
     */
    @VisibleForTesting
    public ClinicianAddDepressionQuestionnaireApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Hands this endpoint path to the settings' getApiUrl; the returned string is the address for
     * the POST.
     */
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/depression_questionnaire/clinician/");
    }

    /**
     * Puts method, address, body, callback, reply class and active token into one RequestParams
     * and hands it to the dispatcher; the class is passed explicitly because generic types are
     * erased at run time.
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
