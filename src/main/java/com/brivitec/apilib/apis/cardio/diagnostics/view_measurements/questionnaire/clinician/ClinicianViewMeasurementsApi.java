/*
 * Sends a measurements PostRequest as a JSON POST to the clinician view-measurements endpoint and
 * passes the parsed PostResponse to a ResponseCallback. The Activity constructor supplies real
 * ApiSettings and a static production dispatcher, and the second constructor lets tests swap in
 * their own. callApi packs the method, URL, body, response class and active token into
 * RequestParams and dispatches them. With the production dispatcher the HTTP call runs
 * asynchronously, so results arrive only through the callback.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewMeasurementsApi {

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Shared by all instances; it keeps no state of its own.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<>();
    private static final String TAG = "ClinicianViewMeasurementsApi";

    public ClinicianViewMeasurementsApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * The context parameter is not kept.
     */
    @VisibleForTesting
    public ClinicianViewMeasurementsApi(ApiSettingsIFace apiSettings,
                                        ApiDispatcherIFace apiDispatcher,Activity context)
    {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The path starts with a slash; the final URL depends on how ApiSettings.getApiUrl joins
        // it.
        return apiSettings.getApiUrl("/diagnostics/view_measurements/clinician/");
    }

    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> callback) {
        // The token is fetched at call time, so a token set after construction is still used.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(postRequest)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(PostResponse.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }
}
