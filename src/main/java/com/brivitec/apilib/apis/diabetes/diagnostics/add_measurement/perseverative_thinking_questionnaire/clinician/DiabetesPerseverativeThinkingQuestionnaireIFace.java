/*
 * Read-only view of the fifteen item answers of a perseverative thinking questionnaire. Each
 * answer is a boxed Integer, so an unanswered item can be null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician;

public interface DiabetesPerseverativeThinkingQuestionnaireIFace {

    Integer getSameThoughts();

    Integer getThoughtsIntrude();

    Integer getDwellingThoughts();

    Integer getThinkProblems();

    Integer getPreventAction();

    Integer getRepeatThoughts();

    Integer getUnwantedThoughts();

    Integer getStuckIssues();

    Integer getNoAnswer();

    Integer getPreventFocus();

    Integer getThinkingIssue();

    Integer getThoughtsPop();

    Integer getDrivenDwelling();

    Integer getThoughtsNoHelp();

    Integer getThoughtsAttention();

}
