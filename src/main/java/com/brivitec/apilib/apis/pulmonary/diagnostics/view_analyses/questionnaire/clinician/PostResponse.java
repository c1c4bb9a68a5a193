package com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.apilib.apis.common.ResultsResponse;

/**
 * Reply listing server analyses; the reply's count is not read.
 */
public class PostResponse extends ResultsResponse<ServerDiagnosticPrediction> {
}
