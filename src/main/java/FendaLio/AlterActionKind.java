package FendaLio;

/** What an ALTER TABLE action does (StatementKind is this enum). */
public enum AlterActionKind {
  ADD_COLUMN, ADD_FOREIGN_KEY, ALTER_COLUMN, DROP_CONSTRAINT, RENAME_TABLE, RENAME_COLUMN
}
