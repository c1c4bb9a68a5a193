/*
 * Metadata for a clinician diagnosis row: the patient's local int id, a nullable server id and the
 * diagnosis type. No getters are declared here.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

public class LocalMetadata {

    private int localPatientId;
    private Long serverPatientId;
    private ClinicianDiagnosisType type;

    public LocalMetadata(int localPatientId, Long serverPatientId, ClinicianDiagnosisType type) {
        this.localPatientId = localPatientId;
        this.serverPatientId = serverPatientId;
        this.type = type;
    }

}
