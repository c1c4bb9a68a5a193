package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session;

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

/**
 * Sends an accelerometer session as a new diagnostic measurement and expects a
 * ServerDiagnosticMeasurement back. It takes a Context rather than an Activity, so it can be built
 * outside an Activity.
 */
public class AddAccelerometerSessionApi {
    private static final String TAG = "AddAccelerometerSessionApi";
    private final ApiSettingsIFace apiSettings;

    // prod implementation of class - can be mocked by testing calling the @VisibleForTesting
    // constructor
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    // instance of interface, which can be mocked out to facilitate testing
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Constructor with production restriction.
     * @param context used to obtain HTTP resources from strings.xml
     */
    public AddAccelerometerSessionApi(Context context) {
        // The production dispatcher is static and shared by all instances made through this
        // constructor.
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Constructor that is only for writing unit tests with mocks of the API and API Dispatchers.
     * @param apiSettings this is an instance of the ApiSettings wrapped with an interface so we
     *                    can pass in mocks of the api object to receive mock responses to http
     *                    requests
     * @param apiDispatcher this is an instance of the api that would dispatch network requests.
     *                      It is wrapped with an interface so we can pass in mocks of the api
     *                      object to receive mock responses to http requests
     * @param context not used by this constructor
     */
    @VisibleForTesting
    public AddAccelerometerSessionApi(ApiSettingsIFace apiSettings,
                                      ApiDispatcherIFace apiDispatcher,
                                      Context context) {
        // The context argument is not stored. Only the settings and dispatcher are needed after
        // construction.
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Get the URL associated with the add_measurement/accelerometer_session endpoint.
     * @return the URL associated with add_measurement/accelerometer_session as configured in strings.xml
     */
    private String url() {
        final String requestEndpoint = "/diagnostics/add_measurement/accelerometer_session/";
        return apiSettings.getApiUrl(requestEndpoint);
    }

    /**
     * The URL and the active token are both resolved when this is called, not when the object is
     * created. A token changed between calls is therefore picked up by the next request.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
