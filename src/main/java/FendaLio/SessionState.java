/*
 * Holds the state of one session: connection strings and names kept in TextValue holders, plus
 * flags, counters and times. The constructor creates every holder and then calls reset, which also
 * returns the object to its starting values later. Each string getter and setter goes through get
 * and set on its holder.
 */
package FendaLio;

public class SessionState implements Cloneable {

	/**
	 * Each TextValue field is created once in the constructor and never replaced, only cleared by
	 * reset.
	 */
	private TextValue url;
	private TextValue user;
	private boolean connected;
	private TextValue password;
	private TextValue database;
	private TextValue host;
	private TextValue charset;
	private TextValue driverName;
	private TextValue version;
	private long timeout;
	private TextValue schema;
	private TextValue catalog;
	private TextValue role;
	private TextValue charsetName;
	private boolean closed;
	private boolean dirty;
	private int state;
	private int maxRows;
	private TextValue label;
	private TextValue tag;
	private long startTime;
	private TextValue comment;
	private boolean readOnly;
	private TextValue description;
	private int count;

	public SessionState() {
		url = new TextValue();
		user = new TextValue();
		password = new TextValue();
		database = new TextValue();
		host = new TextValue();
		charset = new TextValue();
		driverName = new TextValue();
		version = new TextValue();
		schema = new TextValue();
		catalog = new TextValue();
		role = new TextValue();
		charsetName = new TextValue();
		label = new TextValue();
		tag = new TextValue();
		comment = new TextValue();
		description = new TextValue();

		// reset clears each holder, so it must run after they all exist.
		reset();
	}

	/**
	 * Keeps the same holder objects and clears them rather than making new ones, so anything
	 * sharing a holder, such as a clone, shares the reset.
	 */
	public void reset() {
		connected = false;
		timeout = 0;
		closed = false;
		dirty = false;
		state = 0;
		// maxRows and startTime go to -1, not 0 like the other numbers.
		maxRows = -1;
		startTime = -1;
		readOnly = false;
		count = 0;

		url.clear();
		user.clear();
		password.clear();
		database.clear();
		host.clear();
		charset.clear();
		driverName.clear();
		version.clear();
		schema.clear();
		catalog.clear();
		role.clear();
		charsetName.clear();
		label.clear();
		tag.clear();
		comment.clear();
		description.clear();
	}

	public String getUrl() {
		// Reads through the holder, so the result follows the last set or clear on that same
		// TextValue object.
		return url.get();
	}

	/**
	 * Calls set on the existing holder instead of replacing the field, so a clone that shares the
	 * holder shares the change.
	 */
	public void setUrl(String url) {
		this.url.set(url);
	}

	public String getUser() {
		return user.get();
	}

	public void setUser(String user) {
		this.user.set(user);
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getPassword() {
		return password.get();
	}

	public void setPassword(String password) {
		this.password.set(password);
	}

	public String getDatabase() {
		return database.get();
	}

	public void setDatabase(String database) {
		this.database.set(database);
	}

	public String getHost() {
		return host.get();
	}

	public void setHost(String host) {
		this.host.set(host);
	}

	public String getCharset() {
		return charset.get();
	}

	public void setCharset(String charset) {
		this.charset.set(charset);
	}

	public String getDriverName() {
		return driverName.get();
	}

	public void setDriverName(String driverName) {
		this.driverName.set(driverName);
	}

	public String getVersion() {
		return version.get();
	}

	public void setVersion(String version) {
		this.version.set(version);
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getSchema() {
		return schema.get();
	}

	public void setSchema(String schema) {
		this.schema.set(schema);
	}

	public String getCatalog() {
		return catalog.get();
	}

	public void setCatalog(String catalog) {
		this.catalog.set(catalog);
	}

	public String getRole() {
		return role.get();
	}

	public void setRole(String role) {
		this.role.set(role);
	}

	public String getCharsetName() {
		return charsetName.get();
	}

	public void setCharsetName(String charsetName) {
		this.charsetName.set(charsetName);
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public String getLabel() {
		return label.get();
	}

	public void setLabel(String label) {
		this.label.set(label);
	}

	public String getTag() {
		return tag.get();
	}

	public void setTag(String tag) {
		this.tag.set(tag);
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getComment() {
		return comment.get();
	}

	public void setComment(String comment) {
		this.comment.set(comment);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getDescription() {
		return description.get();
	}

	public void setDescription(String description) {
		this.description.set(description);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Cloneable is implemented, so Object.clone copies rather than throwing
	 * CloneNotSupportedException. The copy gets its own booleans and numbers but the same
	 * TextValue holders, so reset or a string setter on either object reaches both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
