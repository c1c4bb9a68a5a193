/*
 * Holds row metadata for a diagnosis: the local patient id, a nullable server patient id and the
 * diagnosis type, all set only through the constructor.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

public class LocalMetadata {

    private int localPatientId;
    /**
     * The type is boxed, so unlike localPatientId it can be null.
     */
    private Long serverPatientId;
    private ClinicianDiagnosisType type;

    public LocalMetadata(int localPatientId, Long serverPatientId, ClinicianDiagnosisType type) {
        this.localPatientId = localPatientId;
        this.serverPatientId = serverPatientId;
        this.type = type;
    }

}
