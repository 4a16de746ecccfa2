package FendaLio;

/** A foreign key that a table imports; the system tables list none. */
class ImportedKeyInfo {
}
