package FendaLio;

/** The state a CryptoProvider works with: keys, certificates and settings of the provider. */
public interface SecurityContext {}
