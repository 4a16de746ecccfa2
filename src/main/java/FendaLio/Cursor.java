package FendaLio;

/** A source whose rows are read one at a time. */
public interface Cursor {

  boolean advance() throws Exception;

  boolean wasNull();
}
