/*
 * Exposes only a measurement's recorded date and type name for sorting.
 */
package com.brivitec.storagelib.interfaces;

import java.util.Date;

public interface SortableMeasurementInfoIface {
    Date getDateRecordedOn();
    String getTypeName();
}
