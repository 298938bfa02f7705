/*
 * Holds an expression as a postfix Vector of Double numbers and String names and operators, filled
 * by ExpressionParser through setPostfix. evaluate walks that sequence once over a double stack:
 * it pushes numbers and the value for the input name, and replaces the top one or two entries for
 * unary minus, functions and binary operators. toExpressionString walks the same sequence over a
 * stack of strings to write it back as fully parenthesized infix. setDegrees and setInput only
 * change how later evaluate calls read angles and names.
 */
import java.util.Vector;

/**
 * A parsed expression in postfix form: numbers (Double), names and operators.
 * evaluate(v) puts v in for the name set by setInput.
 */
public class ExprBuilder {

	/**
	 * Marks unary minus in the postfix sequence, kept apart from the binary "-" operator.
	 */
	static final String NEGATE = "~";

	private Vector postfix = new Vector();
	private String input = "";
	private boolean degrees = false;

	void setPostfix(Vector postfix) {
		this.postfix = postfix;
	}

	static boolean isFunction(String name) {
		return name.equals("sin") || name.equals("cos") || name.equals("tan");
	}

	public void setDegrees(boolean value) {
		degrees = value;
	}

	public void setInput(String value) {
		input = value;
	}

	public double evaluate(double v) throws AppException {
		// Each item pushes at most one value, so the stack never needs more slots than there are
		// items.
		double[] stack = new double[postfix.size()];
		int top = 0;
		for (int i = 0; i < postfix.size(); i++) {
			Object item = postfix.elementAt(i);
			if (item instanceof Double) {
				stack[top++] = ((Double) item).doubleValue();
			} else if (item.equals(input)) {
				stack[top++] = v;
			} else if (item.equals(NEGATE)) {
				stack[top - 1] = -stack[top - 1];
			} else if (isFunction((String) item)) {
				double a = degrees ? Math.toRadians(stack[top - 1]) : stack[top - 1];
				stack[top - 1] = item.equals("sin") ? Math.sin(a) : item.equals("cos") ? Math.cos(a) : Math.tan(a);
			} else if (isOperator(item)) {
				// b is popped first, so 2 3 - gives 2 - 3 = -1; an operator other than + - * / can
				// only be ^, which goes to Math.pow.
				double b = stack[--top];
				double a = stack[top - 1];
				char op = ((String) item).charAt(0);
				stack[top - 1] = op == '+' ? a + b : op == '-' ? a - b : op == '*' ? a * b : op == '/' ? a / b : Math.pow(a, b);
			} else {
				throw new AppException("unknown name " + item);
			}
		}
		// Exactly one value must remain: an empty sequence leaves none, and a sequence left
		// unbalanced leaves more than one.
		if (top != 1) throw new AppException("no expression");
		return stack[0];
	}

	/** The expression written out again, each operation in parentheses. */
	public String toExpressionString() {
		Vector stack = new Vector();
		for (int i = 0; i < postfix.size(); i++) {
			Object item = postfix.elementAt(i);
			String text = item.toString();
			if (item.equals(NEGATE)) {
				text = "(-" + stack.remove(stack.size() - 1) + ")";
			} else if (isFunction(text)) {
				text = text + "(" + stack.remove(stack.size() - 1) + ")";
			} else if (isOperator(item)) {
				Object b = stack.remove(stack.size() - 1);
				// The left operand lies below the right one, so 2.0 3.0 ^ becomes (2.0^3.0).
				text = "(" + stack.remove(stack.size() - 1) + text + b + ")";
			}
			stack.addElement(text);
		}
		return stack.isEmpty() ? "" : (String) stack.lastElement();
	}

	private static boolean isOperator(Object item) {
		return item instanceof String && ((String) item).length() == 1 && "+-*/^".indexOf((String) item) != -1;
	}
}
