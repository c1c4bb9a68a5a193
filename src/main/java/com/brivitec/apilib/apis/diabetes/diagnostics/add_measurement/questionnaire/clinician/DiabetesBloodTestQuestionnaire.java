/*
 * Mutable value object for one blood test entry: an identity, an HbA1c value as Float, three blood
 * sugar readings as Integer and a glucose meter string, exposed through the blood test
 * questionnaire interface. All fields are boxed, so any of them may be null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.DiabetesBloodTestQuestionnaireIFace;

public class DiabetesBloodTestQuestionnaire implements DiabetesBloodTestQuestionnaireIFace{

    private Long identity;

    /**
     * Float, the only fractional field; the sugar readings below are whole numbers.
     */
    private Float hbA1c;
    private Integer randomBloodSugar;
    private Integer fastingBloodSugar;
    private Integer postPrandialBloodSugar;
    private String glucoseMeter;

    /**
     * The three adjacent Integer parameters for random, fasting and post-prandial sugar must be
     * passed in that order; swapping them compiles silently.
     */
    public DiabetesBloodTestQuestionnaire(
            Long identity,
            Float hbA1c,
            Integer randomBloodSugar,
            Integer fastingBloodSugar,
            Integer postPrandialBloodSugar,
            String glucoseMeter
    ) {
        this.identity = identity;
        this.hbA1c = hbA1c;
        this.randomBloodSugar = randomBloodSugar;
        this.fastingBloodSugar = fastingBloodSugar;
        this.postPrandialBloodSugar = postPrandialBloodSugar;
        this.glucoseMeter = glucoseMeter;
    }

    /**
     * Only glucoseMeter is quoted in the output; a null reading prints as the bare word null.
     */
    @Override
    public String toString() {
        return "DiabetesBloodTestQuestionnaire{" +
                "identity=" + identity +
                ", hbA1c=" + hbA1c +
                ", randomBloodSugar=" + randomBloodSugar +
                ", fastingBloodSugar=" + fastingBloodSugar +
                ", postPrandialBloodSugar=" + postPrandialBloodSugar +
                ", glucoseMeter='" + glucoseMeter + '\'' +
                '}';
    }

    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    @Override
    public Float getHbA1c() {
        return hbA1c;
    }

    /**
     * No setter checks range or null; values are stored exactly as given.
     */
    public void setHbA1c(Float hbA1c) {
        this.hbA1c = hbA1c;
    }

    @Override
    public Integer getRandomBloodSugar() {
        return randomBloodSugar;
    }

    public void setRandomBloodSugar(Integer randomBloodSugar) {
        this.randomBloodSugar = randomBloodSugar;
    }

    @Override
    public Integer getFastingBloodSugar() {
        return fastingBloodSugar;
    }

    public void setFastingBloodSugar(Integer fastingBloodSugar) {
        this.fastingBloodSugar = fastingBloodSugar;
    }

    /**
     * Returns the boxed value; unboxing a null reading into an int throws NullPointerException.
     */
    @Override
    public Integer getPostPrandialBloodSugar() {
        return postPrandialBloodSugar;
    }

    public void setPostPrandialBloodSugar(Integer postPrandialBloodSugar) {
        this.postPrandialBloodSugar = postPrandialBloodSugar;
    }

    @Override
    public String getGlucoseMeter() {
        return glucoseMeter;
    }

    public void setGlucoseMeter(String glucoseMeter) {
        this.glucoseMeter = glucoseMeter;
    }
}
