package FendaLio;

/** The caller's state for one parse run, handed through the rules to the segment parser. */
class ParseContext {
}
