/*
 * Request body for the SMS-event endpoint: a user-group id and one measurement that combines
 * shared metadata with a single SmsEvent. All values are fixed through constructors, and no
 * getters are exposed.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event;

public class PostRequest {

    private Long usergroupId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement{
        /**
         * The type is written out in full because this class is itself named PostRequest and would
         * collide with an import of the other PostRequest.
         */
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata;
        private SmsEvent smsEvent;

        public DiagnosticMeasurement(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata, SmsEvent smsEvent) {
            this.metadata = metadata;
            this.smsEvent = smsEvent;
        }
    }

    public static final class SmsEvent{
        /**
         * The person value is stored exactly as given; nothing here checks its format or whether
         * it is null.
         */
        private String person;
        private boolean isInbound;

        public SmsEvent(String person, boolean isInbound) {
            this.person = person;
            this.isInbound = isInbound;
        }
    }
}
