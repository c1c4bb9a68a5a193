/*
 * Posts a clinician's new analysis for malnutrition diagnostics, with the caller's PostRequest as
 * body, and asks the dispatcher to parse the reply as a ServerClinicianDiagnosis for the callback.
 * The URL and active token come from the settings object on every call.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddAnalysisApi {
    private static final String TAG = "ClinicianAddAnalysisApi";
    /**
     * Typed with ServerClinicianDiagnosis as the response type, matching the class passed to
     * setResponseTypeClass in callApi. Every instance built with the Activity constructor shares
     * it.
     */
    private static final ApiDispatcher<PostRequest, ServerClinicianDiagnosis> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddAnalysisApi(Activity parentActivity) {
        this(new ApiSettings(parentActivity), prodDispatcher, parentActivity);
    }

    @VisibleForTesting
    public ClinicianAddAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity parentActivity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("diagnostics/add_analyses/clinician/");
    }

    /**
     * The callback's type argument and the class given to setResponseTypeClass must name the same
     * type, or the callback would be handed objects of a type it does not declare.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<ServerClinicianDiagnosis> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerClinicianDiagnosis>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerClinicianDiagnosis.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
