/*
 * Holds the body of the add-MUAC-measurement request: user group and patient ids plus a
 * DiagnosticMeasurement that pairs Metadata with a MuacMeasurement. PostRequest and
 * DiagnosticMeasurement each have a builder that passes whatever was set, with unset fields left
 * null, straight to the constructor. Calling prepareForUpload on the MuacMeasurement replaces its
 * stored text in place with the value returned by ApiDispatcherUtils.encodeFileForServer.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;

public class PostRequest {

    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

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

    /**
     * The measurement part relies on DiagnosticMeasurement's toString, which is not overridden, so
     * it prints only Object's default class-and-hash form.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Has getters but no setters, so its two parts are set only through the constructor or its
     * Builder.
     */
    public static final class DiagnosticMeasurement {

        private Metadata metadata;

        public Metadata getMetadata() {
            return metadata;
        }

        public MuacMeasurement getMuacMeasurement() {
            return muacMeasurement;
        }

        private MuacMeasurement muacMeasurement;

        public DiagnosticMeasurement(Metadata metadata, MuacMeasurement muacMeasurement) {
            this.metadata = metadata;
            this.muacMeasurement = muacMeasurement;
        }

        /**
         * Each setter returns the builder for chaining; any part never set reaches the constructor
         * as null.
         */
        public static final class Builder {

            private Metadata metadata;
            private MuacMeasurement muacMeasurement;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setMuacMeasurement(MuacMeasurement muacMeasurement) {
                this.muacMeasurement = muacMeasurement;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata, this.muacMeasurement);
            }

        }

    }

    /**
     * The field is package-visible and its setter private, so code outside the package changes it
     * only through the constructor or prepareForUpload.
     */
    public static final class MuacMeasurement {
        
        String pulseTimeSeries;

        public MuacMeasurement(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }

        private void setPulseTimeSeries(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }

        /**
         * Encodes the current value and stores the result back, so calling this twice encodes the
         * already-encoded text a second time.
         */
        public void prepareForUpload() {
            setPulseTimeSeries(ApiDispatcherUtils.encodeFileForServer(this.pulseTimeSeries));
        }

    }

    /**
     * Each createPostRequest call yields a new PostRequest, but all of them share the same
     * DiagnosticMeasurement reference that was set.
     */
    public static class Builder {

        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(this.usergroupId, this.patientId, this.measurement);
        }

    }


}
