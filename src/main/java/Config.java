/**
 * Fraction arithmetic.
 */
public class Config {

	public static int flag;

	/** The sum over the common denominator, reduced only when asked. */
	public static Fraction add(Fraction a, Fraction b, boolean reduced) {
		// Cross-multiplies in long to reach the common denominator; for example, 1/2 + 1/3 gives
		// (1*3 + 1*2)/(2*3) = 5/6.
		Fraction sum = new Fraction((long) a.getNumerator() * b.getDenominator() + (long) b.getNumerator() * a.getDenominator(),
				(long) a.getDenominator() * b.getDenominator());
		// Left unreduced, 1/4 + 1/4 stays 8/16.
		if (reduced) sum.reduce();
		return sum;
	}

	public static Fraction add(Fraction a, Fraction b) {
		return add(a, b, true);
	}

	public static Fraction subtract(Fraction a, Fraction b) {
		// Subtraction is addition of b with its numerator negated.
		return add(a, new Fraction(-(long) b.getNumerator(), b.getDenominator()), true);
	}

	public static Fraction multiply(Fraction a, Fraction b) {
		Fraction product = new Fraction((long) a.getNumerator() * b.getNumerator(), (long) a.getDenominator() * b.getDenominator());
		product.reduce();
		return product;
	}

	public static Fraction divide(Fraction a, Fraction b) {
		// Swapping b's terms inverts it, so a b with numerator 0 yields a denominator of 0.
		return multiply(a, new Fraction(b.getDenominator(), b.getNumerator()));
	}

	/** Whether a is a multiple of b. */
	public static boolean isDivisible(int a, int b) {
		return a % b == 0;
	}

	public static int lcm(int a, int b) {
		// gcd(4, 6) is 2, so lcm(4, 6) = 24/2 = 12; lcm(0, 0) divides by a gcd of 0 and throws
		// ArithmeticException.
		return (int) (Math.abs((long) a * b) / Fraction.gcd(a, b));
	}
}
