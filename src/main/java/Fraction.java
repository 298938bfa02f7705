/**
 * A fraction of two whole numbers, written as numerator/denominator.
 */
public class Fraction {

	private long numerator;
	private long denominator;

	public Fraction(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/** Reads "n/d" or "n"; anything else is a NumberFormatException. */
	public Fraction(String text) {
		int slash = text.indexOf('/');
		if (slash == -1) {
			numerator = Long.parseLong(text);
			denominator = 1;
		} else {
			numerator = Long.parseLong(text.substring(0, slash));
			denominator = Long.parseLong(text.substring(slash + 1));
		}
	}

	public int getNumerator() {
		return (int) numerator;
	}

	public int getDenominator() {
		return (int) denominator;
	}

	public double toDouble() {
		return (double) numerator / denominator;
	}

	public double getValue() {
		return toDouble();
	}

	public boolean isValid() {
		return denominator != 0;
	}

	public boolean isInLowestTerms() {
		return gcd(numerator, denominator) == 1;
	}

	/** Divides out the common factor and keeps the denominator positive. */
	public void reduce() {
		long g = gcd(numerator, denominator);
		if (g == 0) return;
		if (denominator < 0) g = -g;
		numerator /= g;
		denominator /= g;
	}

	static long gcd(long a, long b) {
		a = Math.abs(a);
		b = Math.abs(b);
		while (b != 0) {
			long t = a % b;
			a = b;
			b = t;
		}
		return a;
	}

	public String toString() {
		return numerator + "/" + denominator;
	}
}
