package com.brivitec.apilib.apis.auth.view_patients.clinician;

import java.util.List;

/**
 * Reply listing patient profiles, each with the user groups it shares with the caller:
 * {count, results}. Keys absent from the reply stay null.
 */
public class PostResponse {
    /**
     * Boxed, so a missing count stays null rather than becoming 0.
     */
    private Integer count;
    private List<ServerPatientProfileWithCommonUserGroups> results;

    public Integer getCount() {
        return count;
    }

    public List<ServerPatientProfileWithCommonUserGroups> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "count=" + count +
                ", results=" + results +
                '}';
    }
}
