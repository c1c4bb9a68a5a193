/*
 * Holds the inputs of one locally recorded measurement as up to ten optional clinician request
 * payloads, one per kind of questionnaire or scan, each a PostRequest type from a different
 * package. A Builder gathers whichever payloads were collected through chained setters, and
 * createLocalMeasurement passes them to the ten-argument constructor. After that the measurement
 * is read only through its getters and toString, because nothing in the class reassigns a field
 * once it is constructed.
 */
package com.brivitec.storagelib.diabetes.tables.measurements;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;

public class LocalMeasurement {
    /**
     * Only this field uses the short PostRequest name, which refers to the imported clinician
     * questionnaire request; every other field names its PostRequest by full package because the
     * simple names collide.
     */
    private PostRequest questionnaire;
    /**
     * This field and the ones below it stay null unless a value was passed in, and nothing here
     * requires that at least one payload be set.
     */
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner;
    private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner;

    /**
     * The arguments follow the field order. Each parameter's PostRequest comes from a different
     * package, so passing two of them in swapped positions fails to compile instead of mixing up
     * data, unless a literal null is what is swapped.
     */
    public LocalMeasurement(PostRequest questionnaire,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner,
                            com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner) {
        // Stores each reference as given, with no null checks or copying, so a caller still
        // holding a passed request shares that object with this measurement.
        this.questionnaire = questionnaire;
        this.perseverativeThinkingQuestionnaire = perseverativeThinkingQuestionnaire;
        this.bloodTestQuestionnaire = bloodTestQuestionnaire;
        this.anxietyQuestionnaire = anxietyQuestionnaire;
        this.sleepQuestionnaire = sleepQuestionnaire;
        this.depressionQuestionnaire = depressionQuestionnaire;
        this.visionMeasurement = visionMeasurement;
        this.thermalScanner = thermalScanner;
        this.irisScanner = irisScanner;
        // After this line all ten fields are assigned, possibly to null; no validation runs, so a
        // measurement with every payload null is accepted.
        this.retinaScanner = retinaScanner;
    }

    /**
     * Like every getter below, returns the stored reference, which is null when the Builder setter
     * for that field was never called.
     */
    public PostRequest getQuestionnaire() {
        return questionnaire;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest getPerseverativeThinkingQuestionnaire() {
        return perseverativeThinkingQuestionnaire;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest getBloodTestQuestionnaire() {
        return bloodTestQuestionnaire;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest getAnxietyQuestionnaire() {
        return anxietyQuestionnaire;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest getSleepQuestionnaire() {
        return sleepQuestionnaire;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest getDepressionQuestionnaire() {
        return depressionQuestionnaire;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest getVisionMeasurement() {
        return visionMeasurement;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest getThermalScanner() {
        return thermalScanner;
    }

    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest getIrisScanner() {
        return irisScanner;
    }

    /**
     * The class has no setters, so a measurement with a different payload has to be built as a new
     * LocalMeasurement.
     */
    public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest getRetinaScanner() {
        return retinaScanner;
    }

    /**
     * Concatenating each field calls that request's own toString, and unset fields print as null.
     * For example, a measurement with only the thermal scan set prints questionnaire=null and the
     * other eight as null, with thermalScanner showing that request's text.
     */
    @Override
    public String toString() {
        return "LocalMeasurement{" +
                "questionnaire=" + questionnaire +
                ", perseverativeThinkingQuestionnaire=" + perseverativeThinkingQuestionnaire +
                ", bloodTestQuestionnaire=" + bloodTestQuestionnaire +
                ", anxietyQuestionnaire=" + anxietyQuestionnaire +
                ", sleepQuestionnaire=" + sleepQuestionnaire +
                ", depressionQuestionnaire=" + depressionQuestionnaire +
                ", visionMeasurement=" + visionMeasurement +
                ", thermalScanner=" + thermalScanner +
                ", irisScanner=" + irisScanner +
                ", retinaScanner=" + retinaScanner +
                '}';
    }

    /**
     * Mutable collector mirroring the ten fields, each starting null. A builder can be reused,
     * since building reads the fields without clearing them.
     */
    public static final class Builder {
        /**
         * The builder fields have the same types and names as the outer fields, so
         * createLocalMeasurement copies each one straight across.
         */
        private PostRequest questionnaire;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner;
        private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner;

        /**
         * Each setter overwrites the previous value for its field and returns this builder, so
         * calls chain in any order and the last call for a field wins.
         */
        public Builder setQuestionnaire(PostRequest questionnaire) {
            this.questionnaire = questionnaire;
            return this;
        }

        /**
         * The setters declare blood test before perseverative thinking, which differs from the
         * field order; the order of calls has no effect on the result.
         */
        public Builder setBloodTestQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire) {
            this.bloodTestQuestionnaire = bloodTestQuestionnaire;
            return this;
        }

        public Builder setPerseverativeThinkingQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire) {
            this.perseverativeThinkingQuestionnaire = perseverativeThinkingQuestionnaire;
            return this;
        }

        public Builder setAnxietyQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire) {
            this.anxietyQuestionnaire = anxietyQuestionnaire;
            return this;
        }

        public Builder setSleepQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire) {
            this.sleepQuestionnaire = sleepQuestionnaire;
            return this;
        }

        public Builder setDepressionQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire) {
            this.depressionQuestionnaire = depressionQuestionnaire;
            return this;
        }

        public Builder setVisionMeasurement(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement) {
            this.visionMeasurement = visionMeasurement;
            return this;
        }

        public Builder setThermalScanner(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner) {
            this.thermalScanner = thermalScanner;
            return this;
        }

        public Builder setIrisScanner(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner) {
            this.irisScanner = irisScanner;
            return this;
        }

        public Builder setRetinaScanner(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner) {
            this.retinaScanner = retinaScanner;
            return this;
        }

        /**
         * Passes the fields in constructor order and returns a new LocalMeasurement on every call,
         * so later setter calls change only the builder. Example: set the thermal scanner and
         * build A, then set the iris scanner and build B; A keeps a null iris scan while B has
         * both.
         */
        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(questionnaire,
                    perseverativeThinkingQuestionnaire,
                    bloodTestQuestionnaire,
                    anxietyQuestionnaire,
                    sleepQuestionnaire,
                    depressionQuestionnaire,
                    visionMeasurement,
                    thermalScanner,
                    irisScanner,
                    retinaScanner);
        }
    }
}
