/*
 * Request body for the view_analyses call, holding four filters: patient ids, user group ids,
 * measurement ids and server diagnosis ids. Builder fills any subset, and createPostRequest passes
 * each list through unchanged, so an unset filter stays null rather than becoming an empty list.
 * How null and empty are read is decided by the receiver, not here. toString prints all four lists
 * and shows unset ones as null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_analyses.clinician;

import java.util.List;

public class PostRequest {
    /**
     * Lists are stored by reference, so mutating one after building changes this request object.
     */
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;
    private List<Long> serverDiagnosisIds;

    public PostRequest(
        List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds,
        List<Long> serverDiagnosisIds
    ){
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
        this.serverDiagnosisIds = serverDiagnosisIds;
    }

    public static final class Builder {
        private List<Long> patientIds;
        private List<Long> usergroupIds;
        private List<Long> measurementIds;
        private List<Long> serverDiagnosisIds;

        public Builder setPatientIds(List<Long> patientIds) {
            this.patientIds = patientIds;
            return this;
        }

        public Builder setUsergroupIds(List<Long> usergroupIds) {
            this.usergroupIds = usergroupIds;
            return this;
        }

        public Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        public Builder setServerDiagnosisIds(List<Long> serverDiagnosisIds) {
            this.serverDiagnosisIds = serverDiagnosisIds;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds, serverDiagnosisIds);
        }
    }

    @Override
    public String toString() {
        // Concatenation uses each list's own toString: for example, ids 3 and 7 print as [3, 7],
        // and a null list prints as null.
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                ", serverDiagnosisIds=" + serverDiagnosisIds +
                '}';
    }
}
