package FendaLio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The daemon's users (the --users option). A password is kept as "SHA1SHA1:" and the hex of SHA-1 of its
 * SHA-1, the form mysql_native_password checks against. The users run any statement through the driver;
 * they can neither grant nor create users, which the daemon's options alone do.
 */
class UserAccountStore {
  private final Map<String, UserAccount> accounts = new LinkedHashMap<String, UserAccount>();

  UserAccountStore(Map<String, String> users) throws Exception {
    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
    for (Map.Entry<String, String> user : users.entrySet()) {
      byte[] hash = sha1.digest(sha1.digest(user.getValue().getBytes(StandardCharsets.UTF_8)));
      StringBuilder hex = new StringBuilder("SHA1SHA1:");
      for (byte b : hash) hex.append(String.format("%02X", b));
      accounts.put(user.getKey(), new UserAccount(hex.toString(),
          EnumSet.complementOf(EnumSet.of(Privilege.Grant_priv, Privilege.Create_user_priv))));
    }
  }

  public String[] getUserNames() {
    return accounts.keySet().toArray(new String[0]);
  }

  public UserAccount getUser(String name) {
    return accounts.get(name);
  }
}
