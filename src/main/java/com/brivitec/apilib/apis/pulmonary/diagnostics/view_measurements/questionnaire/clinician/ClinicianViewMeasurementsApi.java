/*
 * Posts a clinician's request to view questionnaire measurements and delivers the parsed
 * PostResponse to a callback. It uses the same arrangement as the other API classes: the public
 * constructor pairs a fresh ApiSettings with a static production dispatcher, and the test
 * constructor accepts injected collaborators. callApi builds a RequestParams holding the POST
 * method, the resolved URL, the request body, the callback, the response class and the current
 * active token, and hands it to the dispatcher.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewMeasurementsApi { // view a measurement by clinician
    private static final String TAG = ClinicianViewMeasurementsApi.class.getSimpleName();
    /**
     * One dispatcher is shared by all instances created through the public constructor.
     */
    private final static ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<PostRequest, PostResponse>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewMeasurementsApi(Activity activity) {
        this(
                new ApiSettings(activity),
                prodDispatcher,
                activity
        );
    }

    /**
     * Used by tests to replace the settings and dispatcher with their own implementations.
     */
    @VisibleForTesting
    public ClinicianViewMeasurementsApi(
            ApiSettingsIFace apiSettings,
            ApiDispatcherIFace apiDispatcher,
            Activity activity
    ){
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // This path string starts with a slash, and getApiUrl alone decides how that affects the
        // final URL.
        return apiSettings.getApiUrl("/diagnostics/view_measurements/clinician/");
    }

    /**
     * Builds a new RequestParams on each call, so the URL and token come from the settings at call
     * time.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> postResponseCallback) {
        apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, PostResponse>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(postRequest)
                        .setResponseCallback(postResponseCallback)
                        .setResponseTypeClass(PostResponse.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }

}
