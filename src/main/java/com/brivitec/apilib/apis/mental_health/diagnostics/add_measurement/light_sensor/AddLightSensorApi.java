/*
 * Sends one light-sensor diagnostic measurement to the server as an authenticated POST and hands
 * the resulting ServerDiagnosticMeasurement to a callback the caller supplies. The Context
 * constructor builds real settings and uses a dispatcher that is shared statically by every
 * instance. The second constructor lets tests inject both the settings and the dispatcher. Each
 * callApi call builds fresh request parameters from the settings, so the URL and token are read at
 * call time rather than at construction.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor;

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

public class AddLightSensorApi {

    @SuppressWarnings("unused")
    private static final String TAG = "AddLightSensorApi";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Because this is static, every instance built with the Context constructor hands its requests
     * to this one dispatcher object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    public AddLightSensorApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    @VisibleForTesting
    public AddLightSensorApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/light_sensor/");
    }

    /**
     * Call this API against the network. Response is delivered via the passed-in callback.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build()
        );
    }

}
