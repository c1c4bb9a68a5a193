/*
 * Posts a clinician's perseverative thinking questionnaire measurement to the server with the
 * active token and returns the parsed ServerDiagnosticMeasurement through a callback. The Activity
 * constructor pairs fresh ApiSettings with a dispatcher shared by the whole class. The other
 * constructor takes both from the caller, which lets tests supply fakes. Each call rebuilds the
 * URL and token from the settings, so it always reflects their state at that moment.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician;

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

public class ClinicianAddPerseverativeThinkingQuestionnaireApi {

    private static final String TAG = ClinicianAddPerseverativeThinkingQuestionnaireApi.class.getSimpleName();

    /**
     * Created once at class load and shared by every instance built from an Activity.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * These fields are package-private rather than private, so code in the same package can read
     * the injected settings and dispatcher.
     */
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddPerseverativeThinkingQuestionnaireApi(final Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddPerseverativeThinkingQuestionnaireApi(final ApiSettingsIFace apiSettings,
                                                             final ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/perseverative_thinking_questionnaire/clinician/");
    }

    /**
     * The request object is handed to the dispatcher as given, and the response is mapped to
     * ServerDiagnosticMeasurement, the same type the iris scanner endpoint uses. The URL and token
     * come from apiSettings at the moment of the call.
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
