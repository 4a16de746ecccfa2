package FendaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TokenStoreFactoryTest {
  private final TokenStoreFactory factory = new TokenStoreFactory();
  private final SqlContext noLocation = new SqlContext(Collections.emptyMap());

  @Test
  void aConnectionWithoutLocationKeepsItsTokensInItsOwnMemoryStore() throws Exception {
    // With no location, a null or empty id gives c1 the same store each time, but c2 gets its own.
    // When ForceStoreOAuthTokens is true, no store is made.
    PropertyStore store = factory.createTokenStore(noLocation, "c1", null);
    store.setProperty("OAuthAccessToken", "t1");
    assertEquals("t1", factory.createTokenStore(noLocation, "c1", "").getProperty("OAuthAccessToken"));
    assertNotSame(store, factory.createTokenStore(noLocation, "c2", ""));
    SqlContext forced = new SqlContext(Map.of("ForceStoreOAuthTokens", "true"));
    assertNull(factory.createTokenStore(forced, "c1", ""));
  }

  @Test
  void picksTheStoreThatTheIdNames(@TempDir Path dir) throws Exception {
    SqlContext ds = new SqlContext(Map.of("OAuthSettingsLocation", "set"));
    assertSame(factory.createTokenStore(ds, "c1", "memory://shared"), factory.createTokenStore(ds, "c2", "memory://shared"));
    assertSame(factory.createTokenStore(ds, "c1", DefaultStores.LOCATION), factory.createTokenStore(ds, "c2", DefaultStores.LOCATION));

    String file = dir.resolve("tokens.txt").toString();
    PropertyStore store = factory.createTokenStore(ds, "c1", file);
    assertInstanceOf(FilePropertyStore.class, store);
    store.setProperty("OAuthAccessToken", "t2");
    // The file keeps values as text, so the integer 3600 reads back as "3600".
    store.setProperty("ExpiresIn", 3600);
    PropertyStore reread = factory.createTokenStore(ds, "c2", file);
    assertEquals("t2", reread.getProperty("OAuthAccessToken"));
    assertEquals("3600", reread.getProperty("ExpiresIn"));
    reread.removeProperty("OAuthAccessToken");
    // A removal through one instance reaches the file, as a fresh store on the same path shows.
    assertEquals(false, new FilePropertyStore(file).hasProperty("OAuthAccessToken"));
  }

  @Test
  void refusesAnExternalTokenStore() {
    SqlContext ds = new SqlContext(Map.of("OAuthSettingsLocation", "externalToken://x"));
    assertThrows(DriverException.class, () -> factory.createTokenStore(ds, "c1", "externalToken://x"));
  }
}
