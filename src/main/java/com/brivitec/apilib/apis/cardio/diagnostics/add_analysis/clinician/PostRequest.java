package com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician;

import java.util.List;

/**
 * Body for the add-analysis call: one clinician label for the given measurement ids. The list is
 * stored as given, not copied, so later changes the caller makes to it show up in the request.
 */
public class PostRequest {
    private String clinicianLabel;
    private List<Long> measurementIds;

    public PostRequest(final String clinicianLabel, final List<Long> measurementIds) {
        this.clinicianLabel = clinicianLabel;
        this.measurementIds = measurementIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "clinicianLabel='" + clinicianLabel + '\'' +
                ", measurementIds=" + measurementIds +
                '}';
    }
}
