package FendaLio;

/**
 * A function that stands for a range of dates, such as THIS_MONTH: the literals of the range's start and end, written by the context's date formatter.
 */
abstract class BaseDateFunction {
  /**
   * The context is fixed at construction; both ends of the range are written through it.
   */
  protected final FunctionContext context;

  protected BaseDateFunction(FunctionContext context) {
    this.context = context;
  }

  public abstract String getName();

  public abstract Expression getStartValue();

  public abstract Expression getEndValue();
}
