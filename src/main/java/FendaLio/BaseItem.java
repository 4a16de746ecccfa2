package FendaLio;

/**
 * Base of the data items; an item can be cloned.
 */
public abstract class BaseItem implements Cloneable {
}
