package FendaLio;

/**
 * A statement cache.
 */
public interface StatementCache {

  /**
   * Adds a statement in the cache.
   */
  void put(String hql, ExecutableTask cst);

  /**
   * Returns a statement for the specified key.
   */
  ExecutableTask get(String hql);

  /**
   * Removes all the statements from the cache.
   */
  void clear();
}
