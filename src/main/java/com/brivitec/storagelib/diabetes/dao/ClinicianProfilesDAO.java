/*
 * Looks up clinician profile rows that match any identifying field of a ClinicianProfileDbRowInfo.
 * It builds one WHERE clause that ORs together a test for each field that is set, then passes it
 * to BaseDAO's getRows or getRow. The local and server ids use equality. Username, email and phone
 * number are each tested with JsonFieldLikeClause against both the local_data and the server_data
 * columns.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.Clause;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.List;

@Dao
abstract public class ClinicianProfilesDAO extends BaseDAO<ClinicianProfileDbRow> {
    // We want to find any rows which match any one of this info
    private WhereClause getMatchingRowWhereClause(
        ClinicianProfileDbRowInfo clinicianInfo
    ) {
        List<Clause> orClauses = new ArrayList<>();

        // A localId of 0 or below is not used as a match, in line with the insert treating 0 as no
        // stored id.
        if (clinicianInfo.getLocalId() > 0) {
            orClauses.add(EqClause.Eq("local_id", clinicianInfo.getLocalId()));
        }
        if (clinicianInfo.getServerId() != null) {
            orClauses.add(EqClause.Eq("server_id", clinicianInfo.getServerId()));
        }
        if (clinicianInfo.getUsername() != null) {
            orClauses.add(JsonFieldLikeClause.JsonLike("local_data", "username", clinicianInfo.getUsername()));
            orClauses.add(JsonFieldLikeClause.JsonLike("server_data", "username", clinicianInfo.getUsername()));
        }
        if (clinicianInfo.getEmail() != null) {
            orClauses.add(JsonFieldLikeClause.JsonLike("local_data", "email", clinicianInfo.getEmail()));
            orClauses.add(JsonFieldLikeClause.JsonLike("server_data", "email", clinicianInfo.getEmail()));
        }
        if (clinicianInfo.getPhoneNumber() != null) {
            orClauses.add(JsonFieldLikeClause.JsonLike("local_data", "phone_number", clinicianInfo.getPhoneNumber()));
            orClauses.add(JsonFieldLikeClause.JsonLike("server_data", "phone_number", clinicianInfo.getPhoneNumber()));
        }

        // Example: info with serverId 7 and an email yields three alternatives: server_id = 7, the
        // email test on local_data, and the email test on server_data.
        return WhereClause.Where(ClauseJoiner.Or(orClauses));
    }

    public List<ClinicianProfileDbRow> getMatchingRows(ClinicianProfileDbRowInfo clinicianInfo) {
        return getRows(getMatchingRowWhereClause(clinicianInfo));
    }

    /**
     * Returns only the first row the query yields, or null when none match, as the
     * implementation's getRow does; with several matches, which one comes first is not fixed here.
     */
    public ClinicianProfileDbRow getMatchingRow(ClinicianProfileDbRowInfo clinicianInfo) {
        return getRow(getMatchingRowWhereClause(clinicianInfo));
    }

    @Override
    protected String getTableName() {
        return "clinician_profiles";
    }
}
