/*
 * Defines a single integer constant, _all, with the value zero.
 */
package com.brivitec.blood_test_questionnaire;

public class BR {
  public static final int _all = 0;
}
