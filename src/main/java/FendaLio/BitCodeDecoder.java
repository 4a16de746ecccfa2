package FendaLio;

/**
 * Декодер двоичных кодовых последовательностей в символы
 */

class BitCodeDecoder
{
    // Корневой узел
    private CodeTreeNode root;

    // Конструктор
    BitCodeDecoder()
    {
        // Создаем корневой узел
        root = new CodeTreeNode(null, null, null);

        // Строим дерево
        buildTree();
    }

    // Метод построения дерева декодирования
    private void buildTree()
    {
        // Вставляем каждый код из таблицы в дерево
        for (int i = 0; i < CodeTable.size(); i++)
        {
            // Every table code goes into one shared tree; a code that is a prefix of another would
            // leave a non-leaf symbol that decode never returns.
            insertCode(CodeTable.getCode(i), CodeTable.getSymbol(i));
        }
    }

    // Метод вставки очередной последовательности в дерево декодирования
    private void insertCode(byte[] key, char c)
    {
        CodeTreeNode currentNode = root;

        // Бежим по ключу
        for (int keyIndex = 0; keyIndex < key.length; keyIndex++)
        {
            // Выбираем ветвь 0 или 1 -- в зависимости от ключа
            if (key[keyIndex] != 1)
            {
                // Для нуля в ключе -- левая ветка
                if (currentNode.zeroChild == null)
                {
                    currentNode.zeroChild = new CodeTreeNode(currentNode, null, null);
                }
                currentNode = currentNode.zeroChild;
            }
            else
            {
                // Для единицы в ключе -- правая ветка
                if (currentNode.oneChild == null)
                {
                    currentNode.oneChild = new CodeTreeNode(currentNode, null, null);
                }
                currentNode = currentNode.oneChild;
            }
        }

        // Выставляем символ в узле
        currentNode.symbol = c;
    }

    // Метод декодирования символа из последовательности
    public boolean decode(byte[] codeSequence, StringBuffer buffer)
    {
        // Начинаем обработку с корневого узла
        CodeTreeNode currentNode = root;

        // Обрабатываем последовательность бит
        for (int i = 0; i < codeSequence.length && currentNode != null; i++)
        {
            // Выбираем ветвь
            if (codeSequence[i] == 1)
            {
                // Ветвь, соответствующая 1 у последовательности
                currentNode = currentNode.oneChild;
            }
            else
            {
                // Иначе выбираем левую ветвь
                currentNode = currentNode.zeroChild;
            }
        }

        // Если достигли листа, то добавляем символ в строку
        if ((currentNode != null) && (currentNode.zeroChild == null) && (currentNode.oneChild == null))
        {
            // Продолжаем работу со строкой
            buffer.append(currentNode.symbol);

            // Результат успешный!
            return true;
        }

        // Узел не является листом
        return false;
    }
}
