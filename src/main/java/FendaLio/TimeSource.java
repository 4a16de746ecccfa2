/*
 * Abstracts a clock that reports milliseconds and can be advanced.
 */
package FendaLio;

interface TimeSource {
	public long currentMillis();

	public void advance() throws RuntimeException;
}
