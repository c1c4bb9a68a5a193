/*
 * Request body for patient registration, made of a password, a nested Patient record and a user
 * group id, each passed to the constructor or gathered through a builder. RegisterPatientApi posts
 * it as the request body. Patient can only be made through its own Builder, since its constructor
 * is private, but it stays mutable through setters after creation. Its profile field reuses the
 * UserProfile type from the clinician registration request. Getters expose every field, and the
 * outer class has no setters.
 */
package com.brivitec.apilib.apis.auth.register.patient;

public class PostRequest {

    private String password;
    private Patient patient;
    /**
     * Boxed Long, so it is null when the builder's setUsergroupId was never called.
     */
    private Long usergroupId;

    public String getPassword() {
        return password;
    }

    public Patient getPatient() {
        return patient;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    /**
     * Stores the values as given; nulls are accepted.
     */
    public PostRequest(String password, Patient patient, Long usergroupId) {
        this.password = password;
        this.patient = patient;
        this.usergroupId = usergroupId;
    }

    /**
     * Strings appear in single quotes and nested objects through their own toString, so an unset
     * password prints as password='null' while an unset patient prints as patient=null.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "password='" + password + '\'' +
                ", patient=" + patient +
                ", usergroupId=" + usergroupId +
                '}';
    }

    /**
     * Plain data holder whose fields start as whatever the builder held, which is null for any
     * builder setter that was not called.
     */
    public static class Patient {
        private String dateOfBirth;
        private String economicStatus;
        private com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile;
        private String maritalStatus;
        private String educationLevel;
        private String ethnicity;
        private String livingAreaType;
        private String indianState;

        /**
         * Private, so outside code must go through Patient.Builder; the argument order must match
         * the call in createPatient, since most parameters are Strings and a swap would still
         * compile.
         */
        private Patient(String dateOfBirth, String economicStatus, com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile, String maritalStatus, String educationLevel, String ethnicity, String livingAreaType, String indianState) {
            this.dateOfBirth = dateOfBirth;
            this.economicStatus = economicStatus;
            this.userprofile = userprofile;
            this.maritalStatus = maritalStatus;
            this.educationLevel = educationLevel;
            this.ethnicity = ethnicity;
            this.livingAreaType = livingAreaType;
            this.indianState = indianState;
        }

        /**
         * These setters let a caller change a Patient after creation; a PostRequest holding it
         * sees the change, because it keeps the same reference.
         */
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

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setEconomicStatus(String economicStatus) {
            this.economicStatus = economicStatus;
        }

        /**
         * Takes the clinician request's UserProfile type, not a patient-specific one.
         */
        public void setUserprofile(com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile) {
            this.userprofile = userprofile;
        }

        /**
         * The profile is printed through UserProfile's own toString.
         */
        @Override
        public String toString() {
            return "Patient{" +
                    "dateOfBirth='" + dateOfBirth + '\'' +
                    ", economicStatus='" + economicStatus + '\'' +
                    ", userprofile=" + userprofile +
                    ", maritalStatus='" + maritalStatus + '\'' +
                    ", educationLevel='" + educationLevel + '\'' +
                    ", ethnicity='" + ethnicity + '\'' +
                    ", livingAreaType='" + livingAreaType + '\'' +
                    ", indianState='" + indianState + '\'' +
                    '}';
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getEconomicStatus() {
            return economicStatus;
        }

        public com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile getUserprofile() {
            return userprofile;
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

        /**
         * Each setter stores its value and returns the builder for chaining; calling one twice
         * keeps the last value.
         */
        public final static class Builder {
            private String dateOfBirth;
            private String economicStatus;
            private com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile;
            private String maritalStatus;
            private String educationLevel;
            private String ethnicity;
            private String livingAreaType;
            private String indianState;

            public Builder() {
            }

            public Builder setDateOfBirth(String dateOfBirth) {
                this.dateOfBirth = dateOfBirth;
                return this;
            }

            public Builder setEconomicStatus(String economicStatus) {
                this.economicStatus = economicStatus;
                return this;
            }

            public Builder setUserprofile(com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile) {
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
             * Can be called more than once; each call makes a new Patient from the current values,
             * and a shared UserProfile object ends up referenced by all of them.
             */
            public Patient createPatient() {
                return new Patient(dateOfBirth, economicStatus, userprofile, maritalStatus, educationLevel, ethnicity, livingAreaType, indianState);
            }
        }
    }

    /**
     * Outer builder; unset fields pass to the constructor as null, and nothing checks that a
     * password, patient or group id was supplied.
     */
    public static class Builder {
        private String password;
        private Patient patient;
        private Long usergroupId;

        public Builder() {
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setPatient(Patient patient) {
            this.patient = patient;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * Each call builds a new PostRequest, but repeated builds share the same Patient object,
         * so setting a field on that Patient changes every request built from it.
         */
        public PostRequest build() {
            return new PostRequest(password, patient, usergroupId);
        }
    }
}
