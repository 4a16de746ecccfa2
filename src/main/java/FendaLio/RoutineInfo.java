package FendaLio;

/** A function or procedure of the server; the query server lists none. */
public class RoutineInfo {
}
