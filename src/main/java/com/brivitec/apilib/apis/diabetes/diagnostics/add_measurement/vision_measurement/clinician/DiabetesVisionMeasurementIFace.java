/*
 * Gives read access to both eyes' acuity fractions and the iop value; because the types are boxed,
 * any reading may be null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician;

public interface DiabetesVisionMeasurementIFace {
    Integer getRightEyeNumerator();

    Integer getRightEyeDenominator();

    Integer getLeftEyeNumerator();

    Integer getLeftEyeDenominator();

    Float getIop();
}
