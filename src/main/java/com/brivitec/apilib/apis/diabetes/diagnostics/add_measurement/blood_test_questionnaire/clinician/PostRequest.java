/*
 * Holds the body of a blood test questionnaire request: usergroup and patient ids plus a nested
 * measurement that pairs Metadata with the blood test values. A caller fills the innermost values
 * with setters, wraps them with DiagnosticMeasurement.Builder, wraps that with the outer Builder,
 * and passes the result to ClinicianAddBloodTestQuestionnaireApi.callApi. Each toString prints its
 * own fields and then calls the toString of the level below.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * Request body for adding a blood test questionnaire measurement.
 */
public class PostRequest implements AddMeasurementRequest {
    /**
     * Boxed Long, so an id the builder never set stays null rather than becoming 0.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Keeps all three values as given, with no null checks; the outer Builder's createPostRequest
     * calls this.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * These setters change a built request in place, so any other holder of the same object sees
     * the change too.
     */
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
     * Calls the measurement's own toString, so the text shows every nested level; a null
     * measurement prints as null.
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
     * JSON object - measurement
     */
    public static final class DiagnosticMeasurement {
        /**
         * Metadata is the nested type from the general questionnaire request, so both
         * questionnaire requests here share one metadata shape.
         */
        private Metadata metadata;
        private DiabetesBloodTestQuestionnaireRequest bloodTestQuestionnaire;

        /**
         * The class has no setters, so these two references are fixed once built, though the
         * objects they point to can still change.
         */
        public DiagnosticMeasurement(Metadata metadata, DiabetesBloodTestQuestionnaireRequest bloodTestQuestionnaire) {
            this.metadata = metadata;
            this.bloodTestQuestionnaire = bloodTestQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesBloodTestQuestionnaireRequest getBloodTestQuestionnaire() {
            return bloodTestQuestionnaire;
        }

        /**
         * Prints the metadata and questionnaire through their own toString methods, and null for
         * either part left unset.
         */
        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", bloodTestQuestionnaire=" + bloodTestQuestionnaire +
                    '}';
        }

        /**
         * JSON object - bloodTestQuestionnaire
         */
        public static final class DiabetesBloodTestQuestionnaireRequest implements DiabetesBloodTestQuestionnaireIFace{
            /**
             * HbA1c is held as a Float, while the three blood sugar values are whole-number
             * Integers; a value never set stays null.
             */
            private Float hbA1c;
            private Integer randomBloodSugar;
            private Integer fastingBloodSugar;
            private Integer postPrandialBloodSugar;
            private String glucoseMeter;

            /**
             * The setters do no range or null checks, so each value reaches the request exactly as
             * set.
             */
            public void setHbA1c(Float hbA1c) {
                this.hbA1c = hbA1c;
            }

            public void setRandomBloodSugar(Integer randomBloodSugar) {
                this.randomBloodSugar = randomBloodSugar;
            }

            public void setFastingBloodSugar(Integer fastingBloodSugar) {
                this.fastingBloodSugar = fastingBloodSugar;
            }

            public void setPostPrandialBloodSugar(Integer postPrandialBloodSugar) {
                this.postPrandialBloodSugar = postPrandialBloodSugar;
            }

            public void setGlucoseMeter(String glucoseMeter) {
                this.glucoseMeter = glucoseMeter;
            }

            /**
             * These getters implement DiabetesBloodTestQuestionnaireIFace, so code can read the
             * values through that interface without reaching the setters.
             */
            @Override
            public Float getHbA1c() {
                return hbA1c;
            }

            @Override
            public Integer getRandomBloodSugar() {
                return randomBloodSugar;
            }

            @Override
            public Integer getFastingBloodSugar() {
                return fastingBloodSugar;
            }

            @Override
            public Integer getPostPrandialBloodSugar() {
                return postPrandialBloodSugar;
            }

            @Override
            public String getGlucoseMeter() {
                return glucoseMeter;
            }

            /**
             * Only glucoseMeter is wrapped in quotes, as the one text field; an unset meter prints
             * as 'null'.
             */
            @Override
            public String toString() {
                return "DiabetesBloodTestQuestionnaireRequest{" +
                        "hbA1c=" + hbA1c +
                        ", randomBloodSugar=" + randomBloodSugar +
                        ", fastingBloodSugar=" + fastingBloodSugar +
                        ", postPrandialBloodSugar=" + postPrandialBloodSugar +
                        ", glucoseMeter='" + glucoseMeter + '\'' +
                        '}';
            }
        }

        /**
         * Builds a DiagnosticMeasurement in steps; each setter returns the builder so calls can be
         * chained.
         */
        public static final class Builder {
            private Metadata metadata;
            private DiabetesBloodTestQuestionnaireRequest bloodTestQuestionnaire;

            public Builder() {
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setBloodTestQuestionnaire
                    (DiabetesBloodTestQuestionnaireRequest bloodTestQuestionnaire) {
                this.bloodTestQuestionnaire = bloodTestQuestionnaire;
                return this;
            }

            /**
             * Parts never set pass through as null, and each call makes a new object sharing the
             * same metadata and questionnaire references.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, bloodTestQuestionnaire);
            }
        }
    }

    /**
     * Outer builder for the whole request; a setter called twice keeps only the later value.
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

        /**
         * Unset fields reach the request as null; nothing here checks that the ids or the
         * measurement are present.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

}
