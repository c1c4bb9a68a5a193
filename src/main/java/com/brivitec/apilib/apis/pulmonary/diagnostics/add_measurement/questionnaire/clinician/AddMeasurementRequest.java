package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

/**
 * Marker interface for clinician add measurement request POJO (mostly a mere marker)
 */
public interface AddMeasurementRequest {
}
