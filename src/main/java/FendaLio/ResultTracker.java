package FendaLio;

/** Counts the uses of results; the caller hands it in. */
public interface ResultTracker {

  /**
   * Records count uses of the given kind within the function context.
   */
  void record(FunctionContext context, int kind, int count);
}
