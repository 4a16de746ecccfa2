package FendaLio;

import java.util.ArrayList;

final class PrimaryKeyFetcher extends SystemTableCursor {
    public PrimaryKeyFetcher(SchemaList schemaList, ColumnMeta[] columnMetaArr) throws Exception {
        super(schemaList, columnMetaArr);
    }
    
    @Override
    public QueryResult execute() throws Exception {
        ArrayList arrayRows = new ArrayList();
        boolean hasSchema = true;
        if (StringUtil.isNullOrEmpty(schemaFilter)) {
            hasSchema = false;
        }
        
        SchemaList schemaList = new SchemaList();
        if (hasSchema) {
            SchemaEntry schemaEntry = schemas.find(schemaFilter);
            if (schemaEntry != null) {
                schemaList.entries.add(schemaEntry);
            }
        } else {
            schemaList = schemas;
        }
        
        final boolean hasTable = !StringUtil.isNullOrEmpty(tableFilter);
        
        final ArrayList<String> arrayTables = new ArrayList<String>();
        
        for (final SchemaEntry entry : schemaList.entries) {
            arrayTables.clear();
            if (hasTable) {
                arrayTables.add(tableFilter);
            }
            else {
                TableInfo[] pljTableInfo = new TableInfo[0];
                try {
                    pljTableInfo = entry.metadata.getTables(null, null, null);
                }
                catch (Exception ex) {
                    if (logger != null) {
                        logger.log(0, this.logSource, StringUtil.errorMessage(ex));
                    }
                }
                TableInfo[] array2;
                for (int length = (array2 = pljTableInfo).length, j = 0; j < length; ++j) {
                    TableInfo tableInfo = array2[j];
                    arrayTables.add(tableInfo.getName());
                }
            }
            for (String tableName : arrayTables) {
                ColumnMeta[] array = new ColumnMeta[0];
                try {
                    array = entry.metadata.getColumns(null, null, tableName);
                }
                catch (Exception ex2) {
                    if (logger != null) {
                        logger.log(0, this.logSource, StringUtil.errorMessage(ex2));
                    }
                }
                boolean hasPrimaryKey = false;
                ColumnMeta[] array3;
                for (int length2 = (array3 = array).length, k = 0; k < length2; ++k) {
                    ColumnMeta columnMeta = array3[k];
                    if (columnMeta.isPrimaryKey()) {
                        hasPrimaryKey = true;
                        break;
                    }
                }
                if (hasPrimaryKey) {
                    final Row row = new Row();
                    row.put("CONSTRAINT_SCHEMA", entry.name);
                    row.put("CONSTRAINT_NAME", "PRIMARY");
                    row.put("CONSTRAINT_TYPE", "PRIMARY KEY");
                    row.put("TABLE_SCHEMA", entry.name);
                    row.put("TABLE_NAME", tableName);
                    arrayRows.add(row);
                }
            }
        }
        return new ListResult(this.columns, arrayRows, query);
    }
}
