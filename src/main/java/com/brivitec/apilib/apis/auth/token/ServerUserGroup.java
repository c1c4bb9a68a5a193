/*
 * Read-only record of one user group from the token response, holding an identity, a name and a
 * type; it has getters only and no constructor or setters.
 */
package com.brivitec.apilib.apis.auth.token;

public class ServerUserGroup {
    private Long identity;
    private String name;
    private String type;

    @Override
    public String toString() {
        return "ServerUserGroup{" + "identity=" + identity + ", name='" + name + '\'' + ", type='" + type + '\'' + '}';
    }

    public Long getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
