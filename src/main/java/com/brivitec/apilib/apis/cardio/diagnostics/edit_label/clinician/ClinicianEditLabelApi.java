/*
 * Posts a clinician's label edit for a diagnostic measurement and passes the reply, typed as
 * ServerDiagnosticMeasurement, to the caller's callback. Request parameters are rebuilt on every
 * call from the settings' URL and active token, then handed to the dispatcher.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.edit_label.clinician;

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

public class ClinicianEditLabelApi {

    private static final String TAG = "ClinicianEditLabelApi";
    /**
     * Shared by every instance made through the Activity constructor; the PostRequest type here is
     * the edit_label one, not the questionnaire request.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<PostRequest, ServerDiagnosticMeasurement>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianEditLabelApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Test constructor; the activity argument is not kept.
     */
    @VisibleForTesting
    public ClinicianEditLabelApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Passes the path to the settings object, which turns it into the URL sent with the request.
     */
    private String url() {
        return apiSettings.getApiUrl("diagnostics/edit_label/clinician/");
    }

    /**
     * The token is read at call time, so each call uses whichever token is active then; the result
     * arrives only through userCallback.
     */
    public void callApi(
        final PostRequest request,
        final ResponseCallback<ServerDiagnosticMeasurement> userCallback) {

        final RequestParams<PostRequest, ServerDiagnosticMeasurement> requestParams =
            new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(userCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken()).build();

        this.apiDispatcher.dispatch(requestParams);
    }
}
