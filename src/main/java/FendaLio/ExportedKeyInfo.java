package FendaLio;

/** A foreign key that a table exports; the system tables list none. */
class ExportedKeyInfo {
}
