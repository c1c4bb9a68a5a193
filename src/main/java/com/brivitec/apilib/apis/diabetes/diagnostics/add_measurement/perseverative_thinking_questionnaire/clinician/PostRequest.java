/*
 * Holds the body of a clinician perseverative thinking questionnaire upload: user group and
 * patient ids, plus a measurement pairing shared questionnaire Metadata with fifteen Integer item
 * answers. Callers fill a DiabetesPerseverativeThinkingQuestionnaireRequest through its setters,
 * wrap it with Metadata through DiagnosticMeasurement.Builder, and wrap that through
 * PostRequest.Builder. The result is what
 * ClinicianAddPerseverativeThinkingQuestionnaireApi.callApi accepts. The answers object also
 * implements the read-only questionnaire interface, so code that only reads answers can depend on
 * that interface alone.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * Implementing AddMeasurementRequest lets this request travel through code typed to that
 * interface, alongside the iris scanner request.
 */
public class PostRequest implements AddMeasurementRequest {

    /**
     * All fields are boxed and unchecked, so null is allowed for any of them and appears in
     * toString as the text null.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * These setters let any field be replaced after construction, bypassing the Builder.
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
     * Builds its text by concatenation, so the measurement's own toString, and through it the
     * answers' toString, end up in one line.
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
     * Unlike the iris scanner counterpart, this class has a public constructor, so an instance can
     * be made with or without the Builder. It has no setters, so its two references are fixed
     * after construction.
     */
    public static final class DiagnosticMeasurement {

        private Metadata metadata;
        private DiabetesPerseverativeThinkingQuestionnaireRequest perseverativeThinkingQuestionnaire;

        public DiagnosticMeasurement(Metadata metadata, DiabetesPerseverativeThinkingQuestionnaireRequest perseverativeThinkingQuestionnaire) {
            this.metadata = metadata;
            this.perseverativeThinkingQuestionnaire = perseverativeThinkingQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesPerseverativeThinkingQuestionnaireRequest getPerseverativeThinkingQuestionnaire() {
            return perseverativeThinkingQuestionnaire;
        }

        /**
         * Uses whatever toString Metadata provides for the metadata part.
         */
        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                "metadata=" + metadata +
                ", perseverativeThinkingQuestionnaire=" + perseverativeThinkingQuestionnaire +
                '}';
        }

        /**
         * Each answer is a nullable Integer with no range check. A fresh instance has all fifteen
         * fields null until the matching setter is called.
         */
        public static final class DiabetesPerseverativeThinkingQuestionnaireRequest implements DiabetesPerseverativeThinkingQuestionnaireIFace {
            private Integer sameThoughts;
            private Integer thoughtsIntrude;
            private Integer dwellingThoughts;
            private Integer thinkProblems;
            private Integer preventAction;
            private Integer repeatThoughts;
            private Integer unwantedThoughts;
            private Integer stuckIssues;
            private Integer noAnswer;
            private Integer preventFocus;
            private Integer thinkingIssue;
            private Integer thoughtsPop;
            private Integer drivenDwelling;
            private Integer thoughtsNoHelp;
            private Integer thoughtsAttention;

            /**
             * The explicit no-argument constructor lets the object be created empty and then
             * filled field by field.
             */
            public DiabetesPerseverativeThinkingQuestionnaireRequest() {
            }

            /**
             * Setters exist only on this class, not on the interface, so holders of the interface
             * type get read access only.
             */
            public void setSameThoughts(Integer sameThoughts) {
                this.sameThoughts = sameThoughts;
            }

            public void setThoughtsIntrude(Integer thoughtsIntrude) {
                this.thoughtsIntrude = thoughtsIntrude;
            }

            public void setDwellingThoughts(Integer dwellingThoughts) {
                this.dwellingThoughts = dwellingThoughts;
            }

            public void setThinkProblems(Integer thinkProblems) {
                this.thinkProblems = thinkProblems;
            }

            public void setPreventAction(Integer preventAction) {
                this.preventAction = preventAction;
            }

            public void setRepeatThoughts(Integer repeatThoughts) {
                this.repeatThoughts = repeatThoughts;
            }

            public void setUnwantedThoughts(Integer unwantedThoughts) {
                this.unwantedThoughts = unwantedThoughts;
            }

            public void setStuckIssues(Integer stuckIssues) {
                this.stuckIssues = stuckIssues;
            }

            public void setNoAnswer(Integer noAnswer) {
                this.noAnswer = noAnswer;
            }

            public void setPreventFocus(Integer preventFocus) {
                this.preventFocus = preventFocus;
            }

            public void setThinkingIssue(Integer thinkingIssue) {
                this.thinkingIssue = thinkingIssue;
            }

            public void setThoughtsPop(Integer thoughtsPop) {
                this.thoughtsPop = thoughtsPop;
            }

            public void setDrivenDwelling(Integer drivenDwelling) {
                this.drivenDwelling = drivenDwelling;
            }

            public void setThoughtsNoHelp(Integer thoughtsNoHelp) {
                this.thoughtsNoHelp = thoughtsNoHelp;
            }

            public void setThoughtsAttention(Integer thoughtsAttention) {
                this.thoughtsAttention = thoughtsAttention;
            }

            /**
             * Getters return the stored values unchanged, including null for any item never set.
             */
            @Override
            public Integer getSameThoughts() {
                return sameThoughts;
            }

            @Override
            public Integer getThoughtsIntrude() {
                return thoughtsIntrude;
            }

            @Override
            public Integer getDwellingThoughts() {
                return dwellingThoughts;
            }

            @Override
            public Integer getThinkProblems() {
                return thinkProblems;
            }

            @Override
            public Integer getPreventAction() {
                return preventAction;
            }

            @Override
            public Integer getRepeatThoughts() {
                return repeatThoughts;
            }

            @Override
            public Integer getUnwantedThoughts() {
                return unwantedThoughts;
            }

            @Override
            public Integer getStuckIssues() {
                return stuckIssues;
            }

            @Override
            public Integer getNoAnswer() {
                return noAnswer;
            }

            @Override
            public Integer getPreventFocus() {
                return preventFocus;
            }

            @Override
            public Integer getThinkingIssue() {
                return thinkingIssue;
            }

            @Override
            public Integer getThoughtsPop() {
                return thoughtsPop;
            }

            @Override
            public Integer getDrivenDwelling() {
                return drivenDwelling;
            }

            @Override
            public Integer getThoughtsNoHelp() {
                return thoughtsNoHelp;
            }

            @Override
            public Integer getThoughtsAttention() {
                return thoughtsAttention;
            }

            /**
             * The printed label is PerseverativeThinkingQuestionnaireRequest, which differs from
             * the class name, so logs show that shorter name.
             */
            @Override
            public String toString() {
                return "PerseverativeThinkingQuestionnaireRequest{" +
                    "sameThoughts=" + sameThoughts +
                    ", thoughtsIntrude=" + thoughtsIntrude +
                    ", dwellingThoughts=" + dwellingThoughts +
                    ", thinkProblems=" + thinkProblems +
                    ", preventAction=" + preventAction +
                    ", repeatThoughts=" + repeatThoughts +
                    ", unwantedThoughts=" + unwantedThoughts +
                    ", stuckIssues=" + stuckIssues +
                    ", noAnswer=" + noAnswer +
                    ", preventFocus=" + preventFocus +
                    ", thinkingIssue=" + thinkingIssue +
                    ", thoughtsPop=" + thoughtsPop +
                    ", drivenDwelling=" + drivenDwelling +
                    ", thoughtsNoHelp=" + thoughtsNoHelp +
                    ", thoughtsAttention=" + thoughtsAttention +
                    '}';
            }
        }

        /**
         * Unset parts reach the DiagnosticMeasurement constructor as null. Each
         * createDiagnosticMeasurement call builds a new instance from the current values.
         */
        public static final class Builder {

            private Metadata metadata;
            private DiabetesPerseverativeThinkingQuestionnaireRequest perseverativeThinkingQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * The setter name adds a Diabetes prefix that the stored field lacks, but it sets the
             * same questionnaire reference the constructor receives.
             */
            public Builder setDiabetesPerseverativeThinkingQuestionnaire(DiabetesPerseverativeThinkingQuestionnaireRequest perseverativeThinkingQuestionnaire) {
                this.perseverativeThinkingQuestionnaire = perseverativeThinkingQuestionnaire;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, perseverativeThinkingQuestionnaire);
            }
        }
    }

    /**
     * In the outer builder, the ids and measurement default to null. createPostRequest may be
     * called repeatedly, and each call yields a new PostRequest from the current values.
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
