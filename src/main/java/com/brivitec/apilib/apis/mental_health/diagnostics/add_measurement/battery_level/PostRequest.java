/*
 * Request body for the battery-level endpoint: a usergroup id plus a measurement that pairs the
 * shared Metadata type with one battery reading. Fields are private, have no getters and are set
 * only through the constructors.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest {

    private Long usergroupId;

    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement {

        private Metadata metadata;

        private BatteryLevel batteryLevel;

        public DiagnosticMeasurement(Metadata metadata, BatteryLevel batteryLevel) {
            this.metadata = metadata;
            this.batteryLevel = batteryLevel;
        }
    }

    public static final class BatteryLevel {

        private boolean isCharging;

        /**
         * Kept exactly as passed; the constructor applies no range check, so callers must supply a
         * value in the scale the server expects.
         */
        private float percentage;

        public BatteryLevel(boolean isCharging, float percentage) {
            this.isCharging = isCharging;
            this.percentage = percentage;
        }
    }
}
