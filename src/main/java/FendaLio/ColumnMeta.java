/*
 * Holds the description of one table or result column: its origin (catalog, schema, table, alias),
 * its names, its java.sql.Types code with sizes, and its flags. Every field is public and final
 * and is set once by the full constructor, which the shorter one calls with a subType of 0. Extra
 * attributes are read back by key through getProperty.
 */
package FendaLio;

import java.util.List;

/**
 * The description of one column of a table or result. Extra attributes travel as a key/value list, e.g. "other:arrayType", TYPE_NAME.
 */
public class ColumnMeta {
  public final int index;
  public final String catalog;
  public final String schema;
  public final String table;
  public final String tableAlias;
  public final String name;
  public final String label;
  public final int type;
  /**
   * 0 whenever the column is built through the constructor that takes no subType.
   */
  public final int subType;
  public final int length;
  public final int precision;
  public final int scale;
  public final boolean readOnly;
  public final boolean hidden;
  public final boolean unique;
  public final boolean nullable;
  public final boolean required;
  public final boolean primaryKey;
  public final boolean autoIncrement;
  public final String comment;
  public final Object defaultValue;
  /**
   * Kept as the list passed in and read as alternating keys and values; may be null.
   */
  public final List<?> properties;

  public ColumnMeta(int index, String catalog, String schema, String table, String tableAlias,
      String name, String label, int type, int subType, int length, int precision, int scale,
      boolean readOnly, boolean hidden, boolean unique, boolean nullable, boolean required,
      boolean primaryKey, boolean autoIncrement, String comment, Object defaultValue,
      List<?> properties) {
    this.index = index;
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
    this.tableAlias = tableAlias;
    this.name = name;
    this.label = label;
    this.type = type;
    this.subType = subType;
    this.length = length;
    this.precision = precision;
    this.scale = scale;
    this.readOnly = readOnly;
    this.hidden = hidden;
    this.unique = unique;
    this.nullable = nullable;
    this.required = required;
    this.primaryKey = primaryKey;
    this.autoIncrement = autoIncrement;
    this.comment = comment;
    this.defaultValue = defaultValue;
    this.properties = properties;
  }

  public ColumnMeta(int index, String catalog, String schema, String table, String tableAlias,
      String name, String label, int type, int length, int precision, int scale,
      boolean readOnly, boolean hidden, boolean unique, boolean nullable, boolean required,
      boolean primaryKey, boolean autoIncrement, String comment, Object defaultValue,
      List<?> properties) {
    // Inserts 0 as subType between type and length; the other arguments pass through in order.
    this(index, catalog, schema, table, tableAlias, name, label, type, 0, length, precision, scale,
        readOnly, hidden, unique, nullable, required, primaryKey, autoIncrement, comment,
        defaultValue, properties);
  }

  public String getName() {
    return name;
  }

  /** The java.sql.Types code; getSqlType and getDataType read the same value. */
  public int getType() {
    return type;
  }

  public int getSqlType() {
    return type;
  }

  public int getDataType() {
    return type;
  }

  public boolean isPrimaryKey() {
    return primaryKey;
  }

  public boolean isHidden() {
    return hidden;
  }

  /** The value that follows the key in the property list, or null. */
  public String getProperty(String key) {
    if (properties == null) {
      return null;
    }
    // Steps two entries at a time and only while a key still has a value after it, so an odd
    // trailing key is ignored. With ["other:arrayType", "int"], getProperty("other:arrayType")
    // returns "int"; the first matching key wins.
    for (int i = 0; i + 1 < properties.size(); i += 2) {
      // Each key goes through String.valueOf before StringUtil.equalsIgnoreCase, so a null key
      // entry compares as the text "null".
      if (StringUtil.equalsIgnoreCase(key, String.valueOf(properties.get(i)))) {
        Object value = properties.get(i + 1);
        return value == null ? null : value.toString();
      }
    }
    return null;
  }
}
