/*
 * Models the server's record of a stored diagnostic measurement: an identity plus nested Metadata,
 * FraminghamQuestionnaire and PwaMeasurement parts. The outer class and its nested types expose
 * getters only, apart from a full constructor on FraminghamQuestionnaire, so values come from
 * whatever fills the fields from a server reply. The nested Metadata differs from the upload-side
 * common Metadata: it adds the record identity, the recording username and a patient id. Any part
 * absent from the reply stays null.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common;

import com.brivitec.apilib.apis.common.ServerResource;

/**
 * Data structure containing any diagnostic measurements bundled with metadata.
 */

public class ServerDiagnosticMeasurement implements ServerResource{

    @Override
    public Long getIdentity() {
        return identity;
    }

    /**
     * Returns the nested ServerDiagnosticMeasurement.Metadata, which inside this class shadows the
     * same-package common Metadata; the two types are not interchangeable.
     */
    public Metadata getMetadata() {
        return metadata;
    }

    public FraminghamQuestionnaire getFraminghamQuestionnaire() {
        return framinghamQuestionnaire;
    }

    public PwaMeasurement getPwaMeasurement() {
        return pwaMeasurement;
    }

    /**
     * Server-side form of the upload metadata, adding identity, recordedByUsername and patient; it
     * has no constructor or setters, so its fields keep their null defaults unless filled from a
     * reply.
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

        public Long getIdentity() {return identity;}
        public String getRecordedOn() {return recordedOn;}
        public Integer getDuration() {return duration;}
        public String getClientId() {return clientId;}
        public String getClientType() {return clientType;}
        public String getClientVersion() {return clientVersion;}
        public Double getGpsLongitude() {return gpsLongitude;}
        public Double getGpsLatitude() {return gpsLatitude;}
        public String getRecordedByUsername() {return recordedByUsername;}
        public Long getPatient() {return patient;}
    }

    /**
     * Stored questionnaire answers; the Integer and Boolean fields are boxed, so an unanswered
     * item can be null rather than 0 or false.
     */
    public static class FraminghamQuestionnaire implements ServerResource{
        private Long identity;
        private Integer totalCholesterol;
        private Integer hdlCholesterol;
        private Integer bloodPressure;
        private Boolean diabetic;
        private Boolean takesMedication;
        /**
         * Plain text with no fixed set of values enforced here.
         */
        private String smokerStatus;

        /**
         * Arguments are positional and three are Integer, so swapping totalCholesterol,
         * hdlCholesterol or bloodPressure compiles but stores the wrong values.
         */
        public FraminghamQuestionnaire(Long identity, Integer totalCholesterol, Integer hdlCholesterol, Integer bloodPressure, Boolean diabetic, Boolean takesMedication, String smokerStatus) {
            this.identity = identity;
            this.totalCholesterol = totalCholesterol;
            this.hdlCholesterol = hdlCholesterol;
            this.bloodPressure = bloodPressure;
            this.diabetic = diabetic;
            this.takesMedication = takesMedication;
            this.smokerStatus = smokerStatus;
        }

        @Override
        public Long getIdentity() {
            return identity;
        }

        public Integer getTotalCholesterol() {
            return totalCholesterol;
        }
        public Integer getHdlCholesterol() {
            return hdlCholesterol;
        }
        public Integer getBloodPressure() {
            return bloodPressure;
        }
        public Boolean getDiabetic() {
            return diabetic;
        }
        public Boolean getTakesMedication() {
            return takesMedication;
        }
        public String getSmokerStatus() {
            return smokerStatus;
        }
    }

    /**
     * Its fields have no access modifier, unlike the other nested types, so code in this package
     * can assign them directly.
     */
    public static class PwaMeasurement implements ServerResource {
        Long identity;
        /**
         * Held exactly as received; nothing here decodes it.
         */
        String pulseTimeSeries;

        @Override
        public Long getIdentity() {
            return identity;
        }
        public String getPulseTimeSeries() {
            return pulseTimeSeries;
        }
    }

    /**
     * Top-level parts of the record, each null if the reply does not supply it.
     */
    private Long identity;
    private Metadata metadata;
    private FraminghamQuestionnaire framinghamQuestionnaire;
    private PwaMeasurement pwaMeasurement;

}
