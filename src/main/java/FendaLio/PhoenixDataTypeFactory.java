package FendaLio;

import java.sql.Types;

/** Phoenix's default sizes; a given (non-negative) length, precision or scale wins. */
public class PhoenixDataTypeFactory implements DataTypeFactory {
  public PhoenixDataTypeFactory(SqlContext context) {
  }

  @Override
  public DataTypeDescriptor create(int sqlType, int length, int precision, int scale) {
    int p;
    int s = 0;
    switch (sqlType) {
      case Types.TINYINT: p = 3; break;
      case Types.SMALLINT: p = 5; break;
      case Types.INTEGER: p = 10; break;
      case Types.BIGINT: p = 19; break;
      case Types.FLOAT: p = 7; break;
      case Types.DOUBLE: p = 15; break;
      case Types.DECIMAL:
      case Types.NUMERIC: p = 38; break;
      case Types.BOOLEAN: p = 1; break;
      case Types.DATE: p = 10; break;
      case Types.TIME: p = 12; s = 3; break;
      case Types.TIMESTAMP: p = 23; s = 3; break;
      default: p = 2000;
    }
    return new DataTypeDescriptor(length >= 0 ? length : p, precision >= 0 ? precision : p, scale >= 0 ? scale : s);
  }
}
