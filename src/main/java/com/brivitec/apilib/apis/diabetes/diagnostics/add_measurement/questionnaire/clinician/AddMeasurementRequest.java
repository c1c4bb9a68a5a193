/*
 * Empty marker type for the request body that the clinician add-measurement call posts.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

public interface AddMeasurementRequest {

}
