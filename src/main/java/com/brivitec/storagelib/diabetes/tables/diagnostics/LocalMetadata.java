/*
 * Metadata for a diagnostic row that holds an optional patient id. The id is set either through
 * the public no-argument constructor and setter or through the Builder, which alone can reach the
 * private constructor.
 */
package com.brivitec.storagelib.diabetes.tables.diagnostics;

public class LocalMetadata {
    private Long patientId;

    public LocalMetadata() { }

    private LocalMetadata(Long patientId) {
        this.patientId = patientId;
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

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        /**
         * Each call returns a new instance with the builder's current id, which is null if it was
         * never set.
         */
        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(patientId);
        }
    }
}
