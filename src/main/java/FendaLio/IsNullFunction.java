package FendaLio;

import java.util.List;

final class IsNullFunction extends FunctionExpression {
    private ColumnType cachedType;
    
    public IsNullFunction(final ExpressionContext context, final List<Expression> list) {
        super(context, "ISNULL", list);
    }
    
    @Override
    public Object evaluate(final AttributeHolder attributeHolder, final QueryResult hResult) throws Exception {
        final Object value = super.evaluate(attributeHolder, hResult);
        if (value == null) {
            return null;
        }
        final ColumnType type = this.resolveType(attributeHolder);
        return attributeHolder.getReader().convert(value, type.type, type.scale, null);
    }
    
    @Override
    public ColumnType resolveType(final AttributeHolder attributeHolder) throws Exception {
        if (this.cachedType == null) {
            this.cachedType = this.getArgument(0).resolveType(attributeHolder);
        }
        return this.cachedType;
    }
}
