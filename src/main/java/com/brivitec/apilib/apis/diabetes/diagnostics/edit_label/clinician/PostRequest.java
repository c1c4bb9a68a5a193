/*
 * Request body for the label-edit call: the measurement id plus label values for each source, with
 * retina labels as a list of strings and the rest as single strings. Builder setters can be
 * chained in any order, and createPostRequest passes the values to a new PostRequest. A setter
 * that is not called leaves its field null, and nothing is validated. The list is stored by
 * reference, so later changes the caller makes to it show up in the built request.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician;

import java.util.List;

public class PostRequest {
    /**
     * Boxed Long, so an unset id stays null instead of becoming zero.
     */
    private Long measurementId;
    private List<String> retinaScanner;
    private String diabetesQuestionnaire;
    private String irisScanner;
    private String thermalScanner;

    public PostRequest(
        Long measurementId, List<String> retinaScanner, String diabetesQuestionnaire,
        String irisScanner, String thermalScanner
    ) {
        this.measurementId = measurementId;
        this.retinaScanner = retinaScanner;
        this.diabetesQuestionnaire = diabetesQuestionnaire;
        this.irisScanner = irisScanner;
        this.thermalScanner = thermalScanner;
    }

    /**
     * A builder can be reused: createPostRequest does not reset its fields, so a second call
     * yields another request with the same values.
     */
    public static final class Builder {
        private Long measurementId;
        private List<String> retinaScanner;
        private String diabetesQuestionnaire;
        private String irisScanner;
        private String thermalScanner;

        public Builder setMeasurementId(Long measurementId) {
            this.measurementId = measurementId;
            return this;
        }

        public Builder setRetinaScanner(List<String> retinaScanner) {
            this.retinaScanner = retinaScanner;
            return this;
        }

        public Builder setDiabetesQuestionnaire(String diabetesQuestionnaire) {
            this.diabetesQuestionnaire = diabetesQuestionnaire;
            return this;
        }

        public Builder setIrisScanner(String irisScanner) {
            this.irisScanner = irisScanner;
            return this;
        }

        public Builder setThermalScanner(String thermalScanner) {
            this.thermalScanner = thermalScanner;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(
                    measurementId, retinaScanner, diabetesQuestionnaire, irisScanner, thermalScanner
            );
        }
    }
}
