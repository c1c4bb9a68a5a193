/*
 * Holds the body of an edit-label request: the measurement id plus one label string per device
 * type, with the lung sound recorder's labels split into cough, voice and breathing. Objects are
 * made either directly or through the nested Builder. The Builder collects values in any order and
 * passes them to the constructor in createPostRequest. No value is checked, so anything left unset
 * stays null. Fields are private with no getters, so the code shown only passes the object on and
 * never inspects it.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician;

public class PostRequest {
    /**
     * Selects which measurement's labels are changed; boxed Long, so it can be null.
     */
    private Long measurementId;
    private String pulmonaryQuestionnaire;
    private String peakFlowMeter;
    private String thermalScanner;
    /**
     * A nested object rather than a string, so this device's three labels travel together.
     */
    private LungSoundRecorderLabels lungSoundRecorder;

    public PostRequest(Long measurementId, String pulmonaryQuestionnaire, String peakFlowMeter, String thermalScanner, LungSoundRecorderLabels lungSoundRecorder) {
        this.measurementId = measurementId;
        this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
        this.peakFlowMeter = peakFlowMeter;
        this.thermalScanner = thermalScanner;
        this.lungSoundRecorder = lungSoundRecorder;
    }

    /**
     * Each setter returns the builder for chaining. Calling a setter twice keeps the last value,
     * and unset fields reach the request as null.
     */
    public static final class Builder {
        private Long measurementId;
        private String pulmonaryQuestionnaire;
        private String peakFlowMeter;
        private String thermalScanner;
        private LungSoundRecorderLabels lungSoundRecorder;

        public Builder setMeasurementId(Long measurementId) {
            this.measurementId = measurementId;
            return this;
        }

        public Builder setPulmonaryQuestionnaire(String pulmonaryQuestionnaire) {
            this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
            return this;
        }

        public Builder setPeakFlowMeter(String peakFlowMeter) {
            this.peakFlowMeter = peakFlowMeter;
            return this;
        }

        public Builder setThermalScanner(String thermalScanner) {
            this.thermalScanner = thermalScanner;
            return this;
        }

        public Builder setLungSoundRecorder(LungSoundRecorderLabels lungSoundRecorder) {
            this.lungSoundRecorder = lungSoundRecorder;
            return this;
        }

        /**
         * Each call makes a new PostRequest from the current builder values, so one builder can
         * produce several requests.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    measurementId,
                    pulmonaryQuestionnaire,
                    peakFlowMeter,
                    thermalScanner,
                    lungSoundRecorder
            );
        }
    }

    /**
     * Static nested class, so it can be created without a PostRequest instance. Each of the three
     * labels may be null independently.
     */
    public static class LungSoundRecorderLabels {
        private String coughClinicalLabel;
        private String voiceClinicalLabel;
        private String breathingClinicalLabel;

        public LungSoundRecorderLabels(String coughClinicalLabel, String voiceClinicalLabel, String breathingClinicalLabel) {
            this.coughClinicalLabel = coughClinicalLabel;
            this.voiceClinicalLabel = voiceClinicalLabel;
            this.breathingClinicalLabel = breathingClinicalLabel;
        }
    }


}
