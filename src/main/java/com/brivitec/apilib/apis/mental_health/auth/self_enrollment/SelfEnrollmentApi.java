package com.brivitec.apilib.apis.mental_health.auth.self_enrollment;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * Registers a patient through self-enrollment. It reuses the request type from the auth register
 * patient package and expects a ServerPatientProfile in reply.
 */
public class SelfEnrollmentApi {

    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG = "SelfEnrollmentApi";
    private final ApiSettingsIFace apiSettings;
    private final Activity activity;
    private static final ApiDispatcher<PostRequest, ServerPatientProfile> prodDispatcher = new ApiDispatcher<>();
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Constructor with production restriction.
     * @param activity used to obtain HTTP resources from strings.xml
     */
    public SelfEnrollmentApi(Activity activity) {
        // The static dispatcher means every production instance shares one dispatcher object.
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
     * @param activity used to obtain HTTP resources from strings.xml
     */
    @VisibleForTesting
    public SelfEnrollmentApi(ApiSettingsIFace apiSettings,
                             ApiDispatcherIFace apiDispatcher,
                             Activity activity) {
        // Unlike the other constructors in this library, this one stores the activity.
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        final String requestEndpoint = "/auth/self_enrollment/";
        return apiSettings.getApiUrl(requestEndpoint);
    }

    /**
     * No token is set on this request, so it is dispatched without the active token. The URL is
     * rebuilt from the settings on every call.
     */
    public void registerPatient(PostRequest postRequest, ResponseCallback<ServerPatientProfile> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerPatientProfile>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerPatientProfile.class)
                .build());
    }
}
