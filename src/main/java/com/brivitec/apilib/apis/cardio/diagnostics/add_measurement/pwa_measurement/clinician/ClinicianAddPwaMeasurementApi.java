/*
 * Posts a clinician's PWA measurement upload, given as a PostRequest, to the clinician PWA
 * add-measurement endpoint, and delivers the reply, built as ServerDiagnosticMeasurement, to the
 * caller's callback. One static dispatcher serves every instance made with the Activity
 * constructor; the other constructor lets tests supply the settings and dispatcher. callApi reads
 * the URL and active token on each call, so a token refreshed between calls is used.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician;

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

/**
 * API to add a new PWA measurement from a clinician.
 */
public class ClinicianAddPwaMeasurementApi {
    private static final String TAG = ClinicianAddPwaMeasurementApi.class.getSimpleName();
    /**
     * Shared across instances, so all production uploads go through this one dispatcher object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddPwaMeasurementApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    @VisibleForTesting
    public ClinicianAddPwaMeasurementApi(ApiSettingsIFace apiSettings,
                                   ApiDispatcherIFace apiDispatcher,
                                   Activity ctx) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/pwa/clinician/");
    }

    /**
     * The request is sent as given; PwaMeasurement.prepareForUpload is not called here, so if the
     * pulse series is to be sent encoded, call it before callApi.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // The response class tells the dispatcher to build the reply as
        // ServerDiagnosticMeasurement.
        RequestParams<PostRequest, ServerDiagnosticMeasurement> requestParams = new RequestParams.Builder<PostRequest,ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        apiDispatcher.dispatch(requestParams);
    }

}
