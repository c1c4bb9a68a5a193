/*
 * Pairs each iris scanner clinical label with a short code and a display text, and builds a map
 * from text to code for choice lists.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

public class Choices {

    public enum IRIS_SCANNER_CLINICAL_LABELS {
        /**
         * Each text is fetched through App.String once, when the enum class is first initialized,
         * not each time getText is called.
         */
        ABNORMAL("abn", App.String(R.string.iris_scanner_clinical_labels_abn)),
        HEALTHY("ok", App.String(R.string.iris_scanner_clinical_labels_ok)),
        UNDETERMINED("nil", App.String(R.string.iris_scanner_clinical_labels_nil));

        private String code;
        private String text;

        IRIS_SCANNER_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Yields the code, so string concatenation or String.valueOf gives abn, ok or nil instead
         * of the display text.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * The map is keyed by display text, so the TreeMap orders entries alphabetically by text,
         * and two labels with equal text would keep only the later code.
         */
        public static Map<String, String> choices() {
            Map<String, String> choices = new TreeMap<String, String>();
            for (IRIS_SCANNER_CLINICAL_LABELS state : IRIS_SCANNER_CLINICAL_LABELS.class.getEnumConstants()) {
                choices.put(state.text, state.code);
            }
            return choices;
        }
    }

}
