/*
 * Mutable value object for one perseverative thinking questionnaire entry: an identity and fifteen
 * answers held as Integer, exposed through the matching questionnaire interface. Unlike the
 * anxiety and depression holders, it has no risk score or label field, only the raw answers. A
 * caller creates it with the constructor in question order, may change single answers through
 * setters, and reads them back through the interface getters. All sixteen values are boxed and may
 * be null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.DiabetesPerseverativeThinkingQuestionnaireIFace;

public class DiabetesPerseverativeThinkingQuestionnaire implements DiabetesPerseverativeThinkingQuestionnaireIFace {

    /**
     * Boxed Long; null is allowed, and unboxing a null identity into a long throws
     * NullPointerException.
     */
    private Long identity;

    /**
     * The fifteen answers are stored as Integer, not as String as in the anxiety and depression
     * holders. No range is enforced, so any int or null is kept.
     */
    private Integer sameThoughts;
    private Integer thoughtsIntrude;
    private Integer dwellingThoughts;
    private Integer thinkProblems;
    private Integer preventAction;
    private Integer repeatThoughts;
    private Integer unwantedThoughts;
    private Integer stuckIssues;
    private Integer noAnswer;
    private Integer preventFocus;
    private Integer thinkingIssue;
    private Integer thoughtsPop;
    private Integer drivenDwelling;
    private Integer thoughtsNoHelp;
    private Integer thoughtsAttention;

    /**
     * Sixteen positional parameters in field order, fifteen of them consecutive Integers. Passing
     * two answers in swapped order compiles and silently stores them under the wrong questions.
     */
    public DiabetesPerseverativeThinkingQuestionnaire(
            Long identity,
            Integer sameThoughts,
            Integer thoughtsIntrude,
            Integer dwellingThoughts,
            Integer thinkProblems,
            Integer preventAction,
            Integer repeatThoughts,
            Integer unwantedThoughts,
            Integer stuckIssues,
            Integer noAnswer,
            Integer preventFocus,
            Integer thinkingIssue,
            Integer thoughtsPop,
            Integer drivenDwelling,
            Integer thoughtsNoHelp,
            Integer thoughtsAttention
    ) {
        this.identity = identity;
        this.sameThoughts = sameThoughts;
        this.thoughtsIntrude = thoughtsIntrude;
        this.dwellingThoughts = dwellingThoughts;
        this.thinkProblems = thinkProblems;
        this.preventAction = preventAction;
        this.repeatThoughts = repeatThoughts;
        this.unwantedThoughts = unwantedThoughts;
        this.stuckIssues = stuckIssues;
        this.noAnswer = noAnswer;
        this.preventFocus = preventFocus;
        this.thinkingIssue = thinkingIssue;
        this.thoughtsPop = thoughtsPop;
        this.drivenDwelling = drivenDwelling;
        this.thoughtsNoHelp = thoughtsNoHelp;
        // Only stores the references; nothing is validated or computed at construction.
        this.thoughtsAttention = thoughtsAttention;
    }

    public Long getIdentity() {
        return this.identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    /**
     * Getters return the boxed value; summing the answers as ints throws NullPointerException at
     * the first null, for example a null sameThoughts.
     */
    @Override
    public Integer getSameThoughts() {
        return sameThoughts;
    }

    /**
     * Setters change the object in place with no checks, so a shared instance sees every change.
     */
    public void setSameThoughts(Integer sameThoughts) {
        this.sameThoughts = sameThoughts;
    }

    @Override
    public Integer getThoughtsIntrude() {
        return thoughtsIntrude;
    }

    public void setThoughtsIntrude(Integer thoughtsIntrude) {
        this.thoughtsIntrude = thoughtsIntrude;
    }

    @Override
    public Integer getDwellingThoughts() {
        return dwellingThoughts;
    }

    public void setDwellingThoughts(Integer dwellingThoughts) {
        this.dwellingThoughts = dwellingThoughts;
    }

    @Override
    public Integer getThinkProblems() {
        return thinkProblems;
    }

    public void setThinkProblems(Integer thinkProblems) {
        this.thinkProblems = thinkProblems;
    }

    @Override
    public Integer getPreventAction() {
        return preventAction;
    }

    public void setPreventAction(Integer preventAction) {
        this.preventAction = preventAction;
    }

    @Override
    public Integer getRepeatThoughts() {
        return repeatThoughts;
    }

    public void setRepeatThoughts(Integer repeatThoughts) {
        this.repeatThoughts = repeatThoughts;
    }

    @Override
    public Integer getUnwantedThoughts() {
        return unwantedThoughts;
    }

    public void setUnwantedThoughts(Integer unwantedThoughts) {
        this.unwantedThoughts = unwantedThoughts;
    }

    @Override
    public Integer getStuckIssues() {
        return stuckIssues;
    }

    public void setStuckIssues(Integer stuckIssues) {
        this.stuckIssues = stuckIssues;
    }

    /**
     * Returns noAnswer as stored, like the other answers; here it is an Integer answer slot and
     * nothing checks it as a flag.
     */
    @Override
    public Integer getNoAnswer() {
        return noAnswer;
    }

    public void setNoAnswer(Integer noAnswer) {
        this.noAnswer = noAnswer;
    }

    @Override
    public Integer getPreventFocus() {
        return preventFocus;
    }

    public void setPreventFocus(Integer preventFocus) {
        this.preventFocus = preventFocus;
    }

    @Override
    public Integer getThinkingIssue() {
        return thinkingIssue;
    }

    public void setThinkingIssue(Integer thinkingIssue) {
        this.thinkingIssue = thinkingIssue;
    }

    @Override
    public Integer getThoughtsPop() {
        return thoughtsPop;
    }

    public void setThoughtsPop(Integer thoughtsPop) {
        this.thoughtsPop = thoughtsPop;
    }

    @Override
    public Integer getDrivenDwelling() {
        return drivenDwelling;
    }

    public void setDrivenDwelling(Integer drivenDwelling) {
        this.drivenDwelling = drivenDwelling;
    }

    @Override
    public Integer getThoughtsNoHelp() {
        return thoughtsNoHelp;
    }

    public void setThoughtsNoHelp(Integer thoughtsNoHelp) {
        this.thoughtsNoHelp = thoughtsNoHelp;
    }

    @Override
    public Integer getThoughtsAttention() {
        return thoughtsAttention;
    }

    public void setThoughtsAttention(Integer thoughtsAttention) {
        this.thoughtsAttention = thoughtsAttention;
    }

    /**
     * The printed prefix is PerseverativeThinkingQuestionnaire rather than the class name, so log
     * searches for this type must use that prefix. Answers print unquoted because they are
     * Integer, and a null answer prints as null.
     */
    @Override
    public String toString() {
        return "PerseverativeThinkingQuestionnaire{" +
                "identity=" + identity +
                ", sameThoughts=" + sameThoughts +
                ", thoughtsIntrude=" + thoughtsIntrude +
                ", dwellingThoughts=" + dwellingThoughts +
                ", thinkProblems=" + thinkProblems +
                ", preventAction=" + preventAction +
                ", repeatThoughts=" + repeatThoughts +
                ", unwantedThoughts=" + unwantedThoughts +
                ", stuckIssues=" + stuckIssues +
                ", noAnswer=" + noAnswer +
                ", preventFocus=" + preventFocus +
                ", thinkingIssue=" + thinkingIssue +
                ", thoughtsPop=" + thoughtsPop +
                ", drivenDwelling=" + drivenDwelling +
                ", thoughtsNoHelp=" + thoughtsNoHelp +
                ", thoughtsAttention=" + thoughtsAttention +
                '}';
    }
}
