/*
 * Holds fixed lookup tables for gender, ethnicity, role, marital status, economic status,
 * education, living area and Indian state. Each table maps a human-readable label (the key) to a
 * short code (the value). Each table is a public static HashMap filled by its own static block,
 * and the blocks run once, in source order, when the class is first initialized. There are no
 * methods, so callers read the maps directly.
 */
package com.brivitec.apilib.apis.auth.utils;

import java.util.HashMap;
import java.util.Map;

public class Choices {
    /**
     * Lookup is by exact, case-sensitive label: get("Male") yields "m", while "male" or an
     * unlisted label yields null. As a HashMap, this map does not iterate in the order of the put
     * calls, so any code that lists the options must sort them itself.
     */
    public static final Map<String, String> GENDER_OPTIONS = new HashMap<>();
    static {
        GENDER_OPTIONS.put("Male", "m");
        GENDER_OPTIONS.put("Female", "f");
        GENDER_OPTIONS.put("Transgender", "t");
        GENDER_OPTIONS.put("Other", "o");
    }

    /**
     * Codes here are three letters while gender codes are one letter, so a code only has meaning
     * together with the map it came from: "Other" maps to "Oth" here but to "o" in GENDER_OPTIONS.
     */
    public static final Map<String, String> ETHNICITY_OPTIONS = new HashMap<>();
    static {
        ETHNICITY_OPTIONS.put("European", "Eur");
        ETHNICITY_OPTIONS.put("African", "Afc");
        ETHNICITY_OPTIONS.put("Latino", "Lat");
        ETHNICITY_OPTIONS.put("Asian (Not Indian)", "Asi");
        ETHNICITY_OPTIONS.put("Indian", "Ind");
        ETHNICITY_OPTIONS.put("Native American", "Nat");
        ETHNICITY_OPTIONS.put("African American", "Afr");
        ETHNICITY_OPTIONS.put("Other", "Oth");
    }

    public static final Map<String, String> ROLE_OPTIONS = new HashMap<>();
    static {
        ROLE_OPTIONS.put("Specialist Doctor", "sd");
        ROLE_OPTIONS.put("GP Doctor", "gd");
        ROLE_OPTIONS.put("Auxiliary Nurse Midwife (ANM)", "anm");
        ROLE_OPTIONS.put("Community Health Worker (CHW)", "chw");
        ROLE_OPTIONS.put("Non-Medical Researcher", "nmr");
    }

    public static final Map<String, String> MARITAL_STATUS_OPTIONS = new HashMap<>();
    static {
        // "Married" below and "Male" in GENDER_OPTIONS both map to "m", another case where one
        // code means different things in different maps.
        MARITAL_STATUS_OPTIONS.put("Single", "s");
        MARITAL_STATUS_OPTIONS.put("Married", "m");
    }

    public static final Map<String, String> ECONOMIC_STATUSES = new HashMap<>();
    static {
        ECONOMIC_STATUSES.put("Antyodaya Anna Yojana", "antyodaya");
        ECONOMIC_STATUSES.put("Yellow-BPL", "yellow");
        ECONOMIC_STATUSES.put("Saffron-APL", "saf");
        ECONOMIC_STATUSES.put("White", "white");
        ECONOMIC_STATUSES.put("I do not have a ration card", "none");
        ECONOMIC_STATUSES.put("I have smart card", "smart");
    }

    public static final Map<String, String> FORMAL_EDUCATION_COMPLETED_OPTIONS
            = new HashMap<>();
    static {
        // Here the label and code differ only in case ("None" to "none"), so a caller holding
        // "none" must look up the value, not the key.
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("None", "none");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("Primary", "p");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("Secondary", "s");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("High School", "h");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("College/University", "c");
    }

    public static final Map<String, String> LIVING_AREA_TYPES = new HashMap<>();
    static {
        LIVING_AREA_TYPES.put("Urban area, city", "u");
        LIVING_AREA_TYPES.put("Town", "t");
        LIVING_AREA_TYPES.put("Rural area, village", "r");
    }

    public static final Map<String, String> INDIAN_STATES = new HashMap<>();
    static {
        // Values are shortened names, mostly the first word of the label, as in "Tamil Nadu" to
        // "Tamil" and "West Bengal" to "West". Within this map, as within every map in this class,
        // no two labels share a code, so a reverse lookup that scans the entries finds at most one
        // label.
        INDIAN_STATES.put("Andhra Pradesh", "Andhra");
        INDIAN_STATES.put("Andaman and Nicobar Islands", "Andaman");
        INDIAN_STATES.put("Arunachal Pradesh", "Arunachal");
        INDIAN_STATES.put("Assam", "Assam");
        INDIAN_STATES.put("Bihar", "Bihar");
        INDIAN_STATES.put("Chandigarh", "Chandigarh");
        INDIAN_STATES.put("Chhattisgarh", "Chhattisgarh");
        INDIAN_STATES.put("Dadar and Nagar Haveli", "Dadar");
        INDIAN_STATES.put("Daman and Diu", "Daman");
        INDIAN_STATES.put("Delhi", "Delhi");
        INDIAN_STATES.put("Goa", "Goa");
        INDIAN_STATES.put("Gujarat", "Gujarat");
        INDIAN_STATES.put("Haryana", "Haryana");
        INDIAN_STATES.put("Himachal Pradesh", "Himachal");
        INDIAN_STATES.put("Jammu/Kashmir", "Jammu");
        INDIAN_STATES.put("Jharkhand", "Jharkhand");
        INDIAN_STATES.put("Karnataka", "Karnataka");
        INDIAN_STATES.put("Kerala", "Kerala");
        INDIAN_STATES.put("Lakshadweep", "Lakshadweep");
        INDIAN_STATES.put("Madhya Pradesh", "Madhya");
        INDIAN_STATES.put("Maharashtra", "Maharashtra");
        INDIAN_STATES.put("Manipur", "Manipur");
        INDIAN_STATES.put("Meghalaya", "Meghalaya");
        INDIAN_STATES.put("Mizoram", "Mizoram");
        INDIAN_STATES.put("Nagaland", "Nagaland");
        INDIAN_STATES.put("Odisha", "Odisha");
        INDIAN_STATES.put("Puducherry", "Puducherry");
        INDIAN_STATES.put("Punjab", "Punjab");
        INDIAN_STATES.put("Rajasthan", "Rajasthan");
        INDIAN_STATES.put("Sikkim", "Sikkim");
        INDIAN_STATES.put("Tamil Nadu", "Tamil");
        INDIAN_STATES.put("Telangana", "Telangana");
        INDIAN_STATES.put("Tripura", "Tripura");
        INDIAN_STATES.put("Uttar Pradesh", "Uttar");
        INDIAN_STATES.put("Uttarakhand", "Uttarakhand");
        INDIAN_STATES.put("West Bengal", "West");
    }

}
