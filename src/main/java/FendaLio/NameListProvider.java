package FendaLio;

/**
 * Name and name/type lists.
 *
 */
public interface NameListProvider {

  /**
   * Returns name list.
   * @return name list.
   */
  public String[] getNames();

  /**
   * Returns name/type list.
   * @return name/type list.
   */
  public String[] getTypes();

}
