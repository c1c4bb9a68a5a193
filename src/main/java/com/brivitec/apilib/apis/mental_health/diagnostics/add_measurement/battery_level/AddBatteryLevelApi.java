/*
 * Sends a battery-level diagnostic measurement to the server as a POST request carrying the active
 * token. The Context constructor builds settings from the Context and reuses one dispatcher shared
 * across instances, while the second constructor accepts any settings and dispatcher, for example
 * test doubles. On each callApi call the class resolves the endpoint URL and token from the
 * settings, packs them with the body, callback and response type into RequestParams, and hands
 * that to the dispatcher.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level;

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

public class AddBatteryLevelApi {

    private static final String TAG = "AddBatteryLevelApi";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Static, so every instance made through the Context constructor passes this same dispatcher
     * object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * Inits an AddBatteryLevelApi object with the given Context.
     */
    public AddBatteryLevelApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Inits an AddBatteryLevelApi object with specified ApiSettings and ApiDispatcher.
     */
    @VisibleForTesting
    public AddBatteryLevelApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The settings turn the fixed endpoint path into the full URL, so the base address is decided
     * there, not in this class.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/battery_level/");
    }


    /**
     * Submits a POST request to /diagnostics/add_measurement/battery_level/
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // The URL and token are read from the settings on every call rather than stored at
        // construction, so each request uses whatever the settings return at that moment. Passing
        // ServerDiagnosticMeasurement.class tells the dispatcher which type to build from the
        // response before handing it to the callback.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken()).build());
    }

}
