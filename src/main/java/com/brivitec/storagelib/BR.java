/*
 * Holds binding variable ids. Only _all, with id 0, is declared.
 */
package com.brivitec.storagelib;

public class BR {
  public static final int _all = 0;
}
