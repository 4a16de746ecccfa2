package FendaLio;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** The column layout of each INFORMATION_SCHEMA and mysql table that the daemon answers (system_tables.txt). */
class SchemaProvider {
  private final List<String[]> tables = new ArrayList<String[]>();

  SchemaProvider() throws Exception {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        SchemaProvider.class.getResourceAsStream("system_tables.txt"), StandardCharsets.UTF_8))) {
      for (String line; (line = in.readLine()) != null; ) {
        // Each line holds a table name followed by its columns, split on whitespace. A column is
        // written name or name:JDBCTYPE. Empty lines and lines starting with # are skipped.
        if (!line.isEmpty() && !line.startsWith("#")) tables.add(line.trim().split("\\s+"));
      }
    }
  }

  /** The columns of the table (its name matched without case) whose names match the column pattern (LIKE, null for all). */
  public ColumnMeta[] getColumns(String dataSourceAlias, String schemaName, String tableName, String columnName) {
    List<ColumnMeta> list = new ArrayList<ColumnMeta>();
    Pattern pattern = columnName == null ? null : SelectQuery.likePattern(columnName);
    for (String[] table : tables) {
      if (!table[0].equalsIgnoreCase(tableName)) continue;
      for (int i = 1; i < table.length; i++) {
        String[] column = table[i].split(":");
        if (pattern != null && !pattern.matcher(column[0]).matches()) continue;
        // A column without a type is VARCHAR. An unknown type name makes JDBCType.valueOf throw
        // IllegalArgumentException.
        int type = column.length > 1 ? JDBCType.valueOf(column[1]).getVendorTypeNumber() : java.sql.Types.VARCHAR;
        // The position counts from 0 over all the table's columns, including those the pattern
        // skipped. Example: "T A B:BIGINT" gives A as VARCHAR at 0 and B as BIGINT at 1.
        list.add(ColumnConverter.column(i - 1, schemaName, table[0], column[0], column[0], type));
      }
    }
    return list.toArray(new ColumnMeta[0]);
  }
}
