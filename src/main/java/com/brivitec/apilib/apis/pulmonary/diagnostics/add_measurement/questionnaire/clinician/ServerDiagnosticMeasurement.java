/*
 * Groups one diagnostic measurement: its identity, a Metadata record, and one field for each of
 * six result types, from the questionnaire to the function test. It meets ServerResource through
 * getIdentity and exposes everything else through getters only. The class never assigns a field
 * itself, so an instance made by the implicit constructor has all of them null until they are
 * filled from outside this class.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

public class ServerDiagnosticMeasurement implements ServerResource {

    private Long identity;

    private Metadata metadata;

    private PulmonaryQuestionnaire pulmonaryQuestionnaire;

    private PeakFlowMeter peakFlowMeter;

    private ThermalScanner thermalScanner;

    private LungSoundRecorder lungSoundRecorder;

    /**
     * Named walkTest rather than after its type; toString and getWalkTest both use that name.
     */
    private PulmonaryWalkTest walkTest;

    private PulmonaryFunctionTest pulmonaryFunctionTest;

    @Override
    public String toString() {
        return "ServerDiagnosticMeasurement{" +
                "identity=" + identity +
                ", metadata=" + metadata +
                ", pulmonaryQuestionnaire=" + pulmonaryQuestionnaire +
                ", peakFlowMeter=" + peakFlowMeter +
                ", thermalScanner=" + thermalScanner +
                ", lungSoundRecorder=" + lungSoundRecorder +
                ", walkTest=" + walkTest +
                ", pulmonaryFunctionTest=" + pulmonaryFunctionTest +
                '}';
    }

    public PeakFlowMeter getPeakFlowMeter() {

        return peakFlowMeter;
    }

    public ThermalScanner getThermalScanner() {
        return thermalScanner;
    }

    public LungSoundRecorder getLungSoundRecorder() {
        return lungSoundRecorder;
    }

    /**
     * Returns the measurement's own identity, which is stored apart from the identity inside
     * Metadata.
     */
    @Override
    public Long getIdentity() {
        return identity;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public PulmonaryQuestionnaire getPulmonaryQuestionnaire() {
        return pulmonaryQuestionnaire;
    }

    public PulmonaryWalkTest getWalkTest() {
        return walkTest;
    }

    public PulmonaryFunctionTest getPulmonaryFunctionTest() {
        return pulmonaryFunctionTest;
    }

    /**
     * Static, so it holds no reference to an enclosing measurement and can exist on its own. Like
     * the outer class, it offers getters only.
     */
    public static final class Metadata {

        private Long identity;

        /**
         * Kept as a String, so no date parsing or format check happens here.
         */
        private String recordedOn;

        private Integer duration;

        private String clientId;

        private String clientType;

        private Long patient;

        private String clientVersion;

        /**
         * Coordinates are boxed Double, so a missing position stays null instead of 0.0, which
         * would be a real point.
         */
        private Double gpsLongitude;

        private Double gpsLatitude;

        private String recordedByUsername;

        @Override
        public String toString() {
            return "Metadata{" +
                    "identity=" + identity +
                    ", recordedOn='" + recordedOn + '\'' +
                    ", duration=" + duration +
                    ", clientId='" + clientId + '\'' +
                    ", clientType='" + clientType + '\'' +
                    ", patient=" + patient +
                    ", clientVersion='" + clientVersion + '\'' +
                    ", gpsLongitude=" + gpsLongitude +
                    ", gpsLatitude=" + gpsLatitude +
                    ", recordedByUsername='" + recordedByUsername + '\'' +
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

        public Long getPatient() { return patient; }

        public String getRecordedByUsername() { return recordedByUsername; }
    }
}
