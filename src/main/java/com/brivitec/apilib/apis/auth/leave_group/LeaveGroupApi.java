/*
 * Posts a PostRequest carrying a user group id to the leave-group address from the settings, and
 * passes the reply, read as a PostResponse, to the caller's callback. The settings object supplies
 * both the address and the token on each call. The test constructor lets both collaborators be
 * swapped out, while the Activity constructor uses real settings and one dispatcher shared by all
 * such instances.
 */
package com.brivitec.apilib.apis.auth.leave_group;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class LeaveGroupApi {
    private static final String TAG = "LeaveGroupApi";
    private final Activity activity;
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    /**
     * Held as the raw interface type, so a test can pass a dispatcher with any type parameters.
     */
    private final ApiDispatcherIFace apiDispatcher;


    public LeaveGroupApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public LeaveGroupApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl(apiSettings.getLeaveGroupUrl());
    }

    /**
     * The token is read when the request is built, so each call carries whatever getActiveToken
     * returns at that moment.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> responseCallback) {
        RequestParams<PostRequest, PostResponse> params = new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build();

        apiDispatcher.dispatch(params);
    }
}
