/*
 * Talks to the auth token endpoint in two ways: login posts credentials, and getUserInfo sends a
 * GET carrying the currently stored token. Each call wraps the caller's callback in one that, on
 * success, stores the returned token in the settings before passing the response on, and that logs
 * errors and I/O failures before forwarding them unchanged. Later requests that read the active
 * token from the same settings therefore use the token from the latest successful call.
 * Construction uses either production settings with a shared static dispatcher or settings and a
 * dispatcher injected for tests.
 */
package com.brivitec.apilib.apis.auth.token;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

import java.io.IOException;

public class TokenApi {
    private static final String TAG = TokenApi.class.getSimpleName();
    /**
     * Static, so all instances made with the single-argument constructor share one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public TokenApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public TokenApi(
            ApiSettingsIFace apiSettings, ApiDispatcherIFace dispatcher, Activity activity
    ) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = dispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl(apiSettings.getAuthTokenUrl());
    }

    /**
     * Relies on a token already being stored; whatever the settings return, null included, is sent
     * as it is.
     */
    public void getUserInfo(final ResponseCallback<PostResponse> cb) {
        ResponseCallback<PostResponse> tokenCallback =
                new ResponseCallback<PostResponse>() {
                    @Override
                    public void onSuccess(PostResponse response) {
                        Log.i(TAG, "Login successful");
                        // Runs before the caller's onSuccess, so the caller can read the new token
                        // from the settings; the value is stored as the response holds it, even if
                        // it is null.
                        apiSettings.setActiveToken(response.getToken());
                        Log.v(TAG, "Token successfully stored");
                        cb.onSuccess(response);
                    }

                    @Override
                    public void onDone() {
                        // Forwarded with no logging or token handling; when the dispatcher calls
                        // it is decided outside this class.
                        cb.onDone();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "Login failed: " + code + " - " + message);
                        cb.onError(code, message);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        Log.e(TAG, "Login -- IoException occurred", e);
                        cb.onIOException(e);
                    }
                };

        RequestParams<PostRequest, PostResponse> params =
                new RequestParams.Builder<PostRequest, PostResponse>()
                        .setMethod(HTTP_METHOD.GET)
                        .setUrl(url())
                        .setResponseCallback(tokenCallback)
                        .setResponseTypeClass(PostResponse.class)
                        .setToken(apiSettings.getActiveToken())
                        .build();
        this.apiDispatcher.dispatch(params);
    }

    /**
     * Unlike getUserInfo, this builder chain sets no token, and the stored token changes only if
     * this call succeeds.
     */
    public void login(PostRequest request, final ResponseCallback<PostResponse> cb) {
        ResponseCallback<PostResponse> tokenCallback =
                new ResponseCallback<PostResponse>() {
                    @Override
                    public void onSuccess(PostResponse response) {
                        Log.i(TAG, "Login successful");
                        apiSettings.setActiveToken(response.getToken());
                        Log.v(TAG, "Token successfully stored");
                        cb.onSuccess(response);
                    }

                    @Override
                    public void onDone() {
                        cb.onDone();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The code and message reach the caller as received, and the stored token
                        // is left as it was.
                        Log.e(TAG, "Login failed: " + code + " - " + message);
                        cb.onError(code, message);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        Log.e(TAG, "Login -- IoException occurred", e);
                        cb.onIOException(e);
                    }
                };

        RequestParams<PostRequest, PostResponse> params =
                new RequestParams.Builder<PostRequest, PostResponse>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(tokenCallback)
                        .setResponseTypeClass(PostResponse.class)
                        .build();
        this.apiDispatcher.dispatch(params);
    }
}
