/*
 * Runs a small MySQL wire-protocol server. setOptions must come first, then initialize binds the
 * listening socket, and open starts an accept thread that gives each client a daemon thread
 * running a Session. A Session sends the handshake, checks the client's scrambled password against
 * the users map of the options, opens a JDBC connection on the options' connection string and then
 * loops reading commands. A query goes first to SqlConnection.querySystem, then to the
 * ignored-statement routing, and otherwise to a JDBC statement whose results are encoded as text
 * result-set packets. The sequence field, shared by read and write, numbers the packets within
 * each exchange.
 */
package FendaLio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * The MySQL protocol side of the remoting daemon: it listens on 127.0.0.1 at the port of its options and
 * serves each client (handshake v10, mysql_native_password, COM_QUERY, COM_INIT_DB, COM_PING, COM_QUIT)
 * on a java.sql connection of its own, opened on the driver connection string of the options.
 */
class MysqlConnection extends RemoteConnection {
  private static final String NATIVE_PASSWORD = "mysql_native_password";
  /**
   * These are the client/server capability bits of the protocol. CAPABILITIES is what the server
   * advertises, sent in the handshake as a low and a high 16-bit half.
   */
  private static final int LONG_PASSWORD = 1, FOUND_ROWS = 2, LONG_FLAG = 4, CONNECT_WITH_DB = 8,
      PROTOCOL_41 = 0x200, TRANSACTIONS = 0x2000, SECURE_CONNECTION = 0x8000, PLUGIN_AUTH = 0x80000,
      PLUGIN_AUTH_LENENC_DATA = 0x200000;
  private static final int CAPABILITIES = LONG_PASSWORD | FOUND_ROWS | LONG_FLAG | CONNECT_WITH_DB | PROTOCOL_41
      | TRANSACTIONS | SECURE_CONNECTION | PLUGIN_AUTH | PLUGIN_AUTH_LENENC_DATA;
  /**
   * These are the autocommit status flag and the character-set ids sent in the handshake and in
   * column definitions: 45 for text and 63 for binary columns.
   */
  private static final int STATUS_AUTOCOMMIT = 2, UTF8MB4 = 45, BINARY = 63;
  private static final int COM_QUIT = 1, COM_INIT_DB = 2, COM_QUERY = 3, COM_PING = 14;
  /** Statements that clients send on connect and that are accepted without being run. */
  private static final Pattern IGNORED = Pattern.compile("\\s*SET\\s", Pattern.CASE_INSENSITIVE);

  private static final Logger LOG = Logger.getLogger("FendaLio");

  /**
   * Gives each handshake a new connection id, starting at 1.
   */
  private final AtomicInteger connectionIds = new AtomicInteger();
  private ConnectionOptions options;
  private String serverVersion;
  private String productName;
  private ServerSocket server;
  /**
   * Levels 0 and 1 go to java.util.logging as INFO, and any higher level as FINE.
   */
  private final EventLog logger = (level, category, format, args) ->
      LOG.log(level <= 1 ? Level.INFO : Level.FINE, category + ": " + SqlErrors.format(format, args));

  public void setOptions(ConnectionOptions options) {
    this.options = options;
  }

  /** Binds the listening socket on 127.0.0.1 at the port of the options. */
  public void initialize() throws DriverException {
    try {
      // The backlog is 50. Binding to the loopback address accepts connections from the same host
      // only.
      server = new ServerSocket(options.getPort(), 50, InetAddress.getByName("127.0.0.1"));
    } catch (IOException e) {
      throw SqlErrors.create("", "Cannot listen on 127.0.0.1:{0}: {1}", String.valueOf(options.getPort()),
          StringUtil.errorMessage(e));
    }
  }

  /** Serves the clients that connect, each on a thread of its own. */
  @Override
  public void open(String productName, ServiceInfo info) throws DriverException {
    // This is the version string sent in the handshake and passed to SqlConnection. open must run
    // after initialize, because the accept thread reads server.
    serverVersion = "5.7.0-" + productName;
    this.productName = productName;
    Thread accept = new Thread(() -> {
      // accept throws once close shuts the socket, and the loop then ends because isClosed is
      // true.
      while (!server.isClosed()) {
        try {
          Socket client = server.accept();
          Thread session = new Thread(() -> new Session(client).run(), "MySQL client " + client.getPort());
          // Daemon session threads do not keep the JVM alive; the accept thread is not a daemon.
          session.setDaemon(true);
          session.start();
        } catch (IOException e) {
          // the listening socket was closed
        }
      }
    }, "MySQL 127.0.0.1:" + options.getPort());
    accept.start();
  }

  /** Stops listening; the clients that are connected keep their sessions. */
  public void close() throws IOException {
    server.close();
  }

  /** One client: its socket, its packet sequence and its connection through the driver. */
  private final class Session {
    private final Socket socket;
    /**
     * Holds twenty printable bytes, sent in two parts in the handshake and used again to check the
     * password.
     */
    private final byte[] scramble = new byte[20];
    private InputStream in;
    private OutputStream out;
    /**
     * The number of the next packet written; read sets it to the received number plus one.
     */
    private int sequence;
    private Connection connection;
    private SqlConnection system;

    Session(Socket socket) {
      this.socket = socket;
    }

    void run() {
      // try-with-resources closes the socket when the session ends, for any reason.
      try (Socket s = socket) {
        in = s.getInputStream();
        out = s.getOutputStream();
        if (authenticate()) {
          // Commands run until COM_QUIT, or until an IOException such as the client closing the
          // connection.
          while (command()) {
          }
        }
      } catch (IOException e) {
        // the client went away
      } finally {
        try {
          if (connection != null) connection.close();
        } catch (SQLException e) {
          // nothing is left to tell the client
        }
      }
    }

    private boolean authenticate() throws IOException {
      SecureRandom random = new SecureRandom();
      // Each byte falls in 33 to 126, so the scramble holds no zero byte.
      for (int i = 0; i < scramble.length; i++) scramble[i] = (byte) (33 + random.nextInt(94));
      // The handshake v10 layout is: protocol 10, version, connection id, the first 8 scramble
      // bytes and a filler. Then come the low capability bits, charset, status and high capability
      // bits. Last are the auth data length 21 (20 scramble bytes plus a terminator), 10 reserved
      // bytes, the remaining 12 scramble bytes, a terminator and the plugin name.
      Packet p = new Packet().put(10).putNul(serverVersion).putInt(connectionIds.incrementAndGet(), 4)
          .put(Arrays.copyOf(scramble, 8)).put(0).putInt(CAPABILITIES & 0xffff, 2).put(UTF8MB4)
          .putInt(STATUS_AUTOCOMMIT, 2).putInt(CAPABILITIES >>> 16, 2).put(21).put(new byte[10])
          .put(Arrays.copyOfRange(scramble, 8, 20)).put(0).putNul(NATIVE_PASSWORD);
      // The handshake opens the exchange, so it is packet 0.
      sequence = 0;
      write(p);

      Reader r = new Reader(read());
      // The handshake response starts with the capabilities; the max packet size (4 bytes),
      // charset (1) and 23 filler bytes are then skipped.
      int caps = r.intN(4);
      r.skip(4 + 1 + 23);
      String user = r.nul();
      // The form of the auth response follows the client's capabilities: length-encoded, one
      // length byte, or NUL-terminated text.
      byte[] auth = (caps & PLUGIN_AUTH_LENENC_DATA) != 0 ? r.bytes((int) r.lenenc())
          : (caps & SECURE_CONNECTION) != 0 ? r.bytes(r.intN(1)) : r.nul().getBytes(StandardCharsets.UTF_8);
      // Database and plugin are optional. A packet that ends early leaves an empty database and
      // the native plugin.
      String database = (caps & CONNECT_WITH_DB) != 0 && r.more() ? r.nul() : "";
      String plugin = (caps & PLUGIN_AUTH) != 0 && r.more() ? r.nul() : NATIVE_PASSWORD;
      // Any other plugin gets an AuthSwitchRequest (0xfe) asking for mysql_native_password with
      // the same scramble, and the client's reply is taken as the raw auth data.
      if (!NATIVE_PASSWORD.equals(plugin)) {
        write(new Packet().put(0xfe).putNul(NATIVE_PASSWORD).put(scramble).put(0));
        auth = read();
      }
      // An unknown user gives null and is denied like a wrong password. The message says YES when
      // any auth bytes were sent.
      String password = options.getUsers().get(user);
      if (password == null || !Arrays.equals(auth, nativePassword(password, scramble))) {
        error(1045, "28000", SqlErrors.format("Access denied for user '{0}'@'{1}' (using password: {2})",
            user, socket.getInetAddress().getHostAddress(), auth.length > 0 ? "YES" : "NO"));
        return false;
      }
      try {
        // Each session opens its own connection, which run closes in its finally block.
        connection = DriverManager.getConnection(options.getConnectionString());
        system = new SqlConnection(connection, user, new UserAccountStore(options.getUsers()),
            Map.of("version", serverVersion, "version_comment", productName), logger);
        // A database named in the handshake is applied with USE before OK is sent. A failure there
        // sends an error and ends the session.
        if (!database.isEmpty()) use(database);
      } catch (Exception e) {
        error(e);
        return false;
      }
      ok(0);
      return true;
    }

    /** Answers one command; false once the client quits. */
    private boolean command() throws IOException {
      byte[] packet = read();
      // The first byte is the command and the rest is its UTF-8 argument, e.g. the SQL of
      // COM_QUERY or the schema of COM_INIT_DB.
      String arg = new String(packet, 1, packet.length - 1, StandardCharsets.UTF_8);
      try {
        switch (packet[0]) {
          case COM_QUIT:
            return false;
          case COM_PING:
            ok(0);
            break;
          case COM_INIT_DB:
            use(arg);
            ok(0);
            break;
          case COM_QUERY:
            query(arg);
            break;
          default:
            error(1047, "08S01", "Unknown command");
        }
      } catch (Exception e) {
        // A failed command is answered with an ERR packet, and the session goes on.
        error(e);
      }
      return true;
    }

    private void query(String sql) throws Exception {
      // Queries that SqlConnection answers itself come back as a result and never reach the
      // driver.
      QueryResult systemResult = system.querySystem(sql);
      if (systemResult != null) {
        resultSet(new PhoenixResultSet(null, systemResult));
        return;
      }
      ExecutionResult action = route(sql);
      if (action != null) {
        QueryResult result = action.execute();
        // A negative row count is sent as 0 affected rows.
        ok(Math.max(result.getRowCount(), 0));
        return;
      }
      try (Statement st = connection.createStatement()) {
        if (!st.execute(sql)) {
          // For a statement without a result set, the update count becomes the affected rows.
          ok(st.getUpdateCount());
          return;
        }
        try (ResultSet rs = st.getResultSet()) {
          resultSet(rs);
        }
      }
    }

    /** The driver takes a schema by USE. */
    private void use(String schema) throws SQLException {
      // The schema is set both on the driver connection and in SqlConnection, so later system
      // queries see it.
      try (Statement st = connection.createStatement()) {
        st.execute("USE " + schema);
      }
      system.setDatabase(schema);
    }

    /** The statements that are answered without the driver; null sends the statement to it. */
    private ExecutionResult route(String sql) {
      if (IGNORED.matcher(sql).lookingAt()) {
        return new IgnoredQueryAction().setStatement(null, sql, new QueryExpression(), logger);
      }
      return null;
    }

    /** A text result set: the column count, the column definitions, EOF, the rows, EOF; sent once read whole. */
    private void resultSet(ResultSet rs) throws Exception {
      ResultSetMetaData md = rs.getMetaData();
      int n = md.getColumnCount();
      int[] types = new int[n];
      ByteArrayOutputStream all = new ByteArrayOutputStream();
      // Packets are numbered from the current sequence and buffered, and sequence is moved past
      // them once all are built.
      int seq = sequence;
      new Packet().putLenenc(n).appendTo(all, seq++);
      for (int i = 1; i <= n; i++) {
        types[i - 1] = md.getColumnType(i);
        int type = mysqlType(types[i - 1]);
        // A column definition holds: catalog def, schema, the table twice (table and original
        // table), label, name, 0x0c as the length of the fixed fields, charset, display length and
        // type. Then come flags (128 marks binary), decimals for DECIMAL only, and two filler
        // bytes.
        new Packet().putLenenc("def").putLenenc(md.getSchemaName(i)).putLenenc(md.getTableName(i))
            .putLenenc(md.getTableName(i)).putLenenc(md.getColumnLabel(i)).putLenenc(md.getColumnName(i))
            .put(0x0c).putInt(type == 252 ? BINARY : UTF8MB4, 2).putInt(Math.max(md.getColumnDisplaySize(i), 0), 4)
            .put(type).putInt(type == 252 ? 128 : 0, 2).put(type == 246 ? Math.max(md.getScale(i), 0) : 0)
            .putInt(0, 2).appendTo(all, seq++);
      }
      eof().appendTo(all, seq++);
      while (rs.next()) {
        Packet row = new Packet();
        for (int i = 1; i <= n; i++) {
          byte[] value;
          // Booleans go as the text 1 or 0. wasNull is checked because getBoolean gives false for
          // SQL NULL.
          if (types[i - 1] == Types.BOOLEAN || types[i - 1] == Types.BIT) {
            boolean b = rs.getBoolean(i);
            value = rs.wasNull() ? null : new byte[] {(byte) (b ? '1' : '0')};
          } else if (mysqlType(types[i - 1]) == 252) {
            value = rs.getBytes(i);
          } else {
            String s = rs.getString(i);
            value = s == null ? null : s.getBytes(StandardCharsets.UTF_8);
          }
          // 0xfb marks SQL NULL in a text row. Any other value is length-encoded, e.g. a 3-byte
          // value is sent as 0x03 followed by the bytes.
          if (value == null) row.put(0xfb);
          else row.putLenenc(value.length).put(value);
        }
        row.appendTo(all, seq++);
      }
      eof().appendTo(all, seq++);
      sequence = seq;
      out.write(all.toByteArray());
      out.flush();
    }

    private Packet eof() {
      // EOF is the 0xfe marker, zero warnings and the autocommit status.
      return new Packet().put(0xfe).putInt(0, 2).putInt(STATUS_AUTOCOMMIT, 2);
    }

    private void ok(long affectedRows) throws IOException {
      // OK is header 0, the affected rows, last insert id 0, the status and zero warnings.
      write(new Packet().put(0).putLenenc(affectedRows).putLenenc(0).putInt(STATUS_AUTOCOMMIT, 2).putInt(0, 2));
    }

    private void error(Exception e) throws IOException {
      int code = e instanceof SQLException ? ((SQLException) e).getErrorCode() : 0;
      String state = e instanceof SQLException ? ((SQLException) e).getSQLState() : null;
      // Only a five-character state outside class 00 is passed on; any other becomes HY000. Error
      // codes outside 1 to 65535 become 1105.
      boolean known = state != null && state.length() == 5 && !state.startsWith("00");
      error(code > 0 && code < 0x10000 ? code : 1105, known ? state : "HY000", StringUtil.errorMessage(e));
    }

    private void error(int code, String sqlState, String message) throws IOException {
      // ERR is the 0xff marker, a 2-byte code, '#', the 5-byte state and the message.
      write(new Packet().put(0xff).putInt(code, 2).put('#').put(sqlState.getBytes(StandardCharsets.US_ASCII))
          .put(message.getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] read() throws IOException {
      DataInputStream data = new DataInputStream(in);
      byte[] header = new byte[4];
      data.readFully(header);
      // The next reply continues the client's numbering.
      sequence = (header[3] & 0xff) + 1;
      // The length is 3 bytes, little-endian: header bytes 05 00 00 give a 5-byte payload.
      byte[] payload = new byte[(header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16];
      data.readFully(payload);
      return payload;
    }

    private void write(Packet p) throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      p.appendTo(b, sequence++);
      out.write(b.toByteArray());
      out.flush();
    }
  }

  /** SHA1(password) XOR SHA1(scramble + SHA1(SHA1(password))); an empty password answers nothing. */
  static byte[] nativePassword(String password, byte[] scramble) {
    // An empty password is matched by an empty auth response.
    if (password.isEmpty()) return new byte[0];
    try {
      MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
      byte[] stage1 = sha1.digest(password.getBytes(StandardCharsets.UTF_8));
      byte[] stage2 = sha1.digest(stage1);
      // update followed by digest(stage2) hashes the scramble followed by stage2, as the formula
      // above needs.
      sha1.update(scramble);
      byte[] result = sha1.digest(stage2);
      // XOR with stage1 gives the token the client computes; both sides use 20-byte SHA-1 digests.
      for (int i = 0; i < result.length; i++) result[i] ^= stage1[i];
      return result;
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The MySQL column type of a java.sql type; 252 (BLOB) for binary, 253 (VAR_STRING) for text. */
  private static int mysqlType(int sqlType) {
    switch (sqlType) {
      case Types.BIT: case Types.BOOLEAN: case Types.TINYINT: return 1;
      case Types.SMALLINT: return 2;
      case Types.INTEGER: return 3;
      case Types.REAL: return 4;
      case Types.FLOAT: case Types.DOUBLE: return 5;
      case Types.BIGINT: return 8;
      case Types.DATE: return 10;
      case Types.TIME: return 11;
      case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 12;
      case Types.DECIMAL: case Types.NUMERIC: return 246;
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return 252;
      default: return 253;
    }
  }

  /** The payload of one packet as it is built. */
  private static final class Packet {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    Packet put(int b) {
      bytes.write(b);
      return this;
    }

    Packet put(byte[] b) {
      bytes.write(b, 0, b.length);
      return this;
    }

    Packet putInt(long value, int size) {
      // Writes little-endian: putInt(0x0102, 2) writes 02 then 01.
      for (int i = 0; i < size; i++) bytes.write((int) (value >>> (8 * i)));
      return this;
    }

    Packet putNul(String s) {
      return put(s.getBytes(StandardCharsets.UTF_8)).put(0);
    }

    Packet putLenenc(long n) {
      // A length-encoded integer below 251 takes one byte. Larger values use 0xfc plus 2 bytes,
      // 0xfd plus 3, or 0xfe plus 8; e.g. 300 becomes fc 2c 01.
      if (n < 251) return put((int) n);
      if (n < 0x10000) return put(0xfc).putInt(n, 2);
      if (n < 0x1000000) return put(0xfd).putInt(n, 3);
      return put(0xfe).putInt(n, 8);
    }

    Packet putLenenc(String s) {
      // A null string is sent as empty, i.e. a single 0 length byte.
      byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
      return putLenenc(b.length).put(b);
    }

    void appendTo(ByteArrayOutputStream target, int sequence) {
      int n = bytes.size();
      // The header is the 3-byte little-endian payload length, then the sequence number, of which
      // only the low 8 bits are written.
      target.write(n);
      target.write(n >>> 8);
      target.write(n >>> 16);
      target.write(sequence);
      target.writeBytes(bytes.toByteArray());
    }
  }

  /** Reads the fields of a client packet. */
  private static final class Reader {
    private final byte[] b;
    private int pos;

    Reader(byte[] b) {
      this.b = b;
    }

    boolean more() {
      return pos < b.length;
    }

    void skip(int n) {
      pos += n;
    }

    int intN(int size) {
      int v = 0;
      for (int i = 0; i < size; i++) v |= (b[pos++] & 0xff) << (8 * i);
      return v;
    }

    long lenenc() {
      int first = b[pos++] & 0xff;
      // Reads what putLenenc writes: after 0xfc come 2 bytes, after 0xfd 3, and otherwise 8 bytes
      // read as two 4-byte halves.
      return first < 0xfb ? first : first == 0xfc ? intN(2) : first == 0xfd ? intN(3) : intN(4) | (long) intN(4) << 32;
    }

    byte[] bytes(int n) {
      byte[] r = Arrays.copyOfRange(b, pos, pos + n);
      pos += n;
      return r;
    }

    String nul() {
      int end = pos;
      while (end < b.length && b[end] != 0) end++;
      String s = new String(b, pos, end - pos, StandardCharsets.UTF_8);
      // pos moves past the NUL. When no NUL is found, the string runs to the end and pos stops at
      // the length.
      pos = Math.min(end + 1, b.length);
      return s;
    }
  }
}
