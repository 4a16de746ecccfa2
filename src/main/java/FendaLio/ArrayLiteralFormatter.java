/*
 * Formats a prepared-query parameter whose value is a Java array or a java.sql.Array as an
 * ARRAY[...] literal, and leaves null and non-array values to the superclass. Whether elements are
 * quoted depends first on the target column's "other:arrayType" property. To find that column, the
 * statement is searched for the parameter: in insert values, or in the where clause of an update
 * or delete. When no usable column type is found, the decision falls back to the array's Java
 * component type.
 */
package FendaLio;

import java.sql.Array;

/**
 * Formats an array as an array literal.
 *
 *
 */
class ArrayLiteralFormatter extends ParameterFormatter {
    /**
     * Searched for the column that the parameter is bound to.
     */
    private QueryNode statement;
    /**
     * Used with the statement's table to build the column index that column names are looked up
     * in.
     */
    private SqlContext context;

    /**
     * Constructs an array formatter.
     * @param statement The statement that contains metadata of the array for the prepared query.
     */
	public ArrayLiteralFormatter(SqlContext context, QueryNode statement) {
	    this.statement = statement;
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
            // A JDBC array is turned into a Java array so the loop below can index it through
            // reflection.
            arr = JdbcValueConverter.extractArray((Array)arr);
        }
        boolean quoteValues = shouldQuoteElements(param, arr);
        StringBuilder sb = new StringBuilder();
            sb.append("ARRAY[");
            for(int i = 0; i < java.lang.reflect.Array.getLength(arr); i ++) {
                if (i > 0) {
                    sb.append(",");
                }
                // Example: a String array {"a", "O'Brien", null} gives ARRAY['a','O''Brien',null];
                // an int array {1, 2} gives ARRAY[1,2]; an empty array gives ARRAY[].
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
	    // Column metadata wins only when the type code lookup returns something other than -99;
	    // otherwise quoting follows the Java component type.
	    if (column != null && (type = WireRequests.getTypeCode(column.getProperty("other:arrayType"))) != -99) {
	        quoteValues = isQuotedType(type);
	    }
	    else {
	        Class<?> clazz = arr.getClass().getComponentType();
	        // Of the primitive element types, only char is quoted.
	        if (clazz.isPrimitive()) {
	            quoteValues = clazz == char.class;
	        }
	        else {
	            // Type names are compared ignoring case, so only string, date, time and datetime
	            // element types are quoted.
	            String typeName = ExpressionUtil.getTypeName(clazz);
	            quoteValues = StringUtil.equalsIgnoreCase(typeName, "string") || StringUtil.equalsIgnoreCase(typeName, "date") || StringUtil.equalsIgnoreCase(typeName, "time")
	                || StringUtil.equalsIgnoreCase(typeName, "datetime");
	        }
	    }
	    return quoteValues;
	}

	/**
	 * Returns the column for the parameter's position, or null for statements other than insert,
	 * update and delete, or when no match is found; the column index is built before the statement
	 * kind is checked.
	 */
	private ColumnMeta findColumnMetadata(SqlParam param) throws CdcException {
	     String columnName = null;
	     ColumnIndex index = WireRequests.tableColumnIndex(context, statement.getTable());
	     if (statement instanceof InsertStatement) {
	         for (Column column : statement.getColumns()) {
	             ParseNode value = column.getValue();
	             if (column instanceof ColumnImpl && value instanceof Expression &&
	                matchesParameter((Expression)value, param)) {
	                 return index.find(column.getName());
	             }
	         }
	     }
	     else if (statement instanceof UpdateStatement || statement instanceof DeleteStatement) {
             Condition where = statement.getCriteria();
	    	 if (where != null) {
	    		 columnName = findColumnName(where, param);
	    	 }
	    	 return columnName != null ? index.find(columnName) : null;
	     }
	     return null;
	}


    /**
     * Walks the condition tree recursively; when both sides of a binary predicate match, the right
     * side's name is kept. A comparison matches only as column-then-parameter, so "col = ?" is
     * found but "? = col" is not.
     */
    private String findColumnName(Condition predicate, SqlParam param ) {
        String name = null;
            if (predicate instanceof BinaryPredicate) {
                BinaryPredicate compound = (BinaryPredicate)predicate;
                String leftName = findColumnName(compound.getLeft(), param);
                String rightName = findColumnName(compound.getRight(), param);
                name = rightName != null ? rightName : leftName;
            }
            else if (predicate instanceof NotPredicate) {
            	return findColumnName(((NotPredicate)predicate).getOperand(), param);
            }
            else if (predicate instanceof Comparison) {
                Comparison comparison = (Comparison)predicate;
                if (comparison.getLeft() instanceof ColumnImpl) {
                    ParseNode value = comparison.getRight();
                    if (value instanceof Expression && matchesParameter((Expression)value, param)) {
                        name = comparison.getColumnName();
                    }
                }
            }
       return name;
    }

    private boolean matchesParameter(Expression value, SqlParam param) {
        // Values are compared by reference, so a parameter matches only the expression holding the
        // very same value object.
        return value.isParameter() && value.getParameter().getValue() == param.getValue();
    }
}
