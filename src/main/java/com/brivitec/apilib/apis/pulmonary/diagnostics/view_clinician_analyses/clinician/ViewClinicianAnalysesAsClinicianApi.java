/*
 * Sends a clinician analyses request as an HTTP POST through a dispatcher and reports the
 * PostResponse to the caller's callback. The public constructor uses a single static production
 * dispatcher and builds ApiSettings from the activity. The second constructor lets tests supply
 * their own settings and dispatcher. Each callApi call builds a fresh RequestParams from the
 * settings as they are at that moment.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_clinician_analyses.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ViewClinicianAnalysesAsClinicianApi { // run apidispatcher
    /**
     * Created once per class load and shared by every instance built through the public
     * constructor.
     */
    private final static ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<PostRequest, PostResponse>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ViewClinicianAnalysesAsClinicianApi(Activity activity) {
        this(
                new ApiSettings(activity),
                prodDispatcher,
                activity
        );
    }

    @VisibleForTesting
    public ViewClinicianAnalysesAsClinicianApi(
            ApiSettingsIFace apiSettings,
            ApiDispatcherIFace apiDispatcher,
            Activity activity
    ){
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The relative path is passed as is, and getApiUrl decides how it is joined to the base
        // address.
        return apiSettings.getApiUrl("diagnostics/view_clinician_analyses/clinician/");
    }

    /**
     * The active token is read on every call, so a token change between calls is picked up without
     * recreating this object.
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
