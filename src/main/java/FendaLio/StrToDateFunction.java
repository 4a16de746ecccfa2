/*
 * STRTODATE returns a TIMESTAMP by parsing the first argument with the second argument as its
 * format.
 */
package FendaLio;

import java.sql.Types;

public class StrToDateFunction extends BaseFunction {
	public StrToDateFunction() {
		super("STRTODATE", Types.TIMESTAMP, 2, 2);
	}

	@Override
	public Object evaluate(SessionBase ctx, Object[] args) throws Exception {
		checkArgs(args);

		// A null first argument gives null.
		if (isNull(args[0])) {
			return null;
		}

		String str = converter.asString(args[0], "");
		String format = converter.asString(args[1], "");

		try {
			return DateValue.parse(str, format);
		} catch (Exception ex) {
			return null;
		}
	}
}
