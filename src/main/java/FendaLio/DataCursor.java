package FendaLio;

/** What a session reads rows through (SessionBase.createCursor, createIterator); the session's maker hands it in. */
public interface DataCursor {
}
