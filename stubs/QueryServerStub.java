/*
 * Stand-in for the Phoenix Query Server, for tests and tries: Avatica's own HTTP server with the
 * protobuf handler over a JdbcMeta on an in-memory H2 database in MySQL mode, bound to 127.0.0.1.
 * The port comes from the system property phoenix.stub.port (or the first argument; 8765 by
 * default, 0 for a free one). The SQL the driver sends is translated to H2's: UPSERT INTO as
 * MERGE INTO, UPSERT ... ON DUPLICATE KEY IGNORE as INSERT IGNORE, USE s as SET SCHEMA s,
 * one-argument TO_TIMESTAMP/TO_DATE/TO_TIME and PHOENIX_ROW_TIMESTAMP() through aliases. The
 * metadata shows H2's default schema PUBLIC as "", its BASE TABLE type as TABLE, and the columns
 * metadata gets KEY_SEQ.
 */
package stubs;

import org.apache.calcite.avatica.ColumnMetaData;
import org.apache.calcite.avatica.Meta;
import org.apache.calcite.avatica.NoSuchStatementException;
import org.apache.calcite.avatica.jdbc.JdbcMeta;
import org.apache.calcite.avatica.remote.Driver;
import org.apache.calcite.avatica.remote.LocalService;
import org.apache.calcite.avatica.server.HttpServer;
import org.apache.calcite.avatica.server.ServerCustomizer;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryServerStub {
  public static final String URL = "jdbc:h2:mem:phoenix;MODE=MySQL;DB_CLOSE_DELAY=-1";

  public static void main(String[] args) throws Exception {
    String port = args.length > 0 ? args[0] : System.getProperty("phoenix.stub.port", "8765");
    HttpServer server = start(Integer.parseInt(port));
    System.out.println("Query server stand-in on http://127.0.0.1:" + server.getPort());
    server.join();
  }

  public static HttpServer start(int port) throws SQLException {
    try (Connection c = java.sql.DriverManager.getConnection(URL); Statement s = c.createStatement()) {
      for (String f : new String[] {"TO_TIMESTAMP", "TO_DATE", "TO_TIME"}) {
        s.execute("CREATE ALIAS IF NOT EXISTS PHX_" + f + " FOR 'stubs.QueryServerStub." + f.toLowerCase() + "'");
      }
      s.execute("CREATE ALIAS IF NOT EXISTS PHOENIX_ROW_TIMESTAMP FOR 'stubs.QueryServerStub.rowTimestamp'");
    }
    ServerCustomizer<Server> localOnly = server -> {
      for (Connector connector : server.getConnectors()) {
        ((ServerConnector) connector).setHost("127.0.0.1");
      }
    };
    HttpServer server = new HttpServer.Builder<Server>()
        .withHandler(new LocalService(new Meta(URL)), Driver.Serialization.PROTOBUF)
        .withPort(port)
        .withServerCustomizers(Collections.singletonList(localOnly), Server.class)
        .build();
    server.start();
    return server;
  }

  public static java.sql.Timestamp to_timestamp(String s) {
    return s == null ? null : java.sql.Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
  }

  public static java.sql.Date to_date(String s) {
    // This stub drops the time part by keeping only the first ten characters, unlike Phoenix,
    // whose DATE keeps the time of day to the millisecond.
    return s == null ? null : java.sql.Date.valueOf(s.length() > 10 ? s.substring(0, 10) : s);
  }

  public static java.sql.Time to_time(String s) {
    return s == null ? null : java.sql.Time.valueOf(s.length() > 8 ? s.substring(s.length() - 8) : s);
  }

  /** H2 keeps no row timestamps: the time of the read. */
  public static java.sql.Timestamp rowTimestamp() {
    return new java.sql.Timestamp(System.currentTimeMillis());
  }

  private static final Pattern USE = Pattern.compile("^\\s*USE\\s+(\\S+?)\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
  private static final Pattern UPSERT_IGNORE = Pattern.compile("^\\s*UPSERT\\s+INTO(.*)\\s+ON\\s+DUPLICATE\\s+KEY\\s+IGNORE\\s*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern UPSERT = Pattern.compile("^\\s*UPSERT\\s+INTO", Pattern.CASE_INSENSITIVE);
  private static final Pattern TO_FUNCTION = Pattern.compile("\\bTO_(TIMESTAMP|DATE|TIME)\\s*\\(", Pattern.CASE_INSENSITIVE);

  /** Phoenix SQL as H2 takes it. */
  static String translate(String sql) {
    Matcher m = USE.matcher(sql);
    if (m.matches()) return "SET SCHEMA " + m.group(1);
    m = UPSERT_IGNORE.matcher(sql);
    if (m.matches()) sql = "INSERT IGNORE INTO" + m.group(1);
    sql = UPSERT.matcher(sql).replaceFirst("MERGE INTO");
    return TO_FUNCTION.matcher(sql).replaceAll("PHX_TO_$1(");
  }

  /** JdbcMeta that translates the SQL and shows the default schema as "". */
  static class Meta extends JdbcMeta {
    Meta(String url) throws SQLException {
      super(url, new Properties());
    }

    @Override
    public StatementHandle prepare(ConnectionHandle ch, String sql, long maxRowCount) {
      return super.prepare(ch, translate(sql), maxRowCount);
    }

    @Override
    public ExecuteResult prepareAndExecute(StatementHandle h, String sql, long maxRowCount, int maxRowsInFirstFrame,
        PrepareCallback callback) throws NoSuchStatementException {
      return super.prepareAndExecute(h, translate(sql), maxRowCount, maxRowsInFirstFrame, callback);
    }

    @Override
    public ExecuteBatchResult prepareAndExecuteBatch(StatementHandle h, List<String> sqlCommands) throws NoSuchStatementException {
      List<String> translated = new ArrayList<String>();
      for (String s : sqlCommands) translated.add(translate(s));
      return super.prepareAndExecuteBatch(h, translated);
    }

    @Override
    public MetaResultSet getSchemas(ConnectionHandle ch, String catalog, Pat schemaPattern) {
      try {
        return copy(ch.id, getConnection(ch.id).getMetaData().getSchemas(catalog, schema(schemaPattern)), null);
      } catch (SQLException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public MetaResultSet getTables(ConnectionHandle ch, String catalog, Pat schemaPattern, Pat tableNamePattern, List<String> typeList) {
      try {
        DatabaseMetaData md = getConnection(ch.id).getMetaData();
        String[] types = typeList == null ? null : typeList.toArray(new String[0]);
        ResultSet rs = md.getTables(catalog, schema(schemaPattern), tableNamePattern.s, types);
        return copy(ch.id, rs, null);
      } catch (SQLException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public MetaResultSet getColumns(ConnectionHandle ch, String catalog, Pat schemaPattern, Pat tableNamePattern, Pat columnNamePattern) {
      try {
        DatabaseMetaData md = getConnection(ch.id).getMetaData();
        String schema = schema(schemaPattern);
        String table = tableNamePattern.s;
        ResultSet rs = md.getColumns(catalog, schema, table, columnNamePattern.s);
        if (!rs.isBeforeFirst() && table != null) {
          table = table.toUpperCase();
          rs = md.getColumns(catalog, schema, table, columnNamePattern.s);
        }
        Map<String, Integer> keys = new HashMap<String, Integer>();
        ResultSet pk = md.getPrimaryKeys(catalog, schema, table);
        while (pk.next()) keys.put(pk.getString("TABLE_NAME") + "." + pk.getString("COLUMN_NAME"), pk.getInt("KEY_SEQ"));
        return copy(ch.id, rs, keys);
      } catch (SQLException e) {
        throw new RuntimeException(e);
      }
    }

    private static String schema(Pat p) {
      return p.s == null ? null : p.s.isEmpty() ? "PUBLIC" : p.s;
    }

    /** The rows, in one frame, with TABLE_SCHEM PUBLIC as "", TABLE_TYPE BASE TABLE as TABLE, and KEY_SEQ from the keys when they are given. */
    private static MetaResultSet copy(String connectionId, ResultSet rs, Map<String, Integer> keys) throws SQLException {
      ResultSetMetaData md = rs.getMetaData();
      int n = md.getColumnCount();
      List<ColumnMetaData> columns = new ArrayList<ColumnMetaData>();
      for (int i = 1; i <= n + (keys == null ? 0 : 1); i++) {
        String label = i <= n ? md.getColumnLabel(i) : "KEY_SEQ";
        ColumnMetaData.AvaticaType type = i <= n
            ? ColumnMetaData.scalar(md.getColumnType(i), md.getColumnTypeName(i), ColumnMetaData.Rep.OBJECT)
            : ColumnMetaData.scalar(java.sql.Types.SMALLINT, "SMALLINT", ColumnMetaData.Rep.OBJECT);
        columns.add(new ColumnMetaData(i - 1, false, true, false, false, 1, true, 0, label, label, null, 0, 0,
            null, null, type, true, false, false, Object.class.getName()));
      }
      List<Object> rows = new ArrayList<Object>();
      while (rs.next()) {
        Object[] row = new Object[columns.size()];
        for (int i = 1; i <= n; i++) {
          row[i - 1] = rs.getObject(i);
          if ("TABLE_SCHEM".equalsIgnoreCase(md.getColumnLabel(i)) && "PUBLIC".equals(row[i - 1])) row[i - 1] = "";
          if ("TABLE_TYPE".equalsIgnoreCase(md.getColumnLabel(i)) && "BASE TABLE".equals(row[i - 1])) row[i - 1] = "TABLE";
        }
        if (keys != null) {
          Integer seq = keys.get(rs.getString("TABLE_NAME") + "." + rs.getString("COLUMN_NAME"));
          row[n] = seq == null ? null : seq;
        }
        rows.add(row);
      }
      Signature signature = Signature.create(columns, null, new ArrayList<>(), CursorFactory.ARRAY, StatementType.SELECT);
      return MetaResultSet.create(connectionId, -1, true, signature, Frame.create(0, true, rows));
    }
  }
}
