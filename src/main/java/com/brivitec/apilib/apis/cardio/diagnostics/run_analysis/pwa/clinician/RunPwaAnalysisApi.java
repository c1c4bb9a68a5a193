/*
 * Sends a pulse wave analysis request as an authenticated POST and names
 * ServerDiagnosticPrediction as the response type given to the caller's callback. The
 * Activity-only constructor builds ApiSettings from the activity and uses the shared static
 * dispatcher, while the second constructor lets tests inject both. Each callApi reads the endpoint
 * URL and active token from the settings at call time, then hands everything to the dispatcher in
 * one RequestParams.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.pwa.clinician;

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
 * This api allows a clinician to request the pulse wave analysis of a patient's sensor data.
 * Returns the result as a {@link ServerDiagnosticPrediction}.
 */
public class RunPwaAnalysisApi {
  private static final String TAG = RunPwaAnalysisApi.class.getSimpleName();
  /**
   * Static, so every instance made through the Activity constructor shares this one dispatcher.
   */
  private static final ApiDispatcher<PostRequest, ServerDiagnosticPrediction> prodDispatcher = new ApiDispatcher<>();

  private final ApiSettingsIFace apiSettings;
  private final ApiDispatcherIFace apiDispatcher;

  public RunPwaAnalysisApi(Activity activity) { this(new ApiSettings(activity), prodDispatcher, activity); }

  @VisibleForTesting public RunPwaAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
    this.apiSettings = apiSettings;
    this.apiDispatcher = apiDispatcher;
  }

  /**
   * Only the path is fixed here; the full address is resolved by the settings object on each call.
   */
  private String url() { return apiSettings.getApiUrl("/diagnostics/run_analysis/pwa/clinician/"); }

  /**
   * The token is read on every call, so a token changed in the settings between calls is used by
   * the next request.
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
