/*
 * Wraps a stored patient-profile row, or a local request and server profile given directly, and
 * exposes the profile's fields through the patient-profile interfaces. Getters read the local
 * registration request first and use the server profile only when local is absent, or, for the
 * phone, username and email fields, when the local value is null or empty. Setters for the
 * personal details write to local when it exists and to server otherwise. Setters for demographic
 * fields write to every copy that exists. Ids come from the row when there is one, and otherwise
 * from the server profile's identity.
 */
package com.brivitec.storagelib.diabetes.tables.patient_profiles;

import android.support.annotation.NonNull;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.interfaces.SortablePatientProfileIface;

import java.util.Locale;

public class PatientProfileDbRowInfo implements SortablePatientProfileIface, PatientProfileIface {
    //region Fields
    private LocalPatientProfile local;
    /**
     * The three payloads are read from the row only in the constructor, so later changes to the
     * row's stored data are not seen here.
     */
    private ServerPatientProfile server;
    private LocalMetadata metadata;
    /**
     * Null when the wrapper is built from profile objects directly rather than from a stored row.
     */
    private PatientProfileDbRow row;
    //endregion

    //region Constructors

    public PatientProfileDbRowInfo() {

    }

    /**
     * A null row leaves every field null, so getters fall back to their defaults: an empty name,
     * null strings, local id 0 and a null server id.
     */
    public PatientProfileDbRowInfo(PatientProfileDbRow row) {
        this.row = row;
        if (row != null) {
            this.local = row.getLocalData();
            this.server = row.getServerData();
            this.metadata = row.getMetadata();
        }
    }

    /**
     * With no row here, getLocalId reports 0 and getServerId reports null, because there is no
     * server profile either.
     */
    public PatientProfileDbRowInfo(LocalPatientProfile localPatientProfile, LocalMetadata metadata) {
        this.local = localPatientProfile;
        this.metadata = metadata;
    }

    public PatientProfileDbRowInfo(LocalPatientProfile local) {
        this.local = local;
    }

    /**
     * A server-only wrapper takes its server id from the profile's identity, and getLocalId
     * reports 0.
     */
    public PatientProfileDbRowInfo(ServerPatientProfile server) {
        this.server = server;
    }
    //endregion

    @NonNull
    @Override
    public String getName() {
        // Only the userprofile is null-checked: the request and patient inside local must be
        // non-null. Local wins even when its name is null.
        if (local != null && local.getRequest().getPatient().getUserprofile() != null) {
            return local.getRequest().getPatient().getUserprofile().getName();
        }
        else if (server != null && server.getUserprofile() != null) {
            return server.getUserprofile().getName();
        }
        // An empty string rather than null keeps the @NonNull contract when neither source has a
        // userprofile.
        return "";
    }

    public String getNameWithId() {
        // For example, local id 7 gives "(07) " followed by the name, and id 123 prints in full as
        // "(123) ". Without a row the prefix is "(00) ". Locale.US keeps the digits ASCII.
        return "(" + String.format(Locale.US, "%02d", getLocalId()) + ") " + this.getName();
    }

    @Override
    public boolean isAvailableOnServer() {
        // A row that holds only local data also returns false, since its server payload is null.
        return server != null;
    }

    @Override
    public int getLocalId() {
        if (row != null) {
            return row.localId;
        }
        return 0;
    }

    @Override
    public Long getServerId() {
        // When a row exists, its serverId is returned even if null, with no fallback to the server
        // profile's identity.
        if (row != null) {
            return row.serverId;
        }
        else if (server != null) {
            return server.getIdentity();
        }
        return null;
    }

    public PatientProfileDbRow getDbRow() {
        return row;
    }

    @Override
    public String getPhoneNumber() {
        // An empty local number falls through to the server number. If that is also null or empty,
        // the result is null, never an empty string.
        if (local != null &&
            local.getRequest().getPatient().getUserprofile() != null &&
            local.getRequest().getPatient().getUserprofile().getPhoneNumber() != null &&
            !local.getRequest().getPatient().getUserprofile().getPhoneNumber().isEmpty()) {
            return local.getRequest().getPatient().getUserprofile().getPhoneNumber();
        }
        else if (server != null &&
                server.getUserprofile() != null &&
                server.getUserprofile().getPhoneNumber() != null &&
                !server.getUserprofile().getPhoneNumber().isEmpty()) {
            return server.getUserprofile().getPhoneNumber();
        }
        return null;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Writes one copy only: local if present, otherwise server. The target's userprofile is
        // dereferenced without a check, so it must be non-null.
        if (local != null) {
            local.getRequest().getPatient().getUserprofile().setPhoneNumber(phoneNumber);
        }
        else if (server != null) {
            server.getUserprofile().setPhoneNumber(phoneNumber);
        }
    }

    @Override
    public String getDateOfBirth() {
        // A local profile is authoritative even when its value is null. The server value is read
        // only when no local profile exists.
        if (local != null) {
            return local.getRequest().getPatient().getDateOfBirth();
        }
        else if (server != null) {
            return server.getDateOfBirth();
        }
        return null;
    }

    @Override
    public void setDateOfBirth(String dob) {
        if (local != null) {
            local.getRequest().getPatient().setDateOfBirth(dob);
        }
        else if (server != null) {
            server.setDateOfBirth(dob);
        }
    }

    @Override
    public String getEconomicStatus() {
        if (local != null) {
            return local.getRequest().getPatient().getEconomicStatus();
        }
        else if (server != null) {
            return server.getEconomicStatus();
        }
        return null;
    }

    @Override
    public void setEconomicStatus(String economicStatus) {
        if (local != null) {
            local.getRequest().getPatient().setEconomicStatus(economicStatus);
        }
        else if (server != null) {
            server.setEconomicStatus(economicStatus);
        }
    }

    @Override
    public String getUsername() {
        // Follows the same fallback as getPhoneNumber: a null or empty local username defers to
        // the server, and the result is otherwise null.
        if (local != null &&
            local.getRequest().getPatient().getUserprofile() != null &&
            local.getRequest().getPatient().getUserprofile().getUsername() != null &&
            !local.getRequest().getPatient().getUserprofile().getUsername().isEmpty()) {
            return local.getRequest().getPatient().getUserprofile().getUsername();
        }
        else if (server != null &&
                server.getUserprofile() != null &&
                server.getUserprofile().getUsername() != null &&
                !server.getUserprofile().getUsername().isEmpty()) {
            return server.getUserprofile().getUsername();
        }
        return null;
    }

    @Override
    public void setUsername(String username) {
        if (local != null) {
            local.getRequest().getPatient().getUserprofile().setUsername(username);
        }
        else if (server != null) {
            server.getUserprofile().setUsername(username);
        }
    }

    @Override
    public String getEmail() {
        // Follows the same fallback as the phone and username getters. Empty values on both sides
        // yield null.
        if (local != null &&
            local.getRequest().getPatient().getUserprofile() != null &&
            local.getRequest().getPatient().getUserprofile().getEmail() != null &&
            !local.getRequest().getPatient().getUserprofile().getEmail().isEmpty()) {
            return local.getRequest().getPatient().getUserprofile().getEmail();
        }
        else if (server != null &&
                server.getUserprofile() != null&&
                server.getUserprofile().getEmail() != null&&
                !server.getUserprofile().getEmail().isEmpty()) {
            return server.getUserprofile().getEmail();
        }
        return null;
    }

    @Override
    public void setEmail(String email) {
        if (local != null) {
            local.getRequest().getPatient().getUserprofile().setEmail(email);
        }
        else if (server != null) {
            server.getUserprofile().setEmail(email);
        }
    }

    @Override
    public String getFirstName() {
        // Like getName, only the userprofile's presence decides the source. A null or empty local
        // first name does not fall back to the server.
        if (local != null && local.getRequest().getPatient().getUserprofile() != null) {
            return local.getRequest().getPatient().getUserprofile().getFirstName();
        }
        else if (server != null && server.getUserprofile() != null) {
            return server.getUserprofile().getFirstName();
        }
        return null;
    }

    @Override
    public void setFirstName(String firstName) {
        if (local != null) {
            local.getRequest().getPatient().getUserprofile().setFirstName(firstName);
        }
        else if (server != null) {
            server.getUserprofile().setFirstName(firstName);
        }
    }

    @Override
    public String getMiddleName() {
        if (local != null && local.getRequest().getPatient().getUserprofile() != null) {
            return local.getRequest().getPatient().getUserprofile().getMiddleName();
        }
        else if (server != null && server.getUserprofile() != null) {
            return server.getUserprofile().getMiddleName();
        }
        return null;
    }

    @Override
    public void setMiddleName(String middleName) {
        if (local != null) {
            local.getRequest().getPatient().getUserprofile().setMiddleName(middleName);
        }
        else if (server != null) {
            server.getUserprofile().setMiddleName(middleName);
        }
    }

    @Override
    public String getLastName() {
        if (local != null && local.getRequest().getPatient().getUserprofile() != null) {
            return local.getRequest().getPatient().getUserprofile().getLastName();
        }
        else if (server != null && server.getUserprofile() != null) {
            return server.getUserprofile().getLastName();
        }
        return null;
    }

    @Override
    public void setLastName(String lastName) {
        if (local != null) {
            local.getRequest().getPatient().getUserprofile().setLastName(lastName);
        }
        else if (server != null) {
            server.getUserprofile().setLastName(lastName);
        }
    }

    @Override
    public String getGender() {
        if (local != null && local.getRequest().getPatient().getUserprofile() != null) {
            return local.getRequest().getPatient().getUserprofile().getGender();
        }
        else if (server != null && server.getUserprofile() != null) {
            return server.getUserprofile().getGender();
        }
        return null;
    }

    @Override
    public void setGender(String gender) {
        if (local != null) {
            local.getRequest().getPatient().getUserprofile().setGender(gender);
        }
        else if (server != null) {
            server.getUserprofile().setGender(gender);
        }
    }

    @Override
    public String getMaritalStatus() {
        if (local != null) {
            return local.getRequest().getPatient().getMaritalStatus();
        }
        else if (server != null) {
            return server.getMaritalStatus();
        }
        return null;
    }

    @Override
    public void setMaritalStatus(String maritalStatus) {
        // Unlike the personal-detail setters, the second check is not an else branch. When both
        // copies exist, both receive the value, keeping them in step.
        if (local != null) {
            local.getRequest().getPatient().setMaritalStatus(maritalStatus);
        }
        if (server != null) {
            server.setMaritalStatus(maritalStatus);
        }
    }

    @Override
    public String getEducationLevel() {
        if (local != null) {
            return local.getRequest().getPatient().getEducationLevel();
        }
        else if (server != null) {
            return server.getEducationLevel();
        }
        return null;
    }

    @Override
    public void setEducationLevel(String educationLevel) {
        if (local != null) {
            local.getRequest().getPatient().setEducationLevel(educationLevel);
        }
        // As with marital status, the value is written to both the local and the server copy when
        // both exist.
        if (server != null) {
            server.setEducationLevel(educationLevel);
        }
    }

    @Override
    public String getEthnicity() {
        if (local != null) {
            return local.getRequest().getPatient().getEthnicity();
        }
        else if (server != null) {
            return server.getEthnicity();
        }
        return null;
    }

    @Override
    public void setEthnicity(String ethnicity) {
        if (local != null) {
            local.getRequest().getPatient().setEthnicity(ethnicity);
        }
        // Both copies are updated when both exist.
        if (server != null) {
            server.setEthnicity(ethnicity);
        }
    }

    @Override
    public String getLivingAreaType() {
        if (local != null) {
            return local.getRequest().getPatient().getLivingAreaType();
        }
        else if (server != null) {
            return server.getLivingAreaType();
        }
        return null;
    }

    @Override
    public void setLivingAreaType(String livingAreaType) {
        if (local != null) {
            local.getRequest().getPatient().setLivingAreaType(livingAreaType);
        }
        // Both copies are updated when both exist.
        if (server != null) {
            server.setLivingAreaType(livingAreaType);
        }
    }

    @Override
    public String getIndianState() {
        if (local != null) {
            return local.getRequest().getPatient().getIndianState();
        }
        else if (server != null) {
            return server.getIndianState();
        }
        return null;
    }

    @Override
    public void setIndianState(String indianState) {
        if (local != null) {
            local.getRequest().getPatient().setIndianState(indianState);
        }
        // Both copies are updated when both exist.
        if (server != null) {
            server.setIndianState(indianState);
        }
    }

    public String getContactLine() {
        // Picks the first available contact in priority order: phone, then email, then username.
        // For example, a null phone and an email of "a@b" give "Email: a@b".
        String phoneNumber = this.getPhoneNumber();
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            return "Tel: " + phoneNumber;
        }

        String email = this.getEmail();
        if (email != null && !email.isEmpty()) {
            return "Email: " + email;
        }

        String username = this.getUsername();
        if (username != null && !username.isEmpty()) {
            return "id: " + username;
        }

        // With no contact details at all, the line is empty rather than null, so callers can
        // display it directly.
        return "";
    }

    public Long getServerOrLocalId() {
        // Prefers the server id and otherwise widens the local id to Long. A wrapper with no row
        // and no server therefore yields 0L, never null.
        return this.getServerId() == null ? Long.valueOf(this.getLocalId()) : this.getServerId();
    }

    public LocalPatientProfile getLocal() {
        return local;
    }

    public ServerPatientProfile getServer() {
        return server;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        // Lists the row as well as the unpacked payloads, so a wrapper built without a row shows
        // row=null.
        return "PatientProfileDbRowInfo{" +
                "row=" + row +
                ", local=" + local +
                ", server=" + server +
                ", metadata=" + metadata +
                '}';
    }

}
