/*
 * Carries the patient id and user group id that form the body of the group add and remove
 * requests, with a builder that sets them one at a time.
 */
package com.brivitec.apilib.apis.auth.add_patient_to_group;

public class PostRequest {
    Long patientId;
    Long usergroupId;

    public PostRequest(Long patientId, Long usergroupId) {
        this.patientId = patientId;
        this.usergroupId = usergroupId;
    }

    public static final class Builder {
        private Long patientId;
        private Long usergroupId;

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * Any field that was never set stays null.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientId, usergroupId);
        }
    }
}
