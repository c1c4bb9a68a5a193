/*
 * Local, not yet uploaded form of a clinician diagnosis: a creation time, a type, and a label
 * diagnosis that links a DIABETES_LABEL to the measurements it covers. The measurements are listed
 * by both local and server ids. The Builder collects the same three values and passes them to the
 * constructor.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices.DIABETES_LABEL;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisType;

import java.util.List;

public class LocalClinicianDiagnosis {
    private long createdTime;
    private ClinicianDiagnosisType type;
    private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

    public LocalClinicianDiagnosis(long createdTime, ClinicianDiagnosisType type, ClinicianLabelDiagnosis clinicianLabelDiagnosis) {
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
         * Fields never set keep their defaults: createdTime 0 and null type and label diagnosis.
         */
        public LocalClinicianDiagnosis createLocalClinicianDiagnosis() {
            return new LocalClinicianDiagnosis(createdTime,
                                               type,
                                               clinicianLabelDiagnosis);
        }
    }

    /**
     * Measurement references are kept in two separate lists, local ids as Integer and server ids
     * as Long. The given lists are stored as is, without copying.
     */
    public static final class ClinicianLabelDiagnosis {
        private List<Integer> localMeasurementIds;

        private List<Long> serverMeasurementIds;

        private DIABETES_LABEL label;

        public ClinicianLabelDiagnosis(
                List<Integer> localMeasurementIds,
                List<Long> serverMeasurementIds,
                DIABETES_LABEL label) {
            this.localMeasurementIds = localMeasurementIds;
            this.serverMeasurementIds = serverMeasurementIds;
            this.label = label;
        }

        /**
         * Server ids can only be read; unlike the local ids and the label, there is no setter for
         * them.
         */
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

        public DIABETES_LABEL getLabel() {
            return label;
        }

        public void setLabel(DIABETES_LABEL label) {
            this.label = label;
        }
    }
}
