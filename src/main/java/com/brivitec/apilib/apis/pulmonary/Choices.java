/*
 * Defines nested enums that each pair a short code with a display text, for coded choice lists
 * such as specialties, client types, genders, group types, grades and clinical labels. Each text
 * is taken by calling App.String with an R.string id. Every enum has the same shape. The
 * constructor stores both strings, toString returns the code, and three static helpers build
 * LinkedHashMaps in declaration order. choices and choicesByText map text to code, so a picked
 * label can be turned into its code, while choicesByCode maps a code back to its constant. Each
 * map is built fresh on every call, so callers never share one instance.
 */
package com.brivitec.apilib.apis.pulmonary;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class Choices {

    /**
     * Five specialties, each with a lower-case code of two or three letters. The codes are
     * distinct, so choicesByCode holds all five entries.
     */
    public enum CLINICIAN_SPECIALTIES {
        /**
         * The App.String argument is evaluated once, when the enum class is first initialized, so
         * each constant keeps the text returned at that moment and getText never looks it up
         * again.
         */
        ANM (
                "anm",
                App.String( R.string.clinician_specialties_anm )
        ),
        COMMUNITY_HEALTH_WORKER (
                "chw",
                App.String( R.string.clinician_specialties_chw )
        ),
        GP_DOCTOR (
                "gd",
                App.String( R.string.clinician_specialties_gd )
        ),
        NON_MEDICAL_RESEARCHER (
                "nmr",
                App.String( R.string.clinician_specialties_nmr )
        ),
        SPECIALIST_DOCTOR (
                "sd",
                App.String( R.string.clinician_specialties_sd )
        )
        ;

        /**
         * Code and text are private and assigned only in the constructor, so each constant keeps
         * one fixed pair for its lifetime.
         */
        private String code;
        private String text;

        CLINICIAN_SPECIALTIES(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        /**
         * Returns the code rather than the constant name, so "x" + GP_DOCTOR yields "xgd". name()
         * still returns GP_DOCTOR, which means Enum.valueOf needs the name, not the result of
         * toString.
         */
        @Override
        public String toString(){
            return this.code;
        }

        /**
         * Delegates to choicesByText, so its keys are display texts and its values are codes.
         */
        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * getEnumConstants returns constants in declaration order, and LinkedHashMap keeps
         * insertion order, so iteration lists ANM first and SPECIALIST_DOCTOR last. If two
         * constants had the same text, put would overwrite the earlier code and the map would have
         * fewer entries than constants.
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (CLINICIAN_SPECIALTIES type : CLINICIAN_SPECIALTIES.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * Inverse lookup: get("sd") returns SPECIALIST_DOCTOR. A code not in the enum, or one that
         * differs in case, returns null, so callers must handle a missing entry.
         */
        public static Map<String,CLINICIAN_SPECIALTIES> choicesByCode(){
            Map<String,CLINICIAN_SPECIALTIES> results = new LinkedHashMap<>();
            for (CLINICIAN_SPECIALTIES type : CLINICIAN_SPECIALTIES.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Three client kinds with the codes android, r_pie and web_app. These are longer codes than in
     * the other enums, but they are handled the same way.
     */
    public enum CLIENT_TYPE {
        ANDROID_APP (
            "android",
            App.String( R.string.client_type_android )
        ),
        RASPBERRY_PI(
                "r_pie",
                App.String( R.string.client_type_r_pie )
        ),
        WEB_APP(
                "web_app",
                App.String( R.string.client_type_web_app )
        )
        ;

        private String code;
        private String text;

        CLIENT_TYPE(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        /**
         * As in every enum here, toString gives the code, so String.valueOf(WEB_APP) is "web_app".
         */
        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * A new map is built per call, so a caller may add or remove entries without changing what
         * the next call returns.
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (CLIENT_TYPE type : CLIENT_TYPE.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * choicesByCode().get("android") returns ANDROID_APP. Keys are compared as exact strings,
         * with no trimming or case folding, so " android" returns null.
         */
        public static Map<String,CLIENT_TYPE> choicesByCode(){
            Map<String,CLIENT_TYPE> results = new LinkedHashMap<>();
            for (CLIENT_TYPE type : CLIENT_TYPE.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Two constants with the single-letter codes f and m.
     */
    public enum GENDER {
        FEMALE (
                "f",
                App.String( R.string.gender_f )
        ),
        MALE (
                "m",
                App.String( R.string.gender_m )
        )
        ;

        private String code;
        private String text;

        GENDER(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * Yields two entries, with FEMALE's text first, because the order follows declaration, not
         * the text.
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (GENDER type : GENDER.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * get("F") returns null because keys must match case exactly. Only "f" and "m" resolve to
         * a constant.
         */
        public static Map<String,GENDER> choicesByCode(){
            Map<String,GENDER> results = new LinkedHashMap<>();
            for (GENDER type : GENDER.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Uses the codes h and s. The code s is also used by LSR_BREATHING_CLINICAL_LABELS.STRIDOR, so
     * a bare "s" means STUDY only when resolved through this enum's choicesByCode.
     */
    public enum GROUP_TYPES {
        HEALTHCARE_INSTITUTION (
                "h",
                App.String( R.string.group_types_h )
        ),
        STUDY (
                "s",
                App.String( R.string.group_types_s )
        )
        ;

        private String code;
        private String text;

        GROUP_TYPES(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * Maps the text of HEALTHCARE_INSTITUTION to "h" and the text of STUDY to "s", in that
         * order.
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (GROUP_TYPES type : GROUP_TYPES.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        public static Map<String,GROUP_TYPES> choicesByCode(){
            Map<String,GROUP_TYPES> results = new LinkedHashMap<>();
            for (GROUP_TYPES type : GROUP_TYPES.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Shares its codes abn, ok and nil with THERMAL_CLINICAL_LABELS and
     * QUESTIONNAIRE_CLINICAL_LABELS. The code alone therefore does not tell which of these enums a
     * value belongs to, and the caller must pick the matching choicesByCode.
     */
    public enum PEAK_FLOW_METER_CLINICAL_LABELS
    {
        ABNORMAL( "abn",
                App.String(R.string.peak_flow_meter_clinical_labels_abn)
        ),
        HEALTHY( "ok",
                App.String(R.string.peak_flow_meter_clinical_labels_ok)
        ),
        /**
         * Every UNDETERMINED constant in this class uses the code nil, so "nil" resolves to a
         * different constant in each enum that declares one.
         */
        UNDETERMINED( "nil",
                App.String(R.string.peak_flow_meter_clinical_labels_nil)
        )
        ;

        private String code;
        private String text;

        PEAK_FLOW_METER_CLINICAL_LABELS(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (PEAK_FLOW_METER_CLINICAL_LABELS type : PEAK_FLOW_METER_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * get("ok") returns HEALTHY and get("nil") returns UNDETERMINED. Any other string,
         * including "OK", returns null.
         */
        public static Map<String,PEAK_FLOW_METER_CLINICAL_LABELS> choicesByCode(){
            Map<String,PEAK_FLOW_METER_CLINICAL_LABELS> results = new LinkedHashMap<>();
            for (PEAK_FLOW_METER_CLINICAL_LABELS type : PEAK_FLOW_METER_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Uses the same three codes as the peak flow labels, but its texts come from separate R.string
     * ids, so the wording may differ per enum even though the codes match.
     */
    public enum THERMAL_CLINICAL_LABELS
    {
        ABNORMAL( "abn",
                App.String(R.string.thermal_clinical_labels_abn)
        ),
        HEALTHY( "ok",
                App.String(R.string.thermal_clinical_labels_ok)
        ),
        UNDETERMINED( "nil",
                App.String(R.string.thermal_clinical_labels_nil)
        )
        ;

        private String code;
        private String text;

        THERMAL_CLINICAL_LABELS(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * Produces three entries in the order ABNORMAL, HEALTHY, UNDETERMINED. Each value is one
         * of "abn", "ok" or "nil".
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (THERMAL_CLINICAL_LABELS type : THERMAL_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * Looking up "abn" here returns THERMAL_CLINICAL_LABELS.ABNORMAL, not the constant of the
         * same name in the other label enums.
         */
        public static Map<String,THERMAL_CLINICAL_LABELS> choicesByCode(){
            Map<String,THERMAL_CLINICAL_LABELS> results = new LinkedHashMap<>();
            for (THERMAL_CLINICAL_LABELS type : THERMAL_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * A third label set with the codes abn, ok and nil. Its texts are looked up from ids of its
     * own.
     */
    public enum QUESTIONNAIRE_CLINICAL_LABELS
    {
        ABNORMAL( "abn",
                App.String(R.string.questionnaire_clinical_labels_abn)
        ),
        HEALTHY( "ok",
                App.String(R.string.questionnaire_clinical_labels_ok)
        ),
        UNDETERMINED( "nil",
                App.String(R.string.questionnaire_clinical_labels_nil)
        )
        ;

        private String code;
        private String text;

        QUESTIONNAIRE_CLINICAL_LABELS(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * As in the other label enums, a repeated text would keep only the code put last. With
         * three distinct texts, the map has three entries.
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (QUESTIONNAIRE_CLINICAL_LABELS type : QUESTIONNAIRE_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        public static Map<String,QUESTIONNAIRE_CLINICAL_LABELS> choicesByCode(){
            Map<String,QUESTIONNAIRE_CLINICAL_LABELS> results = new LinkedHashMap<>();
            for (QUESTIONNAIRE_CLINICAL_LABELS type : QUESTIONNAIRE_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Declared in the order DRY, UNDETERMINED, WET, so map iteration puts UNDETERMINED between the
     * two cough kinds rather than last.
     */
    public enum LSR_COUGH_CLINICAL_LABELS {
        DRY (
                "d",
                App.String( R.string.lsr_cough_clinical_labels_d )
        ),
        UNDETERMINED (
                "nil",
                App.String( R.string.lsr_cough_clinical_labels_nil )
        ),
        WET (
                "w",
                App.String( R.string.lsr_cough_clinical_labels_w )
        )
        ;

        private String code;
        private String text;

        LSR_COUGH_CLINICAL_LABELS(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * Keys follow declaration order, so a list built from this map shows DRY's text, then
         * UNDETERMINED's, then WET's.
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (LSR_COUGH_CLINICAL_LABELS type : LSR_COUGH_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * get("d") returns DRY and get("w") returns WET. A longer code such as "dry" returns null,
         * because only the exact stored code matches.
         */
        public static Map<String,LSR_COUGH_CLINICAL_LABELS> choicesByCode(){
            Map<String,LSR_COUGH_CLINICAL_LABELS> results = new LinkedHashMap<>();
            for (LSR_COUGH_CLINICAL_LABELS type : LSR_COUGH_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * The codes are the digit strings "1" to "5", not numbers, and they follow declaration order
     * from GRADE_1 to GRADE_5.
     */
    public enum MRC_GRADE {
        GRADE_1 (
                "1",
                App.String( R.string.mrc_grade_1 )
        ),
        GRADE_2 (
                "2",
                App.String( R.string.mrc_grade_2 )
        ),
        GRADE_3 (
                "3",
                App.String( R.string.mrc_grade_3 )
        ),
        GRADE_4 (
                "4",
                App.String( R.string.mrc_grade_4 )
        ),
        GRADE_5 (
                "5",
                App.String( R.string.mrc_grade_5 )
        )
        ;

        private String code;
        private String text;

        MRC_GRADE(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        /**
         * toString yields the digit as a string, so GRADE_4 prints as "4".
         */
        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * Iteration runs from GRADE_1 to GRADE_5, so each value is the code of the grade at that
         * position: the third entry's value is "3".
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (MRC_GRADE type : MRC_GRADE.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * Keys are Strings, so get("3") returns GRADE_3. get(3) compiles, because Map.get takes an
         * Object, but it returns null; convert an int with String.valueOf first.
         */
        public static Map<String,MRC_GRADE> choicesByCode(){
            Map<String,MRC_GRADE> results = new LinkedHashMap<>();
            for (MRC_GRADE type : MRC_GRADE.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Codes differ by case and length: B and BA, E and EA, and pa and pn are all separate keys.
     * Seven constants give seven distinct codes.
     */
    public enum LSR_VOICED_CLINICAL_LABELS {
        BRONCHOPHANY (
                "BA",
                App.String( R.string.lsr_voiced_clinical_labels_ba )
        ),
        BRONCHOPHONY (
                "B",
                App.String( R.string.lsr_voiced_clinical_labels_b )
        ),
        EGOPHANY (
                "EA",
                App.String( R.string.lsr_voiced_clinical_labels_ea )
        ),
        EGOPHONY (
                "E",
                App.String( R.string.lsr_voiced_clinical_labels_e )
        ),
        /**
         * pa and pn share their first letter, but keys are whole strings, so neither is a prefix
         * match for the other.
         */
        PECTORILOQUY_ABNORMAL (
                "pa",
                App.String( R.string.lsr_voiced_clinical_labels_pa )
        ),
        PECTORILOQUY_NORMAL (
                "pn",
                App.String( R.string.lsr_voiced_clinical_labels_pn )
        ),
        UNDETERMINED (
                "nil",
                App.String( R.string.lsr_voiced_clinical_labels_nil )
        )
        ;

        private String code;
        private String text;

        LSR_VOICED_CLINICAL_LABELS(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (LSR_VOICED_CLINICAL_LABELS type : LSR_VOICED_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * Lookup is case-sensitive: get("B") returns BRONCHOPHONY, get("BA") returns BRONCHOPHANY,
         * and get("b") returns null.
         */
        public static Map<String,LSR_VOICED_CLINICAL_LABELS> choicesByCode(){
            Map<String,LSR_VOICED_CLINICAL_LABELS> results = new LinkedHashMap<>();
            for (LSR_VOICED_CLINICAL_LABELS type : LSR_VOICED_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * Eight constants. NORMAL is declared first and UNDETERMINED last, which fixes their positions
     * in every map built below.
     */
    public enum LSR_BREATHING_CLINICAL_LABELS {
        NORMAL (
                "n",
                App.String( R.string.lsr_breathing_clinical_labels_n )
        ),
        CR_COURSE (
                "crc",
                App.String( R.string.lsr_breathing_clinical_labels_crc )
        ),
        CR_FINE (
                "crf",
                App.String( R.string.lsr_breathing_clinical_labels_crf )
        ),
        RHONCHI (
                "rho",
                App.String( R.string.lsr_breathing_clinical_labels_rho )
        ),
        RUB (
                "r",
                App.String( R.string.lsr_breathing_clinical_labels_r )
        ),
        /**
         * STRIDOR's code s is also GROUP_TYPES.STUDY's code, so resolve it through this enum's
         * choicesByCode and not another enum's.
         */
        STRIDOR (
                "s",
                App.String( R.string.lsr_breathing_clinical_labels_s )
        ),
        WHEEZING (
                "wh",
                App.String( R.string.lsr_breathing_clinical_labels_wh )
        ),
        UNDETERMINED (
                "nil",
                App.String( R.string.lsr_breathing_clinical_labels_nil )
        )
        ;

        private String code;
        private String text;

        LSR_BREATHING_CLINICAL_LABELS(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * Eight distinct texts give eight entries, starting with NORMAL's text mapped to "n" and
         * ending with UNDETERMINED's text mapped to "nil".
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (LSR_BREATHING_CLINICAL_LABELS type : LSR_BREATHING_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * get("crc") returns CR_COURSE and get("crf") returns CR_FINE. "cr" alone returns null,
         * because no code is matched by prefix.
         */
        public static Map<String,LSR_BREATHING_CLINICAL_LABELS> choicesByCode(){
            Map<String,LSR_BREATHING_CLINICAL_LABELS> results = new LinkedHashMap<>();
            for (LSR_BREATHING_CLINICAL_LABELS type : LSR_BREATHING_CLINICAL_LABELS.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }

    /**
     * The largest enum, with 25 constants. All 25 codes are distinct, so choicesByCode returns 25
     * entries.
     */
    public enum PULMONARY_LABEL {
        ALLERGY (
                "alg",
                App.String( R.string.pulmonary_label_alg )
        ),
        ASTHMA (
                "as",
                App.String( R.string.pulmonary_label_as )
        ),
        BROCHITIS (
                "bro",
                App.String( R.string.pulmonary_label_bro )
        ),
        BRONCHIOLITIS (
                "brn",
                App.String( R.string.pulmonary_label_brn )
        ),
        COPD (
                "co",
                App.String( R.string.pulmonary_label_co )
        ),
        CYSTIC_FIB (
                "cys",
                App.String( R.string.pulmonary_label_cys )
        ),
        ILD (
                "ild",
                App.String( R.string.pulmonary_label_ild )
        ),
        /**
         * INFLUENZA's code starts with pn_, like the pneumonia constants, and the lri_ and uri_
         * codes follow the same prefix pattern. Lookups match whole strings, so no grouping by
         * prefix happens in this enum.
         */
        INFLUENZA (
                "pn_i",
                App.String( R.string.pulmonary_label_pn_i )
        ),
        IPF (
                "ipf",
                App.String( R.string.pulmonary_label_ipf )
        ),
        LRI (
                "lri",
                App.String( R.string.pulmonary_label_lri )
        ),
        LRI_FUNGAL (
                "lri_f",
                App.String( R.string.pulmonary_label_lri_f )
        ),
        LRI_UNKNOWN (
                "lri_u",
                App.String( R.string.pulmonary_label_lri_u )
        ),
        LUNG_CANCER (
                "lc",
                App.String( R.string.pulmonary_label_lc )
        ),
        PNEUMONIA_BACTERIAL (
                "pn_b",
                App.String( R.string.pulmonary_label_pn_b )
        ),
        PNEUMONIA_UNKNOWN (
                "pn_u",
                App.String( R.string.pulmonary_label_pn_u )
        ),
        PNEUMONIA_VIRAL (
                "pn_v",
                App.String( R.string.pulmonary_label_pn_v )
        ),
        SILICOSIS (
                "sil",
                App.String( R.string.pulmonary_label_sil )
        ),
        TRACHIATIS (
                "tra",
                App.String( R.string.pulmonary_label_tra )
        ),
        TUBERCULOSIS (
                "tub",
                App.String( R.string.pulmonary_label_tub )
        ),
        /**
         * UNDETERMINED is declared between TUBERCULOSIS and URI rather than last, so it appears
         * there in every map built from this enum.
         */
        UNDETERMINED (
                "nil",
                App.String( R.string.pulmonary_label_nil )
        ),
        URI (
                "uri",
                App.String( R.string.pulmonary_label_uri )
        ),
        URI_BACTERIAL (
                "uri_b",
                App.String( R.string.pulmonary_label_uri_b )
        ),
        URI_FUNGAL (
                "uri_f",
                App.String( R.string.pulmonary_label_uri_f )
        ),
        URI_UNKNOWN (
                "uri_u",
                App.String( R.string.pulmonary_label_uri_u )
        ),
        URI_VIRAL (
                "uri_v",
                App.String( R.string.pulmonary_label_uri_v )
        )
        ;
        
        private String code;
        private String text;

        PULMONARY_LABEL(String new_code, String new_text){
            this.code = new_code;
            this.text = new_text;
        }

        public String getCode(){
            return this.code;
        }

        public String getText(){
            return this.text;
        }

        /**
         * Returns the code, so PNEUMONIA_VIRAL prints as "pn_v" while its name() is still
         * "PNEUMONIA_VIRAL".
         */
        @Override
        public String toString(){
            return this.code;
        }

        public static Map<String,String> choices(){
            return choicesByText();
        }

        /**
         * The map has 25 entries only if all 25 texts differ. A repeated text keeps the later
         * constant's code and drops the earlier one.
         */
        public static Map<String,String> choicesByText(){
            Map<String,String> results = new LinkedHashMap<>();
            for (PULMONARY_LABEL type : PULMONARY_LABEL.class.getEnumConstants()){
                results.put(type.text, type.code);
            }
            return results;
        }

        /**
         * get("uri_b") returns URI_BACTERIAL and get("uri") returns URI. An unknown or differently
         * cased code returns null.
         */
        public static Map<String,PULMONARY_LABEL> choicesByCode(){
            Map<String,PULMONARY_LABEL> results = new LinkedHashMap<>();
            for (PULMONARY_LABEL type : PULMONARY_LABEL.class.getEnumConstants()){
                results.put(type.code, type);
            }
            return results;
        }
    }
}
