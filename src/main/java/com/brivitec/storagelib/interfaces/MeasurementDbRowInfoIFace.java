/*
 * Wraps a measurement row with display data and sync flags; getDialog builds a MeasurementDialog
 * from an activity, a database and a patient profile.
 */
package com.brivitec.storagelib.interfaces;

import android.app.Activity;

import java.util.Date;

public interface MeasurementDbRowInfoIFace<MeasurementDbRow, Database, PatientProfileDbRowInfo> {
    MeasurementDbRow getRow();
    String getRecordedOn();
    Date getDateRecordedOn();
    String getRecorderUserName();
    int getDrawable();

    boolean isAvailableOnServer();
    boolean needsSync();
    boolean needsFileDownload();

    MeasurementDialog getDialog(Activity activity, Database database, PatientProfileDbRowInfo patientProfile);

    String getDescription();
    String DebugString();
}
