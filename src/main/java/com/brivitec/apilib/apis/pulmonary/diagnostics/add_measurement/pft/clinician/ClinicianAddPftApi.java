/*
 * Sends a new pulmonary function test measurement to the clinician add-measurement endpoint as a
 * POST, and the caller's callback receives the ServerDiagnosticMeasurement reply. The Activity
 * constructor builds settings from that Activity and reuses one dispatcher held by the class. The
 * other constructor takes settings and a dispatcher from a test. The URL and the active token are
 * looked up on every callApi call, not stored. The two instance fields are package-private, so
 * other code in this package can read them.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician;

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

/**
 * Creates a Pulmonary Function Test Measurement through the clinician endpoint.
 *
 */
public class ClinicianAddPftApi {

    private final static String TAG = ClinicianAddPftApi.class.getSimpleName();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    /**
     * Created once when the class loads and shared by every instance made through the Activity
     * constructor.
     */
    private final static ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<>();

    public ClinicianAddPftApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddPftApi(final ApiSettingsIFace apiSettings,
                              final ApiDispatcherIFace apiDispatcher,
                              final Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The settings object resolves this relative path into a full address on every call.
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/pulmonary_function_test/clinician/");
    }

    /**
     * Returns nothing. The reply is delivered only through responseCallback, which goes to the
     * dispatcher together with ServerDiagnosticMeasurement.class as the type to read the reply
     * into.
     */
    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
