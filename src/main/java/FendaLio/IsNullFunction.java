package FendaLio;

import java.util.List;

/**
 * ISNULL node that evaluates its call through the base class and converts any non-null result to
 * the type of its first argument.
 */
final class IsNullFunction extends FunctionCallNode {
    /**
     * Type of argument 0, looked up on the first getType call and reused after that.
     */
    private ColumnType cachedType;
    
    public IsNullFunction(final FunctionCall call, final List<ResultSetCursor> args) {
        super(call, "ISNULL", args);
    }
    
    @Override
    public Object evaluate(final AttributeHolder attributeHolder, final QueryResult result) throws Exception {
        final Object value = super.evaluate(attributeHolder, result);
        // A null result is returned without conversion and without looking up the type.
        if (value == null) {
            return null;
        }
        final ColumnType type = this.getType(attributeHolder);
        return attributeHolder.getReader().convert(value, type.dataType, type.scale, null);
    }
    
    @Override
    public ColumnType getType(final AttributeHolder attributeHolder) throws Exception {
        if (this.cachedType == null) {
            this.cachedType = this.getArgument(0).getType(attributeHolder);
        }
        return this.cachedType;
    }
}
