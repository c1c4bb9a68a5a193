package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

/**
 * Exposes only the PFM values, without the identity field.
 */
public interface PeakFlowMeterIFace {
    /**
     * Boxed Float, so callers must handle null for either value.
     */
    Float getMaxPfmReading();

    Float getHeightCm();
}
