package com.brivitec.testutil;

import com.brivitec.apilib.apis.common.ResponseCallback;

import java.io.IOException;

/**
 * A caller's callback for one apilib call: keeps the reply (or the error code) and waits for it,
 * idling the main looper while OkHttp answers on its own thread.
 */
public final class ApiReply<T> extends ResponseCallback<T> {

  private volatile T reply;
  private volatile int code;
  private volatile String message;
  private volatile boolean done;

  @Override
  public void onSuccess(T response) {
    reply = response;
  }

  @Override
  public void onError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  @Override
  public void onIOException(IOException e) {
    message = e.toString();
  }

  @Override
  public void onDone() {
    done = true;
  }

  /** The reply; fails with the error if the call failed. */
  public T get() throws InterruptedException {
    Host.await(() -> done, "the reply");
    if (reply == null) {
      throw new AssertionError("[" + code + "] " + message);
    }
    return reply;
  }

  /** The HTTP status of a failed call. */
  public int error() throws InterruptedException {
    Host.await(() -> done, "the reply");
    if (reply != null) {
      throw new AssertionError("Expected an error, got " + reply);
    }
    return code;
  }
}
