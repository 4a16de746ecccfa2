package FendaLio;

/** A task that can be run, such as a cached statement. */
public interface ExecutableTask {
  /**
   * Any exception, checked or not, reaches the caller.
   */
  void execute() throws Exception;
}
