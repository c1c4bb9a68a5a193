/*
 * Records one walk test as three groups of nullable values: readings taken before the walk, the
 * walked distance, and readings taken after it, with each pre value having a matching post value.
 * The constructor sets all fourteen fields at once, each field has its own getter and setter, and
 * toString prints them in declaration order. No field is checked or compared with another, so any
 * change between pre and post readings is left for callers to work out.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PulmonaryWalkTestIFace;

public class PulmonaryWalkTest implements PulmonaryWalkTestIFace {

    private Long identity;

    /*_____________________ pre walk test data collection ___________________*/
    private Integer preSystolic;

    private Integer preDiastolic;

    private Integer preHeartRate;

    private Float preOxygenLevel;

    /**
     * Dyspnea and fatigue are free text rather than numbers, so no range or scale is enforced on
     * them here.
     */
    private String preDyspnea;

    private String preFatigue;

    /*_____________________ during walk test data collection ___________________*/
    private Integer walkedDistance;

    /*_____________________ post walk test data collection ___________________*/
    private Integer postHeartRate;

    /**
     * Oxygen levels are Float while heart rates and pressures are Integer, so only the oxygen
     * readings keep a fractional part.
     */
    private Float postOxygenLevel;

    private Integer postDiastolic;

    private Integer postSystolic;

    private String postDyspnea;

    private String postFatigue;

    /**
     * Takes its arguments by position, in declaration order. The blood pressure pairs run systolic
     * then diastolic before the walk but diastolic then systolic after it, and all four are
     * Integer. A caller who writes 120, 80 for both pairs therefore compiles cleanly yet stores
     * 120 as postDiastolic and 80 as postSystolic. Any argument may be null.
     */
    public PulmonaryWalkTest(Long identity, Integer preSystolic, Integer preDiastolic, Integer preHeartRate, Float preOxygenLevel, String preDyspnea, String preFatigue, Integer walkedDistance, Integer postHeartRate, Float postOxygenLevel, Integer postDiastolic, Integer postSystolic, String postDyspnea, String postFatigue) {
        this.identity = identity;
        this.preSystolic = preSystolic;
        this.preDiastolic = preDiastolic;
        this.preHeartRate = preHeartRate;
        this.preOxygenLevel = preOxygenLevel;
        this.preDyspnea = preDyspnea;
        this.preFatigue = preFatigue;
        this.walkedDistance = walkedDistance;
        this.postHeartRate = postHeartRate;
        this.postOxygenLevel = postOxygenLevel;
        this.postDiastolic = postDiastolic;
        this.postSystolic = postSystolic;
        this.postDyspnea = postDyspnea;
        this.postFatigue = postFatigue;
    }

    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public Integer getPreSystolic() {
        return preSystolic;
    }

    public void setPreSystolic(Integer preSystolic) {
        this.preSystolic = preSystolic;
    }

    public Integer getPreDiastolic() {
        return preDiastolic;
    }

    public void setPreDiastolic(Integer preDiastolic) {
        this.preDiastolic = preDiastolic;
    }

    public Integer getPreHeartRate() {
        return preHeartRate;
    }

    public void setPreHeartRate(Integer preHeartRate) {
        this.preHeartRate = preHeartRate;
    }

    public Float getPreOxygenLevel() {
        return preOxygenLevel;
    }

    public void setPreOxygenLevel(Float preOxygenLevel) {
        this.preOxygenLevel = preOxygenLevel;
    }

    public String getPreDyspnea() {
        return preDyspnea;
    }

    public void setPreDyspnea(String preDyspnea) {
        this.preDyspnea = preDyspnea;
    }

    public String getPreFatigue() {
        return preFatigue;
    }

    public void setPreFatigue(String preFatigue) {
        this.preFatigue = preFatigue;
    }

    public Integer getWalkedDistance() {
        return walkedDistance;
    }

    public void setWalkedDistance(Integer walkedDistance) {
        this.walkedDistance = walkedDistance;
    }

    public Integer getPostHeartRate() {
        return postHeartRate;
    }

    public void setPostHeartRate(Integer postHeartRate) {
        this.postHeartRate = postHeartRate;
    }

    public Float getPostOxygenLevel() {
        return postOxygenLevel;
    }

    public void setPostOxygenLevel(Float postOxygenLevel) {
        this.postOxygenLevel = postOxygenLevel;
    }

    public Integer getPostDiastolic() {
        return postDiastolic;
    }

    public void setPostDiastolic(Integer postDiastolic) {
        this.postDiastolic = postDiastolic;
    }

    public Integer getPostSystolic() {
        return postSystolic;
    }

    public void setPostSystolic(Integer postSystolic) {
        this.postSystolic = postSystolic;
    }

    public String getPostDyspnea() {
        return postDyspnea;
    }

    public void setPostDyspnea(String postDyspnea) {
        this.postDyspnea = postDyspnea;
    }

    public String getPostFatigue() {
        return postFatigue;
    }

    public void setPostFatigue(String postFatigue) {
        this.postFatigue = postFatigue;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not. A null preDyspnea prints as
     * preDyspnea='null', which looks the same as the text null, so this output cannot tell a
     * missing answer from that word.
     */
    @Override
    public String toString() {
        return "PulmonaryWalkTest{" +
                "identity=" + identity +
                ", preSystolic=" + preSystolic +
                ", preDiastolic=" + preDiastolic +
                ", preHeartRate=" + preHeartRate +
                ", preOxygenLevel=" + preOxygenLevel +
                ", preDyspnea='" + preDyspnea + '\'' +
                ", preFatigue='" + preFatigue + '\'' +
                ", walkedDistance=" + walkedDistance +
                ", postHeartRate=" + postHeartRate +
                ", postOxygenLevel=" + postOxygenLevel +
                ", postDiastolic=" + postDiastolic +
                ", postSystolic=" + postSystolic +
                ", postDyspnea='" + postDyspnea + '\'' +
                ", postFatigue='" + postFatigue + '\'' +
                '}';
    }
}
