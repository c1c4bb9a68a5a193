/*
 * Defines the clinical labels a questionnaire result can carry. Each label pairs a short code with
 * display text that App.String looks up once, when the enum is first initialized. choices() turns
 * the labels into a map from display text to code.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

public class Choices {

    public static enum DIABETES_QUESTIONNAIRE_CLINICAL_LABELS {
        //short_name, message
        ABNORMAL("abn", App.String(R.string.diabetes_questionnaire_clinical_labels_abn)),
        HEALTHY("ok", App.String(R.string.diabetes_questionnaire_clinical_labels_ok)),
        UNDETERMINED("nil", App.String(R.string.diabetes_questionnaire_clinical_labels_nil));

        private String code;
        private String text;
        private DIABETES_QUESTIONNAIRE_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }
        public String getCode() { return this.code; }
        public String getText() { return this.text; }

        @Override
        public String toString() {
            return this.code;
        }

        /**
         * Keys are the display texts in TreeMap sort order, not declaration order; two labels with
         * equal text would collapse into one entry holding the later label's code.
         */
        public static Map<String, String> choices() {
            Map<String, String> choices = new TreeMap<>();
            for (DIABETES_QUESTIONNAIRE_CLINICAL_LABELS v : DIABETES_QUESTIONNAIRE_CLINICAL_LABELS.class.getEnumConstants()) {
                choices.put(v.text, v.code);
            }
            return choices;
        }
    }

}
