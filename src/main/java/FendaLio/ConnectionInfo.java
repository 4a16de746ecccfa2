/*
 * Builds the settings for one connection from a SQL context. create copies the context's
 * properties into a row and picks Azure HDInsight mode or direct-server mode from AuthScheme. It
 * then fills in paging, session, test-file, schema and passthrough options and parses the server
 * version. getBaseUrl later combines the stored url or server, port, SSL flag and impersonation
 * user into the address to connect to.
 */
package FendaLio;

import java.util.HashMap;

/**
 * Class holds connection information used on all classes connecting to
 * Query Server.
 */
public class ConnectionInfo {
    /**
     * Filled from the comma-separated ServerConfigurations property, and left as an empty map when
     * that property is absent.
     */
    public HashMap<String, String> serverConfigurations;
	public String server;
	public int port;
	public String schema;
	public String sessionId;
	public ServerVersion version;
	public boolean useHttpTestFile = false;
	public boolean generateHttpTestFile = false;
	public boolean enableSchemas = false;
	public boolean queryPassthrough = false;
	public boolean useSsl;
	public boolean deferStatements = false;
	public String impersonationUser;
	public String url;
	public int pageSize;
	public SqlContext settings;
	public boolean azure = false;
	public String clusterName;
	public DateValue lastSync;
	public Row props;
	
	
	/**
	 * Private, so instances come only from create, which assigns the fields.
	 */
	private ConnectionInfo() {}
	
	public static ConnectionInfo create(SqlContext connCtx) throws DriverException {
		
		ConnectionInfo connInfo = new ConnectionInfo();
		connInfo.settings = connCtx;
		
		connInfo.props = new Row();
		PropertyLoader.load(connInfo.props, connCtx);
		
		
		// Azure mode requires User, Password and ClusterName, and requireValue raises the shared
		// message if any of them is missing.
		if(StringUtil.equalsIgnoreCase("AzureHDInsight", connCtx.get("AuthScheme"))) {
			String user = StringUtil.requireValue(connCtx.get("User"), "User, Password, and ClusterName are required to connect to Azure HDInsight.");
			String password = StringUtil.requireValue(connCtx.get("Password"), "User, Password, and ClusterName are required to connect to Azure HDInsight.");
			connInfo.clusterName = StringUtil.requireValue(connCtx.get("ClusterName"), "User, Password, and ClusterName are required to connect to Azure HDInsight.");
			connInfo.props.put("User", user);
			connInfo.props.put("Password", password);
			
			// The port goes straight into the server string and defaults to 443, so the port field
			// stays 0; getBaseUrl skips the port for Azure.
			connInfo.server = StringUtil.format("https://{0}.azurehdinsight.net:{1}/hbasephoenix0", new String[] {connInfo.clusterName, StringUtil.defaultIfEmpty(connCtx.get("Port"), "443")});
			connInfo.azure = true;
		}
		else {
			// Direct mode defaults AuthScheme to Basic and Port to 8765.
			connInfo.props.put("AuthScheme", StringUtil.defaultIfEmpty(connCtx.get("AuthScheme"), "Basic"));
			connInfo.props.put("User", connCtx.get("User"));
			connInfo.props.put("Password", connCtx.get("Password"));
			connInfo.server = connCtx.get("Server");
			connInfo.port = connCtx.getInt("Port", 8765);
			connInfo.url = connCtx.get("url");
			
			// At least one of url or Server must be non-empty; url is checked first and server is
			// the fallback.
			StringUtil.requireValue(StringUtil.defaultIfEmpty(connInfo.url, connInfo.server), "Please specify the url/ip of the server where `queryserver` is running using either 'Server' or 'URL' connection properties!");
			
			// A given url is parsed only to check it, and the parsed object is discarded. Any
			// parse failure becomes a DriverException with code "500".
			if (!StringUtil.isNullOrEmpty(connInfo.url)) {
				try {
					new ParsedUrl(connInfo.url);
				} catch (Exception e) {
					throw new DriverException("500", StringUtil.errorMessage(e));
				}
			}
		}
		
		
		// PageSize defaults to 1000.
		connInfo.pageSize = StringUtil.toInt(connCtx.get("PageSize"), 1000);
		connInfo.sessionId = StringUtil.newId();
		connInfo.schema = StringUtil.defaultIfEmpty(connCtx.get("schema"), "");
		connInfo.useHttpTestFile = StringUtil.toBoolean(connCtx.get("UseHTTPTestFile"), false);
		// GenerateHTTPTestFile counts as on whenever the property is present, whatever its value,
		// unlike the other flags, which are parsed as booleans.
		connInfo.generateHttpTestFile = connCtx.get("GenerateHTTPTestFile") != null;
		connInfo.enableSchemas = StringUtil.toBoolean(connCtx.get("EnableSchemas"), false);
		connInfo.queryPassthrough = StringUtil.toBoolean(connCtx.get("QueryPassthrough"), false);
		connInfo.impersonationUser = connCtx.get("ImpersonationUser");
		connInfo.serverConfigurations = parseServerConfigurations(connCtx.get("ServerConfigurations"));
		connInfo.lastSync = null;
		connInfo.useSsl = StringUtil.toBoolean(connCtx.get("UseSSL"), false);

		if (!StringUtil.isNullOrEmpty(connCtx.get("__httpTestFileIsByteData"))) {
			connInfo.props.put("__httpTestFileIsByteData", connCtx.get("__httpTestFileIsByteData"));
		}

		// Must come after both test-file flags are set, because isHttpTestEnabled reads them. Only
		// then does a given __ConnectionId__ replace the random session id.
		if (isHttpTestEnabled(connInfo) && !StringUtil.isNullOrEmpty(connCtx.get("__ConnectionId__"))) {
			connInfo.sessionId = connCtx.get("__ConnectionId__");
		}

		// Version defaults to 4.9.0, and if the given string parses to null, 4.9.0 is parsed
		// instead.
		connInfo.version = ServerVersion.parse(StringUtil.defaultIfEmpty(connCtx.get("Version"), "4.9.0"));
		if (connInfo.version == null) {
			connInfo.version = ServerVersion.parse("4.9.0");
		}
		
		return connInfo;
	}
	
    /**
     * Splits the string on commas and then each item on "=". Only items that give exactly two
     * parts are kept, so "a=1,b" yields {a=1}. A repeated key overwrites the earlier value.
     */
    private static HashMap<String, String> parseServerConfigurations(String serverConfigString) {
    	HashMap<String, String> serverConfigs = new HashMap<String, String>();
    	
    	if(!StringUtil.isNullOrEmpty(serverConfigString)) {
	        String[] serverConfigArray = StringUtil.split(serverConfigString, true, ",");
	
	        for (String keyPair : serverConfigArray) {
	            String[] keyPairArray = StringUtil.split(keyPair, false, "=");
	            if (keyPairArray.length == 2) {
	            	serverConfigs.put(keyPairArray[0],keyPairArray[1]);
	            }
	        }
    	}
        return serverConfigs;
    }
    
    private static boolean isHttpTestEnabled(ConnectionInfo connInfo) {
    	return connInfo.useHttpTestFile || connInfo.generateHttpTestFile;
    }
    
    public String getBaseUrl() {
    	String baseUrl = url;
    	if (!StringUtil.isNullOrEmpty(url)) {
    		baseUrl = url;
    	}
    	else {
    		if (!server.startsWith("http")) {
    			server = "http" + (useSsl ? "s" : "") + "://" + server;
    		}

    		if( azure ) {
    			baseUrl = server + (StringUtil.isNullOrEmpty(impersonationUser) ? "" : "?doAs=" + impersonationUser);
    		}
    		else {
    			baseUrl = server + ":" + port + (StringUtil.isNullOrEmpty(impersonationUser) ? "" : "?doAs=" + impersonationUser);
    		}
    	}
    	return baseUrl;
    }
}
