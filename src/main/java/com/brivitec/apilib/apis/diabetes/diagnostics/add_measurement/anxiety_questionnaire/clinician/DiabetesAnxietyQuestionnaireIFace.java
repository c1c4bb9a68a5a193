/*
 * Read-only view of an anxiety questionnaire: seven answers held as strings, plus an overall risk
 * score and its label.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician;

public interface DiabetesAnxietyQuestionnaireIFace {
    String getFeelingAnxious();
    String getControlWorrying();
    String getWorryingTooMuch();
    String getTroubleRelaxing();
    String getBeingRestless();
    String getEasilyAnnoyed();
    String getFeelingAfraid();

    Integer getQuestionnaireRiskScore();
    String getRiskScoreLabel();
}
