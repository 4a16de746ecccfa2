package FendaLio;

/** The handler of binary types of precision 12. */
public class BinaryValueHandler implements ValueHandler {
}
