/*
 * Supplies the fixed set of clinical labels for a thermal scan, and builds a map from each label's
 * display text to its short code so that a picker can show the text and keep the code.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

public class Choices {

    /**
     * Clinical labels that can be assigned to a thermal scan, each with its server code and display text.
     */
    public enum THERMAL_CLINICAL_LABELS {
        /**
         * Each display text is looked up once, when the enum class is first initialised, so it
         * keeps the language that was active at that moment.
         */
        ABNORMAL("abn", App.String(R.string.thermal_clinical_labels_abn)),
        HEALTHY("ok", App.String(R.string.thermal_clinical_labels_ok)),
        UNDETERMINED("nil", App.String(R.string.thermal_clinical_labels_nil));

        private String code;
        private String text;

        THERMAL_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return this.code;
        }

        /**
         * Keys are display texts and values are codes. The TreeMap sorts entries by text rather
         * than by declaration order, and two labels with equal text would leave only the last one.
         */
        public static Map<String, String> choices() {
            Map<String, String> choices = new TreeMap<String, String>();

            THERMAL_CLINICAL_LABELS list[] = THERMAL_CLINICAL_LABELS.class.getEnumConstants();
            for (THERMAL_CLINICAL_LABELS label : list) {
                choices.put(label.text, label.code);
            }

            return choices;
        }

    }
}
