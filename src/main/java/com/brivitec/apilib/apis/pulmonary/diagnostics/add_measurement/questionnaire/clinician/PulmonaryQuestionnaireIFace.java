/*
 * Lets code read a questionnaire's answers without depending on PulmonaryQuestionnaire, which
 * implements it. Every answer is boxed so it can be null, and clinicalLabel is the only value
 * callers can also write.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

public interface PulmonaryQuestionnaireIFace {

    public Float getWeightKg();
    public Float getHeightCm();
    public Boolean getHasCOPDFamilyHistory();
    public Boolean getSmokes();
    public Boolean getHasAllergyPersonalHistory();
    public Boolean getHasAllergyFamilyHistory();
    public Boolean getHasDrunkAlcohol();
    public Boolean getHasBiomassCookingHistory();
    public Boolean getHasChewedTobacco();
    public Boolean getHasCough();
    public Boolean getHasFever();
    public Boolean getHasChestPain();
    public Boolean getHasNasalSymptoms();
    public Boolean getHasBreathlessness();
    public Integer getNumCigarettes();
    public Integer getMrcGrade();

    public String getClinicalLabel();

    /**
     * The only mutator in the contract.
     */
    public void setClinicalLabel(String clinicalLabel);
}
