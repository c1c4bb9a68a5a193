package com.brivitec.storagelib.utils;

/**
 * Shared no-op runnables. Both fields hold the same instance.
 */
public class RunnableUtils {

  /**
   * A runnable that does nothing, useful when needing a non-null runnable instance and none is available
   */
  public static final Runnable NO_OP = () -> {
  };
  /**
   * Alias for {@link RunnableUtils#NO_OP}
   */
  public static final Runnable DO_NOTHING = NO_OP;
}
