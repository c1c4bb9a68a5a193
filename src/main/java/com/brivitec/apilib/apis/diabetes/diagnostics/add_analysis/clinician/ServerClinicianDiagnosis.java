/*
 * Holds the server's reply after a clinician analysis is created: the new record's id, the
 * clinician's label, the creation time, the clinician's id and the ids of the measurements it
 * covers. ClinicianAddAnalysisApi names this class as the type the reply is parsed into.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.List;

public class ServerClinicianDiagnosis implements ServerResource {
    private Long identity; // id of the created item
    private String clinicianLabel;
    /**
     * Kept as the raw server string; it is not parsed into a date here.
     */
    private String createdTime;

    private Long clinician; // id of the clinician

    private List<Long> measurements; // ids of the measurements

    @Override
    public String toString() {
        // Lists every field with strings quoted, e.g. identity=5, clinicianLabel='pre'.
        return "ServerClinicianDiagnosis{" +
                "identity=" + identity +
                ", clinicianLabel='" + clinicianLabel + '\'' +
                ", measurements=" + measurements +
                ", clinician=" + clinician +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }

    public Long getIdentity() { return identity; }

    public void setIdentity(Long identity) { this.identity = identity; }

    public String getClinicianLabel() { return clinicianLabel; }

    public void setClinicianLabel(String clinicianLabel) { this.clinicianLabel = clinicianLabel; }

    public List<Long> getMeasurements() { return measurements; }

    public void setMeasurements(List<Long> measurements) {
        this.measurements = measurements;
    }

    public Long getClinician() {
        return clinician;
    }

    public void setClinician(Long clinician) {
        this.clinician = clinician;
    }

    /**
     * No setter exists, so objects filled only through the setters return null here.
     */
    public String getCreatedTime() {
        return createdTime;
    }
}
