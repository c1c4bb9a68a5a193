/*
 * Empty marker interface implemented by the pulmonary function test reading.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician;

public interface PftIFace {
}
