package com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.apilib.apis.common.ResultsResponse;

/**
 * Reply listing server analyses; the reply's count is not read.
 */
public class PostResponse extends ResultsResponse<ServerDiagnosticPrediction> {
}
