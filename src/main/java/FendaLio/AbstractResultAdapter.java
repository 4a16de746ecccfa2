package FendaLio;

/**
 * Base of the wrappers that hand on a result's values and record its use with a tracker.
 * The first record marks the result tracked, so one use is
 * recorded once.
 */
abstract class AbstractResultAdapter {
  protected final FunctionContext context;
  protected final QueryResult delegate;
  protected final ResultTracker tracker;
  protected boolean tracked;

  protected AbstractResultAdapter(FunctionContext context, QueryResult delegate, ResultTracker tracker) {
    this.context = context;
    this.delegate = delegate;
    // A null tracker stays null. Otherwise tracked is set before the record is passed on, so it
    // holds even if recording throws.
    this.tracker = tracker == null ? null : (ctx, kind, count) -> {
      tracked = true;
      tracker.record(ctx, kind, count);
    };
  }
}
