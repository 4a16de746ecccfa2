/*
 * Holds a connection's settings in two copies built once from the given map: a case-insensitive
 * string map for lookups and a Properties object for options. It also owns a SqlSession whose
 * schema starts from the Schema property. Column, table and view questions are forwarded to the
 * AbstractMeta given by setMeta. Functions come back as an empty array, and the catalog is
 * reported as empty text.
 */
package FendaLio;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A connection's context: its properties (names matched without case), its session, and the
 * metadata of the server, which it reads through the connection's RemoteMeta.
 */
public class SqlContext implements MetaDataSource, CatalogSource, ConnectionConfig {
  private static final Logger LOG = Logger.getLogger("FendaLio");

  /**
   * Keys match without case, so schema and SCHEMA reach the same entry, and a later duplicate
   * overwrites an earlier one.
   */
  private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
  /**
   * Holds the same entries under their original key case.
   */
  private final Properties options = new Properties();
  private final SqlSession session = new SqlSession();
  /**
   * setMeta must run before any column, table or view lookup, since those all call through this
   * field.
   */
  private AbstractMeta meta;

  public SqlContext(Map<?, ?> props) {
    for (Map.Entry<?, ?> e : props.entrySet()) {
      // Entries with a null key or value are skipped in both maps.
      if (e.getKey() != null && e.getValue() != null) {
        properties.put(e.getKey().toString(), e.getValue().toString());
        options.put(e.getKey().toString(), e.getValue().toString());
      }
    }
    // SqlBuilder, given this session, leaves out a table schema equal to this value.
    session.getSettings().setSchema(get("Schema"));
  }

  public void setMeta(AbstractMeta meta) {
    this.meta = meta;
  }

  public String get(String name) {
    return properties.get(name);
  }

  public String getProperty(String name) {
    return get(name);
  }

  public int getInt(String name, int defaultValue) {
    return StringUtil.toInt(get(name), defaultValue);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    return StringUtil.toBoolean(get(name), defaultValue);
  }

  public Properties getOptions() {
    return options;
  }

  public SqlSession getSession() {
    return session;
  }

  public SqlContext getConnection() {
    return this;
  }

  public SqlContext getStatementFactory() {
    return this;
  }

  public String getDefaultSchema() {
    return get("Schema");
  }

  public ColumnMeta[] resolveColumns(SqlContext connection, String schema, String table) throws Exception {
    return meta.getColumns(null, schema, table, null);
  }

  public void log(String message, int level) {
    // Levels of zero or below log at INFO; any higher level logs at FINE.
    LOG.log(level <= 0 ? Level.INFO : Level.FINE, message);
  }

  @Override
  public ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception {
    return meta.getColumns(catalog, schema, table, null);
  }

  @Override
  public TableInfo[] getTables(String catalog, String schema, String table) throws Exception {
    return meta.getTables(catalog, schema, table, null);
  }

  @Override
  public TableInfo[] getViews(String catalog, String schema, String view) throws Exception {
    // Views are the tables of the VIEW type.
    return meta.getTables(catalog, schema, view, new String[] {"VIEW"});
  }

  @Override
  public RoutineInfo[] getFunctions(String catalog, String schema, String routine) {
    return new RoutineInfo[0];
  }

  @Override
  public String getCatalog() {
    return "";
  }

  @Override
  public String getSchema() {
    return get("Schema");
  }

  @Override
  public String getSetting(String name) {
    return StringUtil.orDefault(get(name), "");
  }
}
