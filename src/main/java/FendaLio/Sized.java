package FendaLio;

/**
 * Интерфейс, предоставляющий размер
 */

interface Sized
{
    /**
     * Number of elements.
     */
    int size();
}
