/*
 * Contract for a store of named properties that can be read, set from a string or an int, removed
 * or tested; every operation may throw.
 */
package FendaLio;

public abstract interface PropertyStore
{
  public abstract String getProperty(String name)
    throws Exception;

  public abstract void setProperty(String name, String value)
    throws Exception;

  public abstract void setProperty(String name, int value)
    throws Exception;

  public abstract void removeProperty(String name)
    throws Exception;

  public abstract boolean hasProperty(String name)
    throws Exception;
}
