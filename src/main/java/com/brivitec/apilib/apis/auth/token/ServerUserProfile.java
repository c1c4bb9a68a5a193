/*
 * Holds the seven user fields as mutable strings and derives from them a display name and value
 * equality. Instances come from Builder.createServerUserProfile or from a subclass constructor,
 * such as the one in the registration request's UserProfile. That subclass's builder extends
 * Builder and reads its protected fields. The setters change fields after construction, and with
 * them the results of equals and hashCode.
 */
package com.brivitec.apilib.apis.auth.token;

import java.util.Objects;

/**
 * User details shared by clinician and patient profiles. Server JSON shape:
 * {"username", "first_name", "middle_name", "last_name", "gender", "email", "phone_number"}.
 * Registration requests send the same fields through their UserProfile subclass.
 */
public class ServerUserProfile {
    private String username;
    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    private String email;
    private String phoneNumber;

    /**
     * Protected, so outside this package only subclasses can call it, and other code goes through
     * Builder.
     */
    protected ServerUserProfile(String username, String firstName, String middleName, String lastName, String gender, String email, String phoneNumber) {
        this.username = username;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.gender = gender;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    /**
     * First, middle and last name joined by single spaces, skipping missing parts. Never null:
     * "" when no part is set.
     */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{firstName, middleName, lastName}) {
            // A part counts only if it has non-space text, so null, "" and "  " are all skipped.
            if (part != null && !part.trim().isEmpty()) {
                // The space goes before every kept part except the first, so there are no leading,
                // trailing or double spaces. For example, first " Ravi ", middle null and last
                // "Iyer" give "Ravi Iyer".
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(part.trim());
            }
        }
        return name.toString();
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        // The label is UserProfile for every instance, and the email and phone number appear in
        // full, so logging a profile logs them.
        return "UserProfile{" + "username='" + username + '\'' + ", firstName='" + firstName + '\'' + ", middleName='" + middleName + '\'' + ", lastName='" + lastName + '\'' + ", gender='" + gender + '\'' + ", email='" + email + '\'' + ", phoneNumber='" + phoneNumber + '\'' + '}';
    }

    /**
     * Value equality over all seven fields. The subclass adds no fields, so a request's profile
     * equals a server profile with the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // instanceof makes equals(null) false and lets a subclass instance match. Two fields that
        // are both null count as equal through Objects.equals.
        if (!(o instanceof ServerUserProfile)) { return false; }
        ServerUserProfile that = (ServerUserProfile) o;
        return Objects.equals(username, that.username) && Objects.equals(firstName, that.firstName) && Objects.equals(middleName, that.middleName) && Objects.equals(lastName, that.lastName) && Objects.equals(gender, that.gender) && Objects.equals(email, that.email) && Objects.equals(phoneNumber, that.phoneNumber);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal profiles hash alike. A
        // setter call after the profile is put in a hash set or map changes its hash.
        return Objects.hash(username, firstName, middleName, lastName, gender, email, phoneNumber);
    }

    /**
     * Fields that are never set stay null. The registration request's UserProfile.Builder extends
     * this one and reads its fields.
     */
    public static class Builder {
        /**
         * Protected so the subclass builder's build() can pass them to its own constructor.
         */
        protected String username;
        protected String firstName;
        protected String middleName;
        protected String lastName;
        protected String gender;
        protected String email;
        protected String phoneNumber;

        /**
         * Every setter returns this type, so a chain started on a subclass builder ends with
         * createServerUserProfile and cannot reach the subclass's build().
         */
        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setMiddleName(String middleName) {
            this.middleName = middleName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Copies the current values into a new profile, so setting a field on the builder
         * afterwards does not change profiles already made.
         */
        public ServerUserProfile createServerUserProfile() {
            return new ServerUserProfile(username, firstName, middleName, lastName, gender, email, phoneNumber);
        }
    }
}
