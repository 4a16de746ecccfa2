/*
 * Builds in-memory answers for JDBC metadata calls. Each static factory asks a RemoteMeta for
 * schemas, tables or columns, copies each item into an Object[] row laid out in the
 * DatabaseMetaData columns, and returns the filled result. The private constructor derives the
 * column list from a comma-separated name string with one java.sql.Types code per name, so names
 * and types must line up. The rows are then read forward with next and getObject, as for any
 * QueryResult.
 */
package FendaLio;

import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The rows of a DatabaseMetaData answer (schemas, tables, columns, primary keys), read through the
 * connection's RemoteMeta and laid out in the JDBC columns.
 */
class MetaDataResult implements QueryResult {
  /**
   * For these types COLUMN_SIZE is reported as the precision; for every other type it is the
   * length.
   */
  private static final Set<Integer> NUMERIC = Set.of(Types.INTEGER, Types.SMALLINT, Types.TINYINT, Types.BIGINT,
      Types.FLOAT, Types.DOUBLE, Types.DECIMAL, Types.NUMERIC);

  private final ColumnMeta[] columns;
  private final List<Object[]> rows = new ArrayList<Object[]>();
  private int row = -1;

  /**
   * Names and types pair by position, so a types array shorter than the name list fails with
   * ArrayIndexOutOfBoundsException.
   */
  private MetaDataResult(String names, int... types) {
    String[] split = names.split(",");
    columns = new ColumnMeta[split.length];
    for (int i = 0; i < split.length; i++) {
      columns[i] = new ColumnMeta(i, null, null, null, null, split[i], split[i], types[i], 0, 0, 0,
          true, false, false, true, false, false, false, null, null, null);
    }
  }

  /** "ApachePhoenix" first, then each schema the server reports. */
  static MetaDataResult schemas(RemoteMeta meta) throws Exception {
    MetaDataResult result = new MetaDataResult("TABLE_SCHEM,TABLE_CATALOG", Types.VARCHAR, Types.VARCHAR);
    for (AttributeInfo schema : meta.getAttributes(null)) {
      // Only the schema name is filled; TABLE_CATALOG stays null.
      result.rows.add(new Object[] {schema.getName(), null});
    }
    return result;
  }

  static MetaDataResult tables(RemoteMeta meta, String schemaPattern, String tablePattern, String[] types) throws Exception {
    MetaDataResult result = new MetaDataResult(
        "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION",
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR);
    for (TableInfo t : meta.getTables(null, schemaPattern, tablePattern, types)) {
      // The five trailing type and self-reference columns are always null.
      result.rows.add(new Object[] {t.catalog, t.schema, t.name, t.type, t.remarks, null, null, null, null, null});
    }
    return result;
  }

  static MetaDataResult columns(RemoteMeta meta, String schemaPattern, String tablePattern, String columnPattern) throws Exception {
    MetaDataResult result = new MetaDataResult(
        "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE,TYPE_NAME,COLUMN_SIZE,BUFFER_LENGTH,DECIMAL_DIGITS,"
            + "NUM_PREC_RADIX,NULLABLE,REMARKS,COLUMN_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB,CHAR_OCTET_LENGTH,"
            + "ORDINAL_POSITION,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE,IS_AUTOINCREMENT,"
            + "IS_GENERATEDCOLUMN",
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER,
        Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
        Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
        Types.SMALLINT, Types.VARCHAR, Types.VARCHAR);
    // A null table pattern becomes %, so every table matches.
    for (ColumnMeta c : meta.getColumns(null, schemaPattern, tablePattern == null ? "%" : tablePattern, columnPattern)) {
      // An array type name stored in the column's properties wins over the JDBC type name.
      // JDBCType.valueOf throws IllegalArgumentException for a code it does not know.
      String typeName = c.getProperty("other:arrayType") != null ? c.getProperty("other:arrayType") : JDBCType.valueOf(c.type).getName();
      // NUM_PREC_RADIX is fixed at 10 and ORDINAL_POSITION is the zero-based index plus one, so
      // index 0 gives 1. IS_AUTOINCREMENT and IS_NULLABLE become YES or NO, and IS_GENERATEDCOLUMN
      // is always NO.
      result.rows.add(new Object[] {c.catalog, c.schema, c.table, c.name, c.type, typeName,
          NUMERIC.contains(c.type) ? c.precision : c.length, null, c.scale, 10,
          c.nullable ? DatabaseMetaData.columnNullable : DatabaseMetaData.columnNoNulls, c.comment, null, null, null,
          null, c.index + 1, c.nullable ? "YES" : "NO", null, null, null, null, c.autoIncrement ? "YES" : "NO", "NO"});
    }
    return result;
  }

  /** The key columns of a table, numbered in column order (the server orders a table's key columns first, in key order). */
  static MetaDataResult primaryKeys(RemoteMeta meta, String schema, String table) throws Exception {
    MetaDataResult result = new MetaDataResult("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ,PK_NAME",
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.SMALLINT, Types.VARCHAR);
    List<ColumnMeta> keys = new ArrayList<ColumnMeta>();
    for (ColumnMeta c : meta.getColumns(null, schema, table, null)) {
      if (c.isPrimaryKey()) keys.add(c);
    }
    // Sorting by index gives KEY_SEQ in column order: key columns at indexes 2 and 0 become
    // KEY_SEQ 1 for index 0 and 2 for index 2.
    keys.sort((a, b) -> Integer.compare(a.index, b.index));
    for (int i = 0; i < keys.size(); i++) {
      ColumnMeta c = keys.get(i);
      result.rows.add(new Object[] {c.catalog, c.schema, c.table, c.name, (short) (i + 1), null});
    }
    return result;
  }

  @Override
  public boolean next() {
    // The cursor starts at -1, so the first call moves to row 0.
    return ++row < rows.size();
  }

  @Override
  public Object getObject(int index) {
    return rows.get(row)[index];
  }

  /**
   * The result holds no resources, so closing it does nothing.
   */
  @Override
  public void close() {
  }

  @Override
  public ColumnMeta[] getColumns() {
    return columns;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }
}
