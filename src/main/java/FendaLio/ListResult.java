package FendaLio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows held in memory (ListCursor and ListResultSet are this class), read forward. The rows come as values
 * by column name; when a query is given, they go through its WHERE, select list and LIMIT.
 */
class ListResult implements QueryResult {
  private final ColumnMeta[] columns;
  private final List<Object[]> rows;
  private int position = -1;

  ListResult(ColumnMeta[] columns, List<? extends Map<String, Object>> rows, SelectQuery query) throws Exception {
    SelectQuery q = query != null ? query : new SelectQuery();
    // The output columns are worked out from the kept rows, so filtering has to come first.
    List<Map<String, Object>> kept = q.filter(columns, rows);
    this.columns = q.columns(columns, kept);
    this.rows = new ArrayList<Object[]>();
    for (Map<String, Object> row : kept) this.rows.add(q.values(row));
  }

  @Override
  public boolean next() {
    // position stops at rows.size(), so calling next again after the end keeps returning false.
    if (position < rows.size()) position++;
    return position < rows.size();
  }

  @Override
  public Object getObject(int index) {
    // Valid only after next returned true; before the first next, position is -1.
    return rows.get(position)[index];
  }

  @Override
  public void close() {
    // Moving to the end makes every later next return false.
    position = rows.size();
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
