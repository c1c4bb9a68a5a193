/*
 * Metadata holding a nullable patient id. The public no-argument constructor leaves the id null,
 * and Builder passes its id to the private constructor. setPatientId can change the id afterwards.
 */
package com.brivitec.storagelib.malnutrition.tables.diagnostics;

public class LocalMetadata {
    private Long patientId;

    /**
     * Used by the builder.
     */
    private LocalMetadata(final Long patientId) {
        this.patientId = patientId;
    }

    /**
     * Set patientId to null;
     */
    public LocalMetadata(){
        this.patientId = null;
    }

    @Override
    public String toString() {
        return "LocalMetadata{" +
                "patientId=" + patientId +
                '}';
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public static final class Builder {
        private Long patientId;

        public Builder() {
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        /**
         * An unset builder gives the same result as the no-argument constructor: patientId is
         * null.
         */
        public LocalMetadata createLocalMetadata(){
            return new LocalMetadata(patientId);
        }

    }
}
