/*
 * Data access for patient_profiles rows, built on BaseDAO's clause-based getRow and getRows. It
 * turns a PatientProfileDbRowInfo into one WHERE clause that ORs together every identifying
 * attribute the info holds, so a row matches when it shares any single one of them. The three
 * nested exception types are declared for callers to signal a taken email, user name or phone
 * number; nothing in this class throws them.
 */
package com.brivitec.storagelib.pulmonary.dao;

import android.arch.persistence.room.Dao;
import android.support.annotation.NonNull;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.Clause;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class PatientProfilesDAO extends BaseDAO<PatientProfileDbRow> {
    @Override
    protected String getTableName() {
        return "patient_profiles";
    }

    public static class EmailAlreadyTaken extends RuntimeException {}

    public static class UserNameAlreadyTaken extends RuntimeException {}

    public static class PhoneNumberAlreadyTaken extends RuntimeException {}

    /**
     * Only attributes that are present add clauses. localId must be positive, so an unsaved id of
     * 0 is skipped, and serverId must be non-null. Username, email and phone number are each
     * checked in both the local_data and server_data JSON. For example, info with localId 5 and an
     * email produces local_id = 5 OR email-like in local_data OR email-like in server_data.
     */
    private WhereClause getMatchingRowWhereClause(@NonNull PatientProfileDbRowInfo info) {
        List<Clause> clauseList = new ArrayList<>();

        if (info.getLocalId() > 0) {
            clauseList.add(EqClause.Eq("local_id", info.getLocalId()));
        }

        if (info.getServerId() != null) {
            clauseList.add(EqClause.Eq("server_id", info.getServerId()));
        }

        String data_col = "local_data";
        String server_data_col = "server_data";

        if (info.getUsername() != null) {
            String username_key = "username";
            clauseList.add(JsonFieldLikeClause.JsonLike(data_col, username_key, info.getUsername()));
            clauseList.add(JsonFieldLikeClause.JsonLike(server_data_col, username_key, info.getUsername()));
        }

        if (info.getEmail() != null) {
            String email_key = "email";
            clauseList.add(JsonFieldLikeClause.JsonLike(data_col, email_key, info.getEmail()));
            clauseList.add(JsonFieldLikeClause.JsonLike(server_data_col, email_key, info.getEmail()));
        }

        if (info.getPhoneNumber() != null) {
            String phone_no_key = "phone_number";
            clauseList.add(JsonFieldLikeClause.JsonLike(data_col, phone_no_key, info.getPhoneNumber()));
            clauseList.add(JsonFieldLikeClause.JsonLike(server_data_col, phone_no_key, info.getPhoneNumber()));
        }

        Clause[] clauseArrray = clauseList.toArray(new Clause[clauseList.size()]);
        Clause matchingRowClause = ClauseJoiner.Or(clauseArrray);

        return WhereClause.Where(matchingRowClause);
    }

    public List<PatientProfileDbRow> getMatchingRows(@NonNull PatientProfileDbRowInfo info) {
        WhereClause whereClause = getMatchingRowWhereClause(info);
        return getRows(whereClause);
    }

    /**
     * Several rows can satisfy the OR'd clause, and no ordering is added here, so this returns
     * whichever row getRow yields for it.
     */
    public PatientProfileDbRow getMatchingRow(@NonNull PatientProfileDbRowInfo info) {
        WhereClause whereClause = getMatchingRowWhereClause(info);
        return getRow(whereClause);
    }
}
