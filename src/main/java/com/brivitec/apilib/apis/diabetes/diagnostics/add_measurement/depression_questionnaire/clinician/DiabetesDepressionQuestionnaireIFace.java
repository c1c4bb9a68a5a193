/*
 * Read-only view of one depression questionnaire: nine answers as text, plus a risk score and its
 * label.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician;

public interface DiabetesDepressionQuestionnaireIFace {
    String getLittleInterest();

    String getFeelingDown();

    String getTroubleSleeping();

    String getFeelingTired();

    String getPoorAppetite();

    String getFeelingBad();

    String getTroubleConcentrating();

    String getMovingSlowly();

    String getSuicidalThoughts();

    /**
     * The score is the only number here; being boxed, it can be null.
     */
    Integer getQuestionnaireRiskScore();

    String getRiskScoreLabel();
}
