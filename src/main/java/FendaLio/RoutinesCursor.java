package FendaLio;

/** Routines: the query server lists none (RoutineInfo holds nothing), so it gives its columns and no rows. */
class RoutinesCursor extends SystemTableCursor {
  RoutinesCursor(SchemaList schemas, ColumnMeta[] columns) {
    // Only the columns are passed on; no rows are built here.
    super(schemas, columns);
  }
}
