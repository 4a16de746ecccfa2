/*
 * Builds INFORMATION_SCHEMA.COLUMNS in MySQL's shape, with one row for each column of each table
 * of each schema the filter keeps. Type names come from typeName. CHAR and VARCHAR columns report
 * a character length, and the rest report precision and scale.
 */
package FendaLio;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.COLUMNS: a row for each column of the tables read. */
class ColumnsCursor extends SystemTableCursor {
  ColumnsCursor(SchemaList schemas, ColumnMeta[] columns) {
    super(schemas, columns);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    for (SchemaEntry entry : filteredSchemas()) {
      for (String table : tableNames(entry)) {
        for (ColumnMeta c : tableColumns(entry, table)) {
          String type = typeName(c.type);
          boolean text = c.type == Types.CHAR || c.type == Types.VARCHAR;
          // index counts from zero, so ORDINAL_POSITION adds one; a VARCHAR of length 255 gives
          // COLUMN_TYPE "varchar(255)".
          rows.add(new Row().set("TABLE_CATALOG", "def").set("TABLE_SCHEMA", entry.name).set("TABLE_NAME", table)
              .set("COLUMN_NAME", c.name).set("ORDINAL_POSITION", Long.valueOf(c.index + 1L))
              .set("IS_NULLABLE", c.nullable ? "YES" : "NO").set("DATA_TYPE", type)
              .set("CHARACTER_MAXIMUM_LENGTH", text ? Long.valueOf(c.length) : null)
              .set("NUMERIC_PRECISION", text ? null : Long.valueOf(c.precision))
              .set("NUMERIC_SCALE", text ? null : Long.valueOf(c.scale))
              .set("COLUMN_TYPE", text ? type + "(" + c.length + ")" : type)
              .set("COLUMN_KEY", c.primaryKey ? "PRI" : "").set("EXTRA", c.autoIncrement ? "auto_increment" : "")
              .set("COLUMN_COMMENT", StringUtil.ifEmpty(c.comment, "")));
        }
      }
    }
    return new ListResult(columns, rows, query);
  }

  /** The MySQL name of a java.sql type code. */
  static String typeName(int type) {
    // JDBCType's name for this code, lowercased, would be "integer" rather than MySQL's "int".
    if (type == Types.INTEGER) return "int";
    try {
      return JDBCType.valueOf(type).getName().toLowerCase();
    } catch (IllegalArgumentException e) {
      // JDBCType.valueOf throws for a code it does not know, and such columns are reported as
      // varchar.
      return "varchar";
    }
  }
}
