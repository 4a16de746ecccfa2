package FendaLio;

import java.util.concurrent.ConcurrentHashMap;

/** The process's memory stores by name ("memory://..."): every get of one name gives one store. */
final class MemoryStores {
  /**
   * Stores are never removed, so each one lives as long as the process.
   */
  private static final ConcurrentHashMap<String, PropertyStore> STORES = new ConcurrentHashMap<String, PropertyStore>();

  private MemoryStores() {}

  public static PropertyStore get(String name) {
    // computeIfAbsent creates at most one store per name, even when first calls race.
    return STORES.computeIfAbsent(name, n -> new MemoryPropertyStore());
  }
}
