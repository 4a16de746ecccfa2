package FendaLio;

/** The handler of every SQL type that needs no handling of its own. */
public class DefaultValueHandler implements ValueHandler {
}
