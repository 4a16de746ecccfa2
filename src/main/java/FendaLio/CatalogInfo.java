package FendaLio;

/** A catalog of a data provider; the system tables list none. */
class CatalogInfo {
}
