/*
 * Holds the server's reply to an add-analysis request: the created record's identity, its clinical
 * labels, the ids of its measurements, the clinician id, a creation time kept as a string, and a
 * clinician label. It implements ServerResource by overriding getIdentity. Every field has a
 * getter and a setter, and each field stays null until it is set.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.List;

public class ServerClinicianDiagnosis implements ServerResource {

    private Long identity;
    private List<String> clinicalLabels;
    private List<Long> measurements;
    private Long clinician;
    private String createdTime;
    private String clinicianLabel;

    @Override
    public String toString() {
        // Lists every field except clinicianLabel, and wraps the labels list's own text in single
        // quotes.
        return "ServerClinicianDiagnosis{" +
                "identity=" + identity +
                ", clinicalLabels='" + clinicalLabels + '\'' +
                ", measurements=" + measurements +
                ", clinician=" + clinician +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public List<String> getClinicalLabels() {
        return clinicalLabels;
    }

    public void setClinicalLabels(List<String> clinicalLabels) {
        this.clinicalLabels = clinicalLabels;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public void setMeasurements(List<Long> measurements) {
        this.measurements = measurements;
    }

    public Long getClinician() {
        return clinician;
    }

    public void setClinician(Long clinician) {
        this.clinician = clinician;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getClinicianLabel() {
        return clinicianLabel;
    }

    public void setClinicianLabel(String clinicianLabel) {
        this.clinicianLabel = clinicianLabel;
    }
}
