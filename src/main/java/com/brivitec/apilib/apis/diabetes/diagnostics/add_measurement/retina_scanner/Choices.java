/*
 * Defines the fixed set of clinical labels a retina scan can carry, each a short code paired with
 * display text, and splits those labels into two groups. The enum is the single source: choices()
 * turns it into a text-to-code map suited to a picker, and the two arrays mark which labels are
 * diseases and which are abnormalities. Together the arrays hold 19 of the 21 constants and leave
 * out only HEALTHY and UNDETERMINED.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

public class Choices {

    public enum RETINA_SCANNER_CLINICAL_LABELS {
        /**
         * Display text is resolved through App.String once, while the enum class initializes, so
         * later changes to the resources do not show up in getText.
         */
        HEALTHY("ok", App.String(R.string.retina_scanner_clinical_labels_ok)),
        UNDETERMINED("nil", App.String(R.string.retina_scanner_clinical_labels_nil)),
        ALZHEIMERS_DISEASE("alzheimer", App.String(R.string.retina_scanner_clinical_labels_alzheimer)),
        CANCER("cancer", App.String(R.string.retina_scanner_clinical_labels_cancer)),
        CARDIOVASCULAR_DISEASE("cardio", App.String(R.string.retina_scanner_clinical_labels_cardio)),
        DARK_LESIONS("dark_lesions", App.String(R.string.retina_scanner_clinical_labels_dark_lesions)),
        DIABETIC_RETINOPATHY("dia_ret", App.String(R.string.retina_scanner_clinical_labels_dia_ret)),
        EXUDATES("exudates", App.String(R.string.retina_scanner_clinical_labels_exudates)),
        HEMHORRHAGES("hemhorrhages", App.String(R.string.retina_scanner_clinical_labels_hemhorrhages)),
        HYPERTENSION("hypert", App.String(R.string.retina_scanner_clinical_labels_hypert)),
        MICROANEURYSMS("microaneurysms", App.String(R.string.retina_scanner_clinical_labels_microaneurysms)),
        PARKINSONS_DISEASE("parkinson", App.String(R.string.retina_scanner_clinical_labels_parkinson)),
        SARCOIDOSIS("sarcoidosis", App.String(R.string.retina_scanner_clinical_labels_sarcoidosis)),
        SPOTS("spots", App.String(R.string.retina_scanner_clinical_labels_spots)),
        SYPHILIS("syphilis", App.String(R.string.retina_scanner_clinical_labels_syphilis)),
        AGE_RELATED_MACULAR_DEGENERATION ("macular", App.String(R.string.retina_scanner_clinical_labels_macular)),
        GLAUCOMA ("glaucoma", App.String(R.string.retina_scanner_clinical_labels_glaucoma)),
        RETINITIS_PIGMENTOSA ("retinitis", App.String(R.string.retina_scanner_clinical_labels_retinitis)),
        MYOPIC_DEGENERATION ("myopic", App.String(R.string.retina_scanner_clinical_labels_myopic)),
        ARTERIAL_OR_VENOUS_OCCLUSIONS ("arterial", App.String(R.string.retina_scanner_clinical_labels_arterial)),
        TUBERCULOSIS ("tuberculosis", App.String(R.string.retina_scanner_clinical_labels_tuberculosis));

        private String code;
        private String text ;

        RETINA_SCANNER_CLINICAL_LABELS(String code, String text) {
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
         * Returns the code, not the constant name, so string concatenation or String.valueOf gives
         * for example ok for HEALTHY; use name() when the Java identifier is needed.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Keys on the display text, so the TreeMap orders entries by that text in String natural
         * order; HEALTHY, for example, adds its text mapped to ok. If two constants ever share the
         * same text, the later one in declaration order overwrites the earlier entry. Each call
         * builds a fresh map.
         */
        public static Map<String, String> choices() {
            Map<String, String> choices = new TreeMap<>();
            for (RETINA_SCANNER_CLINICAL_LABELS label : RETINA_SCANNER_CLINICAL_LABELS.class.getEnumConstants()) {
                choices.put(label.text, label.code);
            }
            return choices;
        }
    }

    /**
     * Fourteen labels grouped as diseases, kept in the order listed here, which differs from the
     * enum's declaration order.
     */
    public static RETINA_SCANNER_CLINICAL_LABELS[] RETINA_SCANNER_CLINICAL_LABELS_DISEASES = new RETINA_SCANNER_CLINICAL_LABELS[]{
            RETINA_SCANNER_CLINICAL_LABELS.DIABETIC_RETINOPATHY,
            RETINA_SCANNER_CLINICAL_LABELS.HYPERTENSION,
            RETINA_SCANNER_CLINICAL_LABELS.CARDIOVASCULAR_DISEASE,
            RETINA_SCANNER_CLINICAL_LABELS.ALZHEIMERS_DISEASE,
            RETINA_SCANNER_CLINICAL_LABELS.PARKINSONS_DISEASE,
            RETINA_SCANNER_CLINICAL_LABELS.TUBERCULOSIS,
            RETINA_SCANNER_CLINICAL_LABELS.SYPHILIS,
            RETINA_SCANNER_CLINICAL_LABELS.SARCOIDOSIS,
            RETINA_SCANNER_CLINICAL_LABELS.CANCER,
            RETINA_SCANNER_CLINICAL_LABELS.AGE_RELATED_MACULAR_DEGENERATION,
            RETINA_SCANNER_CLINICAL_LABELS.GLAUCOMA,
            RETINA_SCANNER_CLINICAL_LABELS.RETINITIS_PIGMENTOSA,
            RETINA_SCANNER_CLINICAL_LABELS.MYOPIC_DEGENERATION,
            RETINA_SCANNER_CLINICAL_LABELS.ARTERIAL_OR_VENOUS_OCCLUSIONS,
    };

    /**
     * The five labels that are neither diseases nor HEALTHY or UNDETERMINED; no label appears in
     * both this array and the disease array.
     */
    public static RETINA_SCANNER_CLINICAL_LABELS[] RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES = new RETINA_SCANNER_CLINICAL_LABELS[]{
            RETINA_SCANNER_CLINICAL_LABELS.EXUDATES,
            RETINA_SCANNER_CLINICAL_LABELS.SPOTS,
            RETINA_SCANNER_CLINICAL_LABELS.MICROANEURYSMS,
            RETINA_SCANNER_CLINICAL_LABELS.HEMHORRHAGES,
            RETINA_SCANNER_CLINICAL_LABELS.DARK_LESIONS
    };
}
