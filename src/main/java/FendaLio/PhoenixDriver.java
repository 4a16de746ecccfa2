package FendaLio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver's start: connects URLs of the form jdbc:apachephoenix:Name=Value;Name=Value;...
 * (names matched without case); properties passed beside the URL count too, the URL's win.
 */
public class PhoenixDriver implements java.sql.Driver {
  /**
   * Matching ignores case, so "JDBC:ApachePhoenix:" is accepted as well.
   */
  public static final String PREFIX = "jdbc:apachephoenix:";

  static {
    try {
      // Registering on class load lets DriverManager find the driver once the class is loaded; a
      // failure stops the class from loading.
      DriverManager.registerDriver(new PhoenixDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    // Null rather than an exception, so DriverManager goes on to try its other drivers.
    if (!acceptsURL(url)) return null;
    return new PhoenixConnection(parseUrl(url, info));
  }

  /** The properties beside the URL, then the URL's Name=Value pairs (a value may hold '='; a URL name
   * replaces that name in any case). */
  static Properties parseUrl(String url, Properties info) {
    Properties props = new Properties();
    if (info != null) props.putAll(info);
    for (String pair : url.substring(PREFIX.length()).split(";")) {
      int eq = pair.indexOf('=');
      // Pieces with no '=' or a leading '=' are skipped, such as the empty piece after a trailing
      // ';'.
      if (eq <= 0) continue;
      String name = pair.substring(0, eq).trim();
      // Every case variant goes first, so "user" from info gives way to "User=a" in the URL.
      props.keySet().removeIf(key -> name.equalsIgnoreCase(key.toString()));
      props.setProperty(name, pair.substring(eq + 1).trim());
    }
    return props;
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return PhoenixProperties.INSTANCE.getPropertyInfo(acceptsURL(url) ? parseUrl(url, info) : info);
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
