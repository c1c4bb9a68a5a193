/*
 * Mutable value object for one anxiety questionnaire entry: an identity, seven answers held as
 * strings, and a risk score with its label, exposed through the anxiety questionnaire interface.
 * Score and label are stored as given; nothing here derives them from the answers. toString
 * renders every field for logging.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.DiabetesAnxietyQuestionnaireIFace;

public class DiabetesAnxietyQuestionnaire implements DiabetesAnxietyQuestionnaireIFace{

    /**
     * Boxed, so null is allowed; unboxing a null identity into a long throws NullPointerException.
     */
    private Long identity;

    private String feelingAnxious;
    private String controlWorrying;
    private String worryingTooMuch;
    private String troubleRelaxing;
    private String beingRestless;
    private String easilyAnnoyed;
    private String feelingAfraid;
    /**
     * Boxed Integer like the identity: a null score passes through the getter, and assigning it to
     * an int throws NullPointerException.
     */
    private Integer questionnaireRiskScore;
    private String riskScoreLabel;

    /**
     * Takes the ten values by position in field order. Seven adjacent String parameters mean that
     * swapping two answers still compiles, so callers must match this order exactly.
     */
    public DiabetesAnxietyQuestionnaire(Long identity, String feelingAnxious, String controlWorrying, String worryingTooMuch, String troubleRelaxing, String beingRestless, String easilyAnnoyed, String feelingAfraid, Integer questionnaireRiskScore, String riskScoreLabel) {
        this.identity = identity;
        this.feelingAnxious = feelingAnxious;
        this.controlWorrying = controlWorrying;
        this.worryingTooMuch = worryingTooMuch;
        this.troubleRelaxing = troubleRelaxing;
        this.beingRestless = beingRestless;
        this.easilyAnnoyed = easilyAnnoyed;
        this.feelingAfraid = feelingAfraid;
        this.questionnaireRiskScore = questionnaireRiskScore;
        this.riskScoreLabel = riskScoreLabel;
    }

    public Long getIdentity() {
        return this.identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    @Override
    public String getFeelingAnxious() {
        return feelingAnxious;
    }

    /**
     * Setters change the object in place with no checks, so any text or null is accepted as an
     * answer.
     */
    public void setFeelingAnxious(String feelingAnxious) {
        this.feelingAnxious = feelingAnxious;
    }

    @Override
    public String getControlWorrying() {
        return controlWorrying;
    }

    public void setControlWorrying(String controlWorrying) {
        this.controlWorrying = controlWorrying;
    }

    @Override
    public String getWorryingTooMuch() {
        return worryingTooMuch;
    }

    public void setWorryingTooMuch(String worryingTooMuch) {
        this.worryingTooMuch = worryingTooMuch;
    }

    @Override
    public String getTroubleRelaxing() {
        return troubleRelaxing;
    }

    public void setTroubleRelaxing(String troubleRelaxing) {
        this.troubleRelaxing = troubleRelaxing;
    }

    @Override
    public String getBeingRestless() {
        return beingRestless;
    }

    public void setBeingRestless(String beingRestless) {
        this.beingRestless = beingRestless;
    }

    @Override
    public String getEasilyAnnoyed() {
        return easilyAnnoyed;
    }

    public void setEasilyAnnoyed(String easilyAnnoyed) {
        this.easilyAnnoyed = easilyAnnoyed;
    }

    @Override
    public String getFeelingAfraid() {
        return feelingAfraid;
    }

    public void setFeelingAfraid(String feelingAfraid) {
        this.feelingAfraid = feelingAfraid;
    }

    /**
     * Returns the stored score unchanged; it is not recomputed when an answer setter runs later,
     * so update both together.
     */
    @Override
    public Integer getQuestionnaireRiskScore() {
        return questionnaireRiskScore;
    }

    public void setQuestionnaireRiskScore(Integer questionnaireRiskScore) {
        this.questionnaireRiskScore = questionnaireRiskScore;
    }

    @Override
    public String getRiskScoreLabel() {
        return riskScoreLabel;
    }

    /**
     * The label is independent of the score; setting one leaves the other as it was.
     */
    public void setRiskScoreLabel(String riskScoreLabel) {
        this.riskScoreLabel = riskScoreLabel;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not. A null answer prints as
     * 'null', which cannot be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "DiabetesAnxietyQuestionnaire{" +
                "identity=" + identity +
                ", feelingAnxious='" + feelingAnxious + '\'' +
                ", controlWorrying='" + controlWorrying + '\'' +
                ", worryingTooMuch='" + worryingTooMuch + '\'' +
                ", troubleRelaxing='" + troubleRelaxing + '\'' +
                ", beingRestless='" + beingRestless + '\'' +
                ", easilyAnnoyed='" + easilyAnnoyed + '\'' +
                ", feelingAfraid='" + feelingAfraid + '\'' +
                ", questionnaireRiskScore=" + questionnaireRiskScore +
                ", riskScoreLabel='" + riskScoreLabel + '\'' +
                '}';
    }
}
