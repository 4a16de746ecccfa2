package FendaLio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.DriverPropertyInfo;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class ConnectionPropertiesTest {
  @Test
  void everyTableHoldsWhole19StringRecords() {
    ConnectionPropertyProvider[] tables = {ApachePhoenixProperties.INSTANCE, ConnectionProperties.instance,
        PhoenixConnectionProperties.INSTANCE, PhoenixConnectionProperties2.INSTANCE,
        PhoenixConnectionProperties3.INSTANCE, PhoenixConnectionProperties4.INSTANCE, PhoenixProperties.INSTANCE,
        PhoenixPropertyList.INSTANCE, PhoenixPropertyMetadata2.INSTANCE, PhoenixPropertyMetadata3.INSTANCE,
        PropertyDefinitions.instance, PropertyMetadataProvider.INSTANCE};
    for (ConnectionPropertyProvider table : tables) {
      String[] t = table.getProperties();
      String name = table.getClass().getSimpleName();
      assertEquals(0, t.length % 19, name);
      for (int at = 0; at < t.length; at += 19) {
        // a record names its property at 0 and again at 15; its type and required flag are in place
        assertEquals(t[at], t[at + 15], name + " record " + at / 19);
        assertTrue(t[at + 2].matches("String|boolean|int"), name + " " + t[at]);
        assertTrue(t[at + 6].matches("true|false"), name + " " + t[at]);
      }
    }
  }

  @Test
  void propertyInfoTakesTheGivenValueWithoutCaseElseTheDefault() {
    Properties info = new Properties();
    info.setProperty("authscheme", "None");
    info.setProperty("PORT", "1");
    DriverPropertyInfo[] list = PhoenixProperties.INSTANCE.getPropertyInfo("jdbc:apachephoenix:SERVER=h1;Port=8766;", info);
    assertEquals(PhoenixProperties.INSTANCE.getProperties().length / 19, list.length);
    Map<String, DriverPropertyInfo> byName = new HashMap<String, DriverPropertyInfo>();
    for (DriverPropertyInfo p : list) {
      byName.put(p.name, p);
    }
    assertEquals("h1", byName.get("Server").value);
    assertEquals("8766", byName.get("Port").value);
    DriverPropertyInfo auth = byName.get("AuthScheme");
    assertEquals("None", auth.value);
    assertTrue(auth.required);
    assertArrayEquals(new String[] {"None", "Basic", "Negotiate", "AzureHDInsight"}, auth.choices);
    assertTrue(auth.description.startsWith("The scheme used for authentication."));
    DriverPropertyInfo version = byName.get("Version");
    assertEquals("4.9.0", version.value);
    assertEquals(false, version.required);
    assertNull(version.choices);
  }
}
