/*
 * Holds one set of pulmonary function test readings as twenty nullable boxed values: an identity
 * plus nineteen Float readings, grouped under the section headers below. The constructor fills
 * every field at once, and each field also has its own getter and setter. toString renders all of
 * them in declaration order. Nothing here validates, derives or links the readings to one another.
 * A null field is simply a reading that was not supplied, and any range or unit rule must be
 * enforced by the code that builds or reads the object.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PftIFace;

public class PulmonaryFunctionTest implements PftIFace {

    /*_________________________ Basic ___________________________*/

    private Long identity;

    /**
     * Each reading is a boxed Float rather than a float, so a missing value stays null instead of
     * defaulting to 0.0. Getters hand that null straight back, and auto-unboxing it throws
     * NullPointerException.
     */
    private Float forcedVitalCap;

    private Float forcedExpVol;

    private Float fevToFvc;

    private Float peakExpFlow;

    private Float maxMidExpFlow;

    /*_________________________ DLCO SB ___________________________*/

    private Float totLungCapSb;

    /**
     * rvToTlcDlco here and rvToTlcBb in the last group are separate fields with separate
     * accessors; setting one never changes the other.
     */
    private Float rvToTlcDlco;

    private Float dlcoSingleBreath;

    private Float dlcoHemoglobin;

    private Float kco;

    /*_________________________ RIOS ___________________________*/

    private Float resistance5hz;

    private Float resistance10hz;

    private Float resistance20hz;

    private Float reactance5hz;


    /*_________________________ SGAW ___________________________*/

    private Float sgTotal;

    private Float sgHalf;

    /**
     * totalLungCap is distinct from totLungCapSb in the DLCO SB group; each is stored, read and
     * printed on its own.
     */
    private Float totalLungCap;

    private Float workOfBreathing;

    private Float rvToTlcBb;

    /**
     * Assigns the twenty arguments to the fields purely by position. Nineteen of them are Float,
     * so passing two readings in the wrong order still compiles and silently swaps them, for
     * example peakExpFlow landing in fevToFvc. Keep call sites in step with this parameter list
     * whenever a field is added or moved. Any argument may be null.
     */
    public PulmonaryFunctionTest(Long identity, Float forcedVitalCap, Float forcedExpVol, Float fevToFvc, Float peakExpFlow, Float maxMidExpFlow, Float totLungCapSb, Float rvToTlcDlco, Float dlcoSingleBreath, Float dlcoHemoglobin, Float kco, Float resistance5hz, Float resistance10hz, Float resistance20hz, Float reactance5hz, Float sgTotal, Float sgHalf, Float totalLungCap, Float workOfBreathing, Float rvToTlcBb) {
        this.identity = identity;
        this.forcedVitalCap = forcedVitalCap;
        this.forcedExpVol = forcedExpVol;
        this.fevToFvc = fevToFvc;
        this.peakExpFlow = peakExpFlow;
        this.maxMidExpFlow = maxMidExpFlow;
        this.totLungCapSb = totLungCapSb;
        this.rvToTlcDlco = rvToTlcDlco;
        this.dlcoSingleBreath = dlcoSingleBreath;
        this.dlcoHemoglobin = dlcoHemoglobin;
        this.kco = kco;
        this.resistance5hz = resistance5hz;
        this.resistance10hz = resistance10hz;
        this.resistance20hz = resistance20hz;
        this.reactance5hz = reactance5hz;
        this.sgTotal = sgTotal;
        this.sgHalf = sgHalf;
        this.totalLungCap = totalLungCap;
        this.workOfBreathing = workOfBreathing;
        this.rvToTlcBb = rvToTlcBb;
    }


    public Long getIdentity() {
        return identity;
    }

    /**
     * The identity is as mutable as every reading, and this setter only changes what this object
     * reports.
     */
    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public Float getForcedVitalCap() {
        return forcedVitalCap;
    }

    public void setForcedVitalCap(Float forcedVitalCap) {
        this.forcedVitalCap = forcedVitalCap;
    }

    public Float getForcedExpVol() {
        return forcedExpVol;
    }

    public void setForcedExpVol(Float forcedExpVol) {
        this.forcedExpVol = forcedExpVol;
    }

    public Float getFevToFvc() {
        return fevToFvc;
    }

    public void setFevToFvc(Float fevToFvc) {
        this.fevToFvc = fevToFvc;
    }

    public Float getPeakExpFlow() {
        return peakExpFlow;
    }

    public void setPeakExpFlow(Float peakExpFlow) {
        this.peakExpFlow = peakExpFlow;
    }

    public Float getMaxMidExpFlow() {
        return maxMidExpFlow;
    }

    public void setMaxMidExpFlow(Float maxMidExpFlow) {
        this.maxMidExpFlow = maxMidExpFlow;
    }

    public Float getTotLungCapSb() {
        return totLungCapSb;
    }

    public void setTotLungCapSb(Float totLungCapSb) {
        this.totLungCapSb = totLungCapSb;
    }

    public Float getRvToTlcDlco() {
        return rvToTlcDlco;
    }

    public void setRvToTlcDlco(Float rvToTlcDlco) {
        this.rvToTlcDlco = rvToTlcDlco;
    }

    public Float getDlcoSingleBreath() {
        return dlcoSingleBreath;
    }

    public void setDlcoSingleBreath(Float dlcoSingleBreath) {
        this.dlcoSingleBreath = dlcoSingleBreath;
    }

    public Float getDlcoHemoglobin() {
        return dlcoHemoglobin;
    }

    public void setDlcoHemoglobin(Float dlcoHemoglobin) {
        this.dlcoHemoglobin = dlcoHemoglobin;
    }

    public Float getKco() {
        return kco;
    }

    public void setKco(Float kco) {
        this.kco = kco;
    }

    public Float getResistance5hz() {
        return resistance5hz;
    }

    public void setResistance5hz(Float resistance5hz) {
        this.resistance5hz = resistance5hz;
    }

    public Float getResistance10hz() {
        return resistance10hz;
    }

    public void setResistance10hz(Float resistance10hz) {
        this.resistance10hz = resistance10hz;
    }

    public Float getResistance20hz() {
        return resistance20hz;
    }

    public void setResistance20hz(Float resistance20hz) {
        this.resistance20hz = resistance20hz;
    }

    public Float getReactance5hz() {
        return reactance5hz;
    }

    public void setReactance5hz(Float reactance5hz) {
        this.reactance5hz = reactance5hz;
    }

    public Float getSgTotal() {
        return sgTotal;
    }

    public void setSgTotal(Float sgTotal) {
        this.sgTotal = sgTotal;
    }

    public Float getSgHalf() {
        return sgHalf;
    }

    public void setSgHalf(Float sgHalf) {
        this.sgHalf = sgHalf;
    }

    public Float getTotalLungCap() {
        return totalLungCap;
    }

    public void setTotalLungCap(Float totalLungCap) {
        this.totalLungCap = totalLungCap;
    }

    public Float getWorkOfBreathing() {
        return workOfBreathing;
    }

    public void setWorkOfBreathing(Float workOfBreathing) {
        this.workOfBreathing = workOfBreathing;
    }

    public Float getRvToTlcBb() {
        return rvToTlcBb;
    }

    public void setRvToTlcBb(Float rvToTlcBb) {
        this.rvToTlcBb = rvToTlcBb;
    }

    /**
     * Concatenates every field in declaration order with no quoting. Concatenation turns a null
     * field into the text null and a Float into its Float.toString form, so forcedVitalCap 3.5f
     * and a null fevToFvc appear as forcedVitalCap=3.5 and fevToFvc=null.
     */
    @Override
    public String toString() {
        return "PulmonaryFunctionTest{" +
                "identity=" + identity +
                ", forcedVitalCap=" + forcedVitalCap +
                ", forcedExpVol=" + forcedExpVol +
                ", fevToFvc=" + fevToFvc +
                ", peakExpFlow=" + peakExpFlow +
                ", maxMidExpFlow=" + maxMidExpFlow +
                ", totLungCapSb=" + totLungCapSb +
                ", rvToTlcDlco=" + rvToTlcDlco +
                ", dlcoSingleBreath=" + dlcoSingleBreath +
                ", dlcoHemoglobin=" + dlcoHemoglobin +
                ", kco=" + kco +
                ", resistance5hz=" + resistance5hz +
                ", resistance10hz=" + resistance10hz +
                ", resistance20hz=" + resistance20hz +
                ", reactance5hz=" + reactance5hz +
                ", sgTotal=" + sgTotal +
                ", sgHalf=" + sgHalf +
                ", totalLungCap=" + totalLungCap +
                ", workOfBreathing=" + workOfBreathing +
                ", rvToTlcBb=" + rvToTlcBb +
                '}';
    }
}
