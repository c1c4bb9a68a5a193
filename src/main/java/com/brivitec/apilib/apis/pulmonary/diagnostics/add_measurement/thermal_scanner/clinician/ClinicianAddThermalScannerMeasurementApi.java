/*
 * Sends a clinician's thermal scanner measurement to the server as a POST and hands the reply,
 * typed as ServerDiagnosticMeasurement, to a callback the caller supplies. The activity-only
 * constructor builds ApiSettings from the activity and pairs it with a dispatcher shared by all
 * instances. The second constructor lets other settings and dispatcher objects be injected
 * instead. Each callApi call reads the URL and the active token from the settings at that moment,
 * packs them with the request into RequestParams and passes them to the dispatcher.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician;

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

public class ClinicianAddThermalScannerMeasurementApi {
    private final static String TAG = ClinicianAddThermalScannerMeasurementApi.class.getSimpleName();

    /**
     * Created once when the class loads and reused by every instance built through the
     * activity-only constructor, so those instances share one dispatcher.
     */
    private final static ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddThermalScannerMeasurementApi(Activity activityInstance) {
        this(new ApiSettings(activityInstance), prodDispatcher, activityInstance);
    }

    @VisibleForTesting
    public ClinicianAddThermalScannerMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activityInstance) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The endpoint path is turned into a full URL by the settings on every call rather than
        // being stored, so a change in the settings' base URL applies to the next post.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/thermal_scanner/clinician/");
    }

    /**
     * Posts a thermal scanner measurement to the server.
     *
     * @param apiRequest       the necessary data from which we send a post request to the server.
     * @param responseCallback callback that is called once the server has responded.
     */
    public void callApi(PostRequest apiRequest, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        RequestParams<PostRequest, ServerDiagnosticMeasurement> params =
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(apiRequest)
                        .setResponseCallback(responseCallback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken())
                        .build();

        // What happens after this depends on the dispatcher that was passed in, including when the
        // callback fires.
        apiDispatcher.dispatch(params);
    }

}
