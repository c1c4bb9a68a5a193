package com.brivitec.apilib.apis.common;

import okhttp3.OkHttpClient;

/**
 * OkHttp client builder with OkHttp's own checks: the server's certificate must chain to the
 * platform's trusted certificates and match the host name.
 */
public class UnsafeOkHttpClient {

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder();
    }
}
