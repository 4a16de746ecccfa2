package FendaLio;

/** What a SELECT without FROM reads from the session: its database, its user and the server's variables. */
interface ProviderContext {
  /**
   * The current database of the session, which DATABASE() and SCHEMA() return.
   */
  String getDatabase();

  String getUser();

  /** The value of a system variable (name without @@, matched without case), or null. */
  Object getVariable(String name);
}
