package FendaLio;

/** A schema of a data provider; the system tables list none. */
class SchemaInfo {
}
