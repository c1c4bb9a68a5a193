/*
 * Holds a patient's local id, a nullable server id and a diagnosis type, all set once in the
 * constructor; this class has no setters or getters for them.
 */
package com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis;

import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisType;

public class LocalMetadata {
    private int localPatientId;
    private Long serverPatientId;
    private ClinicianDiagnosisType type;

    /**
     * Set all parameters.
     */
    public LocalMetadata(final int localPatientId, final Long serverPatientId,
                         final ClinicianDiagnosisType type){

        this.localPatientId = localPatientId;
        this.serverPatientId = serverPatientId;
        this.type = type;
    }
}
