/*
 * Request body for run_analysis: which measurements to analyse, the user group, and a free-form
 * analysis type string. Builder setters chain in any order, and createPostRequest passes on
 * whatever was set, leaving unset fields null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis;

import java.util.List;

public class PostRequest {
    /**
     * Package-private with no getters. The list is stored as given, not copied, and it is not
     * checked for being non-empty.
     */
    List<Long> measurementIds;
    Long usergroupId;
    String analysisType;

    public PostRequest(
        List<Long> measurementIds, Long usergroupId, String analysisType
    ) {
        this.measurementIds = measurementIds;
        this.usergroupId = usergroupId;
        this.analysisType = analysisType;
    }

    public static final class Builder {
        private List<Long> measurementIds;
        private Long usergroupId;
        private String analysisType;

        public Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setAnalysisType(String analysisType) {
            this.analysisType = analysisType;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(
                measurementIds, usergroupId, analysisType
            );
        }
    }
}
