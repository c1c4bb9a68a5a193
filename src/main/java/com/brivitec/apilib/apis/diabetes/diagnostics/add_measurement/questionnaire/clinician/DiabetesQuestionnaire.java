/*
 * Holds one clinician-entered diabetes questionnaire: body measurements, blood pressure, symptom
 * flags, lifestyle codes, diagnosis and risk-score results, and string lists of treatments, other
 * diseases and medications. Readers reach it through DiabetesQuestionnaireIFace, whose getters
 * this class implements, while getIdentity sits outside that interface. The class declares no
 * constructor, so the implicit no-argument one leaves every field null. setClinicalLabel is its
 * only mutator, so every other field must be filled from outside the class. toString renders all
 * fields for logging.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import java.util.List;

/**
 * Declared final, so no subclass can add setters or override the getters; among its own methods
 * only setClinicalLabel changes state.
 */
public final class DiabetesQuestionnaire implements DiabetesQuestionnaireIFace {
    /**
     * Record id, not declared by DiabetesQuestionnaireIFace, so code holding only the interface
     * type cannot read it.
     */
    private Long identity;

    /**
     * Every field uses a boxed type, so any getter may return null for a field that was never set;
     * unboxing such a value into float, int or boolean throws NullPointerException.
     */
    private Float weightKg;

    private Float heightCm;

    private Float waistCircumferenceCm;

    private Float hipCircumferenceCm;

    private Integer familyHistoryOfDiabetes;

    private Integer alcoholLevel;

    private Integer diet;

    private Integer bloodPressureSys;

    private Integer bloodPressureDia;

    private Integer timesUrinate;

    private Boolean fatigue;

    private Boolean numbness;

    private Boolean painLimbs;

    private String stressLevel;

    private Integer activity;

    private String clinicalLabel;

    private String depressionLevel;

    private String diabetesDiagnosis;

    private String riskScoreLabel;

    /**
     * The score and riskScoreLabel are stored separately, and nothing here keeps the label
     * consistent with the score.
     */
    private Integer questionnaireRiskScore;

    private Boolean testedForDiabetes;

    private Boolean diagnosedWithDiabetes;

    /**
     * The getters return this list reference itself, so a caller that adds or removes entries
     * changes what this object, and later toString calls, show; a null list stays null.
     */
    private List<String> diabetesTreatments;

    private List<String> otherDiseases;

    private List<String> otherMedications;

    private String sleepLevel;

    private String diabetesType;

    @Override
    public Integer getActivity() {
        return activity;
    }

    @Override
    public Float getHipCircumferenceCm() {
        return hipCircumferenceCm;
    }

    public Long getIdentity() {
        return identity;
    }

    /**
     * Overwrites the label with no check, null included, and getClinicalLabel returns exactly what
     * was last passed here.
     */
    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    @Override
    public Integer getBloodPressureSys() {
        return bloodPressureSys;
    }

    @Override
    public Integer getBloodPressureDia() {
        return bloodPressureDia;
    }

    @Override
    public Integer getTimesUrinate() {
        return timesUrinate;
    }

    @Override
    public Boolean getFatigue() {
        return fatigue;
    }

    @Override
    public Boolean getNumbness() {
        return numbness;
    }

    @Override
    public Boolean getPainLimbs() {
        return painLimbs;
    }

    @Override
    public String getStressLevel() {
        return stressLevel;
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
    public Float getWaistCircumferenceCm() {
        return waistCircumferenceCm;
    }

    @Override
    public Integer getFamilyHistoryOfDiabetes() {
        return familyHistoryOfDiabetes;
    }

    @Override
    public Integer getAlcoholLevel() {
        return alcoholLevel;
    }

    @Override
    public Integer getDiet() {
        return diet;
    }

    /**
     * Returns null until setClinicalLabel has been called, because the implicit constructor sets
     * nothing.
     */
    @Override
    public String getClinicalLabel() {
        return clinicalLabel;
    }

    @Override
    public String getDepressionLevel() {
        return depressionLevel;
    }

    @Override
    public String getDiabetesDiagnosis() {
        return diabetesDiagnosis;
    }

    @Override
    public String getRiskScoreLabel() {
        return riskScoreLabel;
    }

    @Override
    public Integer getQuestionnaireRiskScore() {
        return questionnaireRiskScore;
    }

    @Override
    public Boolean getTestedForDiabetes() {
        return testedForDiabetes;
    }

    @Override
    public Boolean getDiagnosedWithDiabetes() {
        return diagnosedWithDiabetes;
    }

    @Override
    public List<String> getDiabetesTreatments() {
        return diabetesTreatments;
    }

    @Override
    public List<String> getOtherDiseases() {
        return otherDiseases;
    }

    @Override
    public List<String> getOtherMedications() {
        return otherMedications;
    }

    @Override
    public String getSleepLevel() {
        return sleepLevel;
    }

    @Override
    public String getDiabetesType() {
        return diabetesType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers, booleans and lists are not, so a
        // null string prints as 'null' with quotes and a null number prints as bare null; lists
        // print through their own toString.
        return "DiabetesQuestionnaire{" +
                "identity=" + identity +
                ", weightKg=" + weightKg +
                ", heightCm=" + heightCm +
                ", waistCircumferenceCm=" + waistCircumferenceCm +
                ", hipCircumferenceCm=" + hipCircumferenceCm +
                ", familyHistoryOfDiabetes=" + familyHistoryOfDiabetes +
                ", alcoholLevel=" + alcoholLevel +
                ", diet=" + diet +
                ", bloodPressureSys=" + bloodPressureSys +
                ", bloodPressureDia=" + bloodPressureDia +
                ", timesUrinate=" + timesUrinate +
                ", fatigue=" + fatigue +
                ", numbness=" + numbness +
                ", painLimbs=" + painLimbs +
                ", stressLevel='" + stressLevel + '\'' +
                ", activity=" + activity +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                ", depressionLevel='" + depressionLevel + '\'' +
                ", diabetesDiagnosis='" + diabetesDiagnosis + '\'' +
                ", riskScoreLabel='" + riskScoreLabel + '\'' +
                ", questionnaireRiskScore=" + questionnaireRiskScore +
                ", testedForDiabetes=" + testedForDiabetes +
                ", diagnosedWithDiabetes=" + diagnosedWithDiabetes +
                ", diabetesTreatments=" + diabetesTreatments +
                ", otherDiseases=" + otherDiseases +
                ", otherMedications=" + otherMedications +
                ", sleepLevel='" + sleepLevel + '\'' +
                ", diabetesType='" + diabetesType + '\'' +
                '}';
    }
}
