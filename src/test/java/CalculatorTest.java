/*
 * Tests Calculator, which parses its expression when constructed, and the inclusive random range
 * of MathExercises. They cover precedence, right-associative ^, unary minus binding looser than ^,
 * input substitution, degree mode, the error positions in ParseError, and nextIntBetween.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CalculatorTest {

	@Test
	public void evaluatesWithPrecedenceParenthesesAndUnaryMinus() throws Exception {
		Calculator c = new Calculator("2 + 3*4^2/(1-3)");
		// 2 + 3×16/(1−3) = 2 + 48/−2 = 2 − 24 = −22.
		assertEquals(-22.0, c.evaluate(0), 1e-9);
		assertEquals(-4.0, new Calculator("-2^2").evaluate(0), 1e-9);
		assertEquals(512.0, new Calculator("2^3^2").evaluate(0), 1e-9);
		assertEquals("(2.0+((3.0*(4.0^2.0))/(1.0-3.0)))", c.toString());
	}

	@Test
	public void substitutesTheInputAndSwitchesAngleUnits() throws Exception {
		Calculator c = new Calculator("2*x + sin(x)");
		c.setInput("x");
		// 2π + sin π = 2π.
		assertEquals(Math.PI * 2, c.evaluate(Math.PI), 1e-9);
		c.setDegrees(true);
		// In degrees: 2×30 + sin 30° = 60 + 0.5 = 60.5.
		assertEquals(60.5, c.evaluate(30), 1e-9);
		c.setInput("");
		// With the input name cleared, x becomes an unknown name, which evaluateSafely must report
		// as NaN.
		assertTrue(Double.isNaN(c.evaluateSafely(30)));
	}

	@Test
	public void reportsWhereAnExpressionIsMalformed() {
		try {
			new Calculator("2+*3");
			fail();
		} catch (ParseError e) {
			assertEquals(2, e.start);
		}
		try {
			new Calculator("(1+2");
			fail();
		} catch (ParseError e) {
			assertEquals(4, e.start);
		}
	}

	@Test
	public void randomRangeIsInclusiveAndAnEmptyOneGivesItsLowEnd() {
		boolean[] seen = new boolean[3];
		// 200 draws leave little chance of missing one of three values.
		for (int i = 0; i < 200; i++) seen[MathExercises.getRandom().nextIntBetween(1, 3) - 1] = true;
		assertTrue(seen[0] && seen[1] && seen[2]);
		assertEquals(2, MathExercises.getRandom().nextIntBetween(2, 1));
	}
}
