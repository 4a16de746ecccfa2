package FendaLio;

/**
 * Settings of a written stream.
 */
class StreamOptions
{
	/** Size of the output buffer in bytes. */
	int bufferSize = 8192;
}
