/*
 * Holds one eye-examination result: visual acuity for each eye as a numerator and denominator
 * pair, plus a Float iop reading. The constructor sets all five values and setters allow later
 * changes. Getters implement DiabetesVisionMeasurementIFace, and toString prints everything.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.DiabetesVisionMeasurementIFace;

public class DiabetesVisionMeasurement implements DiabetesVisionMeasurementIFace {
    /**
     * Each acuity is kept as two Integers and is never divided here, so a zero or null denominator
     * causes no error in this class. Code that forms the ratio must handle those cases; for
     * example, 20 and 40 give 0.5 when divided as floats but 0 under integer division.
     */
    private Integer rightEyeNumerator;

    private Integer rightEyeDenominator;

    private Integer leftEyeNumerator;

    private Integer leftEyeDenominator;

    private Float iop;

    /**
     * The order is right numerator, right denominator, left numerator, left denominator, then iop.
     * The first four share the type Integer, so transposed arguments compile silently.
     */
    public DiabetesVisionMeasurement(Integer rightEyeNumerator, Integer rightEyeDenominator, Integer leftEyeNumerator,
                                     Integer leftEyeDenominator, Float iop) {
        this.rightEyeNumerator = rightEyeNumerator;
        this.rightEyeDenominator = rightEyeDenominator;
        this.leftEyeNumerator = leftEyeNumerator;
        this.leftEyeDenominator = leftEyeDenominator;
        this.iop = iop;
    }

    @Override
    public Integer getRightEyeNumerator() {
        return rightEyeNumerator;
    }

    public void setRightEyeNumerator(Integer rightEyeNumerator) {
        this.rightEyeNumerator = rightEyeNumerator;
    }

    @Override
    public Integer getRightEyeDenominator() {
        return rightEyeDenominator;
    }

    public void setRightEyeDenominator(Integer rightEyeDenominator) {
        this.rightEyeDenominator = rightEyeDenominator;
    }

    @Override
    public Integer getLeftEyeNumerator() {
        return leftEyeNumerator;
    }

    public void setLeftEyeNumerator(Integer leftEyeNumerator) {
        this.leftEyeNumerator = leftEyeNumerator;
    }

    @Override
    public Integer getLeftEyeDenominator() {
        return leftEyeDenominator;
    }

    public void setLeftEyeDenominator(Integer leftEyeDenominator) {
        this.leftEyeDenominator = leftEyeDenominator;
    }

    @Override
    public Float getIop() {
        return iop;
    }

    public void setIop(Float iop) {
        this.iop = iop;
    }

    @Override
    public String toString() {
        return "DiabetesVisionMeasurement{" +
                "rightEyeNumerator=" + rightEyeNumerator +
                ", rightEyeDenominator=" + rightEyeDenominator +
                ", leftEyeNumerator=" + leftEyeNumerator +
                ", leftEyeDenominator=" + leftEyeDenominator +
                ", iop=" + iop +
                '}';
    }
}
