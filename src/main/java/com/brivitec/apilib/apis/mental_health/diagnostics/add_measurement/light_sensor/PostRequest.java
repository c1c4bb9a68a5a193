/*
 * Request body for the light-sensor endpoint: a user-group id plus one measurement that pairs
 * shared metadata with a single lux reading. Values are set only through constructors, and there
 * are no getters.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor;

public class PostRequest {

    private Long usergroupId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement{
        /**
         * The name is fully qualified because the enclosing class is also called PostRequest, so
         * importing the other one would clash.
         */
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata;
        private LightSensor lightSensor;

        public DiagnosticMeasurement(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata, LightSensor lightSensor) {
            this.metadata = metadata;
            this.lightSensor = lightSensor;
        }
    }

    public static final class LightSensor {
        private float lux;

        public LightSensor(float lux) {
            this.lux = lux;
        }
    }
}
