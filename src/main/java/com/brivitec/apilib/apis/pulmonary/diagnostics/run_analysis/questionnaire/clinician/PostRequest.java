/*
 * Carries the user group id and patient id for the run-analysis call, built directly or through
 * the nested Builder. toString prints both values and shows null for any that were not set.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician;

public class PostRequest {
    private Long usergroupId;
    private Long patientId;

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                '}';
    }

    public PostRequest(Long usergroupId, Long patientId) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
    }

    /**
     * Fields left unset reach createPostRequest as null, and each call returns a new request.
     */
    public static final class Builder {
        private Long usergroupId;
        private Long patientId;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId);
        }
    }
}
