/*
 * Models the server's reply to a diagnostic measurement request: an identity, one Metadata block
 * describing the recording session, and a slot for each questionnaire, for the vision measurement
 * and for each of three scanner readings. Nothing in the class assigns its fields, so they hold
 * only what the deserializer sets, and a caller should expect any slot to be null when that part
 * of the measurement was not recorded. Callers read the parts through the getters, and the nested
 * Metadata follows the same read-only pattern.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

/**
 * Server deserialization class returned in the response to a diagnostic measurement request.
 *
 */
public class ServerDiagnosticMeasurement implements ServerResource {

    /**
     * Identifier the server assigned to this measurement, exposed through getIdentity as required
     * by ServerResource.
     */
    private Long identity;
    private Metadata metadata;
    private DiabetesQuestionnaire diabetesQuestionnaire;
    private DiabetesBloodTestQuestionnaire bloodTestQuestionnaire;
    private DiabetesPerseverativeThinkingQuestionnaire perseverativeThinkingQuestionnaire;
    private DiabetesAnxietyQuestionnaire anxietyQuestionnaire;
    private DiabetesSleepQuestionnaire sleepQuestionnaire;
    private DiabetesDepressionQuestionnaire depressionQuestionnaire;
    private DiabetesVisionMeasurement visionMeasurement;
    private ThermalScanner thermalScanner;
    private IrisScanner irisScanner;
    private RetinaScanner retinaScanner;

    @Override
    public String toString() {
        // Joins each part's own toString into one line for logging; string concatenation turns a
        // null reference into the word null, so a missing part prints that way instead of
        // throwing.
        return "ServerDiagnosticMeasurement{" +
                "identity=" + identity +
                ", metadata=" + metadata +
                ", diabetesQuestionnaire=" + diabetesQuestionnaire +
                ", bloodTestQuestionnaire=" + bloodTestQuestionnaire +
                ", perseverativeThinkingQuestionnaire=" + perseverativeThinkingQuestionnaire +
                ", anxietyQuestionnaire=" + anxietyQuestionnaire +
                ", sleepQuestionnaire=" + sleepQuestionnaire +
                ", depressionQuestionnaire=" + depressionQuestionnaire +
                ", thermalScanner=" + thermalScanner +
                ", irisScanner=" + irisScanner +
                ", retinaScanner=" + retinaScanner +
                '}';
    }

    public ThermalScanner getThermalScanner() { return thermalScanner; }
    public RetinaScanner getRetinaScanner() { return retinaScanner; }
    public IrisScanner getIrisScanner() { return irisScanner; }

    /**
     * Implements ServerResource, so generic code that holds only that interface can still read the
     * server id of this reply.
     */
    @Override
    public Long getIdentity() {
        return identity;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public DiabetesQuestionnaire getDiabetesQuestionnaire() {
        return diabetesQuestionnaire;
    }

    public DiabetesBloodTestQuestionnaire getBloodTestQuestionnaire() {
        return bloodTestQuestionnaire;
    }

    public DiabetesPerseverativeThinkingQuestionnaire getPerseverativeThinkingQuestionnaire() {
        return perseverativeThinkingQuestionnaire;
    }

    public DiabetesAnxietyQuestionnaire getAnxietyQuestionnaire() {
        return anxietyQuestionnaire;
    }

    public DiabetesSleepQuestionnaire getSleepQuestionnaire() {
        return sleepQuestionnaire;
    }

    public DiabetesDepressionQuestionnaire getDepressionQuestionnaire() {
        return depressionQuestionnaire;
    }

    public DiabetesVisionMeasurement getVisionMeasurement() {
        return visionMeasurement;
    }

    /**
     * inner class that models the meta data that are shared by every measurement performed
     * during the session
     */
    public static final class Metadata {

        private Long identity;
        /**
         * Recording time is kept as the raw string from the response; no date parsing happens
         * here.
         */
        private String recordedOn;
        private String recordedByUsername;
        /**
         * Boxed Integer, so an absent duration reads as null instead of 0; this class does not fix
         * the unit.
         */
        private Integer duration;
        private String clientId;
        private String clientType;
        /**
         * The patient is referenced by numeric id, not as an embedded object.
         */
        private Long patient;
        private String clientVersion;
        /**
         * Coordinates are boxed Doubles, so a session without a location can leave both null;
         * longitude is declared before latitude.
         */
        private Double gpsLongitude;
        private Double gpsLatitude;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numeric ones are not, so a null
            // string prints as 'null' and a null number as null.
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
}
