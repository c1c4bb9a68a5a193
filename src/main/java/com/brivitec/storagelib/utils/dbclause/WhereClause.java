/*
 * Produces a complete WHERE clause by AND-joining its clauses, and appends LIMIT when the limit is
 * positive.
 */
package com.brivitec.storagelib.utils.dbclause;

import java.util.List;

public class WhereClause {
  public static LimitClause Limit(int limit) {
    return new LimitClause(limit);
  }

  /**
   * A limit of 0 or less means no LIMIT is appended.
   */
  public void setLimit(int limit) {
    this.limit = limit;
  }

  private static class LimitClause {
    private int limit;

    private LimitClause(int limit) {
      this.limit = limit;
    }
  }

  private int limit;


  public static WhereClause Where(Clause... clauses) {
    // Limit(0) means unlimited.
    return new WhereClause(Limit(0), clauses);
  }

  public static WhereClause Where(List<Clause> clauses) {
    return Where(clauses.toArray(new Clause[clauses.size()]));
  }

  public static WhereClause Where(LimitClause limit, Clause... clauses) {
    return new WhereClause(limit, clauses);
  }

  private Clause[] clauses;

  private WhereClause(LimitClause limit, Clause... clauses) {
    this.clauses = clauses;
    this.limit = limit.limit;
  }

  @Override
  public String toString() {
    // With no clauses the result is empty, and any limit is dropped with it.
    if(clauses == null || clauses.length == 0) {
      return "";
    }
    // Where(Limit(10), Eq("a", 1), Eq("b", "x")) gives WHERE (a=1 AND b='x') LIMIT 10; a single
    // clause gets no parentheses.
    return "WHERE " + ClauseJoiner.And(clauses) + (limit <= 0 ? "" : " LIMIT " + limit);
  }
}
