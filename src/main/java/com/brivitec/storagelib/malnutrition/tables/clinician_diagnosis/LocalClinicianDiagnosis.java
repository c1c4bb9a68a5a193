/*
 * Local record of a clinician diagnosis. It holds a creation time, a diagnosis type from the
 * diabetes package, and a ClinicianLabelDiagnosis. That nested object pairs a diabetes label with
 * the local and server ids of the measurements it refers to. Instances are made directly or
 * through Builder, and only the nested label and local id list can change after construction.
 */
package com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisType;

import java.util.List;

public class LocalClinicianDiagnosis {
    /**
     * Time the diagnosis was created.
     */
    private long createdTime;
    /**
     * Data type of the diagnosis.
     */
    private ClinicianDiagnosisType type;

    /**
     * Various data depending on the type.
     */
    private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

    /**
     * Object arguments are stored as given with no checks, so type and clinicianLabelDiagnosis may
     * be null.
     */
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

    public static final class ClinicianLabelDiagnosis {

        /**
         * List with ids of measurements that are referred by the diagnosis.
         */
        private List<Integer> localMeasurementIds;
        /**
         * Server ids have no setter, so they are fixed once the constructor has run.
         */
        private List<Long> serverMeasurementIds;
        private Choices.DIABETES_LABEL label;

        /**
         * The lists are kept by reference, so later changes to the caller's lists show through the
         * getters.
         */
        public ClinicianLabelDiagnosis(List<Integer> localMeasurementIds, List<Long> serverMeasurementIds, Choices.DIABETES_LABEL label) {
            this.localMeasurementIds = localMeasurementIds;
            this.serverMeasurementIds = serverMeasurementIds;
            this.label = label;
        }

        public List<Long> getServerMeasurementIds() {
            return serverMeasurementIds;
        }

        /**
         * Lists the ids and label for logging; null fields print as "null".
         */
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
     * Setters return the builder for chaining; any field left unset stays 0 or null in the created
     * object.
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
         * Each call makes a new instance, but all of them share the same ClinicianLabelDiagnosis
         * object if one was set.
         */
        public LocalClinicianDiagnosis createLocalClinicianDiagnosis(){
            return new LocalClinicianDiagnosis(createdTime, type, clinicianLabelDiagnosis);
        }

    }
}
