/*
 * Request body for the GPS endpoint: a usergroup id and a measurement combining the shared
 * Metadata type with one coordinate pair. The fields are private, have no getters and are set only
 * in the constructors.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest {

    private DiagnosticMeasurement measurement;

    private Long usergroupId;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement {

        private Metadata metadata;

        private Gps gps;

        public DiagnosticMeasurement(Metadata metadata, Gps gps) {
            this.metadata = metadata;
            this.gps = gps;
        }
    }

    public static final class Gps {

        private double gps_longitude;

        private double gps_latitude;

        /**
         * Longitude comes before latitude in this argument list, so two doubles passed in the
         * wrong order compile without error and are swapped in the body; neither value is
         * range-checked.
         */
        public Gps(double gps_longitude, double gps_latitude) {
            this.gps_longitude = gps_longitude;
            this.gps_latitude = gps_latitude;
        }
    }
}
