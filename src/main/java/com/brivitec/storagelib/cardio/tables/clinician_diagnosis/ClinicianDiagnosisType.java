/*
 * Diagnosis type enum with a single version constant, V1.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

public enum ClinicianDiagnosisType {
    V1
}
