package FendaLio;

/**
 * Translate {@link java.sql.Types} to {@link ValueHandler} instances.
 *
 * @see ValueHandler
 */
class SqlTypeFactory {
    public static ValueHandler defaultHandler = new DefaultValueHandler();

    /**
     * Translate {@link java.sql.Types} constants to their appropriate {@link ValueHandler} instance.
     */
    public static ValueHandler forTypeAndPrecision(int sqlType, int precision) throws Exception {
        switch (sqlType) {
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.VARBINARY:
            case java.sql.Types.BINARY:
                // Binary types get the binary handler only at precision 12; any other precision
                // falls through to the default.
                if (precision == 12) {
                    return new BinaryValueHandler();
                }
            default: return defaultHandler;
        }

    }
}
