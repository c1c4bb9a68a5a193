package com.brivitec.apilib.apis.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be requested from any thread, the OkHttp worker threads included.
 */
public class ToastUtils {

    /**
     * Shows a short toast. Off the main thread the toast is posted to the main looper.
     */
    public static void toast(Context context, String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
