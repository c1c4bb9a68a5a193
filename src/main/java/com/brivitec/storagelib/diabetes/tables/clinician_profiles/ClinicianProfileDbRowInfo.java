/*
 * Adapts a clinician profile to ClinicianProfileIface. The profile can come from a database row, a
 * local profile, a server profile, or a local profile with metadata. Each field getter reads the
 * local registration request first, then the server profile, and otherwise returns null. Each
 * setter writes into the local part if present, otherwise into the server part, changing the held
 * objects in place rather than the row's stored strings. Only instances built from a row report a
 * local id.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClinicianProfileDbRowInfo implements ClinicianProfileIface {

    private static final String TAG = ClinicianProfileDbRowInfo.class.getSimpleName();

    private ClinicianProfileDbRow dbRow;
    private LocalClinicianProfile local;
    private LocalMetadata metadata;
    private ServerClinicianProfile server;

    /**
     * A null row leaves every part null, so getters return null, getName returns "" and getLocalId
     * returns 0.
     */
    public ClinicianProfileDbRowInfo(ClinicianProfileDbRow dbRow) {
        this.dbRow = dbRow;
        if ( dbRow != null ) {
            local = dbRow.getLocalData();
            metadata = dbRow.getMetadata();
            server = dbRow.getServerData();
        }
    }

    public ClinicianProfileDbRow getDbRow() {
        return dbRow;
    }

    /**
     * Picks the first usable contact, in the order phone, email, username, skipping null or empty
     * values. For example, an empty phone and a set email give "Email: " followed by the address;
     * with none set it returns "".
     */
    public String getContactLine() {
        String s = getPhoneNumber();
        if ( s != null && !s.isEmpty() )
            return "Tel: " + s;

        s = getEmail();
        if ( s != null && !s.isEmpty() )
            return "Email: " + s;

        s = getUsername();
        if ( s != null && !s.isEmpty() )
            return "id: " + s;

        return "";
    }

    public LocalClinicianProfile getLocal() {
        return local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public ServerClinicianProfile getServer() {
        return server;
    }

    /**
     * The constructors that take no row leave dbRow null, so getLocalId returns 0, and getServerId
     * can come only from the server profile.
     */
    public ClinicianProfileDbRowInfo(LocalClinicianProfile local) {
        this.local = local;
    }

    public ClinicianProfileDbRowInfo(ServerClinicianProfile server) {
        this.server = server;
    }

    public ClinicianProfileDbRowInfo(LocalClinicianProfile local, LocalMetadata metadata){
        this.local = local;
        this.metadata = metadata;
    }

    @Override
    public String getFirstName() {
        // The local part wins even when a server part exists. When local is set, its registration
        // request and user profile must be non-null here, or this call throws.
        if (local != null)
            return local.getRegRequest().getUserprofile().getFirstName();
        if (server != null)
            return server.getUserprofile().getFirstName();
        return null;
    }

    @Override
    public void setFirstName(String name) {
        // Only one side is updated: if both parts exist, the server profile keeps its old first
        // name.
        if (local != null)
            local.getRegRequest().getUserprofile().setFirstName(name);
        else if (server != null)
            server.getUserprofile().setFirstName(name);
    }

    @Override
    public String getMiddleName() {
        if (local != null)
            return local.getRegRequest().getUserprofile().getMiddleName();
        if (server != null)
            return server.getUserprofile().getMiddleName();
        return null;
    }

    @Override
    public void setMiddleName(String name) {
        if (local != null)
            local.getRegRequest().getUserprofile().setMiddleName(name);
        else if (server != null)
            server.getUserprofile().setMiddleName(name);
    }

    @Override
    public String getLastName() {
        if (local != null)
            return local.getRegRequest().getUserprofile().getLastName();
        if (server != null)
            return server.getUserprofile().getLastName();
        return null;
    }

    @Override
    public void setLastName(String name) {
        if (local != null)
            local.getRegRequest().getUserprofile().setLastName(name);
        else if (server != null)
            server.getUserprofile().setLastName(name);
    }

    @Override
    public String getClinicianId() {
        if (local != null)
            return local.getRegRequest().getClinicianId();
        if (server != null)
            return server.getClinicianId();
        return null;
    }

    /**
     * As with names, a local request hides the server value, so this change never reaches the
     * server profile while local is set.
     */
    @Override
    public void setClinicianId(String id) {
        if (local != null)
            local.getRegRequest().setClinicianId(id);
        else if (server != null)
            server.setClinicianId(id);
    }

    @Override
    public String getGender() {
        if (local != null)
            return local.getRegRequest().getUserprofile().getGender();
        if (server != null)
            return server.getUserprofile().getGender();
        return null;
    }

    @Override
    public void setGender(String value) {
        if (local != null)
            local.getRegRequest().getUserprofile().setGender(value);
        else if (server != null)
            server.getUserprofile().setGender(value);
    }

    @Override
    public String getSpecialty() {
        if (local != null)
            return local.getRegRequest().getSpecialty();
        if (server != null)
            return server.getSpecialty();
        return null;
    }

    @Override
    public void setSpecialty(String value) {
        if (local != null)
            local.getRegRequest().setSpecialty(value);
        else if (server != null)
            server.setSpecialty(value);
    }

    /**
     * Unlike the other getters, this returns "" instead of null when neither part exists.
     */
    @Override
    public String getName() {
        if (local != null)
            return local.getRegRequest().getUserprofile().getName();
        if (server != null)
            return server.getUserprofile().getName();

        return "";
    }

    @Override
    public boolean isAvailableOnServer() {
        return (server != null);
    }

    /**
     * True only when metadata carries a request id greater than zero, so a null, zero or negative
     * id all mean no request on the server.
     */
    @Override
    public boolean hasRegRequestOnServer() {
        return (metadata != null && metadata.getRequestId() != null && metadata.getRequestId() > 0);
    }

    /**
     * The local id is zero-padded to two digits. For example, id 7 with name "Ann" gives "(07)
     * Ann", id 123 prints in full as "(123)", and with no row the prefix is "(00) ".
     */
    public String getNameWithId() {
        return "(" + String.format(Locale.US, "%02d", getLocalId()) + ") " + getName();
    }


    /**
     * Unlike getFirstName, an empty local phone falls through to the server value, and a missing
     * local user profile does not throw. The local registration request itself is still
     * dereferenced without a check.
     */
    @Override
    public String getPhoneNumber() {
        // double check that the fields aren't null and aren't empty as well.
        if (local != null && local.getRegRequest().getUserprofile() != null &&
                local.getRegRequest().getUserprofile().getPhoneNumber() != null &&
                ! local.getRegRequest().getUserprofile().getPhoneNumber().isEmpty()) {
            return local.getRegRequest().getUserprofile().getPhoneNumber();
        }
        if (server != null && server.getUserprofile() != null &&
                server.getUserprofile().getPhoneNumber() != null &&
                ! server.getUserprofile().getPhoneNumber().isEmpty()) {
            return server.getUserprofile().getPhoneNumber();
        }
        return null;
    }

    @Override
    public void setPhoneNumber(String num) {
        if (local != null)
            local.getRegRequest().getUserprofile().setPhoneNumber(num);
        else if (server != null)
            server.getUserprofile().setPhoneNumber(num);
    }

    /**
     * This follows the same fall-through as getPhoneNumber: an empty or missing local username
     * yields the server's, or else null.
     */
    @Override
    public String getUsername() {
        // double check that the fields aren't null and aren't empty as well.
        if (local != null && local.getRegRequest().getUserprofile() != null &&
                local.getRegRequest().getUserprofile().getUsername() != null &&
                ! local.getRegRequest().getUserprofile().getUsername().isEmpty()) {
            return local.getRegRequest().getUserprofile().getUsername();
        }
        if (server != null && server.getUserprofile() != null &&
                server.getUserprofile().getUsername() != null &&
                ! server.getUserprofile().getUsername().isEmpty()) {
            return server.getUserprofile().getUsername();
        }
        return null;
    }

    @Override
    public void setUsername(String in) {
        if (local != null)
            local.getRegRequest().getUserprofile().setUsername(in);
        else if (server != null)
            server.getUserprofile().setUsername(in);
    }

    /**
     * This follows the same rules: an empty local email defers to the server email, and
     * getContactLine relies on the null result to move on to the username.
     */
    @Override
    public String getEmail() {
        // double check that the fields aren't null and aren't empty as well.
        if (local != null && local.getRegRequest().getUserprofile() != null &&
                local.getRegRequest().getUserprofile().getEmail() != null &&
                ! local.getRegRequest().getUserprofile().getEmail().isEmpty()) {
            return local.getRegRequest().getUserprofile().getEmail();
        }
        if (server != null && server.getUserprofile() != null &&
                server.getUserprofile().getEmail() != null &&
                ! server.getUserprofile().getEmail().isEmpty()) {
            return server.getUserprofile().getEmail();
        }
        return null;
    }

    @Override
    public void setEmail(String email) {
        if (local != null)
            local.getRegRequest().getUserprofile().setEmail(email);
        else if (server != null)
            server.getUserprofile().setEmail(email);
    }

    /**
     * localId is the row's field inherited from BaseTable; an instance without a row always
     * reports 0.
     */
    @Override
    public int getLocalId() {
        if (dbRow != null)
            return dbRow.localId;
        return 0;
    }

    /**
     * When a row exists, its serverId is returned even if null, and the server profile's identity
     * is not consulted. The server identity is used only for instances built without a row.
     */
    @Override
    public Long getServerId() {
        if (dbRow != null)
            return dbRow.serverId;
        else if (server != null)
            return server.getIdentity();
        return null;
    }

    /**
     * When there are no groups, this returns a fresh empty list each call, so anything added to it
     * is lost. The metadata list itself is returned directly, so changes to it stick.
     */
    @Override
    public List<ServerUserGroup> getUserGroups() {
        if (metadata != null && metadata.getUserGroups() != null){
            return metadata.getUserGroups();
        }
        return new ArrayList<>();
    }
}
