package com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;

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
