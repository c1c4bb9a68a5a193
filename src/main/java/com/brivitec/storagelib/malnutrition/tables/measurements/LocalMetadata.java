/*
 * Holds the bookkeeping stored beside a measurement: the local patient and clinician ids at
 * creation, the server patient id and the measurement type as a String. Both enum setters store
 * the constant's name, which MeasurementDbRowInfo.getType later parses back with valueOf. The
 * Builder collects the same four values and hands them to the constructor.
 */
package com.brivitec.storagelib.malnutrition.tables.measurements;

public class LocalMetadata {
    private int localPatientIdAtCreation;
    private int localClinicianIdAtCreation;
    private Long serverPatientId;
    /**
     * Kept as a String rather than the enum, so a stored name that matches no constant can still
     * be held; MeasurementDbRowInfo.getType logs such a value and falls back to the server record.
     */
    private String measurementType;

    public LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId, String measurementType) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
    }

    /**
     * Stores the enum's name(), so MUAC becomes "MUAC"; a null argument throws
     * NullPointerException.
     */
    public void setMeasurementType(MeasurementType measurementType){
        this.measurementType = measurementType.name();
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }

    public Long getServerPatientId(){
        return serverPatientId ;
    }

    public String getMeasurementType() {
        return measurementType;
    }


    public static enum MeasurementType{
        UNKNOWN,
        NONE,
        ALL,
        MUAC,
    }

    public static final class Builder
    {
        /**
         * Ids that are never set stay 0, and unset objects stay null, when createLocalMetadata
         * runs.
         */
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;
        private String measurementType;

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
         * Same conversion as the outer setter: the constant's name is stored, and null throws
         * NullPointerException.
         */
        public Builder setMeasurementType(MeasurementType measurementType) {
            this.measurementType = measurementType.name();
            return this;
        }

        public LocalMetadata createLocalMetadata()
        {
            return new LocalMetadata(localPatientIdAtCreation, localClinicianIdAtCreation, serverPatientId, measurementType);
        }
    }

}
