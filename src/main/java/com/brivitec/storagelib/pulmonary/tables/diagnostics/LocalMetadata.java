/*
 * Metadata for a diagnostic row, carrying a nullable patient id. It can be built through the
 * public no-argument constructor and then setPatientId, or through Builder, which uses the private
 * constructor.
 */
package com.brivitec.storagelib.pulmonary.tables.diagnostics;

public class LocalMetadata {

    /**
     * Leaves patientId null until setPatientId is called.
     */
    public LocalMetadata() {
    }

    /**
     * Returns the patient id in braces, or "null" when unset.
     */
    @Override
    public String toString() {
        return "LocalMetadata{" +
                "patientId=" + patientId +
                '}';
    }

    private Long patientId;

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    private LocalMetadata(Long patientId) {
        this.patientId = patientId;
    }

    /**
     * Passes patientId to the private constructor, so an unset id stays null.
     */
    public static final class Builder {
        private Long patientId;

        public Builder() {
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(patientId);
        }

    }
}
