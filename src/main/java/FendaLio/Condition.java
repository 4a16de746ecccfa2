package FendaLio;

/** A condition of WHERE, HAVING or a join. */
public abstract class Condition extends ParseNode {
}
