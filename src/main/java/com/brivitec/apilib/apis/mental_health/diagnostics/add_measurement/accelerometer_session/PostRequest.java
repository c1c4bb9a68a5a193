/*
 * Describes an accelerometer session measurement posted for a user group. A DiagnosticMeasurement
 * pairs metadata with an AccelerometerSession, which holds a list of readings, each carrying x, y
 * and z floats and a long t. The nested types only link to one another through their constructors
 * and have no getters. AddAccelerometerSessionApi passes the outer request to its dispatcher.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session;

import java.util.List;

public class PostRequest {
    private Long usergroupId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement {
        /**
         * Metadata reuses the nested type from the pulmonary clinician questionnaire request
         * rather than a type of its own.
         */
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata;
        private AccelerometerSession accelerometerSession;

        public DiagnosticMeasurement(
                com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata,
                AccelerometerSession accelerometerSession) {
            this.metadata = metadata;
            this.accelerometerSession = accelerometerSession;
        }
    }

    public static final class AccelerometerSession {
        private List<AccelerometerReading> readings;

        public AccelerometerSession(List<AccelerometerReading> readings) {
            this.readings = readings;
        }
    }

    public static final class AccelerometerReading {
        private float x;
        private float y;
        private float z;
        private long t;

        public AccelerometerReading(float x, float y, float z, long t) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.t = t;
        }
    }
}
