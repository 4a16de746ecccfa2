package FendaLio;

/** Helpers of the token stores. */
final class StoreUtil {
  private StoreUtil() {}

  /**
   * A connection that names no settings location keeps its tokens in a memory store of its own,
   * not in a file.
   */
  public static boolean usesMemoryStore(MetaDataSource ds) {
    // A missing setting and an empty one both count as naming no location.
    return StringUtil.isEmpty(ds.getSetting("OAuthSettingsLocation"));
  }
}
