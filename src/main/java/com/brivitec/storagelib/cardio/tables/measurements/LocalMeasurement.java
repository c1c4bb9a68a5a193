/*
 * Payload of a locally recorded measurement: two request bodies that share the simple name
 * PostRequest, one for a Framingham questionnaire and one for a PWA measurement. The PWA type is
 * written with its full package because the import binds PostRequest to the questionnaire type.
 * The Builder gathers either or both, and any part it never set stays null.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest;

public class LocalMeasurement {
    private PostRequest framinghamQuestionnaire;
    private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement;

    public LocalMeasurement(PostRequest framinghamQuestionnaire, com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement) {
        this.framinghamQuestionnaire = framinghamQuestionnaire;
        this.pwaMeasurement = pwaMeasurement;
    }

    /**
     * Either getter may return null; MeasurementDbRowInfo reads only the one that matches the
     * row's measurement type.
     */
    public PostRequest getFraminghamQuestionnaire() {
        return framinghamQuestionnaire;
    }

    public com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest getPwaMeasurement() {
        return pwaMeasurement;
    }

    public static final class Builder {
        private PostRequest framinghamQuestionnaire;
        private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement;

        public Builder setFraminghamQuestionnaire(PostRequest framinghamQuestionnaire) {
            this.framinghamQuestionnaire = framinghamQuestionnaire;
            return this;
        }

        public Builder setPwaMeasurement(com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement) {
            this.pwaMeasurement = pwaMeasurement;
            return this;
        }

        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(framinghamQuestionnaire, pwaMeasurement);
        }
    }
}
