package FendaLio;

/** INFORMATION_SCHEMA.STATISTICS: the PRIMARY index of each table with a primary key, a row a key column. */
class StatisticsCursor extends KeyColumnUsageCursor {
  StatisticsCursor(SchemaList schemas, ColumnMeta[] columns) {
    super(schemas, columns);
  }

  @Override
  protected Row keyRow(SchemaEntry entry, String table, ColumnMeta c, long seq) {
    // Every key column gives a row of the unique, ascending BTREE index PRIMARY. SEQ_IN_INDEX is
    // the seq the caller passes.
    return new Row().set("TABLE_CATALOG", "def").set("TABLE_SCHEMA", entry.name).set("TABLE_NAME", table)
        .set("NON_UNIQUE", Long.valueOf(0)).set("INDEX_SCHEMA", entry.name).set("INDEX_NAME", "PRIMARY")
        .set("SEQ_IN_INDEX", Long.valueOf(seq)).set("COLUMN_NAME", c.name).set("COLLATION", "A")
        .set("NULLABLE", "").set("INDEX_TYPE", "BTREE").set("COMMENT", "").set("INDEX_COMMENT", "");
  }
}
