/*
 * Posts one SMS-event diagnostic measurement to the server and delivers the resulting
 * ServerDiagnosticMeasurement through the caller's callback. Production code uses the Context
 * constructor, which creates settings from the context and reuses one dispatcher shared by all
 * instances. Tests pass their own settings and dispatcher through the second constructor. The
 * endpoint URL and the active token are both looked up inside callApi, so each request reflects
 * the settings as they are at that moment.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event;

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

public class AddSmsEventApi {

    @SuppressWarnings("unused")
    private static final String TAG = "AddSmsEventApi";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * One static dispatcher serves every instance, so requests from separate AddSmsEventApi
     * objects all pass through the same object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    public AddSmsEventApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    @VisibleForTesting
    public AddSmsEventApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/sms_event/");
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
