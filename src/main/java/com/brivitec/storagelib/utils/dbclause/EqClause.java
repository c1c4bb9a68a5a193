/*
 * Builds a column equality condition. String values become quoted SQL literals, and a null string
 * value renders as an IS NULL test.
 */
package com.brivitec.storagelib.utils.dbclause;

public class EqClause implements Clause {
  public static EqClause Eq(String column, String value) {
    return new EqClause(column, value);
  }


  public static EqClause Eq(String field, Object value) {
    // Numbers and booleans skip quoting and render bare, so Eq("age", 5) gives age=5 rather than
    // age='5', and true gives flag=true.
    if (value instanceof Number || value instanceof Boolean) {
      EqClause clause = new EqClause(field, null);
      clause.value = value.toString();
      return clause;
    }
    return Eq(field, value.toString());
  }

  private String field;
  private String value;

  public EqClause(String field, String value) {
    this.field = field;
    this.value = value == null ? null : quote(value);
  }

  private static String quote(String s) {
    // Doubling single quotes keeps the value one literal: O'Neil becomes 'O''Neil'.
    return "'" + s.replace("'", "''") + "'";
  }

  @Override
  public String toString() {
    if(value != null) {
      return field + "=" + value;
    }
    return field + " is NULL";
  }
}
