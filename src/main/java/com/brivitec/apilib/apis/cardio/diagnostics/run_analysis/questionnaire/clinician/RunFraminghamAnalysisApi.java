/*
 * Posts a Framingham questionnaire analysis request with the active token and routes the reply,
 * typed as ServerDiagnosticPrediction, to the caller's callback. The Activity constructor creates
 * ApiSettings from the activity and reuses one static production dispatcher; the other constructor
 * accepts injected settings and dispatcher for tests. Every callApi builds a new RequestParams
 * from the endpoint path, the request body, the callback and the token, and passes it to the
 * dispatcher.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * This api allows a clinician to request the Framingham analysis of a patient's questionnaire.
 * Returns the result as a {@link ServerDiagnosticPrediction}.
 */
public class RunFraminghamAnalysisApi {
  private static final String TAG = RunFraminghamAnalysisApi.class.getSimpleName();
  /**
   * Shared by all instances built through the Activity constructor because it is static.
   */
  private static final ApiDispatcher<PostRequest, ServerDiagnosticPrediction> prodDispatcher = new ApiDispatcher<>();

  private final ApiSettingsIFace apiSettings;
  private final ApiDispatcherIFace apiDispatcher;

  public RunFraminghamAnalysisApi(Activity activity) { this(new ApiSettings(activity), prodDispatcher, activity); }

  @VisibleForTesting public RunFraminghamAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
    this.apiSettings = apiSettings;
    this.apiDispatcher = apiDispatcher;
  }

  /**
   * The settings object turns this fixed path into the full endpoint address each time callApi
   * runs.
   */
  private String url() { return apiSettings.getApiUrl("/diagnostics/run_analysis/questionnaire/clinician/"); }

  /**
   * Both the URL and the active token are fetched from the settings at each call, so a token that
   * changed since the previous request is the one sent.
   */
  public void callApi(PostRequest data, ResponseCallback<ServerDiagnosticPrediction> callback) {
    this.apiDispatcher.dispatch(
        new RequestParams.Builder<PostRequest, ServerDiagnosticPrediction>()
            .setMethod(HTTP_METHOD.POST)
            .setUrl(url())
            .setRequest(data)
            .setResponseCallback(callback)
            .setResponseTypeClass(ServerDiagnosticPrediction.class)
            .setToken(apiSettings.getActiveToken())
            .build());
  }
}
