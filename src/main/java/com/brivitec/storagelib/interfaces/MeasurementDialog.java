/*
 * Actions on one measurement, each taking a success callback and a completion callback; a
 * successful download passes the file path.
 */
package com.brivitec.storagelib.interfaces;

public interface MeasurementDialog {
    void uploadMeasurement(Runnable onSuccess, Runnable onDone);
    void uploadLabel(Runnable onSuccess, Runnable onDone);
    void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone);
    void show(Runnable onDismiss);

    interface OnDownloadSuccessful {
        void run(String filePath);
    }
}
