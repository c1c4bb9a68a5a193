/*
 * Read-only view of a sleep questionnaire's answers: text answers, two hour counts, and a risk
 * score with its label. The request class in this package implements it with plain field getters.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician;

public interface DiabetesSleepQuestionnaireIFace {
    String getFallAsleepTime();

    Integer getBedHours();

    Integer getSleepingHours();

    String getCannotSleep();

    String getWakeUp();

    String getUseBathroom();

    String getCannotBreath();

    String getSnoreLoudly();

    String getFeelCold();

    String getFeelHot();

    String getBadDreams();

    String getHavePain();

    String getTakenSleepMedicine();

    String getTroubleStayingAwake();

    String getEnthusiasm();

    String getOverallSleepQuality();

    Integer getQuestionnaireRiskScore();

    String getRiskScoreLabel();


}
