/*
 * Request body for the call-event endpoint: a usergroup id and a measurement combining the shared
 * Metadata type with one call event. All fields are private, with no getters, and are filled only
 * by the constructors.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event;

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

        private CallEvent callEvent;

        public DiagnosticMeasurement(Metadata metadata, CallEvent callEvent) {
            this.metadata = metadata;
            this.callEvent = callEvent;
        }
    }

    public static final class CallEvent {

        /**
         * Stored as passed, with no check for null or empty text.
         */
        private String person;

        private boolean isInbound;

        public CallEvent(String person, boolean isInbound) {
            this.person = person;
            this.isInbound = isInbound;
        }
    }
}
