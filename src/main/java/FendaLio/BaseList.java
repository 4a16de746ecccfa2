package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items.
 */
class BaseList
{
    protected final List<Object> items = new ArrayList<>();
}
