/*
 * Holds the body of a depression questionnaire request: usergroup and patient ids plus a nested
 * measurement pairing Metadata with the questionnaire answers. A caller fills a
 * DiabetesDepressionQuestionnaireRequest with setters, wraps it with
 * DiagnosticMeasurement.Builder, wraps that with the outer Builder, and passes the result to
 * ClinicianAddDepressionQuestionnaireApi.callApi. The layout matches the blood test request except
 * for the questionnaire part, and each toString prints its level and then calls the toString of
 * the level below.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * Request body for adding a depression questionnaire measurement.
 */
public class PostRequest implements AddMeasurementRequest {
    /**
     * Ids are boxed Longs, so one the builder never set stays null instead of 0.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Stores the three values with no null checks; called from the outer Builder's
     * createPostRequest.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * Setters change the request in place after it is built; any other reference to the same
     * object sees the new value.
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
     * Calls the measurement's toString, so the text covers every nested level; a missing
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
         * Metadata is the nested type from the general questionnaire request, shared with the
         * blood test request's measurement.
         */
        private Metadata metadata;
        private DiabetesDepressionQuestionnaireRequest depressionQuestionnaire;

        /**
         * No setters exist on this class, so the two references stay fixed after construction,
         * though the referenced objects remain mutable.
         */
        public DiagnosticMeasurement(Metadata metadata,
                                     DiabetesDepressionQuestionnaireRequest depressionQuestionnaire) {
            this.metadata = metadata;
            this.depressionQuestionnaire = depressionQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesDepressionQuestionnaireRequest getDepressionQuestionnaire() {
            return depressionQuestionnaire;
        }

        /**
         * Prints metadata and questionnaire through their own toString methods, or null for a part
         * never set.
         */
        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", depressionQuestionnaire=" + depressionQuestionnaire +
                    '}';
        }

        /**
         * JSON object - depressionQuestionnaire
         */
        public static final class DiabetesDepressionQuestionnaireRequest implements DiabetesDepressionQuestionnaireIFace {
            /**
             * Each of the nine answers is free text; nothing in this class limits it to particular
             * values or ties it to the score.
             */
            private String littleInterest;
            private String feelingDown;
            private String troubleSleeping;
            private String feelingTired;
            private String poorAppetite;
            private String feelingBad;
            private String troubleConcentrating;
            private String movingSlowly;
            private String suicidalThoughts;
            /**
             * The score and its label are stored as given; nothing here computes the score from
             * the answers or checks that the label matches it.
             */
            private Integer questionnaireRiskScore;
            private String riskScoreLabel;

            /**
             * No setter checks range, format or null, so every value reaches the request exactly
             * as set.
             */
            public void setLittleInterest(String littleInterest) {
                this.littleInterest = littleInterest;
            }

            public void setFeelingDown(String feelingDown) {
                this.feelingDown = feelingDown;
            }

            public void setTroubleSleeping(String troubleSleeping) {
                this.troubleSleeping = troubleSleeping;
            }

            public void setFeelingTired(String feelingTired) {
                this.feelingTired = feelingTired;
            }

            public void setPoorAppetite(String poorAppetite) {
                this.poorAppetite = poorAppetite;
            }

            public void setFeelingBad(String feelingBad) {
                this.feelingBad = feelingBad;
            }

            public void setTroubleConcentrating(String troubleConcentrating) {
                this.troubleConcentrating = troubleConcentrating;
            }

            public void setMovingSlowly(String movingSlowly) {
                this.movingSlowly = movingSlowly;
            }

            public void setSuicidalThoughts(String suicidalThoughts) {
                this.suicidalThoughts = suicidalThoughts;
            }

            public void setQuestionnaireRiskScore(Integer questionnaireRiskScore) {
                this.questionnaireRiskScore = questionnaireRiskScore;
            }

            public void setRiskScoreLabel(String riskScoreLabel) {
                this.riskScoreLabel = riskScoreLabel;
            }

            /**
             * These getters implement DiabetesDepressionQuestionnaireIFace, letting code read the
             * answers through that interface without the setters.
             */
            @Override
            public String getLittleInterest() {
                return littleInterest;
            }

            @Override
            public String getFeelingDown() {
                return feelingDown;
            }

            @Override
            public String getTroubleSleeping() {
                return troubleSleeping;
            }

            @Override
            public String getFeelingTired() {
                return feelingTired;
            }

            @Override
            public String getPoorAppetite() {
                return poorAppetite;
            }

            @Override
            public String getFeelingBad() {
                return feelingBad;
            }

            @Override
            public String getTroubleConcentrating() {
                return troubleConcentrating;
            }

            @Override
            public String getMovingSlowly() {
                return movingSlowly;
            }

            @Override
            public String getSuicidalThoughts() {
                return suicidalThoughts;
            }

            @Override
            public Integer getQuestionnaireRiskScore() {
                return questionnaireRiskScore;
            }

            @Override
            public String getRiskScoreLabel() {
                return riskScoreLabel;
            }

            /**
             * Text fields are wrapped in quotes while the numeric score is not; an unset field
             * prints as 'null' or null.
             */
            @Override
            public String toString() {
                return "DiabetesDepressionQuestionnaireRequest{" +
                        "littleInterest='" + littleInterest + '\'' +
                        ", feelingDown='" + feelingDown + '\'' +
                        ", troubleSleeping='" + troubleSleeping + '\'' +
                        ", feelingTired='" + feelingTired + '\'' +
                        ", poorAppetite='" + poorAppetite + '\'' +
                        ", feelingBad='" + feelingBad + '\'' +
                        ", troubleConcentrating='" + troubleConcentrating + '\'' +
                        ", movingSlowly='" + movingSlowly + '\'' +
                        ", suicidalThoughts='" + suicidalThoughts + '\'' +
                        ", questionnaireRiskScore=" + questionnaireRiskScore +
                        ", riskScoreLabel='" + riskScoreLabel + '\'' +
                        '}';
            }
        }

        /**
         * Builds a DiagnosticMeasurement in steps, each setter returning the builder so calls
         * chain.
         */
        public static final class Builder {
            private Metadata metadata;
            private DiabetesDepressionQuestionnaireRequest depressionQuestionnaire;

            public Builder() {
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * This setter carries the Diabetes prefix while the matching getter on
             * DiagnosticMeasurement is getDepressionQuestionnaire, so the two names differ when
             * searching.
             */
            public Builder setDiabetesDepressionQuestionnaire
                    (DiabetesDepressionQuestionnaireRequest depressionQuestionnaire) {
                this.depressionQuestionnaire = depressionQuestionnaire;
                return this;
            }

            /**
             * Parts never set pass through as null; each call makes a new object sharing the same
             * metadata and questionnaire references.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, depressionQuestionnaire);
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
         * Missing ids or measurement reach the request as null, since nothing here checks for
         * them.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

}
