/*
 * Takes exactly one argument, parses it as a number into a one-element array, and returns its arc
 * tangent as a string, so "1" yields about 0.785 radians.
 */
package FendaLio;

public class AtanFunction extends BaseStringFunction implements UdfFunction {

  @Override
  public String evaluate(String[] params) throws CdcException {
    if (params.length != 1) {
      throw SqlErrors.create("ATAN", "You must set one parameter.", new Object[0]);
    }
    double[] v = new double[1];
    if (!NumericArgs.tryParse(params[0], v)) {
      NumericArgs.reportInvalidNumber("ATAN", params[0]);
    }
    return Math.atan(v[0]) + "";
  }
}
