/*
 * Enum with a single constant, V1, as its only diagnosis type.
 */
package com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis;

public enum ClinicianDiagnosisType {
    V1;
}
