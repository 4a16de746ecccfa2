package FendaLio;

/**
 * Names of a replication: its source and destination (the rule set's "Source" and "Destination"
 * settings), the id of a replicated query and the query's text.
 */
class ReplicateUtil {

  public static String getSourceName(SqlContext ruleSet) {
    return ruleSet.get("Source");
  }

  public static String getDestinationName(SqlContext ruleSet) {
    return ruleSet.get("Destination");
  }

  /** The replicated table, [schema.]name. */
  public static String getReplicateId(SelectStatement statement) {
    return statement.getQualifiedName();
  }

  public static String buildRowId(String replicateId, String source, String destination) {
    // Example: source "a", destination "b" and id "s.t" give "a_b_s.t".
    return source + "_" + destination + "_" + replicateId;
  }

  /** The statement as a query: an empty column list reads all columns. */
  public static SelectStatement toQuery(SelectStatement statement) {
    // The wildcard is added to the statement passed in, so the caller's statement changes too.
    if (statement.getColumns().isEmpty()) {
      statement.getColumns().add(new WildcardColumn(null));
    }
    return statement;
  }

  public static String formatQuery(SelectStatement query) {
    return SqlBuilder.render(query);
  }
}
