package FendaLio;

/** One parameter of a signature; its type is known once a value is bound. */
public class ParamSlot {
}
