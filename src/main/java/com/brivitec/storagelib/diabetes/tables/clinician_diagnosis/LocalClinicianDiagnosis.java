/*
 * Holds the local payload of a clinician diagnosis: a creation time, a type, and a
 * ClinicianLabelDiagnosis. That nested class pairs a DIABETES_LABEL choice with the local and
 * server measurement ids it covers. The Builder gathers the three values and passes them to the
 * constructor, and any value never set stays 0 or null. ClinicianDiagnosisDbRowInfo reads
 * createdTime as epoch milliseconds and the label's text for display.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;

import java.util.List;

public class LocalClinicianDiagnosis {

    /**
     * The constructor and setters keep the given lists and label by reference, so a caller that
     * changes a list afterwards also changes this diagnosis.
     */
    public static final class ClinicianLabelDiagnosis {

        /**
         * Local ids are Integer and server ids are Long, and nothing forces the two lists to match
         * in length or order.
         */
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;
        private Choices.DIABETES_LABEL label;

        public ClinicianLabelDiagnosis(List<Integer> localMeasurementIds, List<Long> serverMeasurementIds, Choices.DIABETES_LABEL label) {
            this.localMeasurementIds = localMeasurementIds;
            this.serverMeasurementIds = serverMeasurementIds;
            this.label = label;
        }

        public List<Long> getServerMeasurementIds() {
            return serverMeasurementIds;
        }

        @Override
        public String toString() {
            return "ClinicianLabelDiagnosis{" +
                    "localMeasurementIds=" + localMeasurementIds +
                    ", serverMeasurementIds=" + serverMeasurementIds +
                    ", label=" + label +
                    '}';
        }

        public List<Integer> getLocalMeasurementIds() {
            return localMeasurementIds;
        }

        public void setLocalMeasurementIds(List<Integer> localMeasurementIds) {
            this.localMeasurementIds = localMeasurementIds;
        }

        public Choices.DIABETES_LABEL getLabel() {
            return label;
        }

        public void setLabel(Choices.DIABETES_LABEL label) {
            this.label = label;
        }
    }

    /**
     * This is read as milliseconds since the epoch when formatted for display.
     */
    private long createdTime;
    private ClinicianDiagnosisType type;
    private ClinicianLabelDiagnosis clinicianLabelDiagnosis;
    public LocalClinicianDiagnosis(long createdTime, ClinicianDiagnosisType type,
                                   ClinicianLabelDiagnosis clinicianLabelDiagnosis) {
        this.createdTime = createdTime;
        this.type = type;
        this.clinicianLabelDiagnosis = clinicianLabelDiagnosis;
    }

    public ClinicianDiagnosisType getType() {
        return type;
    }

    public ClinicianLabelDiagnosis getClinicianLabelDiagnosis() {
        return clinicianLabelDiagnosis;
    }



    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * If setCreatedTime is never called, createdTime stays 0, and the created-on text shows the
     * Unix epoch itself.
     */
    public static final class Builder {
        private long createdTime;
        private ClinicianDiagnosisType type;
        private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

        public Builder() {
        }

        public Builder setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public Builder setType(ClinicianDiagnosisType type) {
            this.type = type;
            return this;
        }

        public Builder setClinicianLabelDiagnosis(ClinicianLabelDiagnosis clinicianLabelDiagnosis) {
            this.clinicianLabelDiagnosis = clinicianLabelDiagnosis;
            return this;
        }

        /**
         * Each call builds a new instance from the current values, so one builder can produce
         * several diagnoses; these share the same ClinicianLabelDiagnosis object.
         */
        public LocalClinicianDiagnosis createLocalClinicianDiagnosis() {
            return new LocalClinicianDiagnosis(createdTime,type,clinicianLabelDiagnosis);
        }
    }
}
