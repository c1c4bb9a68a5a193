/*
 * Builds a column inequality condition. Strings become quoted literals, numbers and booleans
 * render bare, and a null string value becomes an IS NOT NULL test.
 */
package com.brivitec.storagelib.utils.dbclause;

public class NotEqClause implements Clause {
  public static NotEqClause NotEq(String column, String value) {
    return new NotEqClause(column, value);
  }


  public static NotEqClause NotEq(String field, Object value) {
    // Bare rendering means NotEq("count", 3) gives count!=3 rather than count!='3'.
    if (value instanceof Number || value instanceof Boolean) {
      NotEqClause clause = new NotEqClause(field, null);
      clause.value = value.toString();
      return clause;
    }
    return NotEq(field, value.toString());
  }

  private String field;
  private String value;

  public NotEqClause(String field, String value) {
    this.field = field;
    this.value = value == null ? null : quote(value);
  }

  private static String quote(String s) {
    // Doubles single quotes, so it's becomes 'it''s'.
    return "'" + s.replace("'", "''") + "'";
  }

  @Override
  public String toString() {
    if(value != null) {
      return field + "!=" + value;
    }
    return field + " is not NULL";
  }
}
