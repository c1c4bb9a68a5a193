/*
 * Sends a clinician's new MUAC measurement to the server as a POST and passes the decoded
 * ServerDiagnosticMeasurement to the caller's callback. The Activity constructor builds
 * ApiSettings from the Activity and uses one class-wide dispatcher. The second constructor lets a
 * test supply its own settings and dispatcher. Each callApi call builds a fresh RequestParams,
 * reading the URL and active token from the settings at that moment, so a token change applies
 * from the next call on.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianAddMuacMeasurementApi {

    private static final String TAG = ClinicianAddMuacMeasurementApi.class.getSimpleName();

    /**
     * Created once when the class loads and shared by every instance built through the Activity
     * constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;

    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddMuacMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }
    
    @VisibleForTesting
    public ClinicianAddMuacMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher,
                            Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The relative path is turned into the full endpoint by the settings each time a request is
     * built.
     */
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/pwa/clinician/");
    }

    /**
     * One POST per call; the response class is passed along so the reply can be decoded as
     * ServerDiagnosticMeasurement for the callback.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }

}
