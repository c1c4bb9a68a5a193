/*
 * Posts an edited clinician profile and passes the server's reply, parsed as the same profile
 * type, to a caller's callback. The URL and the active token come from settings, and a dispatcher
 * sends the request. Tests can inject both through the second constructor. The call returns no
 * value, because the result arrives only through the callback.
 */
package com.brivitec.apilib.apis.auth.edit_profile.clinician;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class EditClinicianProfileApi {
    private static final String TAG = EditClinicianProfileApi.class.getSimpleName();

    private final ApiSettingsIFace apiSettings;
    private final Activity activity;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * One dispatcher shared by all objects made with the Activity-only constructor.
     */
    private static final ApiDispatcher<ServerClinicianProfile, ServerClinicianProfile> prodDispatcher = new ApiDispatcher<>();

    public EditClinicianProfileApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    @VisibleForTesting
    public EditClinicianProfileApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Read from settings on each call, so a changed setting takes effect on the next request.
     */
    private String url() {
        return apiSettings.getApiUrl(apiSettings.getEditClinicianProfileUrl());
    }

    /**
     * The request and the response share one type, so the same profile shape goes out and comes
     * back.
     */
    public void callApi(ServerClinicianProfile request, ResponseCallback<ServerClinicianProfile> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerClinicianProfile.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
