/*
 * Holds the body of a clinician request that adds a peak flow meter measurement: a user group id,
 * a patient id, and a measurement made of shared questionnaire metadata plus a height and peak
 * flow reading. Each level has a chained Builder whose create method passes its fields straight to
 * the constructor, so a field that is never set stays null and nothing is checked. The nested
 * measurement can only be made through its Builder because its constructor is private. The outer
 * request can be changed after it is built, and the reading only in its clinical label.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician;

import com.google.gson.annotations.SerializedName;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PeakFlowMeterIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;
    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }
    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }
    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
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
    /**
     * Pairs the metadata with one reading, and has no setters. Either part is null if the Builder
     * was not given it.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private PeakFlowMeterRequest peakFlowMeter;

        /**
         * Private, so outside code must use DiagnosticMeasurement.Builder. That Builder can call
         * it because it is nested in this class.
         */
        private DiagnosticMeasurement(Metadata metadata, PeakFlowMeterRequest peakFlowMeter) {
            this.metadata = metadata;
            this.peakFlowMeter = peakFlowMeter;
        }
        public Metadata getMetadata() {
            return metadata;
        }
        public PeakFlowMeterRequest getPeakFlowMeter() {
            return peakFlowMeter;
        }
        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", peakFlowMeter=" + peakFlowMeter +
                    '}';
        }
        public static final class PeakFlowMeterRequest implements PeakFlowMeterIFace {
            private Float heightCm;
            /**
             * Under Gson this field is written and read with the key max_PFM_reading rather than a
             * name taken from the field.
             */
            @SerializedName("max_PFM_reading")
            private Float maxPfmReading;
            /**
             * Neither the constructor nor the Builder fills this field. It stays null until
             * setClinicalLabel is called on the built object.
             */
            private String clinicalLabel;

            public PeakFlowMeterRequest(Float heightCm, Float maxPfmReading) {
                this.heightCm = heightCm;
                this.maxPfmReading = maxPfmReading;
            }
            @Override
            public Float getHeightCm() {
                return heightCm;
            }
            @Override
            public Float getMaxPfmReading() {
                return maxPfmReading;
            }
            @Override
            public String toString() {
                return "PeakFlowMeterRequest{" +
                        "heightCm=" + heightCm +
                        ", maxPfmReading=" + maxPfmReading +
                        ", clinicalLabel='" + clinicalLabel + '\'' +
                        '}';
            }

            public String getClinicalLabel() {
                return clinicalLabel;
            }

            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            /**
             * Sets only height and reading. For example, setHeightCm(170f).setMaxPfmReading(450f)
             * followed by createPeakFlowMeterRequest gives a reading with those two values and a
             * null clinical label.
             */
            public static final class Builder {
                private Float heightCm;
                private Float maxPfmReading;

                public Builder setHeightCm(Float heightCm) {
                    this.heightCm = heightCm;
                    return this;
                }

                public Builder setMaxPfmReading(Float maxPfmReading) {
                    this.maxPfmReading = maxPfmReading;
                    return this;
                }

                public PeakFlowMeterRequest createPeakFlowMeterRequest() {
                    return new PeakFlowMeterRequest(
                            heightCm,
                            maxPfmReading);
                }
            }
        }
        /**
         * Takes the reading through setPeakFlowMetaRequest. At create time it uses the last value
         * set for each field. Calling create twice gives two measurements that share the same
         * metadata and reading objects.
         */
        public static final class Builder {
            private Metadata metadata;
            private PeakFlowMeterRequest peakFlowMetaRequest;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }
            public Builder setPeakFlowMetaRequest(PeakFlowMeterRequest peakFlowMetaRequest) {
                this.peakFlowMetaRequest = peakFlowMetaRequest;
                return this;
            }
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(
                        metadata,
                        peakFlowMetaRequest);
            }
        }
    }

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
        /**
         * If no setter was used, this returns a request whose three fields are all null.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    usergroupId,
                    patientId,
                    measurement);
        }
    }
}
