/*
 * Metadata for a local clinician diagnosis, holding the patient's local id, the patient's server
 * id and the diagnosis type.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisType;

public class LocalMetadata {

    private int localPatientId;
    /**
     * Boxed, so it can be null, unlike the primitive local id.
     */
    private Long serverPatientId;
    private ClinicianDiagnosisType type;

    public LocalMetadata(int localPatientId, Long serverPatientId, ClinicianDiagnosisType type) {
        this.localPatientId = localPatientId;
        this.serverPatientId = serverPatientId;
        this.type = type;
    }
}
