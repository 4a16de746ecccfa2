/*
 * Declares an empty abstract class with no members; it can only be subclassed.
 */
package FendaLio;

public abstract class AbstractMarker {}
