package FendaLio;

/** The session of a query, handed in by its caller; it knows how a table's columns are mapped. */
public interface QuerySession {

  /**
   * Fills the mapping's mapped columns, in the order and with the names that the table's
   * columns are to be shown under; leaves them null when the table has no mapping.
   */
  void resolveMapping(ColumnMapping mapping) throws Exception;
}
