package FendaLio;

/** DELETE FROM table [WHERE condition]. */
public class DeleteStatement extends QueryNode {
}
