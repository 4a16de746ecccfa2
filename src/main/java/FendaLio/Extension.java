package FendaLio;

/** An extension of the driver. */
public interface Extension {
}
