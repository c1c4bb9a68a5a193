package com.brivitec.apilib.apis.auth.view_patients.clinician;

import com.brivitec.apilib.apis.common.ResultsResponse;

/**
 * Reply listing patient profiles, each with the user groups it shares with the caller:
 * {count, results}. Keys absent from the reply stay null.
 */
public class PostResponse extends ResultsResponse<ServerPatientProfileWithCommonUserGroups> {
    /**
     * Boxed, so a missing count stays null rather than becoming 0.
     */
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
