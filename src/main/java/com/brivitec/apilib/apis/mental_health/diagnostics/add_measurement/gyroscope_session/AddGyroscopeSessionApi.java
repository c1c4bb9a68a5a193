/*
 * Sends a gyroscope-session diagnostic measurement to the server as a POST request carrying the
 * active token. The Context constructor builds settings from the Context and reuses a dispatcher
 * shared among instances; the other constructor takes any settings and dispatcher, letting tests
 * supply their own. Every callApi call gets the URL and token from the settings, packs them with
 * the body, callback and response class into RequestParams, and gives it to the dispatcher.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;

public class AddGyroscopeSessionApi {
    private static final String TAG = "AddGyroscopeSessionApi";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Static, so one dispatcher object serves every instance created from a Context.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * Inits an AddGyroscopeSessionApi object with the given Context.
     */
    public AddGyroscopeSessionApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Inits an AddGyroscopeSessionApi object with specified ApiSettings and ApiDispatcher.
     */
    @VisibleForTesting
    public AddGyroscopeSessionApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Only the path is fixed here; the settings provide the full address around it.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/gyroscope_session/");
    }


    /**
     * Submits a POST request to /diagnostics/add_measurement/gyroscope_session/
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // URL and token are read from the settings each time rather than stored, so every request
        // reflects their current values. The response class lets the dispatcher deliver a
        // ServerDiagnosticMeasurement to the callback.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken()).build());
    }

}
