package FendaLio;

/** The window of rows that a QueryResult reads at a time; results without frames ignore it. */
public interface ResultFrame {
}
