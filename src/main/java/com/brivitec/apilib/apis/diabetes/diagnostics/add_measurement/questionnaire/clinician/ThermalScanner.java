/*
 * Holds one thermal scanner reading as delivered inside ServerDiagnosticMeasurement: the image,
 * CSV and settings payloads as strings, a filter number and a clinical label.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

/**
 * Models the thermal scanner measurement deserialized from the server
 *
 */
public final class ThermalScanner {

    private Long identity;
    /**
     * Primitive int, so it reads 0 rather than null whenever no value was set.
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

    /**
     * The only setter in the class, so a clinical label can be attached after the reading was
     * received while every other field stays read-only here.
     */
    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    @Override
    public String toString() {
        return "ThermalScanner{" +
                "identity=" + identity +
                ", filterNumber=" + filterNumber +
                ", thermalImg='" + thermalImg + '\'' +
                ", thermalCsv='" + thermalCsv + '\'' +
                ", thermalSettings='" + thermalSettings + '\'' +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                '}';
    }
}
