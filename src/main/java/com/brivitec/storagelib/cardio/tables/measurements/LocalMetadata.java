/*
 * Metadata stored with a measurement row: the local patient and clinician ids at creation, the
 * patient's server id, the measurement type and type-specific details. The type is kept as a
 * string, so the enum setters store the constant's name and callers such as
 * MeasurementDbRowInfo.getType parse it back. MeasurementDbRowInfo reads the Framingham details
 * for its description label and the PWA details to decide whether a CSV file must be downloaded.
 * Instances come from the Builder, because the full constructor is private.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class LocalMetadata {
    /**
     * These ints default to 0 when the builder never sets them, whereas serverPatientId stays
     * null.
     */
    private int localPatientIdAtCreation;
    private int localClinicianIdAtCreation;
    private Long serverPatientId;

    /**
     * Holds an enum constant's name such as "PWA_MEASUREMENT"; a string that matches no constant
     * makes MeasurementDbRowInfo.getType log an error and fall back to inspecting the server data.
     */
    private String measurementType;
    private FraminghamQuestionnaire framinghamQuestionnaire;
    private PwaMeasurementMeta pwaMeasurementMeta;

    private LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId,
                          String measurementType, FraminghamQuestionnaire framinghamQuestionnaire,
                          PwaMeasurementMeta pwaMeasurementMeta) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;

        this.framinghamQuestionnaire = framinghamQuestionnaire;
        this.pwaMeasurementMeta = pwaMeasurementMeta;
    }

    /**
     * Stores the constant's name; a null argument throws NullPointerException.
     */
    public void setMeasurementType(MeasurementType measurementType) {
        this.measurementType = measurementType.name();
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }

    public void setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }

    public void setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }

    public void setServerPatientId(Long serverPatientId) {
        this.serverPatientId = serverPatientId;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    /**
     * Accepts any string unchecked; prepareRowForInsert later calls valueOf on it, which throws
     * for an unknown name or null.
     */
    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    public FraminghamQuestionnaire getFraminghamQuestionnaire() {
        return framinghamQuestionnaire;
    }

    public void setFraminghamQuestionnaire(FraminghamQuestionnaire framinghamQuestionnaire) {
        this.framinghamQuestionnaire = framinghamQuestionnaire;
    }

    public PwaMeasurementMeta getPwaMeasurementMeta() {
        return pwaMeasurementMeta;
    }

    public void setPwaMeasurementMeta(PwaMeasurementMeta pwaMeasurementMeta) {
        this.pwaMeasurementMeta = pwaMeasurementMeta;
    }

    public enum MeasurementType {
        UNKNOWN,
        NONE,
        ALL,
        FRAMINGHAM_QUESTIONNAIRE,
        PWA_MEASUREMENT,
    }

    public static class PwaMeasurementMeta {
        private String csvPath;

        public String getCsvPath() {
            return csvPath;
        }

        public void setCsvPath(String csvPath) {
            this.csvPath = csvPath;
        }

        public PwaMeasurementMeta(String csvPath) {
            this.csvPath = csvPath;
        }

        public PwaMeasurementMeta(ServerDiagnosticMeasurement serverData){
            String cloudPath = serverData.getPwaMeasurement().getPulseTimeSeries();
            this.csvPath = "cloud://" + cloudPath;
        }
    }

    public static class FraminghamQuestionnaire {
        private double localFraminghamScore;

        public FraminghamQuestionnaire(double localFraminghamScore) {
            this.localFraminghamScore = localFraminghamScore;
        }

        @Override
        public String toString() {
            return "FraminghamQuestionnaire{" +
                    "localFraminghamScore=" + localFraminghamScore +
                    '}';
        }

        public double getLocalFraminghamScore() {
            return localFraminghamScore;
        }

        /**
         * Bands the score with strict upper bounds: 9.99 gives Low, 10.0 up to just under 20 gives
         * Medium, and 20.0 or more gives High. NaN fails both comparisons and so lands on High.
         */
        public String framinghamLabel() {
            if (localFraminghamScore < 10) {
                return "Low";
            } else if (localFraminghamScore < 20) {
                return "Medium";
            } else {
                return "High";
            }
        }
    }

    /**
     * Mirrors the private constructor field for field; the questionnaire details are set through
     * setqMeta.
     */
    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;

        private String measurementType;
        private FraminghamQuestionnaire qMeta;
        private PwaMeasurementMeta pwaMeasurementMeta;

        public Builder setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
            this.localPatientIdAtCreation = localPatientIdAtCreation;
            return this;
        }

        public Builder setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
            this.localClinicianIdAtCreation = localClinicianIdAtCreation;
            return this;
        }

        public Builder setServerPatientId(Long serverPatientId) {
            this.serverPatientId = serverPatientId;
            return this;
        }

        public Builder setMeasurementType(String measurementType) {
            this.measurementType = measurementType;
            return this;
        }

        /**
         * Delegates to the string setter with the constant's name, so both setters store the same
         * form.
         */
        public Builder setMeasurementType(MeasurementType measurementType) {
            return setMeasurementType(measurementType.name());
        }

        public Builder setqMeta(FraminghamQuestionnaire qMeta) {
            this.qMeta = qMeta;
            return this;
        }

        public Builder setPwaMeasurementMeta(PwaMeasurementMeta pwaMeasurementMeta) {
            this.pwaMeasurementMeta = pwaMeasurementMeta;
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(
                    localPatientIdAtCreation,
                    localClinicianIdAtCreation,
                    serverPatientId,
                    measurementType,
                    qMeta,
                    this.pwaMeasurementMeta
            );
        }
    }
}
