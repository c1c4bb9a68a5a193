/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.brivitec.storagelib.mental_health.tables.measurements;

public class MeasurementDbRowInfo {
}
