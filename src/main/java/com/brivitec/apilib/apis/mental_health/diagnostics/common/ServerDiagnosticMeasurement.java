/*
 * Response type for both add-measurement calls, holding the stored measurement's identity and
 * metadata behind read-only getters. Nothing in the class assigns either field, so both stay null
 * unless something outside the class fills them.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.common;

import com.brivitec.apilib.apis.common.ServerResource;

public class ServerDiagnosticMeasurement implements ServerResource {
    private Long identity;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement.Metadata metadata;

    @Override
    public Long getIdentity() { return identity; }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement.Metadata getMetadata(){ return metadata; }
}
