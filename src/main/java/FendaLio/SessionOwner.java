package FendaLio;

/** The owner of a session (SessionBase.getOwner). */
public interface SessionOwner {
}
