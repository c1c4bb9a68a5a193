/*
 * Fetches diagnostic analyses for a clinician by posting lists of ids as filters and passing the
 * decoded PostResponse to the callback. The Activity constructor builds ApiSettings and reuses one
 * static dispatcher across instances. Tests can inject both through the second constructor. Each
 * callApi call reads the URL and active token from the settings when it runs.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewAnalysesApi {

    private static final String TAG = ClinicianViewAnalysesApi.class.getSimpleName();

    /**
     * Shared by every instance built from an Activity and created once per class load.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;

    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewAnalysesApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianViewAnalysesApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Resolved against the configured base on each request through the settings.
        return this.apiSettings.getApiUrl("/diagnostics/view_analyses/questionnaire/clinician/");
    }

    /**
     * Sends a single POST whose reply is decoded as PostResponse, as set by the response type
     * class.
     */
    public void callApi(PostRequest request, ResponseCallback<PostResponse> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }

}
