package FendaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import org.apache.calcite.avatica.server.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.QueryServerStub;

/**
 * INFORMATION_SCHEMA, the mysql tables and SELECT without FROM through a MySQL client, against the daemon
 * started behind the licence as a licensed start would, over the query server stand-in.
 */
class SystemTablesTest {
  static HttpServer queryServer;
  static MysqlConnection daemon;
  static int port;
  static Connection client;

  @BeforeAll
  static void serve() throws Exception {
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    queryServer = QueryServerStub.start(0);
    DriverTest.h2("CREATE SCHEMA IF NOT EXISTS S1");
    DriverTest.h2("CREATE TABLE IF NOT EXISTS S1.ITEMS (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))");
    DriverTest.h2("CREATE TABLE IF NOT EXISTS NOKEY (A INTEGER)");
    ConnectionOptions options = new ConnectionOptions();
    options.setConnectionString("jdbc:apachephoenix:Server=127.0.0.1;Port=" + queryServer.getPort() + ";");
    options.setPort(port);
    options.getUsers().put("root", "secret");
    daemon = (MysqlConnection) new ProtocolConnectionFactory().connect("Examplesoft JDBC Driver For Apache Phoenix",
        "MySQL", options);
    client = client("");
  }

  @AfterAll
  static void stop() throws Exception {
    client.close();
    daemon.close();
    queryServer.stop();
  }

  static Connection client(String database) throws SQLException {
    return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/" + database + "?user=root&password=secret");
  }

  /** The column labels, then each row, as text. */
  static List<List<String>> rows(Connection c, String sql) throws SQLException {
    List<List<String>> out = new ArrayList<>();
    try (ResultSet rs = c.createStatement().executeQuery(sql)) {
      List<String> row = new ArrayList<>();
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getMetaData().getColumnLabel(i));
      out.add(row);
      while (rs.next()) {
        row = new ArrayList<>();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getString(i));
        out.add(row);
      }
    }
    return out;
  }

  static List<List<String>> rows(String sql) throws SQLException {
    return rows(client, sql);
  }

  static List<List<String>> data(String sql) throws SQLException {
    List<List<String>> all = rows(sql);
    return all.subList(1, all.size());
  }

  static List<String> row(String... values) {
    return Arrays.asList(values);
  }

  @Test
  void schemataAndTablesListThePhoenixSide() throws Exception {
    List<List<String>> schemata = data("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA");
    assertTrue(schemata.contains(row("S1")) && schemata.contains(row("ApachePhoenix")), schemata.toString());
    assertEquals(List.of(row("def", "S1", "ITEMS", "BASE TABLE")),
        data("SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, TABLE_TYPE FROM information_schema.TABLES WHERE TABLE_SCHEMA = 'S1'"));
    // the default schema holds its own tables only, though the server lists every schema's for it
    assertEquals(List.of(row("NOKEY")), data("SELECT TABLE_NAME FROM information_schema.TABLES"
        + " WHERE TABLE_SCHEMA = 'ApachePhoenix' AND TABLE_NAME IN ('ITEMS', 'NOKEY')"));
  }

  @Test
  void columnsOfATable() throws Exception {
    assertEquals(List.of(row("ID", "1", "int", "int", "PRI", "NO"), row("NAME", "2", "varchar", "varchar(20)", "", "YES")),
        data("SELECT COLUMN_NAME, ORDINAL_POSITION, DATA_TYPE, COLUMN_TYPE, COLUMN_KEY, IS_NULLABLE"
            + " FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = 'S1' AND TABLE_NAME = 'ITEMS'"));
  }

  @Test
  void keysIndexesAndViews() throws Exception {
    String tables = " WHERE TABLE_SCHEMA IN ('S1', 'ApachePhoenix') AND TABLE_NAME IN ('ITEMS', 'NOKEY')";
    assertEquals(List.of(row("S1", "PRIMARY", "PRIMARY KEY", "ITEMS")),
        data("SELECT CONSTRAINT_SCHEMA, CONSTRAINT_NAME, CONSTRAINT_TYPE, TABLE_NAME FROM information_schema.TABLE_CONSTRAINTS" + tables));
    assertEquals(List.of(row("PRIMARY", "ITEMS", "ID", "1")),
        data("SELECT CONSTRAINT_NAME, TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION FROM information_schema.KEY_COLUMN_USAGE" + tables));
    assertEquals(List.of(row("PRIMARY", "0", "1", "ID")),
        data("SELECT INDEX_NAME, NON_UNIQUE, SEQ_IN_INDEX, COLUMN_NAME FROM information_schema.STATISTICS" + tables));
    assertEquals(List.of(row("ITEMS", "NONE")),
        data("SELECT TABLE_NAME, CHECK_OPTION FROM information_schema.VIEWS WHERE TABLE_SCHEMA = 'S1'"));
  }

  @Test
  void tablesWithoutRowsAndUnknownTables() throws Exception {
    for (String table : new String[] {"information_schema.TRIGGERS", "information_schema.REFERENTIAL_CONSTRAINTS",
        "mysql.tables_priv", "mysql.columns_priv", "mysql.procs_priv"}) {
      List<List<String>> all = rows("SELECT * FROM " + table);
      assertTrue(all.size() == 1 && all.get(0).size() > 5, table + " " + all);
    }
    SQLException e = assertThrows(SQLException.class, () -> rows("SELECT * FROM information_schema.ENGINES"));
    assertTrue(e.getMessage().contains("The SQL statement 'SELECT * FROM information_schema.ENGINES' is not supported."),
        e.getMessage());
  }

  @Test
  void mysqlUserAndDbListTheDaemonsUsers() throws Exception {
    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
    String hash = HexFormat.of().withUpperCase().formatHex(sha1.digest(sha1.digest("secret".getBytes(StandardCharsets.UTF_8))));
    List<List<String>> user = rows("SELECT * FROM mysql.user");
    List<String> values = new ArrayList<>();
    for (String column : new String[] {"User", "authentication_string", "Select_priv", "Insert_priv", "Grant_priv"}) {
      values.add(user.get(1).get(user.get(0).indexOf(column)));
    }
    assertEquals(2, user.size());
    assertEquals(row("root", hash, "Y", "Y", "N"), values);
    assertEquals(List.of(row("root", "%", "Y", "N")), data("SELECT User, Db, Select_priv, Grant_priv FROM mysql.db"));
  }

  @Test
  void selectWithoutFromIsEvaluatedHere() throws Exception {
    assertEquals(List.of(row("@@version_comment", "DATABASE()", "x"), row("Examplesoft JDBC Driver For Apache Phoenix", null, "a")),
        rows("select @@version_comment, DATABASE(), 'a' AS x limit 1"));
    assertEquals(List.of(row("7", "3.5000", "-1", null, "2.50")), data("SELECT 1 + 2 * 3, 7 / 2, 2 - 3, 1 / 0, 1.25 * 2"));
    try (Connection c = client("S1")) {
      assertEquals(List.of(row("S1")), data(c, "SELECT DATABASE()"));
      assertEquals(List.of(row("ITEMS")), data(c, "SELECT TABLE_NAME FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()"));
    }
  }

  static List<List<String>> data(Connection c, String sql) throws SQLException {
    List<List<String>> all = rows(c, sql);
    return all.subList(1, all.size());
  }

  @Test
  void whereSelectListAndLimitFilterTheRows() throws Exception {
    String columns = "SELECT COLUMN_NAME AS c FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = 's1' AND ";
    assertEquals(List.of(row("c"), row("ID")), rows(columns + "COLUMN_NAME LIKE 'i_'"));
    assertEquals(List.of(row("NAME")), data(columns + "NOT COLUMN_NAME LIKE 'I%'"));
    assertEquals(List.of(row("ID")), data(columns + "CHARACTER_MAXIMUM_LENGTH IS NULL"));
    assertEquals(List.of(row("NAME")), data(columns + "ORDINAL_POSITION BETWEEN 2 AND 5"));
    assertEquals(List.of(row("NAME")), data(columns + "ORDINAL_POSITION > 1"));
    assertEquals(List.of(row("NAME")), data(columns + "TABLE_NAME = 'ITEMS' LIMIT 1 OFFSET 1"));
    assertEquals(List.of(row("ID"), row("NAME")), data(columns + "(COLUMN_NAME = 'NAME' OR ORDINAL_POSITION = 1)"));
    // a schema named under OR does not narrow what is read
    assertEquals(List.of(row("NOKEY"), row("ITEMS")), data("SELECT TABLE_NAME FROM information_schema.TABLES"
        + " WHERE (TABLE_SCHEMA = 'ApachePhoenix' OR TABLE_SCHEMA = 'S1') AND TABLE_NAME IN ('ITEMS', 'NOKEY')"));
    SQLException e = assertThrows(SQLException.class, () -> rows("SELECT NOPE FROM information_schema.SCHEMATA"));
    assertTrue(e.getMessage().contains("Unknown column 'NOPE'"), e.getMessage());
  }
}
