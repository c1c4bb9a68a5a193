/*
 * Sends the clinician patient-view POST request. viewPatients wraps a PostRequest in
 * RequestParams, with the URL and active token taken from the settings object, and hands it to a
 * dispatcher that reports the PostResponse through the given callback. The Activity constructor
 * wires in the shared production dispatcher, while the other constructor lets tests supply their
 * own settings and dispatcher.
 */
package com.brivitec.apilib.apis.auth.view_patients.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ViewPatientsAsClinicianApi {
    private static final String TAG = "ViewPatientsAsClinicianApi";

    /**
     * This dispatcher is static, so every instance built with the Activity constructor shares this
     * one.
     */
    private static final ApiDispatcher<PostRequest, PostResponse>
            prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ViewPatientsAsClinicianApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ViewPatientsAsClinicianApi(ApiSettingsIFace apiSettings,
                                      ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/auth/view_patients/clinician/");
    }

    /**
     * Returns nothing, and the outcome reaches the caller only through callback. The URL and token
     * are read from apiSettings on every call rather than cached, so a token change applies to the
     * next request. PostResponse.class is passed because the generic type parameter is not
     * available at runtime.
     */
    public void viewPatients(PostRequest request, ResponseCallback<PostResponse> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setResponseCallback(callback)
                .setRequest(request)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
