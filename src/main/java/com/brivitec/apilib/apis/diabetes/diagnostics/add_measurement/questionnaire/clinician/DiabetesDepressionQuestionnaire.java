/*
 * Mutable value object for one depression questionnaire entry: an identity, nine answers held as
 * strings, and a risk score with its label, exposed through the depression questionnaire
 * interface. The score and label are stored as given and never derived from the answers here, so a
 * caller who changes an answer must update them too. toString lists every field for logging.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.DiabetesDepressionQuestionnaireIFace;

public class DiabetesDepressionQuestionnaire implements DiabetesDepressionQuestionnaireIFace {

    /**
     * Boxed Long; null is allowed, and unboxing it into a long throws NullPointerException.
     */
    private Long identity;

    /**
     * The nine answers are free strings with no check against allowed values, declared in the same
     * order as the constructor parameters.
     */
    private String littleInterest;
    private String feelingDown;
    private String troubleSleeping;
    private String feelingTired;
    private String poorAppetite;
    private String feelingBad;
    private String troubleConcentrating;
    private String movingSlowly;
    private String suicidalThoughts;
    private Integer questionnaireRiskScore;
    private String riskScoreLabel;

    /**
     * Twelve positional parameters in field order. Nine consecutive Strings mean a swapped answer
     * still compiles, so keep callers aligned with this order.
     */
    public DiabetesDepressionQuestionnaire(
            Long identity,
            String littleInterest,
            String feelingDown,
            String troubleSleeping,
            String feelingTired,
            String poorAppetite,
            String feelingBad,
            String troubleConcentrating,
            String movingSlowly,
            String suicidalThoughts,
            Integer questionnaireRiskScore,
            String riskScoreLabel
    ) {
        this.identity = identity;
        this.littleInterest = littleInterest;
        this.feelingDown = feelingDown;
        this.troubleSleeping = troubleSleeping;
        this.feelingTired = feelingTired;
        this.poorAppetite = poorAppetite;
        this.feelingBad = feelingBad;
        this.troubleConcentrating = troubleConcentrating;
        this.movingSlowly = movingSlowly;
        this.suicidalThoughts = suicidalThoughts;
        this.questionnaireRiskScore = questionnaireRiskScore;
        this.riskScoreLabel = riskScoreLabel;
    }

    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    @Override
    public String getLittleInterest() {
        return littleInterest;
    }

    /**
     * Setters change the object in place, so callers sharing one instance also share those
     * changes.
     */
    public void setLittleInterest(String littleInterest) {
        this.littleInterest = littleInterest;
    }

    @Override
    public String getFeelingDown() {
        return feelingDown;
    }

    public void setFeelingDown(String feelingDown) {
        this.feelingDown = feelingDown;
    }

    @Override
    public String getTroubleSleeping() {
        return troubleSleeping;
    }

    public void setTroubleSleeping(String troubleSleeping) {
        this.troubleSleeping = troubleSleeping;
    }

    @Override
    public String getFeelingTired() {
        return feelingTired;
    }

    public void setFeelingTired(String feelingTired) {
        this.feelingTired = feelingTired;
    }

    @Override
    public String getPoorAppetite() {
        return poorAppetite;
    }

    public void setPoorAppetite(String poorAppetite) {
        this.poorAppetite = poorAppetite;
    }

    @Override
    public String getFeelingBad() {
        return feelingBad;
    }

    public void setFeelingBad(String feelingBad) {
        this.feelingBad = feelingBad;
    }

    @Override
    public String getTroubleConcentrating() {
        return troubleConcentrating;
    }

    public void setTroubleConcentrating(String troubleConcentrating) {
        this.troubleConcentrating = troubleConcentrating;
    }

    @Override
    public String getMovingSlowly() {
        return movingSlowly;
    }

    public void setMovingSlowly(String movingSlowly) {
        this.movingSlowly = movingSlowly;
    }

    /**
     * Returns whatever was stored, including null.
     */
    @Override
    public String getSuicidalThoughts() {
        return suicidalThoughts;
    }

    public void setSuicidalThoughts(String suicidalThoughts) {
        this.suicidalThoughts = suicidalThoughts;
    }

    /**
     * Boxed Integer; assigning a null score to an int throws NullPointerException.
     */
    @Override
    public Integer getQuestionnaireRiskScore() {
        return questionnaireRiskScore;
    }

    /**
     * Changing the score does not touch riskScoreLabel, so the two must be kept consistent by
     * hand.
     */
    public void setQuestionnaireRiskScore(Integer questionnaireRiskScore) {
        this.questionnaireRiskScore = questionnaireRiskScore;
    }

    @Override
    public String getRiskScoreLabel() {
        return riskScoreLabel;
    }

    public void setRiskScoreLabel(String riskScoreLabel) {
        this.riskScoreLabel = riskScoreLabel;
    }

    /**
     * Strings appear in single quotes and numbers appear bare. A null string answer shows as
     * 'null', the same as the text null. Every answer, suicidalThoughts included, is printed in
     * full.
     */
    @Override
    public String toString() {
        return "DiabetesDepressionQuestionnaire{" +
                "identity=" + identity +
                ", littleInterest='" + littleInterest + '\'' +
                ", feelingDown='" + feelingDown + '\'' +
                ", troubleSleeping='" + troubleSleeping + '\'' +
                ", feelingTired='" + feelingTired + '\'' +
                ", poorAppetite='" + poorAppetite + '\'' +
                ", feelingBad='" + feelingBad + '\'' +
                ", troubleConcentrating='" + troubleConcentrating + '\'' +
                ", movingSlowly='" + movingSlowly + '\'' +
                ", suicidalThoughts='" + suicidalThoughts + '\'' +
                ", questionnaireRiskScore=" + questionnaireRiskScore +
                ", riskScoreLabel='" + riskScoreLabel + '\'' +
                '}';
    }
}
