/*
 * Holds the body of a walk test measurement post: the user group and patient ids plus a
 * measurement that pairs the shared questionnaire Metadata with a PulmonaryWalkTestRequest of
 * readings. The readings object is filled only through its setters. DiagnosticMeasurement.Builder
 * and then PostRequest.Builder wrap it, though both wrappers can also be made directly with their
 * public constructors. Nothing is validated at any level, so unset parts travel as null. The
 * toString methods nest, so logging a PostRequest prints every reading.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest {

    /**
     * The ids are boxed Long, so an id never given to the Builder stays null rather than becoming
     * 0.
     */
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

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    public static final class DiagnosticMeasurement {
        /**
         * Holds the shared measurement metadata and the walk test data.
         * Since the only parameter that differs is the walk test,
         * we add that one into this diagnostic measurement.
         *
         * @see com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata
         * @see com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest.DiagnosticMeasurement.PulmonaryWalkTestRequest
         */
        private Metadata metadata;
        private PulmonaryWalkTestRequest walkTest;

        /**
         * Public, so this can be built directly as well as through Builder.
         */
        public DiagnosticMeasurement(Metadata metadata, PulmonaryWalkTestRequest walkTest) {
            this.metadata = metadata;
            this.walkTest = walkTest;
        }

        /**
         * There are no setters, so metadata and walkTest are fixed once constructed, although the
         * objects they refer to can still be changed through their own setters.
         */
        public Metadata getMetadata() {
            return metadata;
        }

        public PulmonaryWalkTestRequest getWalkTest() {
            return walkTest;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", walkTest=" + walkTest +
                    '}';
        }


        /**
         * Enables us to convert all available parameters to a json post request
         * and send it to the server.
         */
        public static final class PulmonaryWalkTestRequest implements PulmonaryWalkTestIFace {
            /**
             * Every reading is boxed, so a value never set stays null and can be told apart from a
             * real zero, such as a walked distance of 0. The class has no constructor with
             * arguments and no builder, so each reading has to be set one by one.
             */
            private Integer preSystolic, preDiastolic, preHeartRate;
            private Float preOxygenLevel;
            /**
             * Dyspnea and fatigue are free strings; nothing here limits them to a scale.
             */
            private String preDyspnea, preFatigue;

            /**
             * Sits between the pre and post groups, and toString prints the fields in this same
             * order.
             */
            private Integer walkedDistance;

            private Integer postHeartRate;
            /**
             * Oxygen levels are the only fractional readings, held as Float, while the other
             * numbers are Integer.
             */
            private Float postOxygenLevel;
            private Integer postDiastolic, postSystolic;
            private String postDyspnea, postFatigue;

            public Integer getPreSystolic() {
                return preSystolic;
            }

            public void setPreSystolic(Integer preSystolic) {
                this.preSystolic = preSystolic;
            }

            public Integer getPreDiastolic() {
                return preDiastolic;
            }

            public void setPreDiastolic(Integer preDiastolic) {
                this.preDiastolic = preDiastolic;
            }

            public Integer getPreHeartRate() {
                return preHeartRate;
            }

            public void setPreHeartRate(Integer preHeartRate) {
                this.preHeartRate = preHeartRate;
            }

            public Float getPreOxygenLevel() {
                return preOxygenLevel;
            }

            public void setPreOxygenLevel(Float preOxygenLevel) {
                this.preOxygenLevel = preOxygenLevel;
            }

            public String getPreDyspnea() {
                return preDyspnea;
            }

            public void setPreDyspnea(String preDyspnea) {
                this.preDyspnea = preDyspnea;
            }

            public String getPreFatigue() {
                return preFatigue;
            }

            public void setPreFatigue(String preFatigue) {
                this.preFatigue = preFatigue;
            }

            public Integer getWalkedDistance() {
                return walkedDistance;
            }

            public void setWalkedDistance(Integer walkedDistance) {
                this.walkedDistance = walkedDistance;
            }

            public Integer getPostHeartRate() {
                return postHeartRate;
            }

            public void setPostHeartRate(Integer postHeartRate) {
                this.postHeartRate = postHeartRate;
            }

            public Float getPostOxygenLevel() {
                return postOxygenLevel;
            }

            public void setPostOxygenLevel(Float postOxygenLevel) {
                this.postOxygenLevel = postOxygenLevel;
            }

            public Integer getPostDiastolic() {
                return postDiastolic;
            }

            public void setPostDiastolic(Integer postDiastolic) {
                this.postDiastolic = postDiastolic;
            }

            public Integer getPostSystolic() {
                return postSystolic;
            }

            public void setPostSystolic(Integer postSystolic) {
                this.postSystolic = postSystolic;
            }

            public String getPostDyspnea() {
                return postDyspnea;
            }

            public void setPostDyspnea(String postDyspnea) {
                this.postDyspnea = postDyspnea;
            }

            public String getPostFatigue() {
                return postFatigue;
            }

            public void setPostFatigue(String postFatigue) {
                this.postFatigue = postFatigue;
            }

            /**
             * Strings are wrapped in quotes and numbers are not. For example, an unset preDyspnea
             * prints as 'null' in quotes, while an unset preSystolic prints as a bare null.
             */
            @Override
            public String toString() {
                return "PulmonaryWalkTestRequest{" +
                        "preSystolic=" + preSystolic +
                        ", preDiastolic=" + preDiastolic +
                        ", preHeartRate=" + preHeartRate +
                        ", preOxygenLevel=" + preOxygenLevel +
                        ", preDyspnea='" + preDyspnea + '\'' +
                        ", preFatigue='" + preFatigue + '\'' +
                        ", walkedDistance=" + walkedDistance +
                        ", postHeartRate=" + postHeartRate +
                        ", postOxygenLevel=" + postOxygenLevel +
                        ", postDiastolic=" + postDiastolic +
                        ", postSystolic=" + postSystolic +
                        ", postDyspnea='" + postDyspnea + '\'' +
                        ", postFatigue='" + postFatigue + '\'' +
                        '}';
            }
        }

        public static final class Builder {
            private Metadata metadata;
            private PulmonaryWalkTestRequest walkTest;

            public Builder() {
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * Fills the walkTest field that getWalkTest later returns; the setter name differs
             * from the getter's.
             */
            public Builder setPulmonaryWalkTest(PulmonaryWalkTestRequest walkTest) {
                this.walkTest = walkTest;
                return this;
            }

            /**
             * Each call returns a new DiagnosticMeasurement from the current builder state; parts
             * that were never set are passed on as null.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, walkTest);
            }
        }

    }

    /**
     * Values that are never set become null fields in the request, because createPostRequest does
     * no validation.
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
         * The request shares the measurement object rather than copying it, so a later change to
         * that measurement is seen by the request.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }
}
