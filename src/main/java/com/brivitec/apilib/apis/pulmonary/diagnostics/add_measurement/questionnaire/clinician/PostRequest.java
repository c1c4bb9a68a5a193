/*
 * Builds the request body for adding a questionnaire measurement: a PostRequest holds a user group
 * ID, a patient ID and a DiagnosticMeasurement, which in turn holds a Metadata and a
 * PulmonaryQuestionnaireRequest. Each level has its own builder, and the nesting sets the order:
 * the Metadata and questionnaire are built first, then wrapped in a DiagnosticMeasurement, which
 * is then handed to the PostRequest builder. No builder validates anything, so a field never set
 * stays null. The finished PostRequest is an AddMeasurementRequest, the type
 * ClinicianAddMeasurementApi.callApi takes.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.google.gson.annotations.SerializedName;

/**
 * Data object representing request POJO for posting add measurement request to the server
 */

public class PostRequest implements AddMeasurementRequest {
    /**
     * Boxed Long, so null is allowed and is what the builder leaves when setUsergroupId is never
     * called.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Stores the given references without copying or checking them, so later changes to the same
     * DiagnosticMeasurement's Metadata show through this request.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * These setters return void, unlike the Builder's, so they cannot be chained.
     */
    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    /**
     * PostRequest stays mutable after building, so a request can be pointed at another measurement
     * before it is sent.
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
        // Nests the measurement's own toString, so one call prints the whole tree down to the
        // Metadata and questionnaire fields.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Request POJO
     */
    public final static class DiagnosticMeasurement {

        /**
         * Both parts are set only in the constructor and have no setters, so a
         * DiagnosticMeasurement cannot be re-pointed after creation, though the Metadata it holds
         * can still be changed through its own setters.
         */
        private Metadata metadata;
        private PulmonaryQuestionnaireRequest pulmonaryQuestionnaire;

        /**
         * Either argument may be null; nothing here rejects a measurement with no metadata or no
         * questionnaire.
         */
        public DiagnosticMeasurement(Metadata metadata, PulmonaryQuestionnaireRequest pulmonaryQuestionnaire) {
            this.metadata = metadata;
            this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
        }

        /**
         * Returns the held object itself, so setters called on it edit this measurement in place.
         */
        public Metadata getMetadata() {
            return metadata;
        }

        /**
         * Returned as is; setClinicalLabel is the only setter that object has, so only its label
         * can be changed through this reference.
         */
        public PulmonaryQuestionnaireRequest getPulmonaryQuestionnaire() {
            return pulmonaryQuestionnaire;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", pulmonaryQuestionnaire=" + pulmonaryQuestionnaire +
                    '}';
        }

        /**
         * Holds the recording time, duration, client details and GPS position as separate nullable
         * fields; unlike its enclosing class it has setters, so it can be edited after
         * createMetadata.
         */
        public static final class Metadata {
            /**
             * Kept as a String, so no date format is enforced here; whatever text is given is
             * carried unchanged.
             */
            private String recordedOn;
            /**
             * Integer with no range check: zero, negative or null values pass through unchanged.
             */
            private Integer duration;
            /**
             * clientId, clientType and clientVersion are free strings with no format check in this
             * class.
             */
            private String clientId;
            private String clientType;
            private String clientVersion;
            private Double gpsLongitude;
            private Double gpsLatitude;

            /**
             * Longitude comes before latitude in this argument list, so callers using the
             * seven-argument constructor directly must keep that order.
             */
            public Metadata(String recordedOn, Integer duration, String clientId, String clientType, String clientVersion, Double gpsLongitude, Double gpsLatitude) {
                this.recordedOn = recordedOn;
                this.duration = duration;
                this.clientId = clientId;
                this.clientType = clientType;
                this.clientVersion = clientVersion;
                this.gpsLongitude = gpsLongitude;
                this.gpsLatitude = gpsLatitude;
            }

            @Override
            public String toString() {
                // Wraps the four String fields in single quotes but not the numbers, so a null
                // string prints as 'null' and a null number as null.
                return "Metadata{" +
                        "recordedOn='" + recordedOn + '\'' +
                        ", duration=" + duration +
                        ", clientId='" + clientId + '\'' +
                        ", clientType='" + clientType + '\'' +
                        ", clientVersion='" + clientVersion + '\'' +
                        ", gpsLongitude=" + gpsLongitude +
                        ", gpsLatitude=" + gpsLatitude +
                        '}';
            }

            /**
             * Each setter replaces one field in place and returns nothing; any of them accepts
             * null, which clears that field.
             */
            public void setRecordedOn(String recordedOn) {
                this.recordedOn = recordedOn;
            }

            public void setDuration(Integer duration) {
                this.duration = duration;
            }

            public void setClientId(String clientId) {
                this.clientId = clientId;
            }

            public void setClientType(String clientType) {
                this.clientType = clientType;
            }

            public void setClientVersion(String clientVersion) {
                this.clientVersion = clientVersion;
            }

            public void setGpsLongitude(Double gpsLongitude) {
                this.gpsLongitude = gpsLongitude;
            }

            public void setGpsLatitude(Double gpsLatitude) {
                this.gpsLatitude = gpsLatitude;
            }

            public String getRecordedOn() {
                return recordedOn;
            }

            public Integer getDuration() {
                return duration;
            }

            public String getClientId() {
                return clientId;
            }

            public String getClientType() {
                return clientType;
            }

            public String getClientVersion() {
                return clientVersion;
            }

            public Double getGpsLongitude() {
                return gpsLongitude;
            }

            public Double getGpsLatitude() {
                return gpsLatitude;
            }

            /**
             * Collects the seven Metadata values in any order; for example, new
             * Builder().setDuration(30).createMetadata() gives a Metadata with duration 30 and the
             * other six fields null.
             */
            public static final class Builder {
                private String recordedOn;
                private Integer duration;
                private String clientId;
                private String clientType;
                private String clientVersion;
                private Double gpsLongitude;
                private Double gpsLatitude;

                public Builder() {
                }

                public Builder setRecordedOn(String recordedOn) {
                    this.recordedOn = recordedOn;
                    return this;
                }

                public Builder setDuration(Integer duration) {
                    this.duration = duration;
                    return this;
                }

                public Builder setClientId(String clientId) {
                    this.clientId = clientId;
                    return this;
                }

                public Builder setClientType(String clientType) {
                    this.clientType = clientType;
                    return this;
                }

                public Builder setClientVersion(String clientVersion) {
                    this.clientVersion = clientVersion;
                    return this;
                }

                /**
                 * Accepts null, which leaves the position unset; no check keeps the value within
                 * any range of degrees.
                 */
                public Builder setGpsLongitude(Double gpsLongitude) {
                    this.gpsLongitude = gpsLongitude;
                    return this;
                }

                public Builder setGpsLatitude(Double gpsLatitude) {
                    this.gpsLatitude = gpsLatitude;
                    return this;
                }

                /**
                 * Copies the builder's current values into a new Metadata, so the builder can be
                 * reused and later setter calls do not change a Metadata already made.
                 */
                public Metadata createMetadata() {
                    return new Metadata(recordedOn, duration, clientId, clientType, clientVersion, gpsLongitude, gpsLatitude);
                }
            }
        }


        public static final class PulmonaryQuestionnaireRequest implements PulmonaryQuestionnaireIFace {
            /**
             * Left out of both the constructor and the Builder, so it is null on every newly built
             * instance until setClinicalLabel is called.
             */
            private String clinicalLabel;
            private Float weightKg;
            private Float heightCm;
            /**
             * Fixes this key's spelling in the JSON, whatever naming Gson applies to the rest.
             */
            @SerializedName("has_COPD_family_history")
            private Boolean hasCOPDFamilyHistory;
            private Boolean smokes;
            private Boolean hasAllergyPersonalHistory;
            private Boolean hasAllergyFamilyHistory;
            private Boolean hasDrunkAlcohol;
            private Boolean hasBiomassCookingHistory;
            private Boolean hasChewedTobacco;
            private Boolean hasCough;
            private Boolean hasFever;
            private Boolean hasChestPain;
            private Boolean hasNasalSymptoms;
            private Boolean hasBreathlessness;
            /**
             * No bounds are checked on either Integer; the builder passes along whatever it was
             * given, null included.
             */
            private Integer numCigarettes;
            private Integer mrcGrade;

            /**
             * Sixteen arguments, twelve of them Booleans in a row, are matched by position only,
             * so the Builder is the less error-prone way to fill them.
             */
            public PulmonaryQuestionnaireRequest(Float weightKg, Float heightCm, Boolean hasCOPDFamilyHistory, Boolean smokes, Boolean hasAllergyPersonalHistory, Boolean hasAllergyFamilyHistory, Boolean hasDrunkAlcohol, Boolean hasBiomassCookingHistory, Boolean hasChewedTobacco, Boolean hasCough, Boolean hasFever, Boolean hasChestPain, Boolean hasNasalSymptoms, Boolean hasBreathlessness, Integer numCigarettes, Integer mrcGrade) {
                this.weightKg = weightKg;
                this.heightCm = heightCm;
                this.hasCOPDFamilyHistory = hasCOPDFamilyHistory;
                this.smokes = smokes;
                this.hasAllergyPersonalHistory = hasAllergyPersonalHistory;
                this.hasAllergyFamilyHistory = hasAllergyFamilyHistory;
                this.hasDrunkAlcohol = hasDrunkAlcohol;
                this.hasBiomassCookingHistory = hasBiomassCookingHistory;
                this.hasChewedTobacco = hasChewedTobacco;
                this.hasCough = hasCough;
                this.hasFever = hasFever;
                this.hasChestPain = hasChestPain;
                this.hasNasalSymptoms = hasNasalSymptoms;
                this.hasBreathlessness = hasBreathlessness;
                this.numCigarettes = numCigarettes;
                this.mrcGrade = mrcGrade;
            }

            @Override
            public String getClinicalLabel() {
                return clinicalLabel;
            }

            /**
             * The only way to change an instance after construction; it also overwrites any label
             * set earlier.
             */
            @Override
            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            @Override
            public Float getWeightKg() {
                return weightKg;
            }

            @Override
            public Float getHeightCm() {
                return heightCm;
            }

            /**
             * Returns null, not false, for an answer never set, as do the other Boolean getters;
             * code that unboxes the result must check for null first.
             */
            @Override
            public Boolean getHasCOPDFamilyHistory() {
                return hasCOPDFamilyHistory;
            }

            @Override
            public Boolean getSmokes() {
                return smokes;
            }

            @Override
            public Boolean getHasAllergyPersonalHistory() {
                return hasAllergyPersonalHistory;
            }

            @Override
            public Boolean getHasAllergyFamilyHistory() {
                return hasAllergyFamilyHistory;
            }

            @Override
            public Boolean getHasDrunkAlcohol() {
                return hasDrunkAlcohol;
            }

            @Override
            public Boolean getHasBiomassCookingHistory() {
                return hasBiomassCookingHistory;
            }

            @Override
            public Boolean getHasChewedTobacco() {
                return hasChewedTobacco;
            }

            @Override
            public Boolean getHasCough() {
                return hasCough;
            }

            @Override
            public Boolean getHasFever() {
                return hasFever;
            }

            @Override
            public Boolean getHasChestPain() {
                return hasChestPain;
            }

            @Override
            public Boolean getHasNasalSymptoms() {
                return hasNasalSymptoms;
            }

            @Override
            public Boolean getHasBreathlessness() {
                return hasBreathlessness;
            }

            @Override
            public Integer getNumCigarettes() {
                return numCigarettes;
            }

            @Override
            public Integer getMrcGrade() {
                return mrcGrade;
            }

            @Override
            public String toString() {
                // Prints every answer in declaration order; the clinical label is not part of this
                // string, so two instances differing only in label print the same.
                return "PulmonaryQuestionnaireRequest{" +
                        "weightKg=" + weightKg +
                        ", heightCm=" + heightCm +
                        ", hasCOPDFamilyHistory=" + hasCOPDFamilyHistory +
                        ", smokes=" + smokes +
                        ", hasAllergyPersonalHistory=" + hasAllergyPersonalHistory +
                        ", hasAllergyFamilyHistory=" + hasAllergyFamilyHistory +
                        ", hasDrunkAlcohol=" + hasDrunkAlcohol +
                        ", hasBiomassCookingHistory=" + hasBiomassCookingHistory +
                        ", hasChewedTobacco=" + hasChewedTobacco +
                        ", hasCough=" + hasCough +
                        ", hasFever=" + hasFever +
                        ", hasChestPain=" + hasChestPain +
                        ", hasNasalSymptoms=" + hasNasalSymptoms +
                        ", hasBreathlessness=" + hasBreathlessness +
                        ", numCigarettes=" + numCigarettes +
                        ", mrcGrade=" + mrcGrade +
                        '}';
            }

            /**
             * Mirrors the constructor's sixteen fields, and any setter not called leaves its field
             * null; for example, setSmokes(true).setNumCigarettes(10) followed by
             * createPulmonaryQuestionnaireRequest() gives smokes=true, numCigarettes=10 and the
             * other fourteen answers null.
             */
            public static final class Builder {
                private Float weightKg;
                private Float heightCm;
                private Boolean hasCOPDFamilyHistory;
                private Boolean smokes;
                private Boolean hasAllergyPersonalHistory;
                private Boolean hasAllergyFamilyHistory;
                private Boolean hasDrunkAlcohol;
                private Boolean hasBiomassCookingHistory;
                private Boolean hasChewedTobacco;
                private Boolean hasCough;
                private Boolean hasFever;
                private Boolean hasChestPain;
                private Boolean hasNasalSymptoms;
                private Boolean hasBreathlessness;
                private Integer numCigarettes;
                private Integer mrcGrade;

                public Builder() {
                }

                public Builder setWeightKg(Float weightKg) {
                    this.weightKg = weightKg;
                    return this;
                }

                public Builder setHeightCm(Float heightCm) {
                    this.heightCm = heightCm;
                    return this;
                }

                public Builder setHasCOPDFamilyHistory(Boolean hasCOPDFamilyHistory) {
                    this.hasCOPDFamilyHistory = hasCOPDFamilyHistory;
                    return this;
                }

                public Builder setSmokes(Boolean smokes) {
                    this.smokes = smokes;
                    return this;
                }

                public Builder setHasAllergyPersonalHistory(Boolean hasAllergyPersonalHistory) {
                    this.hasAllergyPersonalHistory = hasAllergyPersonalHistory;
                    return this;
                }

                public Builder setHasAllergyFamilyHistory(Boolean hasAllergyFamilyHistory) {
                    this.hasAllergyFamilyHistory = hasAllergyFamilyHistory;
                    return this;
                }

                public Builder setHasDrunkAlcohol(Boolean hasDrunkAlcohol) {
                    this.hasDrunkAlcohol = hasDrunkAlcohol;
                    return this;
                }

                public Builder setHasBiomassCookingHistory(Boolean hasBiomassCookingHistory) {
                    this.hasBiomassCookingHistory = hasBiomassCookingHistory;
                    return this;
                }

                public Builder setHasChewedTobacco(Boolean hasChewedTobacco) {
                    this.hasChewedTobacco = hasChewedTobacco;
                    return this;
                }

                public Builder setHasCough(Boolean hasCough) {
                    this.hasCough = hasCough;
                    return this;
                }

                public Builder setHasFever(Boolean hasFever) {
                    this.hasFever = hasFever;
                    return this;
                }

                public Builder setHasChestPain(Boolean hasChestPain) {
                    this.hasChestPain = hasChestPain;
                    return this;
                }

                public Builder setHasNasalSymptoms(Boolean hasNasalSymptoms) {
                    this.hasNasalSymptoms = hasNasalSymptoms;
                    return this;
                }

                public Builder setHasBreathlessness(Boolean hasBreathlessness) {
                    this.hasBreathlessness = hasBreathlessness;
                    return this;
                }

                public Builder setNumCigarettes(Integer numCigarettes) {
                    this.numCigarettes = numCigarettes;
                    return this;
                }

                public Builder setMrcGrade(Integer mrcGrade) {
                    this.mrcGrade = mrcGrade;
                    return this;
                }

                /**
                 * Builds a fresh instance from the current builder values on each call, so calling
                 * it twice gives two separate objects with equal answers.
                 */
                public PulmonaryQuestionnaireRequest createPulmonaryQuestionnaireRequest() {
                    return new PulmonaryQuestionnaireRequest(weightKg, heightCm, hasCOPDFamilyHistory, smokes, hasAllergyPersonalHistory, hasAllergyFamilyHistory, hasDrunkAlcohol, hasBiomassCookingHistory, hasChewedTobacco, hasCough, hasFever, hasChestPain, hasNasalSymptoms, hasBreathlessness, numCigarettes, mrcGrade);
                }
            }
        }

        /**
         * Takes already-built Metadata and questionnaire objects, so those must be created before
         * this builder can be completed.
         */
        public static final class Builder {
            private Metadata metadata;
            private PulmonaryQuestionnaireRequest pulmonaryQuestionnaire;

            public Builder() {
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setPulmonaryQuestionnaire(PulmonaryQuestionnaireRequest pulmonaryQuestionnaire) {
                this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
                return this;
            }

            /**
             * Passes the stored references straight through, so the new DiagnosticMeasurement
             * shares its Metadata and questionnaire with anything else that holds them.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata, this.pulmonaryQuestionnaire);
            }
        }
    }

    /**
     * Builds a PostRequest object.
     */
    public static class Builder {
        /**
         * Holds the same three values as PostRequest; any value left unset reaches the request as
         * null.
         */
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder() {
        }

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
         * Reusable: each call makes a new PostRequest from the current values, but every request
         * made from one builder shares the same DiagnosticMeasurement reference until
         * setMeasurement is called again.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }
}
