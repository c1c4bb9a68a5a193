/*
 * Holds one peak flow meter record: identity, maximum reading and height are fixed by the
 * constructor, and only the clinical label can be set later. Through PeakFlowMeterIFace, callers
 * can be given the reading and height alone.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.google.gson.annotations.SerializedName;

/**
 * Corresponds to a maximum peak flow meter (PFM) record on the server.
 */
public final class PeakFlowMeter implements PeakFlowMeterIFace {
    private Long identity;

    /**
     * Pins the JSON key to this exact spelling, whatever naming Gson applies to the other fields.
     */
    @SerializedName("max_PFM_reading")
    private Float maxPfmReading;
    private Float heightCm;

    /**
     * Not a constructor argument, so it stays null until setClinicalLabel is called.
     */
    private String clinicalLabel;

    public PeakFlowMeter(Long identity, Float maxPfmReading, Float heightCm) {
        this.identity = identity;
        this.maxPfmReading = maxPfmReading;
        this.heightCm = heightCm;
    }

    public Long getIdentity() {
        return identity;
    }

    @Override
    public Float getMaxPfmReading() {
        return maxPfmReading;
    }

    @Override
    public Float getHeightCm() {
        return heightCm;
    }

    public String getClinicalLabel() {
        return clinicalLabel;
    }

    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    @Override
    public String toString() {
        return "PeakFlowMeter{" +
                "identity=" + identity +
                ", maxPfmReading=" + maxPfmReading +
                ", heightCm=" + heightCm +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                '}';
    }
}
