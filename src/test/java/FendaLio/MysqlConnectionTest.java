package FendaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.apache.calcite.avatica.server.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.QueryServerStub;

/**
 * A MySQL client against the daemon's MySQL side, started behind the licence as a licensed start would; the
 * statements run through the driver against the query server stand-in.
 */
class MysqlConnectionTest {
  static int port;
  static MysqlConnection daemon;
  static HttpServer queryServer;

  @BeforeAll
  static void serve() throws Exception {
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    ConnectionOptions options = new ConnectionOptions();
    queryServer = QueryServerStub.start(0);
    options.setConnectionString("jdbc:apachephoenix:Server=127.0.0.1;Port=" + queryServer.getPort() + ";");
    options.setPort(port);
    options.getUsers().put("root", "secret");
    daemon = (MysqlConnection) new ProtocolConnectionFactory().connect("Examplesoft JDBC Driver For Apache Phoenix",
        "MySQL", options);
  }

  @AfterAll
  static void stop() throws Exception {
    daemon.close();
    queryServer.stop();
  }

  static Connection client(String password) throws SQLException {
    return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/?user=root&password=" + password);
  }

  @Test
  void selectAndInsertThroughTheClient() throws Exception {
    try (Connection c = client("secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE MYSQL_ITEMS (ID INT PRIMARY KEY, NAME VARCHAR(20), PRICE DECIMAL(10,2))");
      assertEquals(1, st.executeUpdate("INSERT INTO MYSQL_ITEMS VALUES (1, 'one', 1.50)"));
      assertEquals(1, st.executeUpdate("INSERT INTO MYSQL_ITEMS VALUES (2, NULL, 2.25)"));
      try (ResultSet rs = st.executeQuery("SELECT ID, NAME, PRICE FROM MYSQL_ITEMS ORDER BY ID")) {
        assertEquals("NAME", rs.getMetaData().getColumnLabel(2));
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("one", rs.getString(2));
        assertEquals(new java.math.BigDecimal("1.50"), rs.getBigDecimal(3));
        assertTrue(rs.next());
        assertNull(rs.getString(2));
        assertFalse(rs.next());
      }
    }
  }

  @Test
  void wrongPasswordIsRefused() {
    SQLException e = assertThrows(SQLException.class, () -> client("wrong").close());
    assertTrue(e.getMessage().contains("Access denied for user 'root'"), e.getMessage());
  }

  @Test
  void setIsIgnoredAndLogged() throws Exception {
    List<String> logged = new ArrayList<>();
    Handler handler = new Handler() {
      @Override
      public void publish(LogRecord r) {
        logged.add(r.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    Logger.getLogger("FendaLio").addHandler(handler);
    try (Connection c = client("secret"); Statement st = c.createStatement()) {
      assertEquals(0, st.executeUpdate("SET sql_mode = 'NO_SUCH_MODE'"));
    } finally {
      Logger.getLogger("FendaLio").removeHandler(handler);
    }
    assertTrue(logged.contains("Query: Query Ignored: \"SET sql_mode = 'NO_SUCH_MODE'\". "), logged.toString());
  }

  @Test
  void serverErrorReachesTheClient() throws Exception {
    try (Connection c = client("secret"); Statement st = c.createStatement()) {
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM NO_SUCH_TABLE"));
      assertTrue(e.getMessage().contains("NO_SUCH_TABLE"), e.getMessage());
      assertEquals(1, st.executeQuery("SELECT 1").next() ? 1 : 0);
    }
  }
}
