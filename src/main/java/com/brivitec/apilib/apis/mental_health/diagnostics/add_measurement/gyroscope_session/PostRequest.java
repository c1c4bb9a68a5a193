/*
 * Request body for the gyroscope-session endpoint: a usergroup id and a measurement combining the
 * shared Metadata type with a session that holds a list of readings. Each reading stores three
 * floats and a long; the fields are private, have no getters, and are set only through the
 * constructors.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

import java.util.List;

public class PostRequest {

    private Long usergroupId;

    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement {

        private Metadata metadata;

        private GyroscopeSession gyroscopeSession;

        public DiagnosticMeasurement(Metadata metadata, GyroscopeSession gyroscopeSession) {
            this.metadata = metadata;
            this.gyroscopeSession = gyroscopeSession;
        }
    }

    public static final class GyroscopeSession {

        /**
         * The constructor keeps the caller's list reference without copying it, so changes the
         * caller makes to that list after construction show up in the body.
         */
        private List<GyroscopeReading> readings;

        public GyroscopeSession(List<GyroscopeReading> readings) {
            this.readings = readings;
        }
    }

    public static final class GyroscopeReading {

      private float x;

      private float y;

      private float z;

      private long t;

        public GyroscopeReading(float x, float y, float z, long t) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.t = t;
        }

        @Override
        public String toString() {
            return "GyroscopeReading{" + "x=" + x + ", y=" + y + ", z=" + z + ", t=" + t + '}';
        }
    }
}
