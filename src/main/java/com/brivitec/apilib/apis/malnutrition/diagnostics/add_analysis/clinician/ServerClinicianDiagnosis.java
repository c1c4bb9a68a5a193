/*
 * Models the server's record of a clinician diagnosis returned after adding an analysis: its
 * identity, the clinician label, the ids of the measurements it covers, the clinician id and the
 * creation time as a string. getIdentity fulfils ServerResource.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.List;

public class ServerClinicianDiagnosis implements ServerResource {
    private Long identity;
    private String clinicianLabel;
    private List<Long> measurements;
    private Long clinician;
    /**
     * Unlike the other fields, this one has a getter but no setter.
     */
    private String createdTime;

    /**
     * Strings are wrapped in quotes and numbers and the list are not, so a null label prints as
     * 'null' inside quotes.
     */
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

    @Override
    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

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
