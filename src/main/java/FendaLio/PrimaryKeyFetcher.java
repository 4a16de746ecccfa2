/*
 * Produces a system-table result with one PRIMARY KEY constraint row for each table that has a
 * primary-key column. It narrows the schemas by the schema filter and the tables by the table
 * filter, then reads each table's columns through its schema's metadata. The collected rows are
 * returned with the cursor's columns and query.
 */
package FendaLio;

import java.util.ArrayList;

final class PrimaryKeyFetcher extends SystemTableCursor {
    public PrimaryKeyFetcher(SchemaList schemaList, ColumnMeta[] columnMetaArr) throws Exception {
        super(schemaList, columnMetaArr);
    }
    
    @Override
    public QueryResult execute() throws Exception {
        ArrayList rows = new ArrayList();
        boolean hasSchema = true;
        // A null or empty schema filter means every schema. A filter that matches no schema leaves
        // the list empty, so the result has no rows.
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
        
        final ArrayList<String> tableNames = new ArrayList<String>();
        
        for (final SchemaEntry entry : schemaList.entries) {
            // The same list is reused for each schema, so it must be cleared first or earlier
            // schemas' tables would be checked again.
            tableNames.clear();
            // With a table filter only that name is checked; if its columns cannot be read or none
            // is a key, no row is added.
            if (hasTable) {
                tableNames.add(tableFilter);
            }
            else {
                TableInfo[] tables = new TableInfo[0];
                // A failure listing tables is logged at level 0, and that schema then adds no rows
                // while the loop moves on.
                try {
                    tables = entry.metadata.getTables(null, null, null);
                }
                catch (Exception ex) {
                    if (logger != null) {
                        logger.log(0, this.logSource, StringUtil.errorMessage(ex));
                    }
                }
                for (TableInfo tableInfo : tables) {
                    tableNames.add(tableInfo.getName());
                }
            }
            for (String tableName : tableNames) {
                ColumnMeta[] tableColumns = new ColumnMeta[0];
                try {
                    tableColumns = entry.metadata.getColumns(null, null, tableName);
                }
                catch (Exception ex2) {
                    if (logger != null) {
                        logger.log(0, this.logSource, StringUtil.errorMessage(ex2));
                    }
                }
                // One primary-key column is enough, so a composite key still gives a single row,
                // always named PRIMARY.
                boolean hasPrimaryKey = false;
                for (ColumnMeta columnMeta : tableColumns) {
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
                    rows.add(row);
                }
            }
        }
        return new ListResult(this.columns, rows, query);
    }
}
