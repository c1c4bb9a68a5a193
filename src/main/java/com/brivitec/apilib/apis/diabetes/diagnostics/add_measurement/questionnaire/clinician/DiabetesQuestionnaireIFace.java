/*
 * Read-only contract for a clinician diabetes questionnaire: it declares only getters, with no
 * setters and no identity accessor, so callers typed to it can read answers and scores but cannot
 * change them or learn the record id. Every return type is boxed or a reference, so each getter
 * may return null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import java.util.List;

public interface DiabetesQuestionnaireIFace {
    Float getWeightKg();

    Float getHeightCm();

    Float getWaistCircumferenceCm();

    Float getHipCircumferenceCm();

    Integer getFamilyHistoryOfDiabetes();

    Integer getAlcoholLevel();

    Integer getDiet();

    String getStressLevel();

    Integer getBloodPressureSys();

    Integer getBloodPressureDia();

    Integer getTimesUrinate();

    Boolean getFatigue();

    Boolean getNumbness();

    Boolean getPainLimbs();

    Integer getActivity();

    String getClinicalLabel();

    String getDepressionLevel();

    String getDiabetesDiagnosis();

    String getRiskScoreLabel();

    Integer getQuestionnaireRiskScore();

    Boolean getTestedForDiabetes();

    Boolean getDiagnosedWithDiabetes();

    List<String> getDiabetesTreatments();

    List<String> getOtherDiseases();

    List<String> getOtherMedications();

    String getSleepLevel();

    String getDiabetesType();
}
