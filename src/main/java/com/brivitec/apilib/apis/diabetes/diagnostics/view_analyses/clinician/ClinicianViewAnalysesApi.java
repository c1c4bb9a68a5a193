/*
 * Requests analyses filtered by the id lists in PostRequest, using a POST, and passes the parsed
 * PostResponse to the callback. The wiring matches the other clinician endpoints: real settings
 * with a static dispatcher shared across instances, or injected collaborators for tests. callApi
 * reads the URL and the active token at call time and gives the dispatcher a complete
 * RequestParams.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_analyses.clinician;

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
    @SuppressWarnings("unused")
    private static final String TAG = "ClinicianViewAnalysesApi";
    /**
     * Typed for this endpoint's request and response, but stored in the raw ApiDispatcherIFace
     * field. The type arguments are therefore carried by the RequestParams builder.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewAnalysesApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianViewAnalysesApi(
            ApiSettingsIFace apiSettings,
            ApiDispatcherIFace apiDispatcher,
            Activity activity
    ) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_analyses/clinician/");
    }

    public void callApi(PostRequest request,
                        ResponseCallback<PostResponse> callback) {
        // The response class and the callback type are both PostResponse; changing one means
        // changing the other.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
