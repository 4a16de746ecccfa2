package FendaLio;

/**
 * Список байтовых массивов
 */

class ByteArrayList
    extends BaseList
{
    // Получение байтового массива по индексу
    public byte[] getBytes(int index)
    {
        // Throws ClassCastException if an element is not a byte array.
        return (byte[])items.get(index);
    }
}
