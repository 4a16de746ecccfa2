/*
 * Builds JDBC-style column metadata for one table by sending a columns request over an Avatica
 * protobuf connection and turning the first frame of the reply into ColumnMeta entries. The
 * constructor resolves the table's internal name and the schema once, and fetchColumns reuses both
 * for the request and for every row. Each row is looked up by column label, filtered by schema,
 * and its reported size and scale are merged over type defaults from a Phoenix type factory.
 * Within a range of server versions, a synthetic row-timestamp column is appended after the real
 * ones.
 */
package FendaLio;

import org.apache.calcite.avatica.proto.Common;
import org.apache.calcite.avatica.proto.Responses;

import java.io.IOException;
import java.util.ArrayList;
import java.sql.Types;
import java.util.HashMap;

public class ColumnsResultSetBuilder {
  private final SqlContext context;
  private final String schemaName;
  private final ConnectionInfo connectionInfo;
  private final String internalName;

  public ColumnsResultSetBuilder(SqlContext context, ConnectionInfo connectionInfo, String schemaPattern,
      String table) throws DriverException {
    this.context = context;
    // Any DriverException from resolving the table comes out of the constructor, before any
    // request is sent.
    this.internalName = CatalogResolver.resolve(context, table, true).getAttribute("other:internalname");
    this.connectionInfo = connectionInfo;
    // When this resolves to null, the request sends an empty schema pattern and rows are not
    // filtered by schema.
    this.schemaName = WireRequests.resolveCatalog(context, schemaPattern, true);
  }

  public ColumnCollection fetchColumns() throws DriverException, IOException {
    ProtoMessages.ColumnsRequestBuilder request = new ProtoMessages.ColumnsRequestBuilder();
    request.setTableNamePattern(this.internalName);
    request.setConnectionId(this.connectionInfo.sessionId);
    request.setSchemaPattern(this.schemaName == null ? "" : this.schemaName);

    Responses.ResultSetResponse response;
    // Any failure while sending or unwrapping, checked or not, is rethrown through SqlErrors.wrap.
    try {
      Common.WireMessage wireMessage =
          WireRequests.sendRequest(this.connectionInfo, request.build(), false);
      response = ProtoMessages.unwrapMessage(ProtoMessages.resultSetResponseClass, wireMessage);
    } catch (Exception e) {
      throw SqlErrors.wrap(e);
    }

    Common.Signature sig = response.getSignature();
    // Maps result labels such as TABLE_SCHEM to their positions, so each field below is read by
    // name and not by a fixed index.
    HashMap columnsMap = WireRequests.columnIndexMap(sig);

    // read the rows of the first frame of the response
    ColumnCollection columns = new ColumnCollection();

    // Only the first frame is read; without one, the result is an empty collection and no
    // pseudo-column is added.
    if (response.hasFirstFrame()) {
      Common.Frame frame = response.getFirstFrame();

      int numRows = frame.getRowsCount();

      DataTypeFactory typeDescriptors = new PhoenixDataTypeFactory(this.context);
      // Holds the schema of the most recently read row, so after the loop it is the last row's
      // schema that drives the SYSTEM check.
      String schemaName = "";

      for (int i = 0; i < numRows; i++) {
        Common.Row currentRow = frame.getRows(i);
        schemaName = JdbcValueConverter.getString(currentRow, ((Integer) columnsMap.get("TABLE_SCHEM")).intValue());
        // A null resolved schema accepts every row; otherwise the row's schema must match it,
        // ignoring case.
        if (this.schemaName == null || StringUtil.equalsIgnoreCase(this.schemaName, schemaName)) {
          String catalogName = JdbcValueConverter.getString(currentRow, ((Integer) columnsMap.get("TABLE_CAT")).intValue());
          // A null or empty catalog falls back to a fixed default catalog name.
          catalogName = StringUtil.isNullOrEmpty(catalogName) ? "CData" : catalogName;

          String columnName =
              JdbcValueConverter.getString(currentRow, ((Integer) columnsMap.get("COLUMN_NAME")).intValue());

          String colTypeName =
              JdbcValueConverter.getString(currentRow, ((Integer) columnsMap.get("TYPE_NAME")).intValue());
          int columnType = StringUtil.toInt(StringUtil.toObject(
              JdbcValueConverter.getLong(currentRow, ((Integer) columnsMap.get("DATA_TYPE")).intValue())));

          // The type name may override the numeric DATA_TYPE; a JAVA_OBJECT result is treated as
          // an array and carries the type name under other:arrayType.
          columnType = JdbcValueConverter.sqlTypeFromName(colTypeName, columnType);

          ArrayList args = null;
          if (columnType == Types.JAVA_OBJECT) {
            args = new ArrayList();
            args.add("other:arrayType");
            args.add(colTypeName);
          }


          DataTypeDescriptor descriptor = null;
          try {
            // The factory supplies the default precision, length and scale for the type; the
            // server's values below replace them only when present.
            descriptor = typeDescriptors.create(columnType, -1, -1, -1);
          } catch (Exception e) {
            throw new DriverException("DataTypeDescriptor",
                StringUtil.getMessage(e),
                e);
          }

          int colSize = descriptor.precision;
          int colLength = descriptor.length;
          int digits = descriptor.scale;

          // COLUMN_SIZE means precision for numeric types and length for every other type, e.g.
          // DECIMAL with COLUMN_SIZE 10 sets colSize to 10 and keeps the default length, while
          // VARCHAR with 10 sets colLength instead.
          boolean useDecimalDigitsAndSize =
              columnType == Types.INTEGER || columnType == Types.SMALLINT || columnType == Types.TINYINT
                  || columnType == Types.BIGINT || columnType == Types.FLOAT || columnType == Types.DOUBLE
                  || columnType == Types.DECIMAL || columnType == Types.NUMERIC;

          Integer columnSizePos = (Integer) columnsMap.get("COLUMN_SIZE");
          Integer decimalDigitsPos = (Integer) columnsMap.get("DECIMAL_DIGITS");

          if (!JdbcValueConverter.isNull(currentRow, columnSizePos)) {
            if (useDecimalDigitsAndSize)
              colSize = (int) JdbcValueConverter.getLong(currentRow, columnSizePos);
            else {
              colLength = (int) JdbcValueConverter.getLong(currentRow, columnSizePos);
            }
          }

          // DECIMAL_DIGITS replaces the default scale for any type whenever it is not null.
          if (!JdbcValueConverter.isNull(currentRow, decimalDigitsPos)) {
            digits = (int) JdbcValueConverter.getLong(currentRow, decimalDigitsPos);
          }

          int ordinalPosition =
              (int) JdbcValueConverter.getLong(currentRow, ((Integer) columnsMap.get("ORDINAL_POSITION")).intValue());

          boolean nullable = "YES".equalsIgnoreCase(JdbcValueConverter.getString(currentRow,
              ((Integer) columnsMap.get("IS_NULLABLE")).intValue()));

          boolean autoIncrement = "YES".equalsIgnoreCase(JdbcValueConverter.getString(currentRow,
              ((Integer) columnsMap.get("IS_AUTOINCREMENT"))
                  .intValue()));

          String comment =
              JdbcValueConverter.getString(currentRow, ((Integer) columnsMap.get("REMARKS")).intValue());

          // KEY_SEQ is the only label checked for presence; when it is missing it counts as 0, and
          // only a positive value marks the column as a key.
          long keysequence =
              columnsMap.containsKey("KEY_SEQ") ? JdbcValueConverter.getLong(
                  currentRow, ((Integer) columnsMap.get("KEY_SEQ")).intValue()) : 0L;

          // ORDINAL_POSITION is 1-based and the index here is 0-based, so position 1 becomes 0;
          // the schema is resolved again, this time with false.
          columns.add(new ColumnMeta(ordinalPosition - 1, catalogName,
              WireRequests.resolveCatalog(this.context, schemaName, false),
              this.internalName, this.internalName, columnName,
              columnName, columnType, 0, colLength, colSize, digits,
              false, false, false, nullable,
              false,

              keysequence > 0L, autoIncrement, comment, null, args));
        }
      }

      // add the Phoenix row timestamp pseudo-column
      if ((this.connectionInfo.version.compareTo(ServerVersion.parse("4.16.0")) == 0)
          || (this.connectionInfo.version.compareTo(ServerVersion.parse("5.1.2")) >= 0)) {
        // Inside the version gate (exactly 4.16.0, or 5.1.2 and later), the extra column is
        // skipped for the SYSTEM schema and when no row passed the filter.
        if ((!StringUtil.equalsIgnoreCase(schemaName, "SYSTEM")) && (columns.size() > 0)) {
          DataTypeDescriptor descriptor = null;

          try {
            descriptor = typeDescriptors.create(Types.TIMESTAMP, -1, -1, -1);
          } catch (Exception e) {
            throw new DriverException("DataTypeDescriptor",
                StringUtil.getMessage(e),
                e);
          }

          // Its index is numRows, the count of all rows in the frame, so it follows the real
          // columns when every row matched; it is reported as not nullable, not a key and not
          // auto-increment.
          columns.add(new ColumnMeta(numRows, "CData", "ApachePhoenix",
              this.internalName, this.internalName,
              "RowTimeStamp", "RowTimeStamp", Types.TIMESTAMP, 0, descriptor.length,
              descriptor.precision, descriptor.scale, false, false, false, false, false, false,
              false, "Timestamp of each row for phoenix created tables", null, null));
        }
      }
    }

    return columns;
  }
}
