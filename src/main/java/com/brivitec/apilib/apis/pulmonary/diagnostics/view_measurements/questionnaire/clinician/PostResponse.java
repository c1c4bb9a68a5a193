package com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ResultsResponse;

/**
 * Reply listing measurements; the reply's count is not read.
 */
public class PostResponse extends ResultsResponse<ServerDiagnosticMeasurement> {
}
