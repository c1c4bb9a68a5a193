/*
 * Lists the diagnosis types stored with diagnoses; V1 is the only constant.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

public enum ClinicianDiagnosisType {
    V1
}
