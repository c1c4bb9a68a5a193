/*
 * Models a diagnostic measurement as the server returns it: an identity, the server-side metadata
 * and a MUAC measurement with its circumference in centimetres. The outer class and
 * MuacMeasurement both implement ServerResource through getIdentity. It has only getters and
 * no-argument constructors, so every field starts null.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common;

import com.brivitec.apilib.apis.common.ServerResource;

public class ServerDiagnosticMeasurement implements ServerResource {
    private Long identity;
    /**
     * Inside this class the name Metadata means the nested class below, not the top-level Metadata
     * of the same package, because a member type shadows it.
     */
    private Metadata metadata;
    private MuacMeasurement muacMeasurement;

    public ServerDiagnosticMeasurement() {
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public MuacMeasurement getMuacMeasurement() {
        return muacMeasurement;
    }

    /**
     * Adds identity, recordedByUsername and patient to the client metadata fields. It has no
     * constructor that takes values and no setters.
     */
    public static final class Metadata {
        private Long identity;
        private String recordedOn;
        private String recordedByUsername;
        private Integer duration;
        private String clientId;
        private String clientType;
        private Long patient;
        private String clientVersion;
        private Double gpsLongitude;
        private Double gpsLatitude;

        @Override
        public String toString() {
            return "Metadata{" +
                    "identity=" + identity +
                    ", recordedOn='" + recordedOn + '\'' +
                    ", recordedByUsername='" + recordedByUsername + '\'' +
                    ", duration=" + duration +
                    ", clientId='" + clientId + '\'' +
                    ", clientType='" + clientType + '\'' +
                    ", patient=" + patient +
                    ", clientVersion='" + clientVersion + '\'' +
                    ", gpsLongitude=" + gpsLongitude +
                    ", gpsLatitude=" + gpsLatitude +
                    '}';
        }

        public Long getIdentity() {
            return identity;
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

        public String getRecordedByUsername() {
            return recordedByUsername;
        }

        public Long getPatient() {
            return patient;
        }
    }

    /**
     * Unlike Metadata, it is not final, and its fields have package access, so code in this
     * package can assign them directly.
     */
    public static class MuacMeasurement implements ServerResource {
        Long identity;
        /**
         * Boxed Double, so a missing value stays null. getCircumferenceCm returns it unchanged,
         * and callers must check for null before unboxing.
         */
        Double circumferenceCm;

        public MuacMeasurement() {
        }

        @Override
        public Long getIdentity() {
            return identity;
        }

        public Double getCircumferenceCm() {
            return circumferenceCm;
        }
    }
}
