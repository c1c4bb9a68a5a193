/*
 * Carries the POST body for the clinician patient-view request: lists of usernames, ids, phone
 * numbers and emails, all typed as Long, plus a user group id. Values come from the five-argument
 * constructor or from the nested Builder, which forwards its fields to that constructor.
 */
package com.brivitec.apilib.apis.auth.view_patients.clinician;

import java.util.List;

public class PostRequest {
    /**
     * These fields are package-private and have no getters, so only code in this package reads
     * them directly.
     */
    List<Long> usernames;
    List<Long> ids;
    List<Long> phoneNumbers;
    List<Long> emails;
    Long usergroupId;

    public PostRequest() {}
    @Override
    public String toString() {
        return "PostRequest{" +
                "usernames=" + usernames +
                ", ids=" + ids +
                ", phoneNumbers=" + phoneNumbers +
                ", emails=" + emails +
                '}';
    }

    /**
     * Lists are stored as given, not copied, so later changes to a caller's list show up in this
     * request.
     */
    public PostRequest(List<Long> usernames, List<Long> ids, List<Long> phoneNumbers,
                       List<Long> emails, Long usergroupId) {
        this.usernames = usernames;
        this.ids = ids;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
        this.usergroupId = usergroupId;
    }

    /**
     * Any setter left uncalled leaves its field null, and createPostRequest passes that null on.
     * Each call to createPostRequest yields a separate request that shares the same list
     * instances.
     */
    public static final class Builder {
        private List<Long> usernames;
        private List<Long> ids;
        private List<Long> phoneNumbers;
        private List<Long> emails;
        private Long usergroupId;

        public Builder() {}

        public Builder setUsernames(List<Long> usernames) {
            this.usernames = usernames;
            return this;
        }

        public Builder setIds(List<Long> ids) {
            this.ids = ids;
            return this;
        }

        public Builder setPhoneNumbers(List<Long> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
            return this;
        }

        public Builder setEmails(List<Long> emails) {
            this.emails = emails;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public PostRequest createPostRequest() {
            // Arguments are positional, so reordering the constructor's parameters means
            // reordering them here too.
            return new PostRequest(usernames, ids, phoneNumbers, emails, usergroupId);
        }
    }
}
