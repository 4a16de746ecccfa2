package FendaLio;

/** UPDATE table SET column = value, ... [WHERE condition]. */
public class UpdateStatement extends Mutation {
}
