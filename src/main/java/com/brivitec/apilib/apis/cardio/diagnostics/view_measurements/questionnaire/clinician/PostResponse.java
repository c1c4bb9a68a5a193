package com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ResultsResponse;

/**
 * Reply listing measurements; the reply's count is not read.
 */
public class PostResponse extends ResultsResponse<ServerDiagnosticMeasurement> {
}
