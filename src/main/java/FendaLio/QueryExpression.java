package FendaLio;

/** The query that a statement is routed as: answered where it is routed, or a SourceQuery. */
class QueryExpression {
}
