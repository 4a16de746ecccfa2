package FendaLio;

/** Receives the events of a QueryResult; results that raise none ignore it. */
public interface ResultListener {
}
