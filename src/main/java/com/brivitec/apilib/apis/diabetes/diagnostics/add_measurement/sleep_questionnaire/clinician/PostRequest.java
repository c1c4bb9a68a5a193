/*
 * Holds the body of a request that adds a clinician's sleep questionnaire for a patient: the user
 * group and patient IDs, plus a measurement that pairs shared Metadata with the questionnaire
 * answers. Objects nest three deep, PostRequest over DiagnosticMeasurement over
 * DiabetesSleepQuestionnaireRequest, and each level's toString embeds the next, so one log line
 * shows every answer. The answer object is filled through setters, the measurement through its
 * Builder, and the outer request through its constructor or Builder; no step checks for missing
 * values.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * Implementing AddMeasurementRequest lets this sleep-specific body be used where the general
 * questionnaire package expects that type; the Metadata type is also taken from that package
 * rather than defined here.
 */
public class PostRequest implements AddMeasurementRequest {

    /**
     * All three fields may be null: neither the constructor nor the Builder checks them, and the
     * setters below can replace them after construction.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Stores the given references as they are, so later changes made to the measurement object are
     * seen through getMeasurement.
     */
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
     * Nested objects print through their own toString, so the whole answer set appears here; a
     * null measurement prints as measurement=null rather than throwing.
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
     * Has no setters, so its two references are fixed once built, though the Metadata and
     * questionnaire objects they point to stay mutable through their own setters.
     */
    public static final class DiagnosticMeasurement {

        private Metadata metadata;
        private DiabetesSleepQuestionnaireRequest sleepQuestionnaire;

        public DiagnosticMeasurement(Metadata metadata,
                                     DiabetesSleepQuestionnaireRequest sleepQuestionnaire) {
            this.metadata = metadata;
            this.sleepQuestionnaire = sleepQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesSleepQuestionnaireRequest getSleepQuestionnaire() {
            return sleepQuestionnaire;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", sleepQuestionnaire=" + sleepQuestionnaire +
                    '}';
        }

        /**
         * Has only the default no-argument constructor, so every answer starts null and is filled
         * one setter at a time; any field never set stays null.
         */
        public static final class DiabetesSleepQuestionnaireRequest implements DiabetesSleepQuestionnaireIFace {

            private String fallAsleepTime;
            /**
             * The hour counts and the risk score are boxed Integer rather than int, so they hold
             * null until set instead of defaulting to 0.
             */
            private Integer bedHours;
            private Integer sleepingHours;
            private String cannotSleep;
            private String wakeUp;
            private String useBathroom;
            private String cannotBreath;
            private String snoreLoudly;
            private String feelCold;
            private String feelHot;
            private String badDreams;
            private String havePain;
            private String takenSleepMedicine;
            private String troubleStayingAwake;
            private String enthusiasm;
            private String overallSleepQuality;
            /**
             * Stored as given; nothing in this class computes the score or derives riskScoreLabel
             * from it, so the two are independent fields here.
             */
            private Integer questionnaireRiskScore;
            private String riskScoreLabel;

            /**
             * Setters do no validation: empty strings, nulls and any other text are stored
             * unchanged.
             */
            public void setFallAsleepTime(String fallAsleepTime) {
                this.fallAsleepTime = fallAsleepTime;
            }

            public void setBedHours(Integer bedHours) {
                this.bedHours = bedHours;
            }

            public void setSleepingHours(Integer sleepingHours) {
                this.sleepingHours = sleepingHours;
            }

            public void setCannotSleep(String cannotSleep) {
                this.cannotSleep = cannotSleep;
            }

            public void setWakeUp(String wakeUp) {
                this.wakeUp = wakeUp;
            }

            public void setUseBathroom(String useBathroom) {
                this.useBathroom = useBathroom;
            }

            public void setCannotBreath(String cannotBreath) {
                this.cannotBreath = cannotBreath;
            }

            public void setSnoreLoudly(String snoreLoudly) {
                this.snoreLoudly = snoreLoudly;
            }

            public void setFeelCold(String feelCold) {
                this.feelCold = feelCold;
            }

            public void setFeelHot(String feelHot) {
                this.feelHot = feelHot;
            }

            public void setBadDreams(String badDreams) {
                this.badDreams = badDreams;
            }

            public void setHavePain(String havePain) {
                this.havePain = havePain;
            }

            public void setTakenSleepMedicine(String takenSleepMedicine) {
                this.takenSleepMedicine = takenSleepMedicine;
            }

            public void setTroubleStayingAwake(String troubleStayingAwake) {
                this.troubleStayingAwake = troubleStayingAwake;
            }

            public void setEnthusiasm(String enthusiasm) {
                this.enthusiasm = enthusiasm;
            }

            public void setOverallSleepQuality(String overallSleepQuality) {
                this.overallSleepQuality = overallSleepQuality;
            }

            public void setQuestionnaireRiskScore(Integer questionnaireRiskScore) {
                this.questionnaireRiskScore = questionnaireRiskScore;
            }

            public void setRiskScoreLabel(String riskScoreLabel) {
                this.riskScoreLabel = riskScoreLabel;
            }

            /**
             * Getters return the stored values directly and implement
             * DiabetesSleepQuestionnaireIFace, so code holding only that interface can read the
             * answers but has no setter to change them.
             */
            @Override
            public String getFallAsleepTime() {
                return fallAsleepTime;
            }

            @Override
            public Integer getBedHours() {
                return bedHours;
            }

            @Override
            public Integer getSleepingHours() {
                return sleepingHours;
            }

            @Override
            public String getCannotSleep() {
                return cannotSleep;
            }

            @Override
            public String getWakeUp() {
                return wakeUp;
            }

            @Override
            public String getUseBathroom() {
                return useBathroom;
            }

            @Override
            public String getCannotBreath() {
                return cannotBreath;
            }

            @Override
            public String getSnoreLoudly() {
                return snoreLoudly;
            }

            @Override
            public String getFeelCold() {
                return feelCold;
            }

            @Override
            public String getFeelHot() {
                return feelHot;
            }

            @Override
            public String getBadDreams() {
                return badDreams;
            }

            @Override
            public String getHavePain() {
                return havePain;
            }

            @Override
            public String getTakenSleepMedicine() {
                return takenSleepMedicine;
            }

            @Override
            public String getTroubleStayingAwake() {
                return troubleStayingAwake;
            }

            @Override
            public String getEnthusiasm() {
                return enthusiasm;
            }

            @Override
            public String getOverallSleepQuality() {
                return overallSleepQuality;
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
             * String answers are wrapped in single quotes and Integers are not; for example
             * fallAsleepTime "15" with bedHours 8 prints fallAsleepTime='15', bedHours=8, and an
             * unset string prints as 'null'.
             */
            @Override
            public String toString() {
                return "DiabetesSleepQuestionnaireRequest{" +
                        "fallAsleepTime='" + fallAsleepTime + '\'' +
                        ", bedHours=" + bedHours +
                        ", sleepingHours=" + sleepingHours +
                        ", cannotSleep='" + cannotSleep + '\'' +
                        ", wakeUp='" + wakeUp + '\'' +
                        ", useBathroom='" + useBathroom + '\'' +
                        ", cannotBreath='" + cannotBreath + '\'' +
                        ", snoreLoudly='" + snoreLoudly + '\'' +
                        ", feelCold='" + feelCold + '\'' +
                        ", feelHot='" + feelHot + '\'' +
                        ", badDreams='" + badDreams + '\'' +
                        ", havePain='" + havePain + '\'' +
                        ", takenSleepMedicine='" + takenSleepMedicine + '\'' +
                        ", troubleStayingAwake='" + troubleStayingAwake + '\'' +
                        ", enthusiasm='" + enthusiasm + '\'' +
                        ", overallSleepQuality='" + overallSleepQuality + '\'' +
                        ", questionnaireRiskScore=" + questionnaireRiskScore +
                        ", riskScoreLabel='" + riskScoreLabel + '\'' +
                        '}';
            }
        }

        /**
         * Each createDiagnosticMeasurement call builds a new object from the builder's current
         * fields, so one builder can yield several measurements that share the same Metadata and
         * questionnaire references; a later setter call on that questionnaire shows up in all of
         * them.
         */
        public static final class Builder {
            private Metadata metadata;

            private DiabetesSleepQuestionnaireRequest sleepQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * The method name differs from the field it sets, sleepQuestionnaire, which is also
             * the name the measurement's getter uses.
             */
            public Builder setDiabetesSleepQuestionnaire(DiabetesSleepQuestionnaireRequest sleepQuestionnaire) {
                this.sleepQuestionnaire = sleepQuestionnaire;
                return this;
            }

            /**
             * Calling this before either setter yields a measurement with null metadata or a null
             * questionnaire.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, sleepQuestionnaire);
            }
        }
    }

    /**
     * Mirrors the public constructor; an omitted setter leaves that value null, e.g. new
     * Builder().setPatientId(5L).createPostRequest() gives usergroupId=null, patientId=5,
     * measurement=null.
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
         * Returns a new PostRequest on each call; the builder keeps its last values and can be
         * reused.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }


}
