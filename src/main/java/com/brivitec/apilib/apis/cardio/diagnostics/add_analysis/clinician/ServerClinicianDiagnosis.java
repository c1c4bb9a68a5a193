/*
 * Holds the server's reply to a clinician add-analysis POST: the new record's identity, a
 * clinician label, the ids of the measurements it covers, the clinician id and a created-time
 * string. createdTime has a getter but no setter, so code outside can only read it.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.List;

/**
 * Response from success call to ClinicianAddAnalysisApi.
 */
public class ServerClinicianDiagnosis implements ServerResource {
    private Long identity;
    private String clinicianLabel;
    /**
     * The getter hands back this same list object, not a copy, so changes made through it show up
     * here.
     */
    private List<Long> measurements;
    private Long clinician;
    private String createdTime;

    @Override
    public String toString() {
        return "ServerClinicianDiagnosis{" +
                "identity=" + identity +
                ", clinicianLabel='" + clinicianLabel + '\'' +
                ", measurements=" + measurements +
                ", clinician=" + clinician +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }

    /**
     * Satisfies ServerResource; returns null while no identity has been set.
     */
    @Override
    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {this.identity = identity;}

    public String getClinicianLabel() {
        return clinicianLabel;
    }

    public void setClinicianLabel(String clinicianLabel) {
        this.clinicianLabel = clinicianLabel;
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

}
