package FendaLio;

import org.apache.calcite.avatica.server.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.QueryServerStub;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs of the driver, through DriverManager, against the query server stand-in. */
class DriverTest {
  static HttpServer server;
  static String url;

  @BeforeAll
  static void start() throws Exception {
    server = QueryServerStub.start(0);
    url = "jdbc:apachephoenix:Server=127.0.0.1;Port=" + server.getPort() + ";";
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  /** Rows made straight in the stand-in's database. */
  static void h2(String sql) throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:phoenix;MODE=MySQL;DB_CLOSE_DELAY=-1"); Statement s = c.createStatement()) {
      s.execute(sql);
    }
  }

  @Test
  void selectReadsEachType() throws Exception {
    try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
      assertEquals(0, s.executeUpdate("CREATE TABLE T1 (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), BIG BIGINT, DEC DECIMAL(10,2), DBL DOUBLE, FLAG BOOLEAN, D DATE, TM TIME, TS TIMESTAMP, BIN VARBINARY(10), ARR INTEGER ARRAY)"));
      h2("INSERT INTO T1 VALUES (1, 'one', 10000000000, 1.25, 0.5, TRUE, DATE '2024-02-03', TIME '10:11:12', TIMESTAMP '2024-02-03 10:11:12.345', X'0102', ARRAY[1,2])");
      ResultSet rs = s.executeQuery("SELECT * FROM T1 WHERE ID = 1 ORDER BY ID LIMIT 5");
      assertTrue(rs.next());
      for (int i = 1; i <= 11; i++) {
        Object o = rs.getObject(i);
        System.out.println(rs.getMetaData().getColumnName(i) + " " + rs.getMetaData().getColumnType(i) + " " + (o == null ? null : o.getClass()) + " " + o);
      }
    }
  }
}
