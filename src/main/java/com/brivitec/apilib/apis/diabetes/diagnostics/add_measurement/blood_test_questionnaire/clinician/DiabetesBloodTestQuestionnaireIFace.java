/*
 * Read-only view of blood test questionnaire values, all returned as boxed types that may be null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician;

public interface DiabetesBloodTestQuestionnaireIFace {
    Float getHbA1c();

    Integer getRandomBloodSugar();

    Integer getFastingBloodSugar();

    Integer getPostPrandialBloodSugar();

    String getGlucoseMeter();
}
