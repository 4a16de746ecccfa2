package FendaLio;

import XdepsXapachephoenixX230X8750.org.apache.calcite.avatica.proto.Common;
import XdepsXapachephoenixX230X8750.org.apache.calcite.avatica.proto.Responses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ColumnsResultSetBuilder {
  private final ProviderContext context;
  private final String schemaName;
  private final PhoenixConnectionInfo connectionInfo;
  private final String internalName;

  public ColumnsResultSetBuilder(ProviderContext context, PhoenixConnectionInfo connectionInfo, String schemaPattern,
      String table) throws DriverException {
    this.context = context;
    this.internalName = TableMetadataResolver.resolve(context, table, true).getAttribute("other:internalname");
    this.connectionInfo = connectionInfo;
    this.schemaName = PhoenixUtil.mapSchemaName(context, schemaPattern, true);
  }

  public ColumnCollection fetchColumns() throws DriverException, IOException {
    AvaticaMessages.ColumnsRequestBuilder request = new AvaticaMessages.ColumnsRequestBuilder();
    request.setTableName(this.internalName);
    request.setConnectionId(this.connectionInfo.sessionId);
    request.setSchemaPattern(this.schemaName == null ? "" : this.schemaName);

    Responses.ResultSetResponse response;
    try {
      Common.WireMessage wrappedRequest =
          PhoenixUtil.buildWireMessage(this.connectionInfo, request.build(), false);
      response = AvaticaMessages.unwrapMessage(AvaticaMessages.resultSetResponseClass, wrappedRequest);
    } catch (Exception e) {
      throw PhoenixErrors.wrap(e);
    }

    Common.Signature sig = response.getSignature();
    HashMap columnsMap = PhoenixUtil.getColumnIndexes(sig);

    // read the rows of the first frame of the response
    ColumnCollection rs = new ColumnCollection();

    if (response.hasFirstFrame()) {
      Common.Frame frame = response.getFirstFrame();

      int numRows = frame.getRowsCount();

      DataTypeFactory typeDescriptors = new PhoenixDataTypeFactory(this.context);
      String schemaName = "";

      for (int i = 0; i < numRows; i++) {
        Common.Row currentRow = frame.getRows(i);
        schemaName = RowReader.getString(currentRow, ((Integer) columnsMap.get("TABLE_SCHEM")).intValue());
        if (this.schemaName == null || CoreUtil.equalsIgnoreCase(this.schemaName, schemaName)) {
          String catalogName = RowReader.getString(currentRow, ((Integer) columnsMap.get("TABLE_CAT")).intValue());
          catalogName = CoreUtil.isNullOrEmpty(catalogName) ? "CData" : catalogName;

          String columnName =
              RowReader.getString(currentRow, ((Integer) columnsMap.get("COLUMN_NAME")).intValue());

          String colTypeName =
              RowReader.getString(currentRow, ((Integer) columnsMap.get("TYPE_NAME")).intValue());
          int columnType = CoreUtil.toInt(CoreUtil.toObject(
              RowReader.getLong(currentRow, ((Integer) columnsMap.get("DATA_TYPE")).intValue())));

          columnType = RowReader.resolveType(colTypeName, columnType);

          ArrayList args = null;
          if (columnType == 2000) {
            args = new ArrayList();
            args.add("other:arrayType");
            args.add(colTypeName);
          }


          DataTypeDescriptor dtd = null;
          try {
            dtd = typeDescriptors.create(columnType, -1, -1, -1);
          } catch (Exception e) {
            throw new DriverException("DataTypeDescriptor",
                CoreUtil.getMessage(e),
                e);
          }

          int colSize = dtd.precision;
          int colLength = dtd.length;
          int digits = dtd.scale;

          boolean useDecimalDigitsAndSize =
              columnType == 4 || columnType == 5 || columnType == -6
                  || columnType == -5 || columnType == 6 || columnType == 8
                  || columnType == 3 || columnType == 2;

          Integer colSizeDigitsPos = (Integer) columnsMap.get("COLUMN_SIZE");
          Integer colDigitsPos = (Integer) columnsMap.get("DECIMAL_DIGITS");

          if (!RowReader.isNull(currentRow, colSizeDigitsPos)) {
            if (useDecimalDigitsAndSize)
              colSize = (int) RowReader.getLong(currentRow, colSizeDigitsPos);
            else {
              colLength = (int) RowReader.getLong(currentRow, colSizeDigitsPos);
            }
          }

          if (!RowReader.isNull(currentRow, colDigitsPos)) {
            digits = (int) RowReader.getLong(currentRow, colDigitsPos);
          }

          int ordinalPosition =
              (int) RowReader.getLong(currentRow, ((Integer) columnsMap.get("ORDINAL_POSITION")).intValue());

          boolean nullable = RowReader.getBoolean(currentRow,
              ((Integer) columnsMap.get("IS_NULLABLE")).intValue());

          boolean autoIncrement = RowReader.getBoolean(currentRow,
              ((Integer) columnsMap.get("IS_AUTOINCREMENT"))
                  .intValue());

          String comment =
              RowReader.getString(currentRow, ((Integer) columnsMap.get("REMARKS")).intValue());

          long keysequence =
              columnsMap.containsKey("KEY_SEQ") ? RowReader.getLong(
                  currentRow, ((Integer) columnsMap.get("KEY_SEQ")).intValue()) : 0L;

          rs.add(new ColumnDescriptor(ordinalPosition - 1, catalogName,
              PhoenixUtil.mapSchemaName(this.context, schemaName, false),
              this.internalName, this.internalName, columnName,
              columnName, columnType, 0, colLength, colSize, digits,
              false, false, false, nullable,
              false,

              keysequence > 0L, autoIncrement, comment, null, args));
        }
      }

      // add the Phoenix row timestamp pseudo-column
      if ((this.connectionInfo.version.compareTo(PhoenixVersion.parse("4.16.0")) == 0)
          || (this.connectionInfo.version.compareTo(PhoenixVersion.parse("5.1.2")) >= 0)) {
        if ((!CoreUtil.equalsIgnoreCase(schemaName, "SYSTEM")) && (rs.size() > 0)) {
          DataTypeDescriptor dt = null;

          try {
            dt = typeDescriptors.create(93, -1, -1, -1);
          } catch (Exception e) {
            throw new DriverException("DataTypeDescriptor",
                CoreUtil.getMessage(e),
                e);
          }

          rs.add(new ColumnDescriptor(numRows, "CData", "ApachePhoenix",
              this.internalName, this.internalName,
              "RowTimeStamp", "RowTimeStamp", 93, 0, dt.length,
              dt.precision, dt.scale, false, false, false, false, false, false,
              false, "Timestamp of each row for phoenix created tables", null, null));
        }
      }
    }

    return rs;
  }
}
