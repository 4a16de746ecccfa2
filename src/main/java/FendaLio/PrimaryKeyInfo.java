package FendaLio;

/** A primary key of a table; the system tables list none. */
class PrimaryKeyInfo {
}
