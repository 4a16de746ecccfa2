package FendaLio;

/** A column definition of DDL: its name, java.sql.Types code, size, scale and constraints. */
public class Result {
  public String name;
  public int dataType;
  public int columnSize;
  public int scale;
  /**
   * Columns accept NULL until a constraint clears this.
   */
  public boolean nullable = true;
  public boolean primaryKey;
  public boolean unique;
  public String autoIncrement;
  public String defaultValue;
}
