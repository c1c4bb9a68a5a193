/*
 * Marker type for SQL condition fragments that render through toString.
 */
package com.brivitec.storagelib.utils.dbclause;

public interface Clause {
}
