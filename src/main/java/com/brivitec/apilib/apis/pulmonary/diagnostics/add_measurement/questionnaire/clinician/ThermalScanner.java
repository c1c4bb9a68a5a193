/*
 * Holds one thermal scan result as text fields plus a filter number; only clinicalLabel is
 * writable, through its setter.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

public final class ThermalScanner {

    private Long identity;

    /**
     * Primitive int, unlike the boxed fields elsewhere, so an unset filter number reads as 0 and
     * can never be null.
     */
    private int filterNumber;

    private String thermalImg;

    private String thermalCsv;

    private String thermalSettings;

    private String clinicalLabel;

    public int getFilterNumber() {
        return filterNumber;
    }

    public Long getIdentity() {
        return identity;
    }

    public String getThermalImg() {
        return thermalImg;
    }

    public String getThermalCsv() {
        return thermalCsv;
    }

    public String getThermalSettings() {
        return thermalSettings;
    }

    public String getClinicalLabel() {
        return clinicalLabel;
    }

    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    /**
     * Leaves out clinicalLabel, so the label never shows in this text.
     */
    @Override
    public String toString() {
        return "ThermalScanner{" +
                "identity=" + identity +
                ", filterNumber=" + filterNumber +
                ", thermalImg='" + thermalImg + '\'' +
                ", thermalCsv='" + thermalCsv + '\'' +
                ", thermalSettings='" + thermalSettings + '\'' +
                '}';
    }
}
