package com.brivitec.apilib.apis.diabetes.diagnostics.view_clinician_analyses.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.common.ResultsResponse;

/**
 * Reply listing clinician analyses; the reply's count is not read.
 */
public class PostResponse extends ResultsResponse<ServerClinicianDiagnosis> {
}
