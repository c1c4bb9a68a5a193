/*
 * Sends a call-event diagnostic measurement to the server as a POST request carrying the active
 * token. The Context constructor wraps the Context in settings and reuses a dispatcher shared
 * across instances; the other constructor takes any settings and dispatcher so tests can inject
 * their own. Each callApi call reads the URL and token from the settings, bundles them with the
 * body, callback and response class into RequestParams, and passes it to the dispatcher.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event;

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

public class AddCallEventApi {
    private static final String TAG = "AddCallEventApi";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Held in a static field, so all instances built from a Context share one dispatcher object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * Inits an AddCallEventApi object with the given Context.
     */
    public AddCallEventApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Inits an AddCallEventApi object with specified ApiSettings and ApiDispatcher.
     */
    @VisibleForTesting
    public AddCallEventApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Only the endpoint path lives here; the settings supply the rest of the address.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/call_event/");
    }

    /**
     * Submits a POST request to /diagnostics/add_measurement/call_event/
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // Token and URL are fetched fresh on each call instead of being cached, so a token the
        // settings return later is picked up by the next request. The response class lets the
        // dispatcher produce a ServerDiagnosticMeasurement for the callback.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken()).build());
    }
}
