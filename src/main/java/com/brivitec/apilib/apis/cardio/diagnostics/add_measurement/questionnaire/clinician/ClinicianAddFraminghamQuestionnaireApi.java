/*
 * Sends a clinician's Framingham questionnaire measurement to the server as a POST and passes the
 * reply, typed as ServerDiagnosticMeasurement, to the caller's callback. Each callApi call builds
 * a fresh RequestParams from the settings' URL and active token plus the given request, then
 * passes it to the dispatcher.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddFraminghamQuestionnaireApi {

    private static final String TAG = "ClinicianAddFraminghamQuestionnaireApi";
    /**
     * A single dispatcher instance is shared by every object built through the Activity
     * constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<PostRequest, ServerDiagnosticMeasurement>();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    /**
     * Production entry point: it wraps the activity in a new ApiSettings and uses the shared
     * dispatcher.
     */
    public ClinicianAddFraminghamQuestionnaireApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets tests supply their own settings and dispatcher; the activity argument is not stored.
     */
    @VisibleForTesting
    public ClinicianAddFraminghamQuestionnaireApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Passes the endpoint path to the settings object, which returns the URL used for the call.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/questionnaire/clinician/");
    }

    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> userCaller) {

        // The URL and token are read on every call, so a token changed between calls is used by
        // the next call.
        final RequestParams<PostRequest, ServerDiagnosticMeasurement> requestParams =
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(userCaller)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken()).build();

        this.apiDispatcher.dispatch(requestParams);

    }
}
