/*
 * Declares an empty utility class with no fields or methods.
 */
package com.brivitec.apilib.apis.common;

public class DateUtils {
}
