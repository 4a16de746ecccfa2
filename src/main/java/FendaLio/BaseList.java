/*
 * Collects objects in the order they are added, keeping nulls and duplicates, in a list that
 * subclasses reach directly.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items.
 */
class BaseList
{
    protected final List<Object> items = new ArrayList<>();

    public void add(Object item)
    {
        items.add(item);
    }

    public int size()
    {
        return items.size();
    }
}
