package FendaLio;

/**
 * Base of the state holders; a state can be cloned.
 */
public abstract class StateObject implements Cloneable {
}
