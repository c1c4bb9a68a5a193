package com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;

import java.util.List;

/**
 * Reply listing clinician analyses; the reply's count is not read. Results stay
 * null when the reply has none.
 */
public class PostResponse {
    private List<ServerClinicianDiagnosis> results;

    public List<ServerClinicianDiagnosis> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "results=" + results +
                '}';
    }
}
