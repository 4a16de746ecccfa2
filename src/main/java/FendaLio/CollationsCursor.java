/*
 * Serves a fixed two-row table with one collation for each character set that CharacterSetsCursor
 * lists; the base cursor gets no schemas, since these rows depend on none.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.COLLATIONS: the default collation of each character set that the daemon speaks. */
class CollationsCursor extends SystemTableCursor {
  CollationsCursor(ColumnMeta[] columns) {
    super(null, columns);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    // CHARACTER_SET_NAME pairs each row with a row of CharacterSetsCursor, and IS_DEFAULT is Yes
    // because each set has only this collation here.
    rows.add(new Row().set("COLLATION_NAME", "utf8_general_ci").set("CHARACTER_SET_NAME", "utf8")
        .set("ID", Long.valueOf(33)).set("IS_DEFAULT", "Yes").set("IS_COMPILED", "Yes").set("SORTLEN", Long.valueOf(1)));
    rows.add(new Row().set("COLLATION_NAME", "utf8mb4_general_ci").set("CHARACTER_SET_NAME", "utf8mb4")
        .set("ID", Long.valueOf(45)).set("IS_DEFAULT", "Yes").set("IS_COMPILED", "Yes").set("SORTLEN", Long.valueOf(1)));
    return new ListResult(columns, rows, query);
  }
}
