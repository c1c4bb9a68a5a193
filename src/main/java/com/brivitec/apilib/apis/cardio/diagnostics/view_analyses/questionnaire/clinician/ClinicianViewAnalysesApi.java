/*
 * Posts a query for questionnaire analyses with the active token and delivers the reply, typed as
 * PostResponse, to the caller's callback. The Activity constructor creates ApiSettings from the
 * activity and reuses one static production dispatcher; the other constructor takes injected
 * settings and dispatcher for tests. Each callApi assembles a fresh RequestParams and hands it to
 * the dispatcher.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_analyses.questionnaire.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * This api allows a clinician to view the analyses of questionnaire data.  Returns the result as a
 * {@link PostResponse}.
 */
public class ClinicianViewAnalysesApi {
  private static final String TAG = ClinicianViewAnalysesApi.class.getSimpleName();
  /**
   * Static, so one dispatcher serves every instance created from an Activity.
   */
  private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

  private final ApiSettingsIFace apiSettings;
  private final ApiDispatcherIFace apiDispatcher;

  public ClinicianViewAnalysesApi(Activity activity) { this(new ApiSettings(activity), prodDispatcher, activity); }

  @VisibleForTesting public ClinicianViewAnalysesApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
    this.apiSettings = apiSettings;
    this.apiDispatcher = apiDispatcher;
  }

  /**
   * The path is fixed here, and the settings resolve it to a full address on each call.
   */
  private String url() { return apiSettings.getApiUrl("/diagnostics/view_analyses/questionnaire/clinician/"); }

  /**
   * The URL and the token are read at call time, so changes in the settings apply to the next
   * request.
   */
  public void callApi(PostRequest data, ResponseCallback<PostResponse> callback) {
    this.apiDispatcher.dispatch(
        new RequestParams.Builder<PostRequest, PostResponse>()
            .setMethod(HTTP_METHOD.POST)
            .setUrl(url())
            .setRequest(data)
            .setResponseCallback(callback)
            .setResponseTypeClass(PostResponse.class)
            .setToken(apiSettings.getActiveToken())
            .build());
  }
}
