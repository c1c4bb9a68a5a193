package com.brivitec.apilib.apis.auth.token;

/**
 * Login request for the token endpoint: one of username, email or phone number, and a password.
 * Fields left null are not sent.
 */
public class PostRequest {
    private String username;
    private String email;
    private String phoneNumber;
    private String password;

    public PostRequest(String username, String email, String phoneNumber, String password) {
        this.username = username;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    /**
     * Leaves the password out, so logging the request does not expose it.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }

    /**
     * Fields default to null. build() checks nothing, so missing values reach the request as null.
     */
    public static class Builder {
        private String username;
        private String email;
        private String phoneNumber;
        private String password;

        public Builder setUsername(String username) {
            this.username = username;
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

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public PostRequest build() {
            return new PostRequest(username, email, phoneNumber, password);
        }
    }
}
