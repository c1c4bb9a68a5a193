package com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ResultsResponse;

/**
 * Reply listing measurements; the reply's count is not read.
 */
public class PostResponse extends ResultsResponse<ServerDiagnosticMeasurement> {
}
