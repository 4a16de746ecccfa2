package FendaLio;

import java.util.List;

class TableDescriptor {
    private String name;
    private List<ColumnInfo> columns;

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnInfo> columns) {
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
