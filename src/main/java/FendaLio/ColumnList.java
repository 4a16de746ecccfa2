package FendaLio;

import java.util.ArrayList;

/** A list of the SQL tree: select items, columns, values, GROUP BY and ORDER BY entries. */
public class ColumnList<T> extends ArrayList<T> {
}
