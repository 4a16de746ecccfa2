package FendaLio;

import java.util.ArrayList;

/** The values bound to a statement's parameters, in the order of the markers. */
public class ParamList extends ArrayList<SqlParam> {
  /** The parameter of that name (without '@', matched without case), or null. */
  public SqlParam find(String name) {
    for (SqlParam p : this) {
      if (p != null && p.getName() != null && p.getName().replaceFirst("^@", "").equalsIgnoreCase(name.replaceFirst("^@", ""))) {
        return p;
      }
    }
    return null;
  }
}
