/*
 * Evaluates GREATEST through the base call node, then converts a non-null result to the type of
 * the argument chosen by type precedence.
 */
package FendaLio;

import java.util.List;

/**
 * Returns the largest value of a variable number of arguments.
 *
 */
final class GreatestFunction extends FunctionCallNode {
    /**
     * Filled on the first getType call and reused afterwards, so argument types are resolved only
     * once.
     */
    private ColumnType cachedType;
    public GreatestFunction(FunctionCall call, List<ResultSetCursor> args) {
        super(call, "GREATEST", args);
    }

    @Override
    public Object evaluate(AttributeHolder holder, QueryResult input) throws Exception {
        Object value = super.evaluate(holder, input);
        if (value == null) {
            return null;
        }
        ColumnType type  = getType(holder);
        return holder.getReader().convert(value, type.dataType, type.precision, null);
    }

    @Override
    public ColumnType getType(AttributeHolder holder) throws Exception {
        if (cachedType != null) {
            return cachedType;
        }
        int size = getArgumentCount();
        for (int i = 0; i < size; i ++) {
        	ColumnType arg = getArgument(i).getType(holder);
            // The first argument is the starting candidate, and each later argument replaces it
            // when TypePrecedence.precedes(candidate, argument) is true.
            if (cachedType == null || TypePrecedence.precedes(cachedType.dataType, arg.dataType)) {
            	cachedType = arg;
            }
        }
        // Reached only when there are no arguments.
        if (cachedType == null) {
            throw SqlErrors.create("Formula", "Invalid GREATEST expression.", new Object[0]);
        }
        return cachedType;
    }
}
