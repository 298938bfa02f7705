/**
 * A Fraction that FractionExercise hands wherever a Fraction is taken.
 */
public class Rational extends Fraction {

	public Rational(long numerator, long denominator) {
		super(numerator, denominator);
	}

	public Rational(String text) {
		super(text);
	}

	public static Fraction toFraction(Fraction f) {
		return new Fraction(f.getNumerator(), f.getDenominator());
	}
}
