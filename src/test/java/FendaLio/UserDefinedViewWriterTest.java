/*
 * Checks that the writer stores each query under its view name in a JSON object, keeping quotes
 * and tabs intact, and that an open and close with nothing written deletes the file.
 */
package FendaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserDefinedViewWriterTest {
  @TempDir
  Path dir;

  @Test
  void writesTheViewsAndDeletesTheFileWhenNoneIsLeft() throws Exception {
    String path = dir.resolve("UserDefinedViews.json").toString();
    UserDefinedViewWriter writer = new UserDefinedViewWriter(path, null);
    writer.open();
    writer.writeQuery("big_orders", "SELECT * FROM orders WHERE total > 100");
    writer.writeQuery("named \"v\"", "SELECT 'a\tb'");
    writer.close();
    JsonNode views = new ObjectMapper().readTree(new File(path));
    assertEquals(2, views.size());
    assertEquals("SELECT * FROM orders WHERE total > 100", views.get("big_orders").get("query").asText());
    assertEquals("SELECT 'a\tb'", views.get("named \"v\"").get("query").asText());

    // Reopening starts empty: with no query written, close removes the file instead of writing an
    // empty object.
    writer.open();
    writer.close();
    assertFalse(new File(path).exists());
  }
}
