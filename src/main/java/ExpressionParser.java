/*
 * Parses an infix string by recursive descent into the postfix Vector an ExprBuilder evaluates,
 * appending each operand before its operator. Precedence comes from the call chain sum, product,
 * unary, power and primary, lowest first. Each parse call resets source, pos and postfix, so one
 * instance cannot parse two strings at the same time. A failure is thrown as a ParseError carrying
 * the character span where parsing stopped.
 */
import java.util.Vector;

/**
 * Parses numbers, names, + - * / ^, parentheses, unary minus and
 * sin, cos, tan into the postfix form that an ExprBuilder evaluates.
 */
public class ExpressionParser {

	private String source;
	private int pos;
	private Vector postfix;

	public void parse(String expr, ExprBuilder builder) throws ParseError {
		source = expr;
		pos = 0;
		postfix = new Vector();
		sum();
		skipSpaces();
		// Rejects leftover input such as the ")" in "1)", which sum stops before.
		if (pos < source.length()) throw error("unexpected character");
		builder.setPostfix(postfix);
	}

	private void sum() throws ParseError {
		product();
		while (peek() == '+' || peek() == '-') {
			char op = source.charAt(pos++);
			product();
			// The operator goes after its right operand, and the loop makes + and -
			// left-associative: 1-2-3 gives 1 2 - 3 -.
			postfix.addElement(String.valueOf(op));
		}
	}

	private void product() throws ParseError {
		unary();
		while (peek() == '*' || peek() == '/') {
			char op = source.charAt(pos++);
			unary();
			postfix.addElement(String.valueOf(op));
		}
	}

	private void unary() throws ParseError {
		// A leading minus binds looser than ^, so -2^2 parses as -(2^2) = -4.
		if (peek() == '-') {
			pos++;
			unary();
			postfix.addElement(ExprBuilder.NEGATE);
		} else {
			power();
		}
	}

	private void power() throws ParseError {
		primary();
		if (peek() == '^') {
			pos++;
			// The exponent goes through unary, which reaches power again, so ^ is
			// right-associative (2^3^2 = 2^9 = 512) and 2^-1 is accepted.
			unary();
			postfix.addElement("^");
		}
	}

	private void primary() throws ParseError {
		char c = peek();
		int start = pos;
		if (c == '(') {
			pos++;
			sum();
			if (peek() != ')') throw error("missing )");
			pos++;
		} else if (Character.isDigit(c) || c == '.') {
			while (pos < source.length() && (Character.isDigit(source.charAt(pos)) || source.charAt(pos) == '.')) pos++;
			String number = source.substring(start, pos);
			try {
				postfix.addElement(Double.valueOf(number));
			} catch (NumberFormatException e) {
				throw new ParseError("bad number", source, start, pos);
			}
		} else if (Character.isLetter(c)) {
			while (pos < source.length() && Character.isLetterOrDigit(source.charAt(pos))) pos++;
			String name = source.substring(start, pos);
			if (ExprBuilder.isFunction(name)) {
				if (peek() != '(') throw error("missing (");
				// A function's argument must be a parenthesized sum read by primary, and the name
				// is appended after it, so sin(x) gives x sin.
				primary();
			}
			postfix.addElement(name);
		} else {
			// peek returns 0 at the end of input, which is how running out is told apart from a
			// stray character.
			throw error(c == 0 ? "unexpected end" : "unexpected character");
		}
	}

	/** The next character that is not a space, or 0 at the end. */
	private char peek() {
		skipSpaces();
		return pos < source.length() ? source.charAt(pos) : 0;
	}

	private void skipSpaces() {
		while (pos < source.length() && source.charAt(pos) == ' ') pos++;
	}

	private ParseError error(String message) {
		// The span covers one character at pos; for "2+*3" that is the "*" at index 2.
		return new ParseError(message, source, pos, pos + 1);
	}
}
