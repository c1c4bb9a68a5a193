/*
 * Holds one lung sound record as plain mutable fields, read through getters and filled through
 * setters, with toString for logging. It declares no constructor, so a new instance starts with
 * every field null, and because every field is a boxed or String type, any getter can return null.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

/**
 * Corresponds to a lung sound record on the server.
 */
public final class LungSoundRecorder {
    private Long identity;
    private String areaName;
    private String wav;
    private String csv;
    private String imeta;

    /**
     * A Boolean rather than boolean, so it stays null when unset; unboxing getVoiced() into a
     * primitive boolean then throws NullPointerException.
     */
    private Boolean isVoiced;

    // Clinical labels.
    private String coughClinicalLabel;
    private String voiceClinicalLabel;
    private String breathingClinicalLabel;


    public Long getIdentity() {
        return identity;
    }

    /**
     * No matching setter exists in this class, so no method here ever changes this value.
     */
    public String getAreaName() {
        return areaName;
    }

    public String getWav() {
        return wav;
    }

    public String getCsv() {
        return csv;
    }

    public String getImeta() {
        return imeta;
    }

    public Boolean getVoiced() {
        return isVoiced;
    }

    public String getCoughClinicalLabel() {
        return coughClinicalLabel;
    }

    public String getVoiceClinicalLabel() {
        return voiceClinicalLabel;
    }

    public String getBreathingClinicalLabel() {
        return breathingClinicalLabel;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public void setWav(String wav) {
        this.wav = wav;
    }

    public void setCsv(String csv) {
        this.csv = csv;
    }

    public void setImeta(String imeta) {
        this.imeta = imeta;
    }

    public void setVoiced(Boolean voiced) {
        isVoiced = voiced;
    }

    public void setCoughClinicalLabel(String coughClinicalLabel) {
        this.coughClinicalLabel = coughClinicalLabel;
    }

    public void setVoiceClinicalLabel(String voiceClinicalLabel) {
        this.voiceClinicalLabel = voiceClinicalLabel;
    }

    public void setBreathingClinicalLabel(String breathingClinicalLabel) {
        this.breathingClinicalLabel = breathingClinicalLabel;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the Long and Boolean are not, so a null
        // string prints as 'null' and a null number as null; for example, a fresh instance prints
        // identity=null, areaName='null' and so on.
        return "LungSoundRecorder{" +
                "identity=" + identity +
                ", areaName='" + areaName + '\'' +
                ", wav='" + wav + '\'' +
                ", csv='" + csv + '\'' +
                ", imeta='" + imeta + '\'' +
                ", isVoiced=" + isVoiced +
                ", coughClinicalLabel='" + coughClinicalLabel + '\'' +
                ", voiceClinicalLabel='" + voiceClinicalLabel + '\'' +
                ", breathingClinicalLabel='" + breathingClinicalLabel + '\'' +
                '}';
    }
}
