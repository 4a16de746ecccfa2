package FendaLio;

/** The DDL that a database's dialect writes from the SQL tree; null means no SQL for the dialect. */
public abstract class BaseSqlDialect {
  public abstract String renameTableSql(QueryNode table) throws Exception;

  public abstract String columnDefinition(Result column) throws Exception;

  /** A table with no primary key columns gets no PRIMARY KEY clause. */
  public String primaryKeyDefinition(ColumnList<Result> columns) throws Exception {
    // Here every column list gets null, so no PRIMARY KEY clause is written unless a dialect
    // overrides this.
    return null;
  }

  public abstract String renameColumnSql(AbstractMarker marker) throws Exception;

  public abstract String quoteIdentifier(String identifier, String startQuote, String endQuote);

  public abstract QuoteFormat getIdentifierQuote();
}
