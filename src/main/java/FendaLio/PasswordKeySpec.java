package FendaLio;

import java.security.spec.KeySpec;

/**
 * Holds a password and the scheme parameters used to derive a key from it.
 */
class PasswordKeySpec implements KeySpec {
	private KeySchemeParams params;
	private byte[] password;
	
	/**
	 * Constructs a new password key spec using the password and scheme params.
	 * 
	 * @param password The encoded password to derive a key from.
	 * @param params The parameters
	 */
	public PasswordKeySpec(byte [] password, KeySchemeParams params) {
		this.params = params;
		// The array is kept by reference, so later changes by the caller show through here.
		this.password= password;
	}
}
