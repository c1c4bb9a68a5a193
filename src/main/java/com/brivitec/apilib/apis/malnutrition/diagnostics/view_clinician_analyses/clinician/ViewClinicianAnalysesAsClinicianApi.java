package com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician;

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
 * Sends the clinician view_clinician_analyses request as a POST and gives PostResponse as the
 * expected response type, along with the caller's callback.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class ViewClinicianAnalysesAsClinicianApi {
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
    public ViewClinicianAnalysesAsClinicianApi(Activity activity) {
        // The production dispatcher is static, so every instance built through this constructor
        // shares the same dispatcher object.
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
    public ViewClinicianAnalysesAsClinicianApi(ApiSettingsIFace apiSettings,
                                               ApiDispatcherIFace apiDispatcher,
                                               Activity activity) {
        // The activity is not kept here. Any use of it happens inside the ApiSettings passed in.
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Get the URL associated with the view_clinician_analyses endpoint.
     * @return the URL associated with view_clinician_analyses as configured in strings.xml
     */
    private String url() {
        final String requestEndpoint = "diagnostics/view_clinician_analyses/clinician/";
        return apiSettings.getApiUrl(requestEndpoint);
    }

    // The URL and the active token are read on each call rather than at construction. A token
    // change in the settings therefore applies to the next request without making a new instance.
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
