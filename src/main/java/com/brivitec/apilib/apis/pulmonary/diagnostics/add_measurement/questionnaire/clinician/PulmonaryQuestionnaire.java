/*
 * Carries one patient questionnaire as nullable boxed values: weight and height, yes/no history
 * and symptom flags, and two integer counts. The class declares no constructor and no setters for
 * the answers, so its users can only read them through the getters. clinicalLabel is the one value
 * that can also be written. A single Gson annotation fixes the JSON key of one field.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.google.gson.annotations.SerializedName;

public final class PulmonaryQuestionnaire implements PulmonaryQuestionnaireIFace {

    private Long identity;

    private String clinicalLabel;


    private Float weightKg;

    private Float heightCm;

    /**
     * Pins the Gson key to has_COPD_family_history regardless of the naming policy the Gson
     * instance uses. Without it, the key would be derived from the field name hasCOPDFamilyHistory
     * by that policy.
     */
    @SerializedName("has_COPD_family_history")
    private Boolean hasCOPDFamilyHistory;

    /**
     * Each flag is a boxed Boolean, so an unanswered question stays null rather than false. Check
     * for null before using a flag in a condition, since auto-unboxing null throws
     * NullPointerException.
     */
    private Boolean smokes;

    private Boolean hasAllergyPersonalHistory;

    private Boolean hasAllergyFamilyHistory;

    private Boolean hasDrunkAlcohol;

    private Boolean hasBiomassCookingHistory;

    private Boolean hasChewedTobacco;

    private Boolean hasCough;

    private Boolean hasFever;

    private Boolean hasChestPain;

    private Boolean hasNasalSymptoms;

    private Boolean hasBreathlessness;

    private Integer numCigarettes;

    private Integer mrcGrade;

    /**
     * Prints every field except clinicalLabel, so two questionnaires that differ only in their
     * label give the same text.
     */
    @Override
    public String toString() {
        return "PulmonaryQuestionnaire{" +
                "identity=" + identity +
                ", weightKg=" + weightKg +
                ", heightCm=" + heightCm +
                ", hasCOPDFamilyHistory=" + hasCOPDFamilyHistory +
                ", smokes=" + smokes +
                ", hasAllergyPersonalHistory=" + hasAllergyPersonalHistory +
                ", hasAllergyFamilyHistory=" + hasAllergyFamilyHistory +
                ", hasDrunkAlcohol=" + hasDrunkAlcohol +
                ", hasBiomassCookingHistory=" + hasBiomassCookingHistory +
                ", hasChewedTobacco=" + hasChewedTobacco +
                ", hasCough=" + hasCough +
                ", hasFever=" + hasFever +
                ", hasChestPain=" + hasChestPain +
                ", hasNasalSymptoms=" + hasNasalSymptoms +
                ", hasBreathlessness=" + hasBreathlessness +
                ", numCigarettes=" + numCigarettes +
                ", mrcGrade=" + mrcGrade +
                '}';
    }

    /**
     * Not declared in PulmonaryQuestionnaireIFace, so code holding only the interface type cannot
     * read the identity.
     */
    public Long getIdentity() {
        return identity;
    }

    @Override
    public Float getWeightKg() {
        return weightKg;
    }

    @Override
    public Float getHeightCm() {
        return heightCm;
    }

    @Override
    public Boolean getHasCOPDFamilyHistory() {
        return hasCOPDFamilyHistory;
    }

    @Override
    public Boolean getSmokes() {
        return smokes;
    }

    @Override
    public Boolean getHasAllergyPersonalHistory() {
        return hasAllergyPersonalHistory;
    }

    @Override
    public Boolean getHasAllergyFamilyHistory() {
        return hasAllergyFamilyHistory;
    }

    @Override
    public Boolean getHasDrunkAlcohol() {
        return hasDrunkAlcohol;
    }

    @Override
    public Boolean getHasBiomassCookingHistory() {
        return hasBiomassCookingHistory;
    }

    @Override
    public Boolean getHasChewedTobacco() {
        return hasChewedTobacco;
    }

    @Override
    public Boolean getHasCough() {
        return hasCough;
    }

    @Override
    public Boolean getHasFever() {
        return hasFever;
    }

    @Override
    public Boolean getHasChestPain() {
        return hasChestPain;
    }

    @Override
    public Boolean getHasNasalSymptoms() {
        return hasNasalSymptoms;
    }

    @Override
    public Boolean getHasBreathlessness() {
        return hasBreathlessness;
    }

    @Override
    public Integer getNumCigarettes() {
        return numCigarettes;
    }

    @Override
    public Integer getMrcGrade() {
        return mrcGrade;
    }

    @Override
    public String getClinicalLabel() {
        return clinicalLabel;
    }

    @Override
    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }
}
