package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A system table that the remoting daemon answers itself (InfoSchemaCursor, SystemTableQuery and VirtualTable
 * are this class): its columns, the schemas it reads, the schema and table named by the query's WHERE, and
 * the query that filters its rows once prepared. A table that overrides nothing has no rows.
 */
class SystemTableCursor {
  protected final SchemaList schemas;
  protected final ColumnMeta[] columns;
  protected String schemaFilter;
  protected String tableFilter;
  protected ParsedStatement sqlTree;
  protected SelectQuery query;
  protected EventLog logger;
  protected String logSource;

  SystemTableCursor(SchemaList schemas, ColumnMeta[] columns) {
    this.schemas = schemas;
    this.columns = columns;
  }

  /**
   * Gives the schema list, not a database connection.
   */
  public SchemaList getConnection() {
    return schemas;
  }

  public void setSchemaFilter(String schemaFilter) {
    this.schemaFilter = schemaFilter;
  }

  public void setTableFilter(String tableFilter) {
    this.tableFilter = tableFilter;
  }

  public void setSqlTree(ParsedStatement sqlTree) {
    this.sqlTree = sqlTree;
  }

  public void setTraceLogger(EventLog logger) {
    this.logger = logger;
  }

  public void setConnectionName(String connectionName) {
    this.logSource = connectionName;
  }

  /** The rows go through the query's WHERE, select list and LIMIT. */
  public void prepare() throws Exception {
    query = new SelectQuery();
    // A null schema list leaves the query without a session context.
    if (schemas != null) query.setContext(schemas.session);
    query.setSqlTree(sqlTree);
    // prepare must run before execute. createResult passes query, which is null until this point.
    query.prepare();
  }

  public QueryResult execute() throws Exception {
    return createResult();
  }

  public QueryResult createResult() throws Exception {
    // This base class has no rows, so the query filters an empty list.
    return new ListResult(columns, new ArrayList<Row>(), query);
  }

  /** The schemas to read: the one of the schema filter, else all. */
  protected List<SchemaEntry> filteredSchemas() {
    // With a filter only that one entry is read. An unknown schema name gives an empty list, not
    // all schemas.
    if (StringUtil.isNullOrEmpty(schemaFilter)) return schemas.entries;
    List<SchemaEntry> list = new ArrayList<SchemaEntry>();
    SchemaEntry entry = schemas.find(schemaFilter);
    if (entry != null) list.add(entry);
    return list;
  }

  /** The names of the schema's tables, or the table filter; a failure is logged and lists none. */
  protected List<String> tableNames(SchemaEntry entry) {
    List<String> names = new ArrayList<String>();
    if (!StringUtil.isNullOrEmpty(tableFilter)) {
      // The filter is used as given, without checking that the schema has such a table.
      names.add(tableFilter);
      return names;
    }
    try {
      // Null arguments ask for every table.
      for (TableInfo t : entry.metadata.getTables(null, null, null)) names.add(t.name);
    } catch (Exception e) {
      log(e);
    }
    return names;
  }

  /** The columns of a table; a failure is logged and gives none. */
  protected ColumnMeta[] tableColumns(SchemaEntry entry, String table) {
    try {
      return entry.metadata.getColumns(null, null, table);
    } catch (Exception e) {
      log(e);
      return new ColumnMeta[0];
    }
  }

  protected void log(Exception e) {
    // Without a logger the error is dropped. With one it is logged at level 0 under the connection
    // name.
    if (logger != null) logger.log(0, logSource, StringUtil.errorMessage(e));
  }
}
