package com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis.ServerDiagnosticPrediction;

import java.util.List;

/**
 * Reply listing server analyses; the reply's count is not read. Results stay
 * null when the reply has none.
 */
public class PostResponse {
    private List<ServerDiagnosticPrediction> results;

    public List<ServerDiagnosticPrediction> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "results=" + results +
                '}';
    }
}
