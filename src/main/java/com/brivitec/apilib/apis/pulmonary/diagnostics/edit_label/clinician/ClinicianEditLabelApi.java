/*
 * Sends a clinician's label edits for one diagnostic measurement to the server as a POST and
 * delivers the ServerDiagnosticMeasurement reply through a ResponseCallback. Settings and
 * dispatcher are fixed at construction. Each callApi then builds a new RequestParams from the
 * endpoint URL, the request body, the callback, the expected response class and the currently
 * active token, and hands it to the dispatcher.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianEditLabelApi {
    /**
     * Static and final, so every object made with the Activity constructor shares this one
     * dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private static final String TAG = "ClinicianEditLabelApi";

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Production path: settings are read from the given Activity and the shared dispatcher is
     * used.
     */
    public ClinicianEditLabelApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets tests substitute their own settings and dispatcher implementations.
     */
    @VisibleForTesting
    public ClinicianEditLabelApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Evaluated on every call rather than cached in a field.
     */
    private String url() {
        return apiSettings.getApiUrl("diagnostics/edit_label/clinician/");
    }

    /**
     * The token is fetched when callApi runs, not at construction, so each request carries
     * whichever token is active at that moment. Nothing is returned; the reply arrives only
     * through responseCallback.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
