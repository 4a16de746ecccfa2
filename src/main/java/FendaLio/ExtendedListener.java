/*
 * Adds no members to BaseListener, so implementing it means implementing BaseListener.
 */
package FendaLio;

public interface ExtendedListener extends BaseListener {

}
