/*
 * Replication status table with five columns, keyed by TableName. A prototype's create returns a
 * new instance bound to a rule set, a connection, a target table and settings. findRow selects the
 * row for a statement's table name. getFieldValue answers field names from the rule set and
 * statement, or from positions in the row's values.
 */
package FendaLio;

import java.sql.Types;

/**
 * The replicate status table.
 */
class ReplicateStatusTable extends StatusTable {

    /**
     * Column order matters: getFieldValue reads values[1] through values[4] as LastModTime,
     * LastRunTime, Status and Info.
     */
    private static ColumnMeta[] columns = new ColumnMeta[] {
        new ColumnMeta(1, "", "", "", "", "TableName", null,  Types.VARCHAR,   250,  -1, -1, false, false, false, true, true, false, false, null, null, null),
        new ColumnMeta(2, "", "", "", "", "LastModTime", null,  Types.TIMESTAMP,   20,  -1, -1, false, false, false, true, true, false, false, null, null, null),
        new ColumnMeta(3, "", "", "", "", "LastRunTime", null,  Types.TIMESTAMP,   20,  -1, -1, false, false, false, true, true, false, false, null, null, null),
        new ColumnMeta(4, "", "", "", "", "Status", null,  Types.VARCHAR,   1,  -1, -1, false, false, false, true, true, false, false, null, null, null),
        new ColumnMeta(5, "", "", "", "", "Info", null,  Types.VARCHAR,   4000,  -1, -1, false, false, false, true, true, false, false, null, null, null),
    };

    private SqlContext source;

    private DbConnection connection;

    private TableRef table;

    private ConnectionSettings settings;


    @Override
    public boolean isActive() {
        // Active only when the current status table registered with StatusTables is of this class.
        return StatusTables.getCurrent() instanceof ReplicateStatusTable;
    }

    @Override
    public boolean matchesColumns(ColumnMeta [] fields) {
        return columnsMatch(columns, fields);
    }

    @Override
    public StatusTable create(SqlContext ruleSet, DbConnection connection, TableRef target, ConnectionSettings destSettings) {
        // Returns a new instance; the fields of the instance this is called on stay unchanged.
        ReplicateStatusTable instance = new ReplicateStatusTable();
        instance.source = ruleSet;
        instance.connection = connection;
        instance.table = target;
        instance.settings = destSettings;
        return instance;
    }

    @Override
    public ColumnMeta[] getColumns() {
        return columns;
    }

    @Override
    public void createTable() throws Exception {
        TableCreator.ensureTable(connection, table, false);
    }

    @Override
    public StatusRow findRow(SelectStatement statement, String alias, String emitter) throws Exception {
        String select = StringUtil.format("SELECT {0} FROM {1} WHERE TableName = @p1",
            new String[] {
                columnList(columns),
                table.getQualifiedName()
            }
        );
        ParamList params = new ParamList();
        // The lookup key is the statement's table name, not the qualified name of the status
        // table.
        params.add(new SqlParam("@p1", Types.VARCHAR, statement.getTable().getName()));
        Object [] values = queryRow(connection, select, params);
        // When no row comes back, null is returned and no StatusRow is built.
        if (values != null) {
            StatusRow row = new StatusRow(columns, values);
            row.setTable(this);
            row.setStatement(statement);
            return row;
        }
        return null;
    }


    @Override
    public Object getFieldValue(String name, StatusRow row) throws Exception {
        // The row id combines the statement's replicate id with the source and destination names
        // from the rule set.
        if (name.equals("_id")) {
            String source = ReplicateUtil.getSourceName(this.source);
	        String destination = ReplicateUtil.getDestinationName(this.source);
	        return ReplicateUtil.buildRowId(ReplicateUtil.getReplicateId(row.getStatement()), source, destination);
        }
        else if (name.equals("ReplicateId")) {
            return ReplicateUtil.getReplicateId(row.getStatement());
        }
        else if (name.equals("Source")) {
            return ReplicateUtil.getSourceName(this.source);
        }
        else if (name.equals("Destination")) {
            return ReplicateUtil.getDestinationName(this.source);
        }
        else if (name.equals("Query")) {
            return getQueryText(row.getStatement());
        }
        else if (name.equals("LastModTime")) {
            return row.values[1];
        }
        else if (name.equals("LastRunTime")) {
            return row.values[2];
        }
        else if (name.equals("Status")) {
            return row.values[3];
        }
        else if (name.equals("Info")) {
            return row.values[4];
        }
        else if (name.equals("AffectedRows")) {
            // Derived from the Info text rather than stored in its own column.
            return parseAffectedRows((String)row.values[4]);
        }
        else if (name.equals("Other")) {
            return null;
        }
        // Any name outside the list above throws.
        throw new Exception("Unknown status table field.");
    }

    /**
     * Reads the number of affected records from the info text.
     * @param info The info column value
     * @return The number of affected records, or 0 if not found
     * @throws Exception 
     */
    private static int parseAffectedRows(String info) throws Exception {
        // Only the first "Records affected: " tag counts, and everything after it goes to
        // StringUtil.toInt with a default of 0; for example "Done. Records affected: 42" gives 42,
        // and null or tagless text gives 0.
        int affected = 0;
        if (info != null) {
            String tag = "Records affected: ";
            int index = info.indexOf(tag);
            if (index > -1) {
                affected = StringUtil.toInt(info.substring(index + tag.length()), 0);
            }
        }
        return affected;
    }

    /**
     * Gets the query text of a copy of the statement with an empty column list.
     * @param statement
     * @return
     * @throws Exception 
     */
    static private String getQueryText(SelectStatement statement) throws Exception {
        // The column list is emptied on a clone, not on the statement held by the row, before the
        // query text is formatted.
        SelectStatement clone = statement.clone();
        clone.setColumns(new ColumnList<Column>());
        return ReplicateUtil.formatQuery(ReplicateUtil.toQuery(clone));
    }
 }
