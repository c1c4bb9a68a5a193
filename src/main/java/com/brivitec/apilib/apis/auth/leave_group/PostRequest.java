/*
 * Request body holding the user group id that LeaveGroupApi posts; the builder is an optional way
 * to make one.
 */
package com.brivitec.apilib.apis.auth.leave_group;

public class PostRequest {

    Long usergroupId;

    public PostRequest(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public static final class Builder {
        private Long usergroupId;

        public Builder() {
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * Passes null if setUsergroupId was never called.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId);
        }
    }
}
