package FendaLio;

/** The kind of status table that the program keeps its replication status in; the program sets it. */
class StatusTables {
  /**
   * Shared by the whole program. It stays null until setCurrent is called, and TableCreator reads
   * it.
   */
  private static StatusTable current;

  public static StatusTable getCurrent() {
    return current;
  }

  public static void setCurrent(StatusTable table) {
    current = table;
  }
}
