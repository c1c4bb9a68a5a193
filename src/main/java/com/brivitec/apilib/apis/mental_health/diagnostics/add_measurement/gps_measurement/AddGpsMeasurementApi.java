/*
 * Sends a GPS diagnostic measurement to the server as a POST request carrying the active token.
 * The Context constructor creates settings from the Context and reuses one dispatcher shared by
 * all instances, while the second constructor accepts any settings and dispatcher, such as test
 * doubles. Each callApi call takes the URL and token from the settings, wraps them with the body,
 * callback and response class in RequestParams, and hands that to the dispatcher.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement;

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

public class AddGpsMeasurementApi {
    private static final String TAG = "AddGpsMeasurementApi";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Static field, so every instance made with the Context constructor dispatches through this
     * one object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * Inits an AddGpsMeasurementApi object with the given Context.
     */
    public AddGpsMeasurementApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Inits an AddGpsMeasurementApi object with specified ApiSettings and ApiDispatcher.
     */
    @VisibleForTesting
    public AddGpsMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The settings expand this endpoint path into the full URL, so the base address is configured
     * there.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/gps_measurement/");
    }


    /**
     * Submits a POST request to /diagnostics/add_measurement/gps_measurement/
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // Both the URL and the active token are looked up per call rather than at construction, so
        // the request always uses what the settings return right now. The class argument tells the
        // dispatcher to build a ServerDiagnosticMeasurement from the response for the callback.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken()).build());
    }

}
