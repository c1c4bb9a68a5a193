package com.brivitec.apilib.apis.auth.registration_request.clinician;

import com.brivitec.apilib.apis.auth.token.ServerUserProfile;

/**
 * Body of a clinician registration request: clinician id, specialty and user profile. The server
 * echoes it back in PostResponse.
 */
public class PostRequest {
    private String clinicianId;
    private String specialty;
    private UserProfile userprofile;

    /**
     * No argument is checked, so nulls are stored exactly as given.
     */
    public PostRequest(String clinicianId, String specialty, UserProfile userprofile) {
        this.clinicianId = clinicianId;
        this.specialty = specialty;
        this.userprofile = userprofile;
    }

    public String getClinicianId() {
        return clinicianId;
    }

    public String getSpecialty() {
        return specialty;
    }

    public UserProfile getUserprofile() {
        return userprofile;
    }

    public void setClinicianId(String clinicianId) {
        this.clinicianId = clinicianId;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setUserprofile(UserProfile userprofile) {
        this.userprofile = userprofile;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "clinicianId='" + clinicianId + '\'' +
                ", specialty='" + specialty + '\'' +
                ", userprofile=" + userprofile +
                '}';
    }

    /**
     * User profile of a registration request, also used by patient registration. It has the
     * fields, getName, equals and hashCode of ServerUserProfile, so it can go wherever a
     * ServerUserProfile is expected.
     */
    public static class UserProfile extends ServerUserProfile {

        private UserProfile(String username, String firstName, String middleName, String lastName, String gender, String email, String phoneNumber) {
            super(username, firstName, middleName, lastName, gender, email, phoneNumber);
        }

        /**
         * The setters are ServerUserProfile.Builder's. Fields that are never set stay null.
         */
        public static class Builder extends ServerUserProfile.Builder {

            public UserProfile build() {
                return new UserProfile(username, firstName, middleName, lastName, gender, email, phoneNumber);
            }
        }
    }

    /**
     * Fields default to null. build() checks nothing, so missing values reach the request as null.
     */
    public static class Builder {
        private String clinicianId;
        private String specialty;
        private UserProfile userprofile;

        public Builder setClinicianId(String clinicianId) {
            this.clinicianId = clinicianId;
            return this;
        }

        public Builder setSpecialty(String specialty) {
            this.specialty = specialty;
            return this;
        }

        public Builder setUserprofile(UserProfile userprofile) {
            this.userprofile = userprofile;
            return this;
        }

        public PostRequest build() {
            return new PostRequest(clinicianId, specialty, userprofile);
        }
    }
}
