package FendaLio;

import java.util.ArrayList;

/** The columns a metadata request gathers. */
public class ColumnCollection extends ArrayList<ColumnMeta> {
  public ColumnMeta[] toArray() {
    // An empty array argument makes a new one of the list's size.
    return toArray(new ColumnMeta[0]);
  }
}
