package FendaLio;

/** The parameters of a scheme that derives a key from a password (see PasswordKeySpec). */
public interface KeySchemeParams {}
