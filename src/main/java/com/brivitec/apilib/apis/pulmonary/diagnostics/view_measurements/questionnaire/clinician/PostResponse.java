package com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

import java.util.List;

/**
 * Reply listing measurements; the reply's count is not read. Results stay
 * null when the reply has none.
 */
public class PostResponse {
    private List<ServerDiagnosticMeasurement> results;

    public List<ServerDiagnosticMeasurement> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "results=" + results +
                '}';
    }
}
