/*
 * Carries one iris image for a record, together with two labels, in a form that Gson serializes.
 * The constructor sets only identity and the image; label and clinicalLabel stay null until their
 * setters run.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.google.gson.annotations.SerializedName;

public final class IrisScanner {
    private String clinicalLabel;

    private String label;

    private Long identity;

    /**
     * Gson reads and writes this field under the JSON key iris_img; by Gson's default naming, the
     * other fields use their Java names.
     */
    @SerializedName("iris_img")
    private String irisImage;

    public IrisScanner(Long identity, String irisImage) {
        this.identity = identity;
        this.irisImage = irisImage;
    }

    @Override
    public String toString() {
        // Prints the whole image string, so a log line grows as long as the image data.
        return "IrisScanner{" +
                "identity=" + identity +
                ", label='" + label + '\'' +
                ", irisImage='" + irisImage + '\'' +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                '}';
    }

    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public String getIrisImage() {
        return irisImage;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getClinicalLabel() {
        return clinicalLabel;
    }

    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    public void setIrisImage(String irisImage) {
        this.irisImage = irisImage;
    }
}
