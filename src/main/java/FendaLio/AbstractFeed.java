package FendaLio;

/**
 * Base of the feeds; a feed can be cloned.
 */
public abstract class AbstractFeed implements Cloneable {
}
