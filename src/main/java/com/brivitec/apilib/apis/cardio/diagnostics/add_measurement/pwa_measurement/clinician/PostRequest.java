/*
 * Builds the body of a clinician PWA upload: user group and patient ids plus a
 * DiagnosticMeasurement that pairs common Metadata with a PwaMeasurement holding the pulse time
 * series. Callers assemble it bottom-up: Metadata and PwaMeasurement first, then
 * DiagnosticMeasurement.Builder, then PostRequest.Builder, and pass the result to
 * ClinicianAddPwaMeasurementApi.callApi. PwaMeasurement.prepareForUpload rewrites the series in
 * place with its server encoding.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;

/**
 * Data structure for clinician-initiated uploads.
 */
public class PostRequest {

    /**
     * Unlike the nested types, PostRequest has setters, so a request can still be changed after
     * the Builder returns it.
     */
    private Long usergroupId;
    private Long patientId;
    private PostRequest.DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    public static final class PwaMeasurement {
        /**
         * Has no access modifier, so code in this package can read or assign it directly; the
         * private setter is used only by prepareForUpload.
         */
        String pulseTimeSeries;

        private void setPulseTimeSeries(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }

        public PwaMeasurement(String pulseTimeSeries){
            this.pulseTimeSeries = pulseTimeSeries;
        }

        // Replaces the pulse time series with its server encoding.
        public void prepareForUpload(){
            // Encodes whatever the field holds now, so a second call encodes the already encoded
            // string; a null series is passed to the encoder unchanged.
            setPulseTimeSeries(ApiDispatcherUtils.encodeFileForServer(this.pulseTimeSeries));
        }

    }

    /**
     * Fields are private and only getters are exposed, so the pairing is fixed once built; either
     * part may still be null.
     */
    public static final class DiagnosticMeasurement {

        public Metadata getMetadata() {
            return metadata;
        }

        public PwaMeasurement getPwaMeasurement() {
            return pwaMeasurement;
        }

        private Metadata metadata;
        private PwaMeasurement pwaMeasurement;

        public DiagnosticMeasurement(Metadata metadata, PwaMeasurement pwaMeasurement){
            this.metadata = metadata;
            this.pwaMeasurement = pwaMeasurement;
        }

        public static final class Builder {
            private Metadata metadata;
            private PwaMeasurement pwaMeasurement;

            public DiagnosticMeasurement.Builder setMetadata(Metadata metadata){
                this.metadata = metadata;
                return this;
            }
            public DiagnosticMeasurement.Builder setPwaMeasurement(PwaMeasurement pwaMeasurement){
                this.pwaMeasurement = pwaMeasurement;
                return this;
            }
            /**
             * Each call makes a new DiagnosticMeasurement from the builder's current values; unset
             * parts stay null and nothing is checked.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement(){
                return new DiagnosticMeasurement(this.metadata, this.pwaMeasurement);
            }
        }

    }

    /**
     * No field is required; any id or measurement left unset reaches the PostRequest as null.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private PostRequest.DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId){
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId){
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(PostRequest.DiagnosticMeasurement measurement){
            this.measurement = measurement;
            return this;
        }

        public PostRequest createPostRequest(){
            return new PostRequest(this.usergroupId, this.patientId, this.measurement);
        }

    };
}
