package FendaLio;

import java.sql.Array;

/**
 * Formats an array as an array literal.
 *
 *
 */
class ArrayLiteralFormatter extends ParameterFormatter {
    private QueryNode expression;
    private SqlContext context;

    /**
     * Constructs an array formatter.
     * @param expression The statement that contains metadata of the array for the prepared query.
     */
	public ArrayLiteralFormatter(SqlContext context, QueryNode expression) {
	    this.expression = expression;
	    this.context = context;
	}

	@Override
	protected String formatParameter(SqlParam param) throws CdcException {
	    Object arr = param.getValue();
        if (arr == null) {
            return super.formatParameter(param);
        }
        if (!arr.getClass().isArray() && !(arr instanceof Array)) {
            return super.formatParameter(param);
        }
        else if (arr instanceof Array) {
            arr = JdbcValueConverter.extractArray((Array)arr);
        }
        boolean quoteValues = shouldQuoteElements(param, arr);
        StringBuilder sb = new StringBuilder();
            sb.append("ARRAY[");
            for(int i = 0; i < java.lang.reflect.Array.getLength(arr); i ++) {
                if (i > 0) {
                    sb.append(",");
                }
                Object element = java.lang.reflect.Array.get(arr, i);
                if (quoteValues && element != null) {
                	sb.append("'");
	            }
                // single quotes inside a quoted value are doubled; a null element goes as NULL
                sb.append(quoteValues && element != null ? String.valueOf(element).replace("'", "''") : element);
                if (quoteValues && element != null) {
                	sb.append("'");
	            }
            }
            sb.append("]");
        return sb.toString();
	}

	// Check to see if the array elements should be quoted
	private boolean shouldQuoteElements(SqlParam param, Object arr) throws CdcException {
	    boolean quoteValues;
	    ColumnMeta column = findColumnMetadata(param);
	    int type;
	    if (column != null && (type = WireRequests.getTypeCode(column.getProperty("other:arrayType"))) != -99) {
	        quoteValues = isQuotedType(type);
	    }
	    else {
	        Class<?> clazz = arr.getClass().getComponentType();
	        if (clazz.isPrimitive()) {
	            quoteValues = clazz == char.class;
	        }
	        else {
	            String dt = ExpressionUtil.getTypeName(clazz);
	            quoteValues = StringUtil.equalsIgnoreCase(dt, "string") || StringUtil.equalsIgnoreCase(dt, "date") || StringUtil.equalsIgnoreCase(dt, "time")
	                || StringUtil.equalsIgnoreCase(dt, "datetime");
	        }
	    }
	    return quoteValues;
	}

	private ColumnMeta findColumnMetadata(SqlParam param) throws CdcException {
	     String columnName = null;
	     ColumnIndex index = WireRequests.tableColumnIndex(context, expression.getTable());
	     if (expression instanceof InsertStatement) {
	         for (Column column : expression.getColumns()) {
	             ParseNode value = column.getValue();
	             if (column instanceof ColumnImpl && value instanceof Expression &&
	                matchesParameter((Expression)value, param)) {
	                 return index.find(column.getName());
	             }
	         }
	     }
	     else if (expression instanceof UpdateStatement || expression instanceof DeleteStatement) {
             Condition where = expression.getCriteria();
	    	 if (where != null) {
	    		 columnName = findColumnName(where, param);
	    	 }
	    	 return columnName != null ? index.find(columnName) : null;
	     }
	     return null;
	}


    private String findColumnName(Condition predicate, SqlParam param ) {
        String name = null;
            if (predicate instanceof BinaryPredicate) {
                BinaryPredicate compound = (BinaryPredicate)predicate;
                String leftName = findColumnName((Condition)compound.getLeft(), param);
                String rightName = findColumnName((Condition)compound.getRight(), param);
                name = rightName != null ? rightName : leftName;
            }
            else if (predicate instanceof NotPredicate) {
            	return findColumnName((Condition)((NotPredicate)predicate).getOperand(), param);
            }
            else if (predicate instanceof Comparison) {
                Comparison comp = (Comparison)predicate;
                if (comp.getLeft() instanceof ColumnImpl) {
                    ParseNode value = comp.getRight();
                    if (value instanceof Expression && matchesParameter((Expression)value, param)) {
                        name = comp.getColumnName();
                    }
                }
            }
       return name;
    }

    private boolean matchesParameter(Expression value, SqlParam param) {
        return value.isParameter() && value.getParameter().getValue() == param.getValue();
    }
}
