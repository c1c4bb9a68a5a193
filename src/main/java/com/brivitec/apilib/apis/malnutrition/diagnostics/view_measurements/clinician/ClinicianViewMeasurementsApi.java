package com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * Sends the clinician view_measurements request as a POST, carrying the active token, with
 * PostResponse as the expected response type.
 */
public class ClinicianViewMeasurementsApi {
    private static final String TAG = "ClinicianViewMeasurementsApi";
    // we need an Activity context to get the HTTP url resources
    private final ApiSettingsIFace apiSettings;
    // prod implementation of class - can be mocked by testing calling the @VisibleForTesting
    // constructor
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    // instance of interface, which can be mocked out to facilitate testing
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Constructor with production restriction.
     * @param activity used to obtain HTTP resources from strings.xml
     */
    public ClinicianViewMeasurementsApi(Activity activity) {
        // The dispatcher passed here is a static field, so all production instances of this class
        // share one dispatcher.
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Constructor that is only for writing unit tests with mocks of the API and API Dispatchers.
     * @param apiSettings this is an instance of the ApiSettings wrapped with an interface so we
     *                    can pass in mocks of the api object to receive mock responses to http
     *                    requests
     * @param apiDispatcher this is an instance of the api that would dispatch network requests.
     *                      It is wrapped with an interface so we can pass in mocks of the api
     *                      object to receive mock responses to http requests
     * @param activity not used by this constructor
     */
    @VisibleForTesting
    public ClinicianViewMeasurementsApi(ApiSettingsIFace apiSettings,
                                        ApiDispatcherIFace apiDispatcher,
                                        Activity activity) {
        // Only the settings and dispatcher are kept. The activity argument is dropped.
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Get the URL associated with the view_measurements/clinician endpoint.
     * @return the URL associated with view_measurements/clinician as configured in strings.xml
     */
    private String url() {
        final String requestEndpoint = "/diagnostics/view_measurements/clinician/";
        return apiSettings.getApiUrl(requestEndpoint);
    }

    /**
     * The token is fetched from the settings at call time, so each request carries whatever token
     * is active when callApi runs.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
