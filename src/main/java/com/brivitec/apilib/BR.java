/*
 * Holds a single binding id constant, _all, whose value is zero.
 */
package com.brivitec.apilib;

public class BR {
    public static final int _all = 0;
}
