/*
 * Models a clinician profile as the server sends it, and implements the shared server-resource
 * interface through getIdentity. Instances come either from the five-argument constructor or from
 * the nested Builder, whose setters can be chained in any order before
 * createServerClinicianProfile. Every field also has a public setter, so a profile stays mutable
 * after it is built. It defines no equals or hashCode, so two profiles with the same values are
 * unequal unless they are the same object.
 */
package com.brivitec.apilib.apis.auth.token;

import com.brivitec.apilib.apis.common.ServerResource;

/**
 * Server JSON shape:
 * {
 * "identity":...,
 * "clinicianId":"...",
 * "specialty":"...",
 * "lastUpdateTime":"yyyy-MM-dd HH:mm:ss.SSS",
 * "userprofile":{ ... }
 * }
 */
public class ServerClinicianProfile implements ServerResource {
    /**
     * Boxed Long, so a missing identity is null rather than zero.
     */
    private Long identity;
    private String clinicianId;
    private String specialty;
    /**
     * Kept as the raw timestamp string in the format shown above; nothing here parses or validates
     * it.
     */
    private String lastUpdateTime;
    private ServerUserProfile userprofile;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public String getClinicianId() {
        return clinicianId;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ServerUserProfile getUserprofile() {
        return userprofile;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public void setClinicianId(String clinicianId) {
        this.clinicianId = clinicianId;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setUserprofile(ServerUserProfile userprofile) {
        this.userprofile = userprofile;
    }

    @Override
    public String toString() {
        // The nested user profile is printed through its own toString.
        return "ServerClinicianProfile{" + "identity=" + identity + ", clinicianId='" + clinicianId + '\'' + ", specialty='" + specialty + '\'' + ", lastUpdateTime='" + lastUpdateTime + '\'' + ", userprofile=" + userprofile + '}';
    }

    public ServerClinicianProfile(Long identity, String clinicianId, String specialty, String lastUpdateTime, ServerUserProfile userprofile) {
        this.identity = identity;
        this.clinicianId = clinicianId;
        this.specialty = specialty;
        this.lastUpdateTime = lastUpdateTime;
        this.userprofile = userprofile;
    }

    /**
     * Every field left unset stays null in the built profile; for example, calling only
     * setClinicianId and setSpecialty yields a profile with a null identity, a null time and a
     * null user profile.
     */
    public static final class Builder {
        private Long identity;
        private String clinicianId;
        private String specialty;
        private String lastUpdateTime;
        private ServerUserProfile userprofile;

        public Builder setIdentity(Long identity) {
            this.identity = identity;
            return this;
        }

        public Builder setClinicianId(String clinicianId) {
            this.clinicianId = clinicianId;
            return this;
        }

        public Builder setSpecialty(String specialty) {
            this.specialty = specialty;
            return this;
        }

        public Builder setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder setUserprofile(ServerUserProfile userprofile) {
            this.userprofile = userprofile;
            return this;
        }

        /**
         * Each call builds a new profile from the builder's current values, so one builder can
         * produce several profiles, and those profiles share the same user profile reference.
         */
        public ServerClinicianProfile createServerClinicianProfile() {
            return new ServerClinicianProfile(identity, clinicianId, specialty, lastUpdateTime, userprofile);
        }
    }
}
