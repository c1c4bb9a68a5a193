/*
 * Marker interface with no methods; PulmonaryWalkTestRequest implements it.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician;

public interface PulmonaryWalkTestIFace {
}
