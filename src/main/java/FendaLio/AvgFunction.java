package FendaLio;

import java.sql.Types;
import java.util.Vector;

/**
 * Returns the average of the numeric values found in its JSON arguments.
 * 
 * JSON_AVG(pData)
 */
public class AvgFunction extends BaseFunction {
	public AvgFunction() {
		super("JSON_AVG", Types.DOUBLE, 1, 2);
	}


	@Override
	public Object evaluate(SessionBase context, Object[] args) throws Exception {
		checkArgs(args);
		
		String[] stringArgs = new String[args.length];
		for (int i = 0; i < args.length; i ++) {
			stringArgs[i] = converter.asString(args[i], null);
		}
		
		Vector<Object> fields = JsonValues.extract(stringArgs);
		double sum = 0;
		int count = 0;
	    // Null elements are neither summed nor counted; "2", null, "4" averages to 3.0.
	    for (Object ele : fields) {
	    	if (ele != null) {
	    		// increment count
	    		count ++;
	    		// get the string value of the node, and cast to double
	    		String val = (String)ele;
		    	try {
		    		sum += StringUtil.toDouble(val, 0.0);
		    	} catch (Exception en) {
		    		throw SqlErrors.create("Function", SqlErrors.format("The value {0} is not a numeric.", new Object[] {val}), new Object[0]);
		    	}
	    	}
	    }
	    // With no non-null values the result is SQL null, not a division by zero.
	    if (count == 0) {
	    	return null;
	    }
	    return (sum / count);
	}
}
