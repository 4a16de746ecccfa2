/*
 * Marker interface that extends Extension and adds no methods.
 */
package FendaLio;

public interface ContextAware extends Extension {
}
