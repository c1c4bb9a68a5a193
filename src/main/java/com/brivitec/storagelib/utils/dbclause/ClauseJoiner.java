/*
 * Joins child clauses into one SQL condition with AND or OR, rendering each child through its own
 * toString. Nested joiners produce nested parentheses, so a tree of conditions keeps its grouping
 * when rendered.
 */
package com.brivitec.storagelib.utils.dbclause;

import java.util.Collection;

public class ClauseJoiner implements Clause {
  private Clause[] clauses;
  private OP op;

  public static ClauseJoiner And(Clause... clauses) {
    return new ClauseJoiner(OP.AND, clauses);
  }

  public static ClauseJoiner And(Collection<Clause> clauses) {
    return new ClauseJoiner(OP.AND, clauses.toArray(new Clause[clauses.size()]));
  }


  public static ClauseJoiner Or(Clause... clauses) {
    return new ClauseJoiner(OP.OR, clauses);
  }

  public static ClauseJoiner Or(Collection<Clause> clauses) {
    return new ClauseJoiner(OP.OR, clauses.toArray(new Clause[clauses.size()]));
  }

  /**
   * Shortcut that joins JSON-like clauses with AND.
   */
  public ClauseJoiner(JsonFieldLikeClause... clauses) {
    this(OP.AND, clauses);
  }

  public ClauseJoiner(OP operation, Clause... clauses) {
    this.clauses = clauses;
    this.op = operation;
  }

  @Override
  public String toString() {
    // A null or empty child array renders as the empty string.
    if(clauses == null || clauses.length == 0){
      return "";
    }

    StringBuilder stringBuilder = new StringBuilder();
    // Only joins of two or more children get parentheses: And(a) renders as just a, while Or(a, b)
    // renders as (a OR b).
    if(clauses.length > 1) {
      stringBuilder.append("(");
    }
    stringBuilder.append(clauses[0].toString());
    for(int i = 1; i < clauses.length; i++){
      stringBuilder.append(op.toString()).append(clauses[i].toString());
    }
    if(clauses.length > 1){
      stringBuilder.append(")");
    }
    return stringBuilder.toString();
  }

  public enum OP {
    AND,
    OR;

    @Override
    public String toString() {
      switch (this) {
        case AND:
          return " AND ";
        case OR:
          return " OR ";
      }
      return "";
    }
  }
}
