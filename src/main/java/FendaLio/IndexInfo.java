package FendaLio;

/** An index of a table; the system tables list none. */
class IndexInfo {
}
