/*
 * Models the body of the clinician questionnaire POST: a usergroup id, a patient id and a
 * measurement that pairs shared Metadata with Framingham questionnaire answers. Each of the three
 * levels can be created directly or through its own Builder. The builders hand their fields to the
 * constructor only when create is called. No level checks its values, so any field left unset
 * stays null. PostRequest and FraminghamQuestionnaire have setters after construction, while
 * DiagnosticMeasurement can only be read once it is made.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;

public class PostRequest {

    /**
     * Boxed Long so the id can be null when it is not given.
     */
    private Long usergroupId;

    private Long patientId;

    /**
     * Stored by reference, so answers changed later through the questionnaire's setters are also
     * seen through this request.
     */
    private DiagnosticMeasurement measurement;

    /**
     * Public so callers can skip the builder; arguments are stored as given, including nulls.
     */
    public PostRequest(
            final Long usergroupId,
            final Long patientId,
            final DiagnosticMeasurement measurement) {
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

    /**
     * Pairs Metadata with the questionnaire answers; it has no setters, so replacing either value
     * means building a new instance.
     */
    public static final class DiagnosticMeasurement {

        private Metadata metadata;

        private FraminghamQuestionnaire framinghamQuestionnaire;

        public Metadata getMetadata() {
            return metadata;
        }

        public FraminghamQuestionnaire getFraminghamQuestionnaire() {
            return framinghamQuestionnaire;
        }

        public DiagnosticMeasurement(final Metadata metadata,
                                     final FraminghamQuestionnaire framinghamQuestionnaire) {
            this.metadata = metadata;
            this.framinghamQuestionnaire = framinghamQuestionnaire;
        }

        /**
         * Unset fields reach the constructor as null; calling create twice gives two instances
         * that share the same Metadata and questionnaire objects.
         */
        public static final class Builder {

            private Metadata metadata;

            private FraminghamQuestionnaire framinghamQuestionnaire;

            public Builder setMetadata(final Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setFraminghamQuestionnaire(
                final FraminghamQuestionnaire framinghamQuestionnaire) {
                this.framinghamQuestionnaire = framinghamQuestionnaire;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata, this.framinghamQuestionnaire);
            }
        }

    }

    /**
     * Each answer uses a boxed type so an unanswered question can stay null instead of defaulting
     * to 0 or false.
     */
    public static final class FraminghamQuestionnaire {

        private Integer totalCholesterol;

        private Integer hdlCholesterol;

        private Integer bloodPressure;

        private Boolean diabetic;

        private Boolean takesMedication;

        /**
         * Free text; no set of allowed values is enforced here.
         */
        private String smokerStatus;

        /**
         * The public no-argument form leaves every answer null, to be filled in through the
         * setters.
         */
        public FraminghamQuestionnaire() {
        }

        /**
         * Private, but still reachable from the nested Builder, because Java lets a class and its
         * nested classes use each other's private members.
         */
        private FraminghamQuestionnaire(
                final Integer totalCholesterol,
                final Integer hdlCholesterol,
                final Integer bloodPressure,
                final Boolean diabetic,
                final Boolean takesMedication,
                final String smokerStatus) {
            this.totalCholesterol = totalCholesterol;
            this.hdlCholesterol = hdlCholesterol;
            this.bloodPressure = bloodPressure;
            this.diabetic = diabetic;
            this.takesMedication = takesMedication;
            this.smokerStatus = smokerStatus;
        }

        public Integer getTotalCholesterol() {
            return totalCholesterol;
        }

        public void setTotalCholesterol(Integer totalCholesterol) {
            this.totalCholesterol = totalCholesterol;
        }

        public Integer getHdlCholesterol() {
            return hdlCholesterol;
        }

        public void setHdlCholesterol(Integer hdlCholesterol) {
            this.hdlCholesterol = hdlCholesterol;
        }

        public Integer getBloodPressure() {
            return bloodPressure;
        }

        public void setBloodPressure(Integer bloodPressure) {
            this.bloodPressure = bloodPressure;
        }

        public Boolean getDiabetic() {
            return diabetic;
        }

        public void setDiabetic(Boolean diabetic) {
            this.diabetic = diabetic;
        }

        public Boolean getTakesMedication() {
            return takesMedication;
        }

        public void setTakesMedication(Boolean takesMedication) {
            this.takesMedication = takesMedication;
        }

        public String getSmokerStatus() {
            return smokerStatus;
        }

        public void setSmokerStatus(String smokerStatus) {
            this.smokerStatus = smokerStatus;
        }

        public static final class Builder {

            private Integer totalCholesterol;

            private Integer hdlCholesterol;

            private Integer bloodPressure;

            private Boolean diabetic;

            private Boolean takesMedication;

            private String smokerStatus;

            public Builder setTotalCholesterol(
                final Integer totalCholesterol) {
                this.totalCholesterol = totalCholesterol;
                return this;
            }

            public Builder setHdlCholesterol(
                final Integer hdlCholesterol) {
                this.hdlCholesterol = hdlCholesterol;
                return this;
            }

            public Builder setBloodPressure(
                final Integer bloodPressure) {
                this.bloodPressure = bloodPressure;
                return this;
            }

            public Builder setDiabetic(
                final Boolean diabetic) {
                this.diabetic = diabetic;
                return this;
            }

            public Builder setTakesMedication(
                final Boolean takesMedication) {
                this.takesMedication = takesMedication;
                return this;
            }

            public Builder setSmokerStatus(
                final String smokerStatus) {
                this.smokerStatus = smokerStatus;
                return this;
            }

            /**
             * Arguments go to the private constructor in the same order as its parameters;
             * reordering one side alone would swap values of the same type, such as the two
             * cholesterol fields or the two Booleans, with no compile error.
             */
            public FraminghamQuestionnaire createFraminghamQuestionnaire() {
                return new FraminghamQuestionnaire(
                    this.totalCholesterol,
                    this.hdlCholesterol,
                    this.bloodPressure,
                    this.diabetic,
                    this.takesMedication,
                    this.smokerStatus);
            }
        }
    }

    /**
     * Setters return PostRequest.Builder so calls chain, for example new
     * PostRequest.Builder().setUsergroupId(1L).setPatientId(2L).setMeasurement(m).createPostRequest().
     */
    public static class Builder {

        private Long usergroupId;

        private Long patientId;

        private DiagnosticMeasurement measurement;

        public PostRequest.Builder setUsergroupId(
            final Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public PostRequest.Builder setPatientId(
            final Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public PostRequest.Builder setMeasurement(
            final DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        /**
         * Does not check that the ids or the measurement were set; any missing one arrives in the
         * request as null.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                this.usergroupId,
                this.patientId,
                this.measurement);
        }
    }
}
