package FendaLio;

/** What a session writes data through (SessionBase.createWriter); the session's maker hands it in. */
public interface DataWriter {
}
