package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;

import java.util.List;

/**
 * Local state of a clinician row: the id of the registration request sent for it, whether its
 * profile was changed on this device and not yet sent, and the user groups the server gave it.
 */
public class LocalMetadata {
    private Long requestId;
    private boolean isDirty;
    private List<ServerUserGroup> userGroups;

    public LocalMetadata() { }

    public LocalMetadata(Long requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "LocalMetadata{" +
                "requestId=" + requestId +
                ", isDirty=" + isDirty +
                ", userGroups=" + userGroups +
                '}';
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    public List<ServerUserGroup> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(List<ServerUserGroup> userGroups) {
        this.userGroups = userGroups;
    }
}
