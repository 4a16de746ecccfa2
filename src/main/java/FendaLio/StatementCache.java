package FendaLio;

/**
 * A statement cache.
 */
public interface StatementCache {

  /**
   * Adds a statement in the cache.
   */
  void put(String key, ExecutableTask statement);

  /**
   * Returns a statement for the specified key.
   */
  ExecutableTask get(String key);

  /**
   * Removes all the statements from the cache.
   */
  void clear();
}
