/*
 * Holds account name, secret, app token, SSL flag and timeout, with the three text values in
 * TextValue holders. clone uses Object.clone, so a clone shares the same TextValue objects as the
 * original.
 */
package FendaLio;

/**
 * Represents a session configuration.
 */
public class SessionConfig implements Cloneable {
	  private TextValue accountName = new TextValue();
	  private TextValue secret = new TextValue();
	  private long timeoutMillis;
	  private boolean useSsl;
	  private TextValue token = new TextValue();

    /**
     * Defaults are no SSL and a zero timeout, with empty text holders.
     */
    public SessionConfig() {
		useSsl = false;
		timeoutMillis = 0;
	 }
	/**
	 * Constructor for a session configuration for a specific account.
	 */
	public SessionConfig(String theAcct, String theSecret, boolean theSsl, long timeoutMillis, String theAppToken) {
		accountName.set(theAcct);
		secret.set(theSecret);
		this.useSsl = theSsl;
		this.timeoutMillis = timeoutMillis;
		this.token.set(theAppToken);
	}
        public String getToken() {
            return this.token.get();
         
        }
        @Override
        public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
