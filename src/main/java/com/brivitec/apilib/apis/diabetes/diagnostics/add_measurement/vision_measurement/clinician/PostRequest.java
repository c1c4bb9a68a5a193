/*
 * Holds the body of a clinician vision measurement upload: the user group and patient ids, plus a
 * measurement that pairs the shared questionnaire Metadata with per-eye acuity readings and an iop
 * value. The outer Builder and DiagnosticMeasurement.Builder only copy what they were given,
 * without checks, so unset parts arrive as null. ClinicianAddVisionMeasurementApi.callApi takes
 * the finished PostRequest.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {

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

    /**
     * Replaces the whole measurement and leaves the ids untouched.
     */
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

    /**
     * Unlike the thermal request, the constructor here is public and there are no setters, so the
     * metadata and vision parts are fixed once the object is built.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;

        private DiabetesVisionMeasurementRequest visionMeasurement;

        public DiagnosticMeasurement(Metadata metadata, DiabetesVisionMeasurementRequest visionMeasurement) {
            this.metadata = metadata;
            this.visionMeasurement = visionMeasurement;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesVisionMeasurementRequest getVisionMeasurement() {
            return visionMeasurement;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" + "metadata=" + metadata + ", visionMeasurement=" + visionMeasurement + '}';
        }

        public static final class Builder {
            private Metadata metadata;
            private DiabetesVisionMeasurementRequest visionMeasurement;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * Named setDiabetesVisionMeasurement, but it fills the same visionMeasurement field
             * that the constructor's second argument takes.
             */
            public Builder setDiabetesVisionMeasurement(DiabetesVisionMeasurementRequest visionMeasurement) {
                this.visionMeasurement = visionMeasurement;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, visionMeasurement);
            }
        }

        /**
         * Created through the default constructor and filled by setters. Every field is boxed, so
         * any reading left unset stays null rather than 0. Each eye's acuity is kept as two
         * integers: a reading written as 20/40 becomes numerator 20 and denominator 40, and no
         * ratio is computed here.
         */
        public static final class DiabetesVisionMeasurementRequest implements DiabetesVisionMeasurementIFace {
            private Integer rightEyeNumerator;
            private Integer rightEyeDenominator;
            private Integer leftEyeNumerator;
            private Integer leftEyeDenominator;
            /**
             * A Float, so it can hold fractional values, and it is null when never set.
             */
            private Float iop;

            @Override
            public Integer getRightEyeNumerator() {
                return rightEyeNumerator;
            }

            public void setRightEyeNumerator(Integer rightEyeNumerator) {
                this.rightEyeNumerator = rightEyeNumerator;
            }

            @Override
            public Integer getRightEyeDenominator() {
                return rightEyeDenominator;
            }

            public void setRightEyeDenominator(Integer rightEyeDenominator) {
                this.rightEyeDenominator = rightEyeDenominator;
            }

            @Override
            public Integer getLeftEyeNumerator() {
                return leftEyeNumerator;
            }

            public void setLeftEyeNumerator(Integer leftEyeNumerator) {
                this.leftEyeNumerator = leftEyeNumerator;
            }

            @Override
            public Integer getLeftEyeDenominator() {
                return leftEyeDenominator;
            }

            public void setLeftEyeDenominator(Integer leftEyeDenominator) {
                this.leftEyeDenominator = leftEyeDenominator;
            }

            @Override
            public Float getIop() {
                return iop;
            }

            public void setIop(Float iop) {
                this.iop = iop;
            }

            /**
             * Null fields print as the word null, so the log shows which readings were never set.
             */
            @Override
            public String toString() {
                return "DiabetesVisionMeasurementRequest{" +
                        "rightEyeNumerator=" + rightEyeNumerator +
                        ", rightEyeDenominator=" + rightEyeDenominator +
                        ", leftEyeNumerator=" + leftEyeNumerator +
                        ", leftEyeDenominator=" + leftEyeDenominator +
                        ", iop=" + iop +
                        '}';
            }
        }
    }

    /**
     * Has the same shape as the thermal request builder. The ids are boxed Long, so an unset id
     * stays null. Each call to createPostRequest returns a new PostRequest that holds the same
     * measurement object.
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
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }


}
