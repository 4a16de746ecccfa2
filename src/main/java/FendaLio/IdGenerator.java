package FendaLio;

import java.util.UUID;

/** Unique ids for messages and requests. */
final class IdGenerator {
  private IdGenerator() {}

  public static String newId() {
    // A random UUID, 36 characters in its text form.
    return UUID.randomUUID().toString();
  }
}
