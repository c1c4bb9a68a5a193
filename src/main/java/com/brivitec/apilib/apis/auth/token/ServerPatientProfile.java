/*
 * Models a patient profile as the server sends it, with demographic fields, a last update time and
 * a nested user profile, and implements the shared server-resource interface through getIdentity.
 * The constructor is private, so in this code a profile is created only through the nested
 * Builder, whose chained setters collect values before createServerPatientProfile copies them into
 * a new object. Public setters keep each built profile mutable. Equality and hashing look at only
 * five of the ten fields, so two profiles that differ only in marital status, education,
 * ethnicity, living area or state compare equal.
 */
package com.brivitec.apilib.apis.auth.token;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.Objects;

public class ServerPatientProfile implements ServerResource {
    /**
     * Boxed Long, so an unset identity is null.
     */
    private Long identity;
    private String dateOfBirth;
    private String economicStatus;
    private String lastUpdateTime;
    private ServerUserProfile userprofile;
    private String maritalStatus;
    private String educationLevel;
    private String ethnicity;
    private String livingAreaType;
    private String indianState;

    /**
     * Arguments are positional and nine of them are Strings, so their order must match the
     * Builder's call exactly; swapping two strings still compiles.
     */
    private ServerPatientProfile(Long identity, String dateOfBirth, String economicStatus, String lastUpdateTime, ServerUserProfile userprofile, String maritalStatus, String educationLevel, String ethnicity, String livingAreaType, String indianState) {
        this.identity = identity;
        this.dateOfBirth = dateOfBirth;
        this.economicStatus = economicStatus;
        this.lastUpdateTime = lastUpdateTime;
        this.userprofile = userprofile;
        this.maritalStatus = maritalStatus;
        this.educationLevel = educationLevel;
        this.ethnicity = ethnicity;
        this.livingAreaType = livingAreaType;
        this.indianState = indianState;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes, and a null field prints as null inside those
        // quotes.
        return "ServerPatientProfile{" + "identity=" + identity + ", dateOfBirth='" + dateOfBirth + '\'' + ", economicStatus='" + economicStatus + '\'' + ", lastUpdateTime='" + lastUpdateTime + '\'' + ", userprofile=" + userprofile + ", maritalStatus='" + maritalStatus + '\'' + ", educationLevel='" + educationLevel + '\'' + ", ethnicity='" + ethnicity + '\'' + ", livingAreaType='" + livingAreaType + '\'' + ", indianState='" + indianState + '\'' + '}';
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setLivingAreaType(String livingAreaType) {
        this.livingAreaType = livingAreaType;
    }

    public void setIndianState(String indianState) {
        this.indianState = indianState;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getLivingAreaType() {
        return livingAreaType;
    }

    public String getIndianState() {
        return indianState;
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEconomicStatus() {
        return economicStatus;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ServerUserProfile getUserprofile() {
        return userprofile;
    }

    /**
     * Identity, date of birth, economic status, last update time and user profile feed equals and
     * hashCode, so changing one of them while the profile sits in a hash set or serves as a map
     * key leaves it filed under its old hash, and lookups may miss it.
     */
    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEconomicStatus(String economicStatus) {
        this.economicStatus = economicStatus;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setUserprofile(ServerUserProfile userprofile) {
        this.userprofile = userprofile;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is compared.
        if (this == o) { return true; }
        // Rejects null and other types; an instance of a subclass still passes this check.
        if (!(o instanceof ServerPatientProfile)) { return false; }
        ServerPatientProfile that = (ServerPatientProfile) o;
        // Objects.equals treats two nulls as equal, so profiles with the same null fields match;
        // user profiles are compared by their own equals.
        return Objects.equals(getIdentity(), that.getIdentity()) && Objects.equals(getDateOfBirth(), that.getDateOfBirth()) && Objects.equals(getEconomicStatus(), that.getEconomicStatus()) && Objects.equals(getLastUpdateTime(), that.getLastUpdateTime()) && Objects.equals(getUserprofile(), that.getUserprofile());
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, which keeps equal profiles on equal hash codes.
        return Objects.hash(getIdentity(), getDateOfBirth(), getEconomicStatus(), getLastUpdateTime(), getUserprofile());
    }

    /**
     * Any value not set stays null; for example, a builder given only an identity and a date of
     * birth yields a profile whose other eight fields are null.
     */
    public static final class Builder {
        private Long identity;
        private String dateOfBirth;
        private String economicStatus;
        private String lastUpdateTime;
        private ServerUserProfile userprofile;
        private String maritalStatus;
        private String educationLevel;
        private String ethnicity;
        private String livingAreaType;
        private String indianState;

        public Builder setIdentity(Long identity) {
            this.identity = identity;
            return this;
        }

        public Builder setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        public Builder setEconomicStatus(String economicStatus) {
            this.economicStatus = economicStatus;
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

        public Builder setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
            return this;
        }

        public Builder setEducationLevel(String educationLevel) {
            this.educationLevel = educationLevel;
            return this;
        }

        public Builder setEthnicity(String ethnicity) {
            this.ethnicity = ethnicity;
            return this;
        }

        public Builder setLivingAreaType(String livingAreaType) {
            this.livingAreaType = livingAreaType;
            return this;
        }

        public Builder setIndianState(String indianState) {
            this.indianState = indianState;
            return this;
        }

        /**
         * Each call makes a new profile from the builder's current values, so the builder can be
         * reused, and later setter calls on it do not change profiles already made.
         */
        public ServerPatientProfile createServerPatientProfile() {
            return new ServerPatientProfile(
                    identity, dateOfBirth, economicStatus, lastUpdateTime, userprofile, maritalStatus,
                    educationLevel, ethnicity, livingAreaType, indianState
            );
        }
    }
}
