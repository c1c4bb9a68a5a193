/*
 * Matches rows whose text column holds a given key and value in serialized JSON. It ORs two LIKE
 * patterns: one where the pair is followed by a comma and one where the pair closes the object.
 * Only compact JSON with no space after the colon matches.
 */
package com.brivitec.storagelib.utils.dbclause;

public final class JsonFieldLikeClause<T> implements Clause {

  public static <T> JsonFieldLikeClause JsonLike(String fieldName, String jsonFieldNameToSearchFor, T value) {
    return new JsonFieldLikeClause<>(fieldName, jsonFieldNameToSearchFor, value);
  }

  private String jsonField;
  private String field;
  private T value;

  public JsonFieldLikeClause(String fieldName, String jsonFieldNameToSearchFor, T value) {
    this.jsonField = jsonFieldNameToSearchFor;
    this.field = fieldName;
    this.value = value;
  }

  // Single quotes are doubled for the SQL literal; other specials are escaped for LIKE with '^'
  private String escape(String s) {
    return s.replace("^", "^^").replace("'", "''").replace("\"", "^\"").replace("%", "^%").replace("_", "^_");
  }

  private String likeStr() {
    // Numbers render unquoted: key id with value 7 gives "id":7.
    if(value instanceof Number) {
      return "\"" + jsonField + "\":" + value;
    }
    if(value instanceof Boolean) {
      String b = ((Boolean) value) ? "true" : "false";
      return "\"" + jsonField + "\":" +  b;
    }
    // Only the value is escaped; the key and the column name are inserted as given.
    return  "\"" + jsonField + "\":\"" + escape(value.toString()) + "\"" ;
  }

  @Override
  public String toString() {
    // With column data, key name and value Bo the result is (data LIKE '%"name":"Bo",%' ESCAPE '^'
    // OR data LIKE '%"name":"Bo"}%' ESCAPE '^'). Requiring a comma or brace after the value stops
    // 7 from matching 70.
    return"(" + field + " LIKE '%" + likeStr() + ",%' ESCAPE '^' OR " + field + " LIKE '%" + likeStr() + "}%' ESCAPE '^')";
  }
}
