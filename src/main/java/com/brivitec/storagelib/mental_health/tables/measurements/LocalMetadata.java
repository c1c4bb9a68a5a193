/*
 * Describes a stored measurement with a server patient id and a MeasurementType tag. Both are set
 * once through the constructor or the Builder, have no setters, and may be null.
 */
package com.brivitec.storagelib.mental_health.tables.measurements;

public class LocalMetadata {

    /**
     * Besides one constant per measurement kind, UNKNOWN, NONE and ALL exist; this class assigns
     * none of them any meaning.
     */
    public enum MeasurementType {
        UNKNOWN,
        NONE,
        ALL,
        CALL,
        SMS,
        LIGHT,
        BATTERY,
        GPS,
        ACCELEROMETER,
        GYROSCOPE
    }

    private Long serverPatientId;
    private MeasurementType measurementType;

    public LocalMetadata(Long serverPatientId, MeasurementType measurementType) {
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }

    public MeasurementType getMeasurementType() {
        return measurementType;
    }

    /**
     * Any value not set on the builder reaches the constructor as null, and each
     * createLocalMetadata call returns a new instance.
     */
    public static final class Builder {
        private Long serverPatientId;
        private MeasurementType measurementType;

        public Builder() {
        }

        public Builder setServerPatientId(Long val) {
            serverPatientId = val;
            return this;
        }

        public Builder setMeasurementType(MeasurementType val) {
            measurementType = val;
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(serverPatientId, measurementType);
        }
    }
}
