/*
 * Sends a clinician's label edit for a diagnostic measurement to the server as a POST and passes
 * the parsed ServerDiagnosticMeasurement to the caller's callback. The Activity constructor builds
 * settings from the Activity and uses a static dispatcher that every instance built this way
 * shares. The second constructor takes both collaborators so tests can replace them. callApi reads
 * the endpoint URL and the active token when it runs, so nothing is cached between calls.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician;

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

public class ClinicianEditLabelApi {
    @SuppressWarnings("unused")
    private static final String TAG = "ClinicianEditLabelApi";
    /**
     * One dispatcher per class, reused by every instance created through the Activity constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianEditLabelApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianEditLabelApi(
            ApiSettingsIFace apiSettings,
            ApiDispatcherIFace apiDispatcher,
            Activity activity
    ) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Recomputed on each call rather than stored, so whatever getApiUrl returns at dispatch
        // time is used.
        return apiSettings.getApiUrl("diagnostics/edit_label/clinician/");
    }

    public void callApi(PostRequest request,
                        ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // Each request is a POST with the request body, the response class used to parse the
        // reply, and the token active at this moment.
        apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken())
                        .build());
    }
}
