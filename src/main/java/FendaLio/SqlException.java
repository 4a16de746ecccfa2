package FendaLio;

import java.sql.SQLException;

/**
 * The driver's error: a code (a status, a function name or a component) and a message. The JDBC
 * caller receives it as the SQLException it is.
 */
public class SqlException extends SQLException {
  private final String code;

  public SqlException(String code, String message) {
    super(message);
    // The code is kept apart from the SQLState, which this constructor leaves null.
    this.code = code;
  }

  public SqlException(String code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
