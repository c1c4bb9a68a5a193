/*
 * Defines the fixed set of diabetes labels. Each label pairs a short code, which is what toString
 * returns, with display text from the app's string resources. The two static methods build lookup
 * maps between codes, texts and constants.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

public class Choices {

    public enum DIABETES_LABEL {
        DIABETIC("diabetic", App.String(R.string.diabetes_label_diabetic)),
        HEALTHY("healthy", App.String(R.string.diabetes_label_healthy)),
        PRE_DIABETIC("pre", App.String(R.string.diabetes_label_pre)),
        SEVERE("severe", App.String(R.string.diabetes_label_severe));

        private String code;
        private String text;

        /**
         * Display text is looked up once, when the enum class is first initialized.
         */
        DIABETES_LABEL(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return this.code;
        }

        public String getText() {
            return this.text;
        }

        public String toString() {
            return this.code;
        }

        /**
         * Maps display text to code in a TreeMap, so keys come out in sorted text order; labels
         * sharing the same text would leave only the last one.
         */
        static public Map<String, String> choices() {
            Map<String, String> result = new TreeMap<>();
            for (DIABETES_LABEL q : DIABETES_LABEL.class.getEnumConstants()) {
                result.put(q.text, q.code);
            }
            return result;
        }

        /**
         * Reverse lookup from a code such as "pre" to its constant; an unknown code gives null
         * from get.
         */
        static public Map<String, DIABETES_LABEL> choicesByCode() {
            Map<String, DIABETES_LABEL> result = new TreeMap<>();
            for (DIABETES_LABEL q : DIABETES_LABEL.class.getEnumConstants()) {
                result.put(q.code, q);
            }
            return result;
        }
    }
}
