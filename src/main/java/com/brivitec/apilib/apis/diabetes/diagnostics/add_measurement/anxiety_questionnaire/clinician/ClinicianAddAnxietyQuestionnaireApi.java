/*
 * Posts a completed anxiety questionnaire for a patient to the clinician add-measurement endpoint
 * and passes the parsed ServerDiagnosticMeasurement reply to the caller's callback. Build it from
 * an Activity for real use, or pass settings and a dispatcher directly in tests. Then call callApi
 * once per submission. The settings supply both the endpoint URL and the active token, and both
 * are read again on each call.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician;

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
 * For the Diabetic Anxiety Questionnaire
 *
 * To use:
 *
 * <pre>
 *     ClinicianAddAnxietyQuestionnaireApi api = new ClinicianAddAnxietyQuestionnaireApi(this);
 *     api.callApi(this.postRequest, new ResponseCallback<ServerDiagnosticMeasurement>() {...});
 * </pre>
 */
public class ClinicianAddAnxietyQuestionnaireApi {
    private static final String TAG = "ClinicianAddAnxietyQuestionnaireApi";
    /**
     * Package-private, so tests in the same package can inspect the injected settings and
     * dispatcher.
     */
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;
    /**
     * Static, so all Activity-built instances send through one shared dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();


    public ClinicianAddAnxietyQuestionnaireApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddAnxietyQuestionnaireApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    @SuppressWarnings("WeakerAccess")
    private String url(){
        // The settings join this relative path onto their base API URL.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/anxiety_questionnaire/clinician/");
    }

    /**
     * This actually makes the API call!
     *
     * @param payload  the measurement request to post
     * @param callback receives the server response
     */
    @SuppressWarnings("WeakerAccess")
    public void callApi(PostRequest payload, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // Each call builds a new request describing a POST with the payload, the expected reply
        // class and the current token. The dispatcher then delivers the reply to the callback.
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(payload)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }

}
