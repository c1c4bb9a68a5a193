/*
 * Sends a clinician's analysis request to the server as a POST and hands the reply, read as a
 * ServerClinicianDiagnosis, to the caller's callback. The settings object supplies both the
 * endpoint URL and the token, and the dispatcher does the sending. The public constructor fills
 * both with production objects, while the second constructor lets tests pass in their own.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician;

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
     * Static, so every instance built through the Activity constructor shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerClinicianDiagnosis> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddAnalysisApi(final Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public ClinicianAddAnalysisApi(
            final ApiSettingsIFace apiSettings, final ApiDispatcherIFace apiDispatcher, final Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return this.apiSettings.getApiUrl("diagnostics/add_analyses/clinician/");
    }

    /**
     * The URL and the active token are read from the settings on each call, so a token changed
     * between calls is used by the next request.
     */
    public void callApi(final PostRequest request, final ResponseCallback<ServerClinicianDiagnosis> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerClinicianDiagnosis>()
                .setMethod(HTTP_METHOD.POST).setUrl(this.url()).setRequest(request).setResponseCallback(callback)
                .setResponseTypeClass(ServerClinicianDiagnosis.class).setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
