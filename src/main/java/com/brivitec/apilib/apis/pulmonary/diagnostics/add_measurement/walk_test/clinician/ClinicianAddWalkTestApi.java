/*
 * Sends a clinician's walk test measurement to the server as a POST and passes the reply, typed as
 * ServerDiagnosticMeasurement, to the caller's callback. Like its thermal scanner counterpart, it
 * takes its URL and token from ApiSettingsIFace on every call, wraps them with the request in
 * RequestParams and leaves the sending to an ApiDispatcherIFace. By default, that dispatcher is a
 * single static one shared across instances.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician;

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

public class ClinicianAddWalkTestApi {
    private static final String TAG = ClinicianAddWalkTestApi.class.getSimpleName();

    /**
     * Package-private rather than private, so code in the same package can read the settings and
     * dispatcher an instance was built with.
     */
    final ApiSettingsIFace apiSettings;

    final ApiDispatcherIFace apiDispatcher;

    /**
     * This dispatcher is static, so every instance created through the activity-only constructor
     * posts through the same object.
     */
    private final static ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<>();

    public ClinicianAddWalkTestApi(Activity activityInstance) {
        this(new ApiSettings(activityInstance), prodDispatcher, activityInstance);
    }

    /* Makes it possible for us to inject a dispatcher used for testing */
    @VisibleForTesting
    public ClinicianAddWalkTestApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activityInstance) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The URL is rebuilt from the settings on each call rather than being kept in a field.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/walk_test/clinician/");
    }

    /**
     * Posts a walk test measurement to the server.
     *
     * @param walkTestPostRequest the necessary data from which we send a post request to the server.
     * @param responseCallback    callback that is called once the server has responded.
     */
    public void callApi(PostRequest walkTestPostRequest, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        RequestParams<PostRequest, ServerDiagnosticMeasurement> params =
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(walkTestPostRequest)
                        .setResponseCallback(responseCallback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken())
                        .build();

        // When the callback runs, and on which thread, is decided by the injected dispatcher, not
        // by this method.
        apiDispatcher.dispatch(params);
    }

}
