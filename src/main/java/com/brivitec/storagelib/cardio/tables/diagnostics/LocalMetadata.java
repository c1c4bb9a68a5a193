/*
 * Metadata kept with a diagnostics row; it holds only a nullable patient id, which toString shows
 * as e.g. "LocalMetadata{patientId=null}".
 */
package com.brivitec.storagelib.cardio.tables.diagnostics;

public class LocalMetadata {
    private Long patientId;

    public LocalMetadata() {
    }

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

    /**
     * The one-argument constructor is private, so the Builder is the way to set the id at
     * creation; an id that is never set stays null.
     */
    public static final class Builder {
        private Long patientId;

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(patientId);
        }
    }
}
