/*
 * Mutable holder for a table name and its list of column metadata. Both start as null, and the
 * setter keeps the list reference it is given.
 */
package FendaLio;

import java.util.List;

class TableDescriptor {
    private String name;
    private List<ColumnMeta> columns;

    public List<ColumnMeta> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnMeta> columns) {
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
