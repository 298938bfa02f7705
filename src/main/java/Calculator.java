/*
 * Parses an expression string once into a shared ExprBuilder, then evaluates that built expression
 * for any number of input values. Degree mode and the input value go into the same state.
 * evaluateSafely turns an AppException into NaN.
 */
import java.io.Serializable;

/**
 * Calculator
 */
public class Calculator implements Serializable {

	private static final long serialVersionUID = -7539970643469645124L;

	private ExpressionParser parser = new ExpressionParser();
    private ExprBuilder state = new ExprBuilder();



    public Calculator() {
        // Each constructor resets the input to an empty string; the expression constructor does so
        // after parsing.
        setInput("");
    }

    public Calculator(String expr) throws ParseError {
        setExpression(expr);
        setInput("");
    }

    public void setExpression(String expr) throws ParseError {
        parser.parse(expr, state);
    }

    public void setDegrees(boolean value) {
        state.setDegrees(value);
    }

    public void setInput(String value) {
        state.setInput(value);
    }

    public double evaluate(double v) throws AppException {
        return state.evaluate(v);
    }

    // This is another gloss for evaluate
    public double compute(double v) throws AppException {
        return evaluate(v);
    }

    public double evaluateSafely(double v) {
        try {
            return compute(v);
        } catch (AppException e) {
            // Failure shows up as NaN instead of an exception, so callers must test the result
            // with Double.isNaN.
            return Double.NaN;
        }
    }

    public String toString() {
        return state.toExpressionString();
    }

} // Calculator
