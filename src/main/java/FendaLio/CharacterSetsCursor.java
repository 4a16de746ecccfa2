/*
 * Serves a fixed two-row table, utf8 and utf8mb4, each with its default collation; the base cursor
 * gets no schemas, since these rows depend on none.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.CHARACTER_SETS: the character sets that the daemon speaks to its clients. */
class CharacterSetsCursor extends SystemTableCursor {
  CharacterSetsCursor(ColumnMeta[] columns) {
    super(null, columns);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    // MAXLEN is the most bytes one character takes: 3 for utf8, 4 for utf8mb4.
    rows.add(new Row().set("CHARACTER_SET_NAME", "utf8").set("DEFAULT_COLLATE_NAME", "utf8_general_ci")
        .set("DESCRIPTION", "UTF-8 Unicode").set("MAXLEN", Long.valueOf(3)));
    rows.add(new Row().set("CHARACTER_SET_NAME", "utf8mb4").set("DEFAULT_COLLATE_NAME", "utf8mb4_general_ci")
        .set("DESCRIPTION", "UTF-8 Unicode").set("MAXLEN", Long.valueOf(4)));
    return new ListResult(columns, rows, query);
  }
}
