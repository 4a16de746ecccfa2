/*
 * Turns an Avatica ResultSetResponse into a forward cursor. The constructor builds a ColumnMeta
 * and a JDBC type for each column from the signature and keeps the first frame. next walks the
 * current frame, and when it runs out it fetches the next frame with the statement id and headers,
 * until a frame is marked done. getObject converts the current row's value by its column's type.
 */
package FendaLio;

import org.apache.calcite.avatica.proto.Common;
import org.apache.calcite.avatica.proto.Responses;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The rows of a server result: the signature and first frame of the response, then one fetch
 * of PageSize rows after another until the server says the result is done. Columns are read from
 * 0; values are converted by JdbcValueConverter.
 */
public class ProtoResultSet implements QueryResult {
  private final ConnectionInfo connectionInfo;
  private final int statementId;
  private final Hashtable<String, String> headers;
  private final ColumnMeta[] columns;
  private final int[] types;
  private List<Common.Row> rows;
  private boolean done;
  private int position = -1;
  private boolean wasNull;
  private boolean closed;

  public ProtoResultSet(SqlContext context, ConnectionInfo connectionInfo, int statementId,
      Responses.ResultSetResponse response, Hashtable<String, String> headers) {
    this.connectionInfo = connectionInfo;
    this.statementId = statementId;
    this.headers = headers;
    List<Common.ColumnMetaData> list = response.getSignature().getColumnsList();
    columns = new ColumnMeta[list.size()];
    types = new int[list.size()];
    for (int i = 0; i < columns.length; i++) {
      Common.ColumnMetaData c = list.get(i);
      String typeName = c.getType().getName();
      types[i] = JdbcValueConverter.sqlTypeFromName(typeName, c.getType().getId());
      // The metadata shows JAVA_OBJECT as ARRAY, while types keeps JAVA_OBJECT for conversion.
      int type = types[i] == Types.JAVA_OBJECT ? Types.ARRAY : types[i];
      ArrayList<String> props = new ArrayList<String>();
      props.add("TYPE_NAME");
      props.add(typeName);
      // The TYPE_NAME entry is what getColumnTypeName reads back. Any nullable code other than 0
      // counts as nullable.
      columns[i] = new ColumnMeta(i, c.getCatalogName(), c.getSchemaName(), c.getTableName(), c.getTableName(),
          c.getColumnName(), c.getLabel(), type, 0, c.getDisplaySize(), c.getPrecision(), c.getScale(),
          c.getReadOnly(), false, false, c.getNullable() != 0, false, false, c.getAutoIncrement(), null, null, props);
    }
    // With no first frame, done stays false and rows is empty, so the first next goes straight to
    // a fetch.
    if (response.hasFirstFrame()) {
      rows = response.getFirstFrame().getRowsList();
      done = response.getFirstFrame().getDone();
    } else {
      rows = new ArrayList<Common.Row>();
    }
  }

  @Override
  public boolean next() throws Exception {
    if (closed) return false;
    position++;
    // A fetched frame may be empty without being done, so the loop keeps fetching, and position
    // restarts at 0 for each frame. With a 2-row first frame, the third next finds position 2 ≥ 2
    // and fetches.
    while (position >= rows.size()) {
      if (done) return false;
      Common.Frame frame = WireRequests.fetchFrame(connectionInfo, headers, statementId);
      rows = frame.getRowsList();
      done = frame.getDone();
      position = 0;
    }
    return true;
  }

  @Override
  public Object getObject(int index) throws Exception {
    // The index counts from 0, and position must be on a row, meaning next has returned true.
    Common.ColumnValue value = rows.get(position).getValue(index);
    Object o = JdbcValueConverter.convertColumn(value, types[index], types[index], types[index]);
    wasNull = o == null;
    return o;
  }

  @Override
  public boolean wasNull() {
    return wasNull;
  }

  @Override
  public void close() {
    // Only sets a flag and makes no server call; next returns false from then on.
    closed = true;
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  @Override
  public ColumnMeta[] getColumns() {
    return columns;
  }

  /** Unknown until the whole result was read. */
  @Override
  public int getRowCount() {
    return -1;
  }
}
