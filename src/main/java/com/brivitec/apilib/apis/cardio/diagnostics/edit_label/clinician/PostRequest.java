/*
 * Holds the body of a label edit: the measurement id plus label fields for the retina, iris and
 * thermal scanners and for the diabetes questionnaire, with the retina entry being a list of
 * strings. Instances come from the constructor or the nested Builder, and this class offers no
 * getters or setters for the fields after construction.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.edit_label.clinician;

import java.util.List;

public class PostRequest {

    private Long measurementId;

    /**
     * The list reference is stored as given, so later changes to the caller's list show up in this
     * request.
     */
    private List<String> retinaScanner;

    private String diabetesQuestionnaire;

    private String irisScanner;

    private String thermalScanner;

    public PostRequest(
            final Long measurementId,
            final List<String> retinaScanner,
            final String diabetesQuestionnaire,
            final String irisScanner,
            final String thermalScanner
    ) {
        this.measurementId = measurementId;
        this.retinaScanner = retinaScanner;
        this.diabetesQuestionnaire = diabetesQuestionnaire;
        this.irisScanner = irisScanner;
        this.thermalScanner = thermalScanner;
    }

    /**
     * Nothing is validated; any field left unset is passed on as null.
     */
    public static final class Builder {

        private Long measurementId;

        private List<String> retinaScanner;

        private String diabetesQuestionnaire;

        private String irisScanner;

        private String thermalScanner;

        public PostRequest.Builder setMeasurementId(final Long measurementId) {
            this.measurementId = measurementId;
            return this;
        }

        public PostRequest.Builder setRetinaScanner(final List<String> retinaScanner) {
            this.retinaScanner = retinaScanner;
            return this;
        }

        public PostRequest.Builder setDiabetesQuestionnaire(final String diabetesQuestionnaire) {
            this.diabetesQuestionnaire = diabetesQuestionnaire;
            return this;
        }

        public PostRequest.Builder setIrisScanner(final String irisScanner) {
            this.irisScanner = irisScanner;
            return this;
        }

        public PostRequest.Builder setThermalScanner(final String thermalScanner) {
            this.thermalScanner = thermalScanner;
            return this;
        }

        /**
         * Each call makes a new request from the current values, so one builder can produce
         * several requests.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    this.measurementId,
                    this.retinaScanner,
                    this.diabetesQuestionnaire,
                    this.irisScanner,
                    this.thermalScanner);
        }

    }
}
