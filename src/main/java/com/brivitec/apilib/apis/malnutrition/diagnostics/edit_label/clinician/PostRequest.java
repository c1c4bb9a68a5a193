/*
 * Body of the edit-label request: the id of the measurement being edited and four label values,
 * one as a list of strings and three as single strings. The class has no getters or setters. Its
 * values are set only through the constructor, either called directly or through the nested
 * Builder.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.edit_label.clinician;

import java.util.List;

public class PostRequest {

    private Long measurementId;
    private List<String> retinaScanner;
    private String diabetesQuestionnaire;
    private String irisScanner;
    private String thermalScanner;

    public PostRequest(Long measurementId, List<String> retinaScanner, String diabetesQuestionnaire, String irisScanner, String thermalScanner) {
        this.measurementId = measurementId;
        this.retinaScanner = retinaScanner;
        this.diabetesQuestionnaire = diabetesQuestionnaire;
        this.irisScanner = irisScanner;
        this.thermalScanner = thermalScanner;
    }

    /**
     * Any setter left uncalled leaves its field null in the built request. The retina list is
     * stored by reference, not copied, so later changes to the caller's list show up in the
     * request.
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

        /**
         * Passes all five fields in constructor order and makes a new PostRequest on each call.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(this.measurementId, this.retinaScanner, this.diabetesQuestionnaire, this.irisScanner, this.thermalScanner);
        }

    }


}
