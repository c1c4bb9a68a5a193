/*
 * Builds the body that ClinicianAddAnxietyQuestionnaireApi posts: the user group and patient the
 * measurement belongs to, plus the measurement itself. The measurement pairs Metadata, imported
 * from the general questionnaire package, with the anxiety answers. Build it inside out. First
 * fill a DiabetesAnxietyQuestionnaireRequest through its setters. Then wrap it with Metadata using
 * DiagnosticMeasurement.Builder, and pass the result to PostRequest.Builder. No constructor or
 * builder checks its inputs, so any part left unset stays null in the request.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Stores the references as given, with no null checks or copies, so later changes to the
     * passed measurement show up in this request.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * The setters let any part be replaced after construction, so a request can be reused for
     * another patient or group.
     */
    public void setUsergroupId(Long usergroupId) { this.usergroupId = usergroupId; }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() { return this.usergroupId; }

    public Long getPatientId() { return patientId; }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    @Override
    public String toString() {
        // Embeds the measurement's own toString, so one line shows the whole nested request.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Pairs the shared metadata with the anxiety answers. It has no setters, so its two references
     * are fixed once built. The objects they point to can still be changed through their own
     * setters.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private DiabetesAnxietyQuestionnaireRequest anxietyQuestionnaire;

        public DiagnosticMeasurement(Metadata metadata, DiabetesAnxietyQuestionnaireRequest anxietyQuestionnaire) {
            this.metadata = metadata;
            this.anxietyQuestionnaire = anxietyQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesAnxietyQuestionnaireRequest getAnxietyQuestionnaire() {
            return anxietyQuestionnaire;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", anxietyQuestionnaire=" + anxietyQuestionnaire +
                    '}';
        }

        /**
         * Mutable holder for the answers. Every field starts null, and the setters may be called
         * in any order. Answers are free strings that this class does not check against any scale.
         * It also does not derive the risk score or label from the answers; both are whatever the
         * caller sets.
         */
        public final static class DiabetesAnxietyQuestionnaireRequest implements DiabetesAnxietyQuestionnaireIFace {
            private String feelingAnxious;
            private String controlWorrying;
            private String worryingTooMuch;
            private String troubleRelaxing;
            private String beingRestless;
            private String easilyAnnoyed;
            private String feelingAfraid;

            /**
             * Boxed, so an unset score stays null instead of reading as 0.
             */
            private Integer questionnaireRiskScore;
            private String riskScoreLabel;

            public void setFeelingAnxious(String feelingAnxious) { this.feelingAnxious = feelingAnxious; }

            public void setControlWorrying(String controlWorrying) {
                this.controlWorrying = controlWorrying;
            }

            public void setWorryingTooMuch(String worryingTooMuch) {
                this.worryingTooMuch = worryingTooMuch;
            }

            public void setTroubleRelaxing(String troubleRelaxing) {
                this.troubleRelaxing = troubleRelaxing;
            }

            public void setBeingRestless(String beingRestless) {
                this.beingRestless = beingRestless;
            }

            public void setEasilyAnnoyed(String easilyAnnoyed) {
                this.easilyAnnoyed = easilyAnnoyed;
            }

            public void setFeelingAfraid(String feelingAfraid) {
                this.feelingAfraid = feelingAfraid;
            }

            public void setQuestionnaireRiskScore(Integer questionnaireRiskScore) { this.questionnaireRiskScore = questionnaireRiskScore; }

            public void setRiskScoreLabel(String riskScoreLabel) {
                this.riskScoreLabel = riskScoreLabel;
            }

            @Override
            public String getFeelingAnxious() { return feelingAnxious; }

            @Override
            public String getControlWorrying() {
                return controlWorrying;
            }

            @Override
            public String getWorryingTooMuch() {
                return worryingTooMuch;
            }

            @Override
            public String getTroubleRelaxing() {
                return troubleRelaxing;
            }

            @Override
            public String getBeingRestless() {
                return beingRestless;
            }

            @Override
            public String getEasilyAnnoyed() {
                return easilyAnnoyed;
            }

            @Override
            public String getFeelingAfraid() {
                return feelingAfraid;
            }

            @Override
            public Integer getQuestionnaireRiskScore() { return questionnaireRiskScore; }

            @Override
            public String getRiskScoreLabel() {
                return riskScoreLabel;
            }

            @Override
            public String toString() {
                // String fields are wrapped in quotes even when null, so an unanswered item prints
                // as feelingAnxious='null'.
                return "DiabetesAnxietyQuestionnaireRequest{" +
                        "feelingAnxious='" + feelingAnxious + '\'' +
                        ", controlWorrying='" + controlWorrying + '\'' +
                        ", worryingTooMuch='" + worryingTooMuch + '\'' +
                        ", troubleRelaxing='" + troubleRelaxing + '\'' +
                        ", beingRestless='" + beingRestless + '\'' +
                        ", easilyAnnoyed='" + easilyAnnoyed + '\'' +
                        ", feelingAfraid='" + feelingAfraid + '\'' +
                        ", questionnaireRiskScore=" + questionnaireRiskScore +
                        ", riskScoreLabel='" + riskScoreLabel + '\'' +
                        '}';
            }
        }

        /**
         * Reusable builder. Each createDiagnosticMeasurement call makes a new object from the
         * current values; calling it with nothing set gives a measurement whose two parts are both
         * null.
         */
        public final static class Builder {
            private Metadata metadata;
            private DiabetesAnxietyQuestionnaireRequest anxietyQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * Takes the concrete request class rather than the interface, so only a
             * DiabetesAnxietyQuestionnaireRequest can be attached.
             */
            public Builder setDiabetesAnxietyQuestionnaire(DiabetesAnxietyQuestionnaireRequest anxietyQuestionnaire) {
                this.anxietyQuestionnaire = anxietyQuestionnaire;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, anxietyQuestionnaire);
            }
        }
    }

    /**
     * Outer builder, used as new
     * PostRequest.Builder().setUsergroupId(g).setPatientId(p).setMeasurement(m).createPostRequest();
     * each setter returns the builder for chaining.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId; return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId; return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement; return this;
        }

        /**
         * Passes the fields straight to the constructor. Repeated calls give distinct PostRequest
         * objects that share the same measurement object.
         */
        public PostRequest createPostRequest() { return new PostRequest(this.usergroupId, this.patientId, this.measurement); }

    }
}
