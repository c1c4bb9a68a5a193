/*
 * Holds a clinician diagnosis made on the device: its creation time, its type and a nested record
 * that links measurement ids to the chosen labels. It can be built with the constructor or with
 * Builder, and both store the given references as they are.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.pulmonary.Choices;

import java.util.List;

public class LocalClinicianDiagnosis {

    /**
     * Epoch milliseconds; ClinicianDiagnosisDbRowInfo turns this into a Date.
     */
    private long createdTime;
    private ClinicianDiagnosisType type;

    public ClinicianDiagnosisType getType() {
        return type;
    }

    public ClinicianLabelDiagnosis getClinicianLabelDiagnosis() {
        return clinicianLabelDiagnosis;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

    /**
     * Links the diagnosed measurements, by local Integer ids and by server Long ids, to the list
     * of pulmonary labels. The lists are stored as given, not copied.
     */
    public static final class ClinicianLabelDiagnosis {
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;
        private List<Choices.PULMONARY_LABEL> labels;

        @Override
        public String toString() {
            return "ClinicianLabelDiagnosis{" +
                    "localMeasurementIds=" + localMeasurementIds +
                    ", serverMeasurementIds=" + serverMeasurementIds +
                    ", labels=" + labels +
                    '}';
        }

        public List<Long> getServerMeasurementIds() {
            return serverMeasurementIds;
        }

        public List<Choices.PULMONARY_LABEL> getLabels() {
            return labels;
        }

        public void setLabels(List<Choices.PULMONARY_LABEL> labels) {
            this.labels = labels;
        }

        public List<Integer> getLocalMeasurementIds() {
            return localMeasurementIds;
        }

        public void setLocalMeasurementIds(List<Integer> localMeasurementIds) {
            this.localMeasurementIds = localMeasurementIds;
        }

        public void setServerMeasurementIds(List<Long> serverMeasurementIds) {
            this.serverMeasurementIds = serverMeasurementIds;
        }

        public ClinicianLabelDiagnosis(List<Integer> localMeasurementIds, List<Long> serverMeasurementIds, List<Choices.PULMONARY_LABEL> labels) {
            this.localMeasurementIds = localMeasurementIds;
            this.serverMeasurementIds = serverMeasurementIds;
            this.labels = labels;
        }


    }

    public LocalClinicianDiagnosis(long createdTime, ClinicianDiagnosisType type, ClinicianLabelDiagnosis clinicianLabelDiagnosis) {
        this.createdTime = createdTime;
        this.type = type;
        this.clinicianLabelDiagnosis = clinicianLabelDiagnosis;
    }

    /**
     * Fields left unset reach the constructor as 0 for createdTime and null for type and
     * clinicianLabelDiagnosis.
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

        public LocalClinicianDiagnosis createLocalClinicianDiagnosis() {
            return new LocalClinicianDiagnosis(createdTime, type, clinicianLabelDiagnosis);
        }
    }
}
