package FendaLio;

/** Routines: the query server lists none (RoutineInfo holds nothing), so it gives its columns and no rows. */
class ProcCursor extends SystemTableCursor {
  ProcCursor(SchemaList schemas, ColumnMeta[] columns) {
    // Adds nothing to SystemTableCursor; the columns come from the caller.
    super(schemas, columns);
  }
}
