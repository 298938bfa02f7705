/*
 * Tests Fraction, the fraction arithmetic in Config, and MixedNumber. They check that results come
 * out reduced unless asked otherwise, that reduce moves a negative sign to the numerator, and that
 * a fraction's text parses back. They also check how MixedNumber splits a fraction into a whole
 * part and a remainder and how it compares.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FractionTest {

	private static void assertFraction(long n, long d, Fraction f) {
		// Compares through toString, so the exact terms count and not just the value: 2/4 and 1/2
		// differ.
		assertEquals(n + "/" + d, f.toString());
	}

	@Test
	public void configArithmeticReduces() {
		assertFraction(1, 2, Config.add(new Fraction(1, 6), new Fraction(1, 3)));
		assertFraction(-1, 6, Config.subtract(new Fraction(1, 6), new Fraction(1, 3)));
		assertFraction(1, 18, Config.multiply(new Fraction(1, 6), new Fraction(1, 3)));
		assertFraction(-1, 2, Config.divide(new Fraction(1, 6), new Fraction(-1, 3)));
		// Unreduced: 1/1 + 3/6 = (1×6 + 3×1)/6 = 9/6.
		assertFraction(9, 6, Config.add(new Fraction(1, 1), new Fraction(3, 6), false));
		assertTrue(Config.isDivisible(12, 4));
		assertFalse(Config.isDivisible(12, 5));
		// |4×6| / gcd 2 = 12.
		assertEquals(12, Config.lcm(4, 6));
	}

	@Test
	public void mixedNumberIsCanonicalExactlyWhenItsRemainderIsInLowestTerms() {
		assertTrue(new MixedNumber(2, new Rational(1, 3)).isCanonical());
		assertFalse(new MixedNumber(2, new Rational(2, 6)).isCanonical());
		MixedNumber seven = new MixedNumber(new Fraction(7, 3));
		assertEquals(2, seven.getWhole());
		assertEquals("1/3", seven.getRemainder().toString());
		// A negative proper fraction keeps its minus sign in the remainder.
		assertEquals("-1/3", new MixedNumber(new Fraction(-1, 3)).getRemainder().toString());
		MixedNumber minusSevenHalves = new MixedNumber(new Fraction(-7, 2));
		assertEquals(-3, minusSevenHalves.getWhole());
		// −7/2 gives whole part −3 and remainder 1/2, the sign carried by the whole part.
		assertEquals("1/2", minusSevenHalves.getRemainder().toString());
	}

	@Test
	public void mixedNumbersCompareByValueFractionOrRemainder() {
		MixedNumber problem = new MixedNumber(2, new Rational(2, 6));
		assertTrue(problem.isEqualTo(new MixedNumber(new Rational(7, 3)), true, false, true));
		// The same value, 2 2/6 against 7/3, fails once the last flag is false.
		assertFalse(problem.isEqualTo(new MixedNumber(new Rational(7, 3)), true, false, false));
		assertTrue(problem.isEqualTo(new MixedNumber(2, new Rational(1, 3)), true, true, true));
		assertFalse(problem.isEqualTo(new MixedNumber(2, new Rational(1, 4)), true, true, true));
		assertTrue(problem.isEqualTo(new MixedNumber(new Fraction(7, 3)), false, false, false));
		assertEquals("7/3", problem.formatFraction(true));
		assertEquals("2 1/3", problem.describe(true));
	}

	@Test
	public void fractionReadsItsOwnText() {
		// −6/8 prints as "-6/8", and the string constructor reads it back unreduced.
		Fraction f = new Fraction(new Fraction(-6, 8).toString());
		assertEquals(-6, f.getNumerator());
		assertEquals(8, f.getDenominator());
		assertFalse(f.isInLowestTerms());
		f.reduce();
		assertFraction(-3, 4, f);
		assertFraction(5, 1, new Fraction("5"));
		assertTrue(new Fraction("5").isValid());
		assertFalse(new Fraction("3/0").isValid());
		Fraction negativeDenominator = new Fraction(2, -4);
		negativeDenominator.reduce();
		// g = 2 becomes −2 because the denominator is negative, so 2/−4 turns into −1/2.
		assertFraction(-1, 2, negativeDenominator);
	}

	@Test(expected = NumberFormatException.class)
	public void fractionRefusesOtherText() {
		// The first slash splits off "1", leaving "2/3" for parseLong, which throws.
		new Fraction("1/2/3");
	}
}
