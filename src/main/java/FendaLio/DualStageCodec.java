package FendaLio;

/*
 * Кодировщик из двух последовательных ступеней
 */

class DualStageCodec
      extends CodecBase
{

    // Конструктор
    public DualStageCodec()
    {
        // This id is written after both stages and must agree with what decodeFinal expects.
        formatId = 48;
    }

    // Выполнение кодирования
    @Override
    public void encode(ByteQueue outputBuffer)
        throws CodecException
    {
        // Создаем вспомогательную очередь для хранения результата ...
        ByteQueue buffer = new ByteQueue();

        // Выполняем последовательно кодирование на каждом из этапов...
        stageOne.encode(buffer);
        // Both stages write into one queue in order, so decoding must run stage one before stage
        // two.
        stageTwo.encode(buffer);
        buffer.appendInt(formatId);

        // После завершения записываем результат в выходной буффер...
        outputBuffer.append(buffer.toByteArray());
    }

    // Промежуточный метод декодирования
    @Override
    protected int decodeStage(byte[] codedData, int startPosition)
    {
        // Декодируем первый этап
        int newPosition = stageOne.decode(codedData, startPosition);

        // Если разжатие по каким-то причинам -- провалилось...
        if (!stageOne.success)
        {
            // On a failed stage the position reached so far is returned and decodeFinal is
            // skipped.
            return newPosition;
        }

        // Делаем второй этап...
        newPosition = stageTwo.decode(codedData, newPosition);

        // Если ошибка...
        if (!stageTwo.success)
        {
            return newPosition;
        }

        // Завершаем декодирование
        return decodeFinal(codedData, newPosition);
    }

    // Первая стадия
    PrimaryCodec stageOne = new PrimaryCodec();

    // Вторая стадия
    SecondaryCodec stageTwo = new SecondaryCodec();
}
