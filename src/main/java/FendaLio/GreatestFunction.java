package FendaLio;

import java.util.List;

/**
 * Returns the largest value of a variable number of arguments.
 *
 */
final class GreatestFunction extends FunctionCallNode {
    private ColumnType cachedValue;
    public GreatestFunction(FunctionCall parent, List<ResultSetCursor> args) {
        super(parent, "GREATEST", args);
    }

    @Override
    public Object evaluate(AttributeHolder holder, QueryResult input) throws Exception {
        Object innerResult = super.evaluate(holder, input);
        if (innerResult == null) {
            return null;
        }
        ColumnType newValue  = getType(holder);
        return holder.getReader().convert(innerResult, newValue.dataType, newValue.precision, null);
    }

    @Override
    public ColumnType getType(AttributeHolder holder) throws Exception {
        if (cachedValue != null) {
            return cachedValue;
        }
        int size = getArgumentCount();
        for (int i = 0; i < size; i ++) {
        	ColumnType arg = getArgument(i).getType(holder);
            if (cachedValue == null || TypePrecedence.precedes(cachedValue.dataType, arg.dataType)) {
            	cachedValue = arg;
            }
        }
        if (cachedValue == null) {
            throw SqlErrors.create("Formula", "Invalid GREATEST expression.", new Object[0]);
        }
        return cachedValue;
    }
}
