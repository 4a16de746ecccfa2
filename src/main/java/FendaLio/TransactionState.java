package FendaLio;

/** The transaction of a connection-like AttributeHolder; its subclasses give it. */
public interface TransactionState {
}
