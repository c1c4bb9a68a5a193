/*
 * Lists the versions of a clinician diagnosis; only V1 exists. Both the local record and the
 * metadata store one.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

public enum ClinicianDiagnosisType {
    V1
}
