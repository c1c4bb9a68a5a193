/*
 * Adds two things to the base DAO: the `patient_profiles` table name, and a lookup that finds
 * profiles matching any one of several identifiers. getMatchingRows and getMatchingRow build the
 * same OR-joined WHERE clause from a PatientProfileDbRowInfo. Both hand it to the base class
 * queries, returning all matches or a single row.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.room.Dao;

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

	/**
	 * Adds one clause for each identifier the info carries. local_id is used when positive and
	 * server_id when non-null. For each of username, email and phone_number, it adds a JSON-field
	 * LIKE test on both local_data and server_data. For example, localId 5 plus an email gives
	 * three clauses joined by OR, so a row matching either the id or the email in either JSON
	 * column is selected.
	 */
	private WhereClause getMatchingRowWhereClause(PatientProfileDbRowInfo rowInfo) {
		ArrayList<Clause> clousesList = new ArrayList<>();
		if (rowInfo.getLocalId() > 0) {
			clousesList.add(EqClause.Eq("local_id", rowInfo.getLocalId()));
		}
		if (rowInfo.getServerId() != null) {
			clousesList.add(EqClause.Eq("server_id", rowInfo.getServerId()));
		}
		if (rowInfo.getUsername() != null) {
			clousesList.add(JsonFieldLikeClause.JsonLike("local_data", "username", rowInfo.getUsername()));
			clousesList.add(JsonFieldLikeClause.JsonLike("server_data", "username", rowInfo.getUsername()));
		}
		if (rowInfo.getEmail() != null) {
			clousesList.add(JsonFieldLikeClause.JsonLike("local_data", "email", rowInfo.getEmail()));
			clousesList.add(JsonFieldLikeClause.JsonLike("server_data", "email", rowInfo.getEmail()));
		}
		if (rowInfo.getPhoneNumber() != null) {
			clousesList.add(JsonFieldLikeClause.JsonLike("local_data", "phone_number", rowInfo.getPhoneNumber()));
			clousesList.add(JsonFieldLikeClause.JsonLike("server_data", "phone_number", rowInfo.getPhoneNumber()));
		}
		return WhereClause.Where(ClauseJoiner.Or(clousesList.toArray(new Clause[clousesList.size()])));
	}

	/**
	 * Returns every row that satisfies at least one of the identifier clauses.
	 */
	public List<PatientProfileDbRow> getMatchingRows(PatientProfileDbRowInfo rowInfo) {
		return getRows(getMatchingRowWhereClause(rowInfo));
	}

	/**
	 * Uses the same clause as getMatchingRows, but goes through getRow to return a single row.
	 */
	public PatientProfileDbRow getMatchingRow(PatientProfileDbRowInfo rowInfo) {
		return getRow(getMatchingRowWhereClause(rowInfo));
	}

	protected String getTableName() {
		return "patient_profiles";
	}

    /**
     * These are unchecked exceptions, so code that throws them need not declare them.
     */
    public static class UserNameAlreadyTaken extends RuntimeException {}
    public static class EmailAlreadyTaken extends RuntimeException {}
    public static class PhoneNumberAlreadyTaken extends RuntimeException {}
}
