/*
 * Bundles recording details sent with an uploaded measurement: when and for how long it was
 * recorded, the client device and software, and GPS coordinates. Builder collects values one
 * setter at a time, and createMetadata passes them to the public constructor in a fixed order. The
 * class has getters but no setters, so a built object is read-only from outside. No value is
 * checked, so null, empty or out-of-range entries pass through unchanged.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common;

/**
 * Common metadata data structure that is bundled with uploaded data.
 */
public final class Metadata {

    /**
     * Construct a Metadata object for upload, using the Builder.
     */
    public static final class Builder {
        /**
         * Boxed types, so a field never set stays null rather than 0 or 0.0.
         */
        private String recordedOn;
        private Integer duration;
        private String clientId;
        private String clientType;
        private String clientVersion;
        private Double gpsLongitude;
        private Double gpsLatitude;

        /**
         * Each setter returns this builder so calls chain; setting the same field twice keeps the
         * last value.
         */
        public Metadata.Builder setRecordedOn(String recordedOn){
            this.recordedOn = recordedOn;
            return this;
        }

        public Metadata.Builder setDuration(Integer duration){
            this.duration = duration;
            return this;
        }

        public Metadata.Builder setClientId(String clientId){
            this.clientId = clientId;
            return this;
        }

        public Metadata.Builder setClientType(String clientType){
            this.clientType = clientType;
            return this;
        }

        public Metadata.Builder setClientVersion(String clientVersion){
            this.clientVersion = clientVersion;
            return this;
        }

        public Metadata.Builder setGpsLongitude(Double gpsLongitude){
            this.gpsLongitude = gpsLongitude;
            return this;
        }

        public Metadata.Builder setGpsLatitude(Double gpsLatitude){
            this.gpsLatitude = gpsLatitude;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new Metadata from the builder's current
         * values, and later setter calls do not change Metadata already built.
         */
        public Metadata createMetadata(){
            // Longitude comes before latitude here; both are Double, so swapping them would
            // compile and silently swap the coordinates.
            return new Metadata(this.recordedOn, this.duration, this.clientId, this.clientType,
                    this.clientVersion, this.gpsLongitude, this.gpsLatitude);
        }

    };

    /**
     * Public, so callers may skip the Builder; all seven arguments are positional, with longitude
     * before latitude.
     */
    public Metadata (String recordedOn, Integer duration, String clientId, String clientType,
                      String clientVersion, Double gpsLongitude, Double gpsLatitude) {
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
        // The string includes client identifiers and the GPS position, so logging it writes those
        // out.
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

    /**
     * Each getter returns the stored value, which is null for anything left unset.
     */
    public String getRecordedOn() {return recordedOn;}
    public Integer getDuration() {return duration;}
    public String getClientId() {return clientId;}
    public String getClientType() {return clientType;}
    public String getClientVersion() {return clientVersion;}
    public Double getGpsLongitude() {return gpsLongitude;}
    public Double getGpsLatitude() {return gpsLatitude;}

    /**
     * When the measurement was recorded.
     */
    private String recordedOn;
    /**
     * The duration of the recording.
     */
    private Integer duration;
    /**
     * Identifies the device that the measurement was taken on.
     */
    private String clientId;
    /**
     * Describes the recording hardware and software.
     */
    private String clientType;
    /**
     * Name/version of the client app.
     */
    private String clientVersion;
    /**
     * GPS longitude of the measurement.
     */
    private Double gpsLongitude;
    /**
     * GPS latitude of the measurement.
     */
    private Double gpsLatitude;
}
