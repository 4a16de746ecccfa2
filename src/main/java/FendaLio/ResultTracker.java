package FendaLio;

/** Counts the uses of results (Tracer is the same thing); the caller hands it in. */
public interface ResultTracker {

  void record(FunctionContext context, int kind, int count);
}
