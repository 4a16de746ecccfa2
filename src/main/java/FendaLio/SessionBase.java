package FendaLio;

/**
 * Базовый класс сессии
 */

public abstract class SessionBase
{
    // Ссылка на владельца
    private SessionOwner owner;

    // Создание читателя данных
    public abstract MetaDataSource createReader();

    // Создание писателя данных
    public abstract DataWriter createWriter();

    // Создание курсора
    public abstract DataCursor createCursor();

    // Создание коллекции
    public abstract DataCursor createIterator();

    // Получение владельца
    public SessionOwner getOwner()
    {
        // Null until setOwner is called.
        return owner;
    }

    // Установка нового владельца
    public void setOwner(SessionOwner value)
    {
        owner = value;
    }
}
