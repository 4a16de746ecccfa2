package FendaLio;

/** The parameters of a prepared statement; system statements have none. */
class StatementParameters {
}
