/*
 * Turns Avatica protobuf column values into Java values, and translates between SQL type names,
 * java.sql.Types codes, Avatica Rep values and Java classes. convertColumn is the entry point. It
 * converts each member of an array column and joins them into one comma-separated string, and it
 * passes scalar columns to convertTypedValue. convertTypedValue decodes through convertValue by
 * input type, then reformats and reparses the result with the shared ValueFormatter when the
 * wanted value type differs. repToSqlType supplies the type of each array element, and NO_TYPE
 * marks any type with no mapping.
 */
package FendaLio;

import org.apache.calcite.avatica.proto.Common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Array;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

public class JdbcValueConverter {

    /**
     * The shared ValueFormatter.instance, so every conversion here parses with the date formats
     * set in the static block below.
     */
    private final static ValueFormatter formatter = ValueFormatter.instance;

    // Type codes that have no java.sql.Types counterpart
    private final static int NO_TYPE = -99;
    private final static int TYPE_UUID = 66647;

    static {
        // Runs once at class initialization, so the date formats are in place before the first
        // conversion.
        formatter.setDateFormats(ConfigResolver.instance.resolve(ConnectionProperty.PreferredDateFormats, new String[0]));
    }

    public static Object convertColumn (
            Common.ColumnValue column,
            final int inputType,
            final int valueType,
            final int outputType) throws CdcException {
        // A missing column gives null rather than an exception.
        if (column == null) return null;

        if (column.getHasArrayValue()) {
            final StringBuilder buffer = new StringBuilder();

            for (final Common.TypedValue value: column.getArrayValueList()) {
                // Each element carries its own Rep, so its SQL type is derived from that Rep and
                // passed as both input and value type. That makes convertTypedValue skip its
                // reformat step for array members.
                final int elementSqlType = repToSqlType(value.getType());

                // Every element is followed by a comma, including null elements, which
                // StringBuilder.append(Object) writes as the text "null".
                buffer
                    .append(convertTypedValue(value, elementSqlType, elementSqlType, outputType))
                    .append(",");
            }

            // Drops the trailing comma: elements 1, 2 and 3 give "1,2,3", and an empty array gives
            // an empty string.
            return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : buffer.toString();
        } else {
            // Scalar columns keep the caller's input and value types, and outputType is passed
            // through unchanged on both paths.
            return convertTypedValue(column.getScalarValue(), inputType, valueType, outputType);
        }
    }

    public static Object convertTypedValue (
            Common.TypedValue typedValue,
            final int inputType,
            final int valueType,
            final int outputType) throws CdcException {
        // The protobuf null flag is checked before any type dispatch, so a null value never
        // reaches convertValue.
        if (typedValue.getNull()) return null;

        Object value = convertValue(typedValue, inputType, outputType);

        // If the wire type differs from the wanted type, the decoded value is rendered to text and
        // parsed again as valueType. For example, a BIGINT read as a Long but wanted as DECIMAL is
        // formatted and then parsed as DECIMAL. When inputType is NO_TYPE this step is skipped and
        // convertValue's result is kept.
        if (inputType != NO_TYPE && inputType != valueType) {
            value = formatter.parse(formatter.format(value), valueType, outputType);
        }

        return value;
    }

    /**
     * The type name takes priority over the integer code; the code is normalized only when
     * typeNameToCode does not recognize the name.
     */
    public static int sqlTypeFromName (String typeName, int intType) {
        // An "UNSIGNED_" prefix is stripped, so "UNSIGNED_INTEGER" resolves the same as "INTEGER"
        // to Types.INTEGER.
        if (!StringUtil.isEmpty(typeName) && typeName.startsWith("UNSIGNED_"))
            typeName = typeName.substring("UNSIGNED_".length());

        int type = typeNameToCode(typeName);

        if (type == NO_TYPE) type = normalizeSqlType(intType);
        // FLOAT is widened to DOUBLE whichever path produced it, so both the name "REAL" and the
        // code Types.REAL end as Types.DOUBLE.
        if (type == Types.FLOAT) type = Types.DOUBLE;

        return type;
    }

    /**
     * Collapses driver type codes to the set this class handles. Character types and NULL become
     * VARCHAR, BIT becomes BOOLEAN and REAL becomes FLOAT. The other listed codes map to
     * themselves, and any unlisted code, such as LONGVARCHAR, becomes NO_TYPE.
     */
    private static int normalizeSqlType (final int type) {
        switch (type) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.NULL:
                return Types.VARCHAR;

            case Types.BIT:
            case Types.BOOLEAN:
                return Types.BOOLEAN;

            case Types.BINARY:
                return Types.BINARY;

            case Types.VARBINARY:
                return Types.VARBINARY;

            case Types.LONGVARBINARY:
                return Types.LONGVARBINARY;

            case Types.DECIMAL:
                return Types.DECIMAL;

            case Types.NUMERIC:
                return Types.NUMERIC;

            case Types.TINYINT:
                return Types.TINYINT;

            case Types.SMALLINT:
                return Types.SMALLINT;

            case Types.FLOAT:
            case Types.REAL:
                return Types.FLOAT;

            case Types.DOUBLE:
                return Types.DOUBLE;

            case Types.INTEGER:
                return Types.INTEGER;

            case Types.BIGINT:
                return Types.BIGINT;

            case Types.DATE:
                return Types.DATE;

            case Types.TIME:
                return Types.TIME;

            case Types.TIMESTAMP:
                return Types.TIMESTAMP;

            case TYPE_UUID:
                return TYPE_UUID;

            default:
                return NO_TYPE;
        }
    }

    public static int typeNameToCode (final String type) {
        // This check runs before any exact match, so any name containing "ARRAY" maps to
        // JAVA_OBJECT. Names matching nothing below return NO_TYPE, which makes sqlTypeFromName
        // fall back to the integer code.
        if (StringUtil.contains(type, "ARRAY", false)) return Types.JAVA_OBJECT;

        // Numeric
        if (StringUtil.isEqual(type, "BIT")) return Types.BOOLEAN;
        else if (StringUtil.isEqual(type, "BOOLEAN")) return Types.BOOLEAN;
        else if (StringUtil.isEqual(type, "DECIMAL")) return Types.DECIMAL;
        else if (StringUtil.isEqual(type, "TINYINT")) return Types.TINYINT;
        else if (StringUtil.isEqual(type, "SMALLINT")) return Types.SMALLINT;
        else if (StringUtil.isEqual(type, "FLOAT") || StringUtil.isEqual(type, "REAL")) return Types.FLOAT;
        else if (StringUtil.isEqual(type, "DOUBLE")) return Types.DOUBLE;
        else if (StringUtil.isEqual(type, "NULL")) return Types.VARCHAR;
        else if (StringUtil.isEqual(type, "TIMESTAMP")) return Types.TIMESTAMP;
        else if (StringUtil.isEqual(type, "BIGINT")) return Types.BIGINT;
        else if (StringUtil.isEqual(type, "DATE")) return Types.DATE;
        else if (StringUtil.isEqual(type, "TIME")) return Types.TIME;
            // String
        else if (StringUtil.isEqual(type, "VARCHAR") || StringUtil.isEqual(type, "CHAR") ||
                StringUtil.isEqual(type, "NVARCHAR") || StringUtil.isEqual(type, "NCHAR")) return Types.VARCHAR;
        // Numeric
        else if (StringUtil.isEqual(type, "INTEGER")) return Types.INTEGER;
        else if (StringUtil.isEqual(type, "NUMERIC")) return Types.NUMERIC;
        // Binary
        else if (StringUtil.isEqual(type, "BINARY")) return Types.BINARY;
        else if (StringUtil.isEqual(type, "VARBINARY")) return Types.VARBINARY;
        else if (StringUtil.isEqual(type, "LONGVARBINARY")) return Types.LONGVARBINARY;
        // Other
        else if (StringUtil.isEqual(type, "UUID")) return TYPE_UUID;
        else return NO_TYPE;
    }

    /**
     * LONG, BIG_INTEGER and PRIMITIVE_LONG map to BIGINT, so 64-bit values stay whole.
     */
    public static int repToSqlType (final Common.Rep type) {
        // Integral Reps of 32 bits or fewer, characters included, map to INTEGER. Every floating
        // Rep and the generic NUMBER map to DOUBLE. Date, time, array, struct and object Reps fall
        // through to NO_TYPE.
        switch (type) {
            case BOOLEAN:
            case PRIMITIVE_BOOLEAN:
                return Types.BOOLEAN;

            case STRING:
                return Types.VARCHAR;

            case INTEGER:
            case BYTE:
            case SHORT:
            case CHARACTER:
            case PRIMITIVE_BYTE:
            case PRIMITIVE_CHAR:
            case PRIMITIVE_INT:
            case PRIMITIVE_SHORT:
                return Types.INTEGER;

            case LONG:
            case BIG_INTEGER:
            case PRIMITIVE_LONG:
                return Types.BIGINT;

            case FLOAT:
            case DOUBLE:
            case PRIMITIVE_FLOAT:
            case PRIMITIVE_DOUBLE:
            case NUMBER:
                return Types.DOUBLE;

            case BIG_DECIMAL:
                return Types.DECIMAL;

            case BYTE_STRING:
                return Types.BINARY;

            default:
                return NO_TYPE;
        }
    }

    /**
     * Goes the opposite way to repToSqlType but is not its exact inverse. INTEGER round-trips, but
     * TINYINT becomes BYTE, which maps back to INTEGER, and DATE becomes JAVA_SQL_DATE, which maps
     * back to NO_TYPE. Unlisted codes give UNRECOGNIZED.
     */
    public static Common.Rep sqlTypeToRep (final int type) {
        switch (type) {
            case Types.BOOLEAN:
                return Common.Rep.BOOLEAN;

            case Types.DATE:
                return Common.Rep.JAVA_SQL_DATE;

            case Types.TIME:
                return Common.Rep.JAVA_SQL_TIME;

            case Types.TIMESTAMP:
                return Common.Rep.JAVA_SQL_TIMESTAMP;

            case Types.TINYINT:
                return Common.Rep.BYTE;

            case Types.SMALLINT:
                return Common.Rep.SHORT;

            case Types.INTEGER:
                return Common.Rep.INTEGER;

            case Types.BIGINT:
                return Common.Rep.LONG;

            case Types.FLOAT:
                return Common.Rep.FLOAT;

            case Types.DOUBLE:
                return Common.Rep.DOUBLE;

            case Types.VARCHAR:
                return Common.Rep.STRING;

            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.BLOB:
                return Common.Rep.BYTE_STRING;

            case Types.NUMERIC:
                return Common.Rep.NUMBER;

            case Types.DECIMAL:
                return Common.Rep.BIG_DECIMAL;

            case Types.JAVA_OBJECT:
                return Common.Rep.OBJECT;

            default:
                return Common.Rep.UNRECOGNIZED;
        }
    }

    /**
     * Returns the contents the driver supplies for the array. A null contents value, or any
     * exception from getArray, is reported as an error from SqlErrors.create with code "500" and
     * one fixed message.
     */
    public static Object extractArray (final Array array) throws DriverException {
        Object result = null;

        try {
            if (array instanceof Array)
                result = array.getArray();

            if (result == null)
                throw SqlErrors.create("500", "Could not retrieve the contents of the SQL ARRAY value.", new Object[0]);

            return result;
        }
        catch (final Exception e) {
            throw SqlErrors.create("500", "Could not retrieve the contents of the SQL ARRAY value.", new Object[0]);
        }
    }

    /**
     * Compares classes by identity, so only these exact classes match. Primitive classes map to
     * PRIMITIVE_ Reps and wrapper classes to their boxed Reps. A subclass or an implementation
     * such as ArrayList, rather than List itself, gives UNRECOGNIZED.
     */
    public static Common.Rep classToRep (final Class clazz) {
        if (clazz == Boolean.TYPE) return Common.Rep.PRIMITIVE_BOOLEAN;
        if (clazz == Byte.TYPE) return Common.Rep.PRIMITIVE_BYTE;
        if (clazz == Character.TYPE) return Common.Rep.PRIMITIVE_CHAR;
        if (clazz == Short.TYPE) return Common.Rep.PRIMITIVE_SHORT;
        if (clazz == Integer.TYPE) return Common.Rep.PRIMITIVE_INT;
        if (clazz == Long.TYPE) return Common.Rep.PRIMITIVE_LONG;
        if (clazz == Float.TYPE) return Common.Rep.PRIMITIVE_FLOAT;
        if (clazz == Double.TYPE) return Common.Rep.PRIMITIVE_DOUBLE;

        if (clazz == Boolean.class) return Common.Rep.BOOLEAN;
        if (clazz == Byte.class) return Common.Rep.BYTE;
        if (clazz == Character.class) return Common.Rep.CHARACTER;
        if (clazz == Short.class) return Common.Rep.SHORT;
        if (clazz == Integer.class) return Common.Rep.INTEGER;
        if (clazz == Long.class) return Common.Rep.LONG;
        if (clazz == Float.class) return Common.Rep.FLOAT;
        if (clazz == Double.class) return Common.Rep.DOUBLE;

        if (clazz == Time.class) return Common.Rep.JAVA_SQL_TIME;
        if (clazz == Timestamp.class) return Common.Rep.JAVA_SQL_TIMESTAMP;
        if (clazz == Date.class) return Common.Rep.JAVA_SQL_DATE;
        if (clazz == java.util.Date.class) return Common.Rep.JAVA_UTIL_DATE;
        if (clazz == String.class) return Common.Rep.STRING;
        if (clazz == BigDecimal.class) return Common.Rep.BIG_DECIMAL;
        if (clazz == BigInteger.class) return Common.Rep.BIG_INTEGER;
        if (clazz == Number.class) return Common.Rep.NUMBER;
        if (clazz == Array.class) return Common.Rep.ARRAY;
        if (clazz == List.class) return Common.Rep.MULTISET;
        if (clazz == Struct.class) return Common.Rep.STRUCT;
        if (clazz == Object.class) return Common.Rep.OBJECT;

        return Common.Rep.UNRECOGNIZED;
    }

    /**
     * These row accessors read the scalar value of column i, using a zero-based protobuf index; an
     * out-of-range i throws from the protobuf getter. None of them checks for null or array
     * values, so a null value still returns the field's protobuf default. Callers should check
     * isNull first.
     */
    public static String getString(final Common.Row row, final int i) {
        return row.getValue(i).getScalarValue().getStringValue();
    }

    public static long getLong(final Common.Row row, final int i) {
        return row.getValue(i).getScalarValue().getNumberValue();
    }

    public static boolean getBoolean(final Common.Row row, final int i) {
        return row.getValue(i).getScalarValue().getBoolValue();
    }

    public static boolean isNull(final Common.Row row, final int i) {
        return row.getValue(i).getScalarValue().getNull();
    }

    /**
     * Decodes by inputType alone; outputType matters only for the cases the formatter parses.
     * Integer codes narrow the 64-bit number field with a cast, so the value wraps: 300 read as
     * TINYINT becomes 44.
     */
    private static Object convertValue (
            Common.TypedValue typedValue,
            final int inputType,
            final int outputType) throws CdcException  {

        switch (inputType) {
            case Types.INTEGER: return (int) typedValue.getNumberValue();
            case Types.BIGINT: return typedValue.getNumberValue();
            case Types.SMALLINT: return (short) typedValue.getNumberValue();
            case Types.TINYINT: return (byte) typedValue.getNumberValue();

            // Copies the protobuf byte string into a new byte array.
            case Types.BINARY: return typedValue.getBytesValue().toByteArray();

            case Types.DOUBLE: return typedValue.getDoubleValue();

            case Types.BOOLEAN: return typedValue.getBoolValue();

            case Types.VARCHAR: return typedValue.getStringValue();

            // These values are taken from the string field and parsed by the formatter, rather
            // than read from the number or double field.
            case Types.DECIMAL:
            case Types.NUMERIC: return formatter.parse(typedValue.getStringValue(), inputType, outputType);

            // The number field is added as days to the value from DateValue.create(0, false). The
            // result is then rebuilt from its year, month and day and marked with kind 1.
            case Types.DATE: {
                final long ts = (int) typedValue.getNumberValue();

                final DateValue day = DateValue.create(0, false);
                day.addDays((int) ts);

                final DateValue date = new DateValue(day.getYear(), day.getMonth(), day.getDay());
                date.setKind(1);

                return date;
            }

            // Milliseconds from the number field are added to DateValue.create(0, true), and the
            // value is marked with kind 2. Unlike DATE, it is not rebuilt from date parts.
            case Types.TIME: {
                final long ts = typedValue.getNumberValue();

                final DateValue time = DateValue.create(0, true);
                time.addMillis(ts);
                time.setKind(2);

                return time;
            }

            case Types.TIMESTAMP: {
                final long ts = typedValue.getNumberValue();

                return DateValue.fromTimestamp(ts, false);
            }

            // All other codes, including FLOAT, VARBINARY, LONGVARBINARY, TYPE_UUID and NO_TYPE,
            // are read from the string field and parsed by the formatter.
            default: return formatter.parse(typedValue.getStringValue(), inputType, outputType);
        }
    }
}
