/*
 * Asks the server for table metadata over the Avatica protocol and turns the reply into TableInfo
 * objects. The constructor resolves the schema pattern once. fetchTables builds a tables request
 * for the connection's session, sends it, and reads each row of the response by column label,
 * passing each row's schema back through resolveCatalog with the flag false.
 */
package FendaLio;

import org.apache.calcite.avatica.proto.Common;
import org.apache.calcite.avatica.proto.Responses;

import java.util.ArrayList;
import java.util.HashMap;

/** Reads the tables of a schema, of the given types, from the server's tables metadata. */
public class TablesResultSetBuilder {
  private final SqlContext context;
  private final ConnectionInfo connectionInfo;
  private final String schemaName;
  private final String tablePattern;
  private final String[] tableTypes;

  public TablesResultSetBuilder(SqlContext context, ConnectionInfo connectionInfo, String schemaPattern, String tablePattern, String[] tableTypes) throws DriverException {
    this.context = context;
    this.connectionInfo = connectionInfo;
    // Resolved here once, so every fetchTables call sends the same schema name.
    this.schemaName = WireRequests.resolveCatalog(context, schemaPattern, true);
    this.tablePattern = tablePattern;
    this.tableTypes = tableTypes;
  }

  public TableList fetchTables() throws DriverException {
    ProtoMessages.TablesRequestBuilder request = new ProtoMessages.TablesRequestBuilder();
    request.setConnectionId(connectionInfo.sessionId);
    if (schemaName != null) request.setSchemaPattern(schemaName);
    if (tablePattern != null) request.setTableNamePattern(tablePattern);
    // The type list is always marked as present, so an empty tableTypes array sends an empty list
    // instead of leaving it out.
    request.setHasTypeList(true);
    for (String t : tableTypes) request.addTypeName(t);
    Responses.ResultSetResponse response;
    try {
      Common.WireMessage message = WireRequests.sendRequest(connectionInfo, request.build(), false);
      response = ProtoMessages.unwrapMessage(ProtoMessages.resultSetResponseClass, message);
    } catch (Exception e) {
      // Any failure while sending or unwrapping surfaces as the single error from SqlErrors.wrap.
      throw SqlErrors.wrap(e);
    }
    // Columns are found by label through the signature, so the reply's column order does not
    // matter.
    HashMap<String, Integer> index = WireRequests.columnIndexMap(response.getSignature());
    TableList tables = new TableList();
    // The tables come from the response's first frame alone.
    Common.Frame frame = response.getFirstFrame();
    for (int i = 0; i < frame.getRowsCount(); i++) {
      Common.Row row = frame.getRows(i);
      tables.add(new TableInfo(JdbcValueConverter.getString(row, index.get("TABLE_CAT")),
          WireRequests.resolveCatalog(context, JdbcValueConverter.getString(row, index.get("TABLE_SCHEM")), false),
          JdbcValueConverter.getString(row, index.get("TABLE_NAME")),
          JdbcValueConverter.getString(row, index.get("TABLE_TYPE")),
          JdbcValueConverter.getString(row, index.get("REMARKS"))));
    }
    return tables;
  }

  /**
   * The no-argument toArray returns TableInfo[] instead of Object[], which Java allows as a
   * covariant override.
   */
  public static class TableList extends ArrayList<TableInfo> {
    public TableInfo[] toArray() {
      return toArray(new TableInfo[0]);
    }
  }
}
