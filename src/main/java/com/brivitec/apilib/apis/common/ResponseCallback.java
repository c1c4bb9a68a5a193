/*
 * Base callback for a request's outcome: subclasses must implement onSuccess. The default error
 * and IO handlers log the problem and show a toast when a Context or a live Activity was supplied.
 * onDone is an empty hook.
 */
package com.brivitec.apilib.apis.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import java.io.IOException;

public abstract class ResponseCallback<T> {
  private static final String TAG = ResponseCallback.class.getSimpleName();

  private Context context;
  private Activity activity;

  @VisibleForTesting
  public ResponseCallback() {
  }

  public ResponseCallback(Activity activity) {
    this.activity = activity;
  }

  public ResponseCallback(Context context) {
    this.context = context;
  }

  public abstract void onSuccess(T response);

  /**
   * A Context takes precedence and is toasted on the calling thread. The Activity path is skipped
   * when the activity is destroyed or finishing, and otherwise posts the toast to the UI thread.
   * With the no-argument constructor, the method only logs.
   */
  public void onError(final int code, final String message) {
    Log.w(TAG, "[" + code + "] " + message);
    if (context != null) {
      ToastUtils.toast(context, "[" + code + "] " + message);
    } else if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
      activity.runOnUiThread(() -> ToastUtils.toast(activity, "[" + code + "] " + message));
    }
  }

  /**
   * Follows the same Context-then-Activity order as onError, showing a fixed message.
   */
  public void onIOException(IOException e) {
    Log.e(TAG, "Network error", e);
    if (context != null) {
      ToastUtils.toast(context, "Network error");
    } else if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
      activity.runOnUiThread(() -> ToastUtils.toast(activity, "Network error"));
    }
  }

  public void onDone() {
  }
}
