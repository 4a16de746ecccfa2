/*
 * Chooses where OAuth tokens are kept from the data source settings and the id, and returns null
 * when tokens are not kept in memory and no id is given.
 */
package FendaLio;

/**
 * Creates the OAuth token store for a connection.
 */
class TokenStoreFactory {
    public PropertyStore createTokenStore(MetaDataSource ds, String connectionId, String id) throws Exception {
        // Memory storage applies when the source uses a memory store, unless ForceStoreOAuthTokens
        // is true.
        boolean inMemoryStore = StoreUtil.usesMemoryStore(ds) && !StringUtil.toBoolean(ds.getSetting("ForceStoreOAuthTokens"), false);
        id = StringUtil.orDefault(id, "");
        PropertyStore store = null;
        if (inMemoryStore || !id.equals("")) {
            if (id.startsWith("memory://")) {
                store = MemoryStores.get(id);
            }
            else if (inMemoryStore) {
                store = MemoryStores.get("memory://" + connectionId + "/" + ds.getSetting("OAuthSettingsLocation").hashCode());
            }
            else if (DefaultStores.isDefaultLocation(id)) {
        		store = DefaultStores.open(ds, id);
            }
            else if (id.startsWith("externalToken://")) {
                throw SqlErrors.create("TokenStoreFactory", "externalToken:// indicates external token store, but none was configured", new Object[0]);
            }
            else {
                // Any other id is treated as a file path and expanded before opening.
                store = new FilePropertyStore(StringUtil.expandPath(id));
            }
        }
        return store;
    }
}
