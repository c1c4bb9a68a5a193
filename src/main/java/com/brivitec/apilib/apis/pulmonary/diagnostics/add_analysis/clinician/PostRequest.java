/*
 * Request body for adding an analysis: a list of clinical labels plus the ids of the measurements
 * they apply to, set once in the constructor and, with no setters, read only through the getters.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician;

import java.util.List;

public class PostRequest {
    private List<String> clinicalLabels;
    private List<Long> measurementIds;


    public PostRequest(final List<String> clinicalLabels, final List<Long> measurementIds) {
        this.clinicalLabels = clinicalLabels;
        this.measurementIds = measurementIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "clinicalLabels='" + clinicalLabels + '\'' +
                ", measurementIds=" + measurementIds +
                '}';
    }

    public List<String> getClinicalLabels() {
        return clinicalLabels;
    }

    public List<Long> getMeasurementIds() {
        return measurementIds;
    }
}
