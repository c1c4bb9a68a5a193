/*
 * Stores ClinicianProfileDbRow rows in the clinician_profiles table and finds profiles that match
 * a partial description. getMatchingRows and getMatchingRow both build the same WHERE clause from
 * a ClinicianProfileDbRowInfo and pass it to the inherited row readers. A row matches when any one
 * known identifier agrees.
 */
package com.brivitec.storagelib.pulmonary.dao;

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
public abstract class ClinicianProfilesDAO extends BaseDAO<ClinicianProfileDbRow> {
    /**
     * Combines every known identifier with OR. For example, info with serverId 42 and an email but
     * no localId, username or phone yields three clauses: server_id = 42, email like in
     * local_data, email like in server_data.
     */
    private WhereClause getMatchingRowWhereClause(ClinicianProfileDbRowInfo info) {
        ArrayList<Clause> clauses = new ArrayList<>();
        // A localId of 0 or less is treated as unset and adds no condition.
        if (info.getLocalId() > 0) {
            clauses.add(EqClause.Eq("local_id", info.getLocalId()));
        }
        if (info.getServerId() != null) {
            clauses.add(EqClause.Eq("server_id", info.getServerId()));
        }
        if (info.getUsername() != null) {
            // Each text identifier is tested in both the local_data and server_data JSON, so a
            // profile matches whichever copy holds the value.
            clauses.add(JsonFieldLikeClause.JsonLike("local_data", "username", info.getUsername()));
            clauses.add(JsonFieldLikeClause.JsonLike("server_data", "username", info.getUsername()));
        }
        if (info.getEmail() != null) {
            clauses.add(JsonFieldLikeClause.JsonLike("local_data", "email", info.getEmail()));
            clauses.add(JsonFieldLikeClause.JsonLike("server_data", "email", info.getEmail()));
        }
        if (info.getPhoneNumber() != null) {
            clauses.add(JsonFieldLikeClause.JsonLike("local_data", "phone_number", info.getPhoneNumber()));
            clauses.add(JsonFieldLikeClause.JsonLike("server_data", "phone_number", info.getPhoneNumber()));
        }
        return WhereClause.Where(ClauseJoiner.Or(clauses.toArray(new Clause[clauses.size()])));
    }

    public List<ClinicianProfileDbRow> getMatchingRows(ClinicianProfileDbRowInfo info) {
        return getRows(getMatchingRowWhereClause(info));
    }

    public ClinicianProfileDbRow getMatchingRow(ClinicianProfileDbRowInfo info) {
        return getRow(getMatchingRowWhereClause(info));
    }

    @Override
    protected String getTableName() {
        return "clinician_profiles";
    }
}
