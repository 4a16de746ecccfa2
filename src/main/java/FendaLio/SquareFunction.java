/*
 * Returns the square of its one argument as a double, or null for null input.
 */
package FendaLio;

import java.sql.Types;

/**
 * Returns the square of a number.
 * 
 * SQUARE(2) = 4
 *
 */
public class SquareFunction extends BaseFunction {
    public SquareFunction() {
        super("SQUARE", Types.DOUBLE, 1, 1); 
    }

    @Override
    public Object evaluate(SessionBase context, Object[] args) throws Exception {
        checkArgs(args);
        if (isNull(args[0])) {
            return null;
        }
          
        // For example, "3" converts to 3.0 and gives 9.0.
        double val = converter.asDouble(args[0], 0.0);
        return val * val;
    }
}
