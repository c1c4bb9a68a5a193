/*
 * Posts a clinician vision measurement to the server and passes the reply, read as
 * ServerDiagnosticMeasurement, to the caller's callback. It follows the thermal scanner API except
 * for the endpoint path, which ends in visual_acuity rather than the package's vision_measurement
 * name. The public constructor builds settings from the activity and uses one static dispatcher
 * shared by all objects built that way.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddVisionMeasurementApi {

    private static final String TAG = ClinicianAddVisionMeasurementApi.class.getSimpleName();
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * Package-private final rather than private, so other code in the same package can read which
     * settings and dispatcher an instance uses.
     */
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddVisionMeasurementApi(Activity app) {
        this(new ApiSettings(app), prodDispatcher, app);
    }

    @VisibleForTesting
    public ClinicianAddVisionMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity app) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/visual_acuity/clinician/");
    }

    /**
     * Each call builds a new POST request using the token read at that moment, so successive calls
     * can carry different tokens if the settings change between them.
     */
    public void callApi(PostRequest params, ResponseCallback<ServerDiagnosticMeasurement> resp) {
        this.apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(this.url())
                        .setRequest(params)
                        .setResponseCallback(resp)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(this.apiSettings.getActiveToken())
                        .build());
    }
}
