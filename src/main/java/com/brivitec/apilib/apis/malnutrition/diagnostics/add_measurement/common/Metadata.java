/*
 * Carries the client-side facts about how a malnutrition measurement was recorded: when, for how
 * long, from which client id, type and version, and where by GPS. It is built once, through the
 * seven-argument constructor or the Builder, and then only read, because its fields are private
 * and it has getters but no setters. A different nested Metadata inside
 * ServerDiagnosticMeasurement in this same package holds the server's version with more fields.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common;

/**
 * Final, so no subclass can add setters.
 */
public final class Metadata {
    /**
     * Kept as a string, with no parsing or format check here.
     */
    private String recordedOn;
    /**
     * Boxed, so the duration and the coordinates may be null, which int and double could not hold.
     */
    private Integer duration;
    private String clientId;
    private String clientType;
    private String clientVersion;
    private Double gpsLongitude;
    private Double gpsLatitude;

    /**
     * Longitude comes before latitude in this parameter list, so positional callers must keep that
     * order. Both are Double, so a swap still compiles.
     */
    public Metadata(String recordedOn, Integer duration, String clientId, String clientType, String clientVersion, Double gpsLongitude, Double gpsLatitude) {
        this.recordedOn = recordedOn;
        this.duration = duration;
        this.clientId = clientId;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.gpsLongitude = gpsLongitude;
        this.gpsLatitude = gpsLatitude;
    }

    @Override
    public String toString() {
        return "Metadata{" +
                "recordedOn='" + recordedOn + '\'' +
                ", duration=" + duration +
                ", clientId='" + clientId + '\'' +
                ", clientType='" + clientType + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", gpsLongitude=" + gpsLongitude +
                ", gpsLatitude=" + gpsLatitude +
                '}';
    }

    public String getRecordedOn() {
        return recordedOn;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Double getGpsLongitude() {
        return gpsLongitude;
    }

    public Double getGpsLatitude() {
        return gpsLatitude;
    }

    /**
     * Lets callers name each value instead of relying on the constructor's order, and any value
     * left unset becomes null.
     */
    public static final class Builder {
        private String recordedOn;
        private Integer duration;
        private String clientId;
        private String clientType;
        private String clientVersion;
        private Double gpsLongitude;
        private Double gpsLatitude;

        public Builder setRecordedOn(String recordedOn) {
            this.recordedOn = recordedOn;
            return this;
        }

        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setGpsLongitude(Double gpsLongitude) {
            this.gpsLongitude = gpsLongitude;
            return this;
        }

        public Builder setGpsLatitude(Double gpsLatitude) {
            this.gpsLatitude = gpsLatitude;
            return this;
        }

        public Metadata createMetadata() {
            return new Metadata(recordedOn, duration, clientId, clientType, clientVersion, gpsLongitude, gpsLatitude);
        }
    }
}
