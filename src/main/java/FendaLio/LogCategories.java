package FendaLio;

/** The categories of the log. */
public enum LogCategories {
  QUERY
}
