package FendaLio;

/** Whether a statement's text was parsed into a tree. */
public enum ParseState {
  PARSED, UNPARSED
}
