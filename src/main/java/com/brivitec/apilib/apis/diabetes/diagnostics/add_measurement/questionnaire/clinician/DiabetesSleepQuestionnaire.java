/*
 * Holds one clinician-entered sleep questionnaire for a diabetes record: an id, a fall-asleep
 * time, hours in bed and hours asleep, string answers to symptom questions, an overall quality
 * answer, and a risk score with its label. It is filled in one step through the all-argument
 * constructor and can then be changed field by field through setters. The getters implement
 * DiabetesSleepQuestionnaireIFace from the sleep_questionnaire package. No method validates or
 * derives a value, so each getter returns exactly what was last stored, null included, and
 * toString prints the whole state.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.DiabetesSleepQuestionnaireIFace;

/**
 * Not final and fully mutable, unlike DiabetesQuestionnaire, so any code holding an instance can
 * alter it through any setter.
 */
public class DiabetesSleepQuestionnaire implements DiabetesSleepQuestionnaireIFace {
    private Long identity;

    /**
     * Kept as a String with no parsing, so whatever time format the caller supplies is stored and
     * returned unchanged.
     */
    private String fallAsleepTime;

    /**
     * Whole hours as an Integer, so fractions of an hour cannot be stored. Nothing checks that
     * sleepingHours stays at or below bedHours, or that either value is non-negative.
     */
    private Integer bedHours;

    private Integer sleepingHours;

    /**
     * This field and the answer fields after it, through overallSleepQuality, are plain Strings;
     * no allowed set of values is enforced, so any text or null is accepted.
     */
    private String cannotSleep;

    private String wakeUp;

    private String useBathroom;

    private String cannotBreath;

    private String snoreLoudly;

    private String feelCold;

    private String feelHot;

    private String badDreams;

    private String havePain;

    private String takenSleepMedicine;

    private String troubleStayingAwake;

    private String enthusiasm;

    private String overallSleepQuality;

    /**
     * Score and label are independent fields; each setter leaves the other untouched, so a caller
     * that changes the score must also update the label if the two should agree.
     */
    private Integer questionnaireRiskScore;

    private String riskScoreLabel;

    /**
     * Arguments are positional and follow the field declaration order. Many adjacent parameters
     * share the type String, so swapping two of them still compiles and silently stores answers
     * under the wrong questions.
     */
    public DiabetesSleepQuestionnaire(Long identity, String fallAsleepTime, Integer bedHours, Integer sleepingHours,
                                      String cannotSleep, String wakeUp, String useBathroom, String cannotBreath,
                                      String snoreLoudly, String feelCold, String feelHot, String badDreams,
                                      String havePain, String takenSleepMedicine, String troubleStayingAwake,
                                      String enthusiasm, String overallSleepQuality, Integer questionnaireRiskScore,
                                      String riskScoreLabel) {
        // Each argument is stored as given with no null or range check; the two hour counts and
        // the score may be null.
        this.identity = identity;
        this.fallAsleepTime = fallAsleepTime;
        this.bedHours = bedHours;
        this.sleepingHours = sleepingHours;
        this.cannotSleep = cannotSleep;
        this.wakeUp = wakeUp;
        this.useBathroom = useBathroom;
        this.cannotBreath = cannotBreath;
        this.snoreLoudly = snoreLoudly;
        this.feelCold = feelCold;
        this.feelHot = feelHot;
        this.badDreams = badDreams;
        this.havePain = havePain;
        this.takenSleepMedicine = takenSleepMedicine;
        this.troubleStayingAwake = troubleStayingAwake;
        this.enthusiasm = enthusiasm;
        this.overallSleepQuality = overallSleepQuality;
        this.questionnaireRiskScore = questionnaireRiskScore;
        this.riskScoreLabel = riskScoreLabel;
    }

    public Long getIdentity() {
        return identity;
    }

    /**
     * The id can be replaced after construction; nothing else in this object depends on it.
     */
    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    @Override
    public String getFallAsleepTime() {
        return fallAsleepTime;
    }

    public void setFallAsleepTime(String fallAsleepTime) {
        this.fallAsleepTime = fallAsleepTime;
    }

    @Override
    public String getCannotSleep() {
        return cannotSleep;
    }

    public void setCannotSleep(String cannotSleep) {
        this.cannotSleep = cannotSleep;
    }

    @Override
    public String getWakeUp() {
        return wakeUp;
    }

    public void setWakeUp(String wakeUp) {
        this.wakeUp = wakeUp;
    }

    @Override
    public String getUseBathroom() {
        return useBathroom;
    }

    public void setUseBathroom(String useBathroom) {
        this.useBathroom = useBathroom;
    }

    @Override
    public String getCannotBreath() {
        return cannotBreath;
    }

    public void setCannotBreath(String cannotBreath) {
        this.cannotBreath = cannotBreath;
    }

    @Override
    public String getSnoreLoudly() {
        return snoreLoudly;
    }

    public void setSnoreLoudly(String snoreLoudly) {
        this.snoreLoudly = snoreLoudly;
    }

    @Override
    public String getFeelCold() {
        return feelCold;
    }

    public void setFeelCold(String feelCold) {
        this.feelCold = feelCold;
    }

    @Override
    public String getFeelHot() {
        return feelHot;
    }

    public void setFeelHot(String feelHot) {
        this.feelHot = feelHot;
    }

    @Override
    public String getBadDreams() {
        return badDreams;
    }

    public void setBadDreams(String badDreams) {
        this.badDreams = badDreams;
    }

    @Override
    public String getHavePain() {
        return havePain;
    }

    public void setHavePain(String havePain) {
        this.havePain = havePain;
    }

    @Override
    public String getTakenSleepMedicine() {
        return takenSleepMedicine;
    }

    public void setTakenSleepMedicine(String takenSleepMedicine) {
        this.takenSleepMedicine = takenSleepMedicine;
    }

    @Override
    public String getTroubleStayingAwake() {
        return troubleStayingAwake;
    }

    public void setTroubleStayingAwake(String troubleStayingAwake) {
        this.troubleStayingAwake = troubleStayingAwake;
    }

    @Override
    public String getEnthusiasm() {
        return enthusiasm;
    }

    public void setEnthusiasm(String enthusiasm) {
        this.enthusiasm = enthusiasm;
    }

    @Override
    public String getOverallSleepQuality() {
        return overallSleepQuality;
    }

    public void setOverallSleepQuality(String overallSleepQuality) {
        this.overallSleepQuality = overallSleepQuality;
    }

    @Override
    public Integer getBedHours() {
        return bedHours;
    }

    public void setBedHours(Integer bedHours) {
        this.bedHours = bedHours;
    }

    public void setSleepingHours(Integer sleepingHours) {
        this.sleepingHours = sleepingHours;
    }

    @Override
    public Integer getSleepingHours() {
        return sleepingHours;
    }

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

    public void setRiskScoreLabel(String riskScoreLabel) {
        this.riskScoreLabel = riskScoreLabel;
    }

    @Override
    public String toString() {
        // Uses the same scheme as the other records: String fields in single quotes, numbers bare,
        // and nulls printed as null (a null string appears as 'null').
        return "DiabetesSleepQuestionnaire{" +
                "identity=" + identity +
                ", fallAsleepTime='" + fallAsleepTime + '\'' +
                ", bedHours=" + bedHours +
                ", sleepingHours=" + sleepingHours +
                ", cannotSleep='" + cannotSleep + '\'' +
                ", wakeUp='" + wakeUp + '\'' +
                ", useBathroom='" + useBathroom + '\'' +
                ", cannotBreath='" + cannotBreath + '\'' +
                ", snoreLoudly='" + snoreLoudly + '\'' +
                ", feelCold='" + feelCold + '\'' +
                ", feelHot='" + feelHot + '\'' +
                ", badDreams='" + badDreams + '\'' +
                ", havePain='" + havePain + '\'' +
                ", takenSleepMedicine='" + takenSleepMedicine + '\'' +
                ", troubleStayingAwake='" + troubleStayingAwake + '\'' +
                ", enthusiasm='" + enthusiasm + '\'' +
                ", overallSleepQuality='" + overallSleepQuality + '\'' +
                ", questionnaireRiskScore=" + questionnaireRiskScore +
                ", riskScoreLabel='" + riskScoreLabel + '\'' +
                '}';
    }
}
