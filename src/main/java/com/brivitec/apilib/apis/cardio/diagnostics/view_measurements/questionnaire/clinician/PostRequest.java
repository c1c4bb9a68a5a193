/*
 * Carries the patient, user-group and measurement id lists for a clinician measurements query. It
 * is built through the constructor or the Builder and has no getters. Gson reads the fields
 * directly, and its underscore naming turns usergroupIds into usergroup_ids, because the name has
 * no inner capital at the group boundary.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician;

import java.util.List;

public class PostRequest {
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;

    /**
     * The lists are stored by reference, and null is accepted for any of them.
     */
    public PostRequest(List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds) {
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
    }

    /**
     * Used for the verbose payload log in ApiDispatcherUtils.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                '}';
    }

    public static final class Builder {
        private List<Long> patientIds;
        private List<Long> usergroupIds;
        private List<Long> measurementIds;

        public Builder() {

        }
        public Builder setPatientIds(List<Long> val ) {
            patientIds = val;
            return this;
        }

        public Builder setUsergroupIds(List<Long> val ) {
            usergroupIds = val;
            return this;
        }

        public Builder setMeasurementIds(List<Long> val ) {
            measurementIds = val;
            return this;
        }


        /**
         * Each call returns a new request, but all of them share the builder's list objects.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds);
        }
    }
}
