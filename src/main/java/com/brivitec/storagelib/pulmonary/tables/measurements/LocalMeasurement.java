/*
 * Holds up to six clinician post requests, one for each kind of measurement: questionnaire, pfm,
 * thermal scanner, lsr, walk test and pft. The constructor is private, so instances come only from
 * the nested Builder: each setter stores one request and returns the builder for chaining, and
 * createLocalMeasurement hands all six to the constructor. Any request that was never set stays
 * null, so readers must null-check what the getters return. The class has no setters of its own,
 * so its fields change only by building a new instance.
 */
package com.brivitec.storagelib.pulmonary.tables.measurements;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest;

public class LocalMeasurement {
    /**
     * The bare PostRequest is the imported questionnaire type. The other five types share the
     * simple name PostRequest but live in other packages, so they must be written fully qualified.
     */
    private PostRequest questionnaire;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest lsr;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest walkTest;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest pft;

    /**
     * Stores each argument as given, with no null check or copy, so the instance shares the
     * request objects held by the builder.
     */
    private LocalMeasurement(PostRequest questionnaire, com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm, com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner, com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest lsr, com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest walkTest, com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest pft) {
        this.questionnaire = questionnaire;
        this.pfm = pfm;
        this.thermalScanner = thermalScanner;
        this.lsr = lsr;
        this.walkTest = walkTest;
        this.pft = pft;
    }

    public PostRequest getQuestionnaire() {
        return questionnaire;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest getPfm() {
        return pfm;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest getThermalScanner() {
        return thermalScanner;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest getLsr() {
        return lsr;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest getWalkTest() {
        return walkTest;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest getPft() {
        return pft;
    }

    @Override
    public String toString() {
        // Each request is appended through its own toString, and a request that is null prints as
        // "null".
        return "LocalMeasurement{" +
                "questionnaire=" + questionnaire +
                ", pfm=" + pfm +
                ", thermalScanner=" + thermalScanner +
                ", lsr=" + lsr +
                ", walkTest=" + walkTest +
                ", pft=" + pft +
                '}';
    }

    /**
     * All six fields start null. Calling a setter twice keeps only the last value. The same
     * builder can call createLocalMeasurement again, and each call returns a new LocalMeasurement
     * that points to the same request objects.
     */
    public static final class Builder {
        private PostRequest questionnaire;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest lsr;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest walkTest;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest pft;

        public Builder() {
        }

        public Builder setQuestionnaire(PostRequest val) {
            questionnaire = val;
            return this;
        }

        public Builder setPfm(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest val) {
            pfm = val;
            return this;
        }

        public Builder setThermalScanner(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest val) {
            thermalScanner = val;
            return this;
        }

        public Builder setLsr(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest val) {
            lsr = val;
            return this;
        }

        public Builder setWalkTest(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest val) {
            walkTest = val;
            return this;
        }

        public Builder setPft(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest val) {
            pft = val;
            return this;
        }

        /**
         * Passes the fields in the constructor's order. Adding a measurement kind means adding a
         * field, a setter, a constructor parameter and this argument together.
         */
        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(questionnaire,  pfm,  thermalScanner,  lsr,  walkTest,  pft);
        }
    }
}
