/*
 * Generates random fraction, percent, decimal and mixed-number questions and grades the typed
 * answers. newQuestion picks a problem type from the topic flags and the difficulty level, builds
 * the question text, and stores the expected result in answer, answerValue, intAnswer or
 * problemPair. It also sets the inherited position field, which getTitle and checkAnswer read to
 * know which of those fields holds the result, so newQuestion must run before either of them. The
 * fraction pickers draw from three fixed tables built by the constructor and scale them with
 * MathExercises.getRandom(). All display text comes from the strings table that the static
 * initializer fills.
 */
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class FractionExercise generates problems that deal primarily with
 * fractions, percentages, and mixed numbers.
 *
 */

public class FractionExercise extends OptionBase {

	/**
	 * Named small integers. TWENTY caps the denominators of scaled fractions, HUNDRED divides
	 * percents and caps scale factors, and NINE bounds one-digit parts.
	 */
	private final int ZERO = 0, ONE = 1, TWO = 2, THREE = 3,
		FOUR = 4, FIVE = 5, SIX = 6, SEVEN = 7, EIGHT = 8, NINE = 9,
		TWENTY = 20, FIFTY = 50, HUNDRED = 100;

	/** A list of 10 fractions with denominators 6 and 9. */
	private Fraction[] properFractions;
	/** A list of 14 fractions with denominators 7, 8 and 12. */
	private Fraction[] sevenEightTwelfthFractions;
	/** 13 groups of equivalent simple fractions. */
	private Fraction[][] simpleFractions;
	/** Holds the type value of the last problem, so we can ensure
	    variety. */
	private int lastType = -1;

	/**
	 * Text of the previous question. newQuestion keeps regenerating while its new text equals this
	 * one, then stores the new text here.
	 */
	private String lastQuestion = "";

	/** The 3 levels are: 0 = easy, 1 = medium, 2 = hard. */
	private int level;

	/**
	 * Question text built by newQuestion and returned unchanged by getLabel.
	 */
	private String question;
	/**
	 * Expected fraction for position 1 when problemPair is null. Most problem types store it
	 * reduced, and checkAnswer compares numerator and denominator exactly.
	 */
	private Fraction          answer;
	/**
	 * Expected decimal for positions 0 and 4. checkAnswer accepts any value within 0.001 of it.
	 */
	private double            answerValue;
	/**
	 * Expected whole number for position 5, compared exactly.
	 */
	private int               intAnswer;
	/**
	 * Mixed number for problem types 19 and 20. newQuestion resets it to null first, so a non-null
	 * value always belongs to the current question.
	 */
	private MixedNumber       problemPair;

	/**
	 * Does all the necessary initialization, including creating the arrays
	 * of fractions that will be used in the problems.
	 */
	public FractionExercise () {
		// Ten labels are read from the strings table. Java runs the static initializer before any
		// constructor, so that table is already decoded here.
		labels = new String[] { strings[36], strings[39], strings[40], strings[42],
										strings[45], strings[43], strings[38], strings[44], strings[41], strings[37] };

		// The three tables must exist before any pick method runs, because newQuestion draws from
		// them.
		initSimpleFractions();
		initProperFractions();
		initSevenEightTwelfthFractions();
		// A new exercise starts at level 0, the easy level, until setLevel changes it.
		level = ZERO;
	}

	/**
	 * Fills 13 rows, each holding fractions of equal value with the lowest-terms form first. The
	 * rows hold 7, 4, 4, 4, 4, 3, 3, 3, 3, 1, 1, 1 and 1 entries, and no denominator is above 16.
	 */
	private void initSimpleFractions() {
		/* Initialize the 13 groups of equivalent simple fractions. */
		simpleFractions = new Fraction[13][];

		// #0
		simpleFractions[0] = new Fraction[7];
		simpleFractions[0][0] = new Fraction(1, 2);
		simpleFractions[0][1] = new Fraction(2, 4);
		simpleFractions[0][2] = new Fraction(3, 6);
		simpleFractions[0][3] = new Fraction(4, 8);
		simpleFractions[0][4] = new Fraction(5, 10);
		simpleFractions[0][5] = new Fraction(6, 12);
		simpleFractions[0][6] = new Fraction(8, 16);
		// #1
		simpleFractions[1] = new Fraction[4];
		simpleFractions[1][0] = new Fraction(1, 3);
		simpleFractions[1][1] = new Fraction(2, 6);
		simpleFractions[1][2] = new Fraction(4, 12);
		simpleFractions[1][3] = new Fraction(5, 15);
		// #2
		simpleFractions[2] = new Fraction[4];
		simpleFractions[2][0] = new Fraction(2, 3);
		simpleFractions[2][1] = new Fraction(4, 6);
		simpleFractions[2][2] = new Fraction(8, 12);
		simpleFractions[2][3] = new Fraction(10, 15);
		// #3
		simpleFractions[3] = new Fraction[4];
		simpleFractions[3][0] = new Fraction(1, 4);
		simpleFractions[3][1] = new Fraction(2, 8);
		simpleFractions[3][2] = new Fraction(3, 12);
		simpleFractions[3][3] = new Fraction(4, 16);
		// #4
		simpleFractions[4] = new Fraction[4];
		simpleFractions[4][0] = new Fraction(3, 4);
		simpleFractions[4][1] = new Fraction(6, 8);
		simpleFractions[4][2] = new Fraction(9, 12);
		simpleFractions[4][3] = new Fraction(12, 16);
		// #5
		simpleFractions[5] = new Fraction[3];
		simpleFractions[5][0] = new Fraction(1, 5);
		simpleFractions[5][1] = new Fraction(2, 10);
		simpleFractions[5][2] = new Fraction(3, 15);
		// #6
		simpleFractions[6] = new Fraction[3];
		simpleFractions[6][0] = new Fraction(2, 5);
		simpleFractions[6][1] = new Fraction(4, 10);
		simpleFractions[6][2] = new Fraction(6, 15);
		// #7
		simpleFractions[7] = new Fraction[3];
		simpleFractions[7][0] = new Fraction(3, 5);
		simpleFractions[7][1] = new Fraction(6, 10);
		simpleFractions[7][2] = new Fraction(9, 15);
		// #8
		simpleFractions[8] = new Fraction[3];
		simpleFractions[8][0] = new Fraction(4, 5);
		simpleFractions[8][1] = new Fraction(8, 10);
		simpleFractions[8][2] = new Fraction(12, 15);
		// #9
		simpleFractions[9] = new Fraction[1];
		simpleFractions[9][0] = new Fraction(1, 10);
		// #10
		simpleFractions[10] = new Fraction[1];
		simpleFractions[10][0] = new Fraction(3, 10);
		// #11
		simpleFractions[11] = new Fraction[1];
		simpleFractions[11][0] = new Fraction(7, 10);
		// #12
		simpleFractions[12] = new Fraction[1];
		simpleFractions[12][0] = new Fraction(9, 10);
	}

	/**
	 * Picks simple fractions that are already defined in the arrays.
	 */
	private Fraction pickSimpleFraction() {
		int factor1, factor2;

		// A row is chosen first and then an entry within it, so every row has the same 1/13 chance
		// whatever its size. For example, 1/10 (alone in row 9) comes up with chance 1/13, while
		// 2/4 comes up with chance 1/13 × 1/7 = 1/91.
		factor1 = MathExercises.getRandom().nextInt(simpleFractions.length);
		factor2 = MathExercises.getRandom().nextInt(simpleFractions[factor1].length);

		return simpleFractions[factor1][factor2];
	}

	/**
	 * Ten fractions with denominators 6 and 9. These values do not appear in simpleFractions.
	 */
	private void initProperFractions() {
		properFractions = new Fraction[10];

		// denominator 6.
		properFractions[0] = new Fraction(1, 6);
		properFractions[1] = new Fraction(5, 6);
		// denominator 9
		properFractions[2] = new Fraction(1, 9);
		properFractions[3] = new Fraction(2, 9);
		properFractions[4] = new Fraction(3, 9);
		properFractions[5] = new Fraction(4, 9);
		properFractions[6] = new Fraction(5, 9);
		properFractions[7] = new Fraction(6, 9);
		properFractions[8] = new Fraction(7, 9);
		properFractions[9] = new Fraction(8, 9);
	}

	/**
	 * Choose a random fraction from either the array of simple fractions
	 * or the array of proper fractions, and scale it by a random factor
	 * that keeps the denominator at most 20.
	 */
	private Fraction pickScaledFraction() {
		int factor1, factor2, highLimit;
		int index;
		Fraction selectedFraction, result;

		// Draws one index over both tables (13 + 10 = 23 slots). Slots 13 to 22 take a proper
		// fraction directly; the rest defer to pickSimpleFraction.
		factor1 = MathExercises.getRandom().nextInt(simpleFractions.length + properFractions.length);
		if (factor1 >= simpleFractions.length) {
			index = factor1 - simpleFractions.length;
			selectedFraction = properFractions[index];
			// Integer division keeps the scaled denominator at most 20: a denominator of 9 gives
			// 20 / 9 = 2, so 5/9 becomes 5/9 or 10/18. A proper fraction may keep factor 1, so it
			// can come out unscaled.
			highLimit = TWENTY / selectedFraction.getDenominator();
			factor2 = MathExercises.getRandom().nextIntBetween(1, highLimit);
			result = new Fraction(factor2 * selectedFraction.getNumerator(),
								factor2 * selectedFraction.getDenominator());
		} else {
			selectedFraction = pickSimpleFraction();
			highLimit = TWENTY / selectedFraction.getDenominator();
			// Simple fractions are always multiplied by at least 2. For example, 3/10 has limit 20
			// / 10 = 2 and becomes 6/20. The result is not reduced.
			factor2 = MathExercises.getRandom().nextIntBetween(2, highLimit);
			result = new Fraction(factor2 * selectedFraction.getNumerator(),
								factor2 * selectedFraction.getDenominator());
		}

		return result;
	}

	/**
	 * Fourteen fractions with denominators 7, 8 and 12. Every numerator is coprime to its
	 * denominator, so each entry is already in lowest terms.
	 */
	private void initSevenEightTwelfthFractions() {
		sevenEightTwelfthFractions = new Fraction[14];
		// denominator 7
		sevenEightTwelfthFractions[0] = new Fraction(1, 7);
		sevenEightTwelfthFractions[1] = new Fraction(2, 7);
		sevenEightTwelfthFractions[2] = new Fraction(3, 7);
		sevenEightTwelfthFractions[3] = new Fraction(4, 7);
		sevenEightTwelfthFractions[4] = new Fraction(5, 7);
		sevenEightTwelfthFractions[5] = new Fraction(6, 7);
		// denominator 8
		sevenEightTwelfthFractions[6] = new Fraction(1, 8);
		sevenEightTwelfthFractions[7] = new Fraction(3, 8);
		sevenEightTwelfthFractions[8] = new Fraction(5, 8);
		sevenEightTwelfthFractions[9] = new Fraction(7, 8);
		// denominator 12
		sevenEightTwelfthFractions[10] = new Fraction(1, 12);
		sevenEightTwelfthFractions[11] = new Fraction(5, 12);
		sevenEightTwelfthFractions[12] = new Fraction(7, 12);
		sevenEightTwelfthFractions[13] = new Fraction(11, 12);
	}

	/**
	 * Choose any random fraction from the array of simple fractions,
	 * the array of proper fractions, or the array of sevenEightTwelfth
	 * fractions.
	 */
	private Fraction pickAnyFraction() {
		int factor1, factor2, index;
		Fraction pickedFraction, returnValue;

		// One index covers all three tables (13 + 10 + 14 = 37 slots). The top 14 slots use the
		// seven-eight-twelfth table, the middle 10 call pickScaledFraction, and the lowest 13 call
		// pickSimpleFraction.
		factor1 = MathExercises.getRandom().nextInt(simpleFractions.length + properFractions.length
									   + sevenEightTwelfthFractions.length);
		if (factor1 >= simpleFractions.length + properFractions.length) {
			index = factor1 - (simpleFractions.length
							+ properFractions.length);
			pickedFraction = sevenEightTwelfthFractions[index];
			// Sevenths and eighths get a limit of 2 and twelfths a limit of 1, so a factor of 1 is
			// always allowed here.
			factor2 = TWENTY / pickedFraction.getDenominator();
			factor2 = MathExercises.getRandom().nextIntBetween(1, factor2);
			returnValue = new Fraction(pickedFraction.getNumerator() *
								factor2, pickedFraction.getDenominator() * factor2);
		} else if (factor1 >= simpleFractions.length) {
			// The middle slots scale a fraction that pickScaledFraction has already scaled. For
			// example, 1/9 scaled by 1 stays 1/9, then 20 / 9 = 2 gives 2/18.
			pickedFraction = pickScaledFraction();
			factor2 = TWENTY / pickedFraction.getDenominator();
			factor2 = MathExercises.getRandom().nextIntBetween(2, factor2);
			returnValue = new Fraction(pickedFraction.getNumerator() * factor2,
								pickedFraction.getDenominator() * factor2);
		} else {
			pickedFraction = pickSimpleFraction();
			factor2 = TWENTY / pickedFraction.getDenominator();
			factor2 = MathExercises.getRandom().nextIntBetween(2, factor2);
			returnValue = new Fraction(pickedFraction.getNumerator() * factor2,
							   pickedFraction.getDenominator() * factor2);
		}

		return returnValue;
	}

	/**
	 * Pick a fraction from among the 3 sets of fractions: simple, scaled,
	 * seventhEighthTwelfth.
	 */
	private Fraction pickFraction(int selectedCase) {
		Fraction returnValue;

		// selectedCase is the level: 0 gives a simple fraction, 1 a scaled one and 2 any of the
		// three kinds. When OptionBase.tracing is set the breaks are skipped, so control runs on
		// to case 2 and the result always comes from pickAnyFraction.
		switch(selectedCase) {
		default:
			// An unknown level is reported on standard error and then handled as level 0, because
			// control falls into case 0.
			System.err.println(strings[0]);

		case 0:
			returnValue = pickSimpleFraction();
			if (!OptionBase.tracing) {
				break;
			}
		case 1:
			returnValue = pickScaledFraction();
			if (!OptionBase.tracing) {
				break;
			}
		case 2:
			returnValue = pickAnyFraction();
			break;
		}
		return returnValue;
	}

	/**
	 * Choose a random fraction with denominator 10, 100, or 1,000.
	 */
	private Fraction pickRangeFraction(int selectedCase) {
		// The level sets the decimal place count: level 0 gives n/10 with n from 1 to 9, level 1
		// gives n/100 with n from 10 to 99, and level 2 gives n/1000 with n from 100 to 999. The
		// fraction is not reduced here, so 50/100 is possible.
		int numerator, denominator;

		switch(selectedCase) {
		default:
			// An unknown level is reported on standard error and then handled as level 0.
			System.err.println(strings[34]);
		case 0:
			numerator = MathExercises.getRandom().nextIntBetween(1, 9);
			denominator = 10;
			if (!OptionBase.tracing) {
				break;
			}
		case 1:
			numerator = MathExercises.getRandom().nextIntBetween(10, 99);
			denominator = 100;
			if (!OptionBase.tracing) {
				break;
			}
		case 2:
			numerator = MathExercises.getRandom().nextIntBetween(100, 999);
			denominator = 1000;
			break;
		}
		return new Fraction(numerator, denominator);
	}

	/**
	 * Select one of the 3 cases from the percent challenge.
	 */
	private double pickPercent(int selectedCase) {
		// Level 0 picks from these eleven percents, each equally likely.
		double[] percentChoices = {10, 20, 25, 30, 40, 50, 60,
										70, 75, 80, 90};
		double returnValue;
		int index;

		// Starts at 0, which is what a selectedCase outside 0 to 2 returns.
		returnValue = 0;
		if (selectedCase == 0) {
			// Pick one from the array of percents.
			index = percentChoices.length;
			index = MathExercises.getRandom().nextInt(index);
			returnValue = percentChoices[index];
			if (!OptionBase.tracing) {
				return returnValue;
			}
		}
		if (selectedCase == 1) {
			// Pick a random number that ends in 5.
			returnValue = MathExercises.getRandom().nextInt(10) * 10 + 5;
			if (!OptionBase.tracing) {
				return returnValue;
			}
		}
		if (selectedCase == 2) {
			// Retries until the value from 1 to 99 is not a multiple of 5. For example, 35 is
			// rejected and 37 is kept.
			do {
				returnValue = MathExercises.getRandom().nextIntBetween(1, 99);
			} while (returnValue % 5 == 0);
			// Otherwise, pick a percent that is not zero and not a
			// multiple of 5.
		}
		return returnValue;
	}

	/**
	 * @param    newLevel the difficulty level
	 */
	public void setLevel(int newLevel) {
		// The value is stored as given. The pick methods receive it as their selectedCase, and
		// pickFraction and pickRangeFraction report a value outside 0 to 2 on standard error.
		level = newLevel;
	}

	/**
	 * Returns the correct answer, formatted for display as the title of
	 * the answer box.
	 * @return  result
	 */
	public String getTitle() {
		String result = "";

		// Chooses the text by the position set in newQuestion. Positions 0 and 4 show answerValue
		// formatted with argument 3, position 5 shows intAnswer, and position 1 shows the fraction
		// answer, or problemPair as a fraction when it is set.
		if ((position == 0) || (position == 4)) {
			result = NumberFormatter.formatDouble(answerValue, 3);
			if (position == 4) {
				result = result + "";
			}
		} else if (position == 5) {
			result += intAnswer;
		} else if (position == 1) {
			if (problemPair == null) {
				result = answer.toString();
			} else {
				result = problemPair.formatFraction(true);
			}
		} else if ((position == 6) && (problemPair != null)) {
			// Position 6 shows problemPair through describe(true), while the question for that
			// position showed it through formatFraction. Title and question therefore present the
			// same value in two different forms.
			result = problemPair.describe(true);
		} else {
			// Any other position gets a fixed table text followed by the position number.
			result = strings[35] + position;
		}
		return result;
	}

	/**
	 * Returns the question, for display as the label of the answer box.
	 * @return    String
	 */
	public String getLabel() {
		return question;
	}

	/**
	 * Compares the given string with the correct answer to the question,
	 * and returns a code indicating the result.
	 * Decimal answers are accepted within 0.001 of the correct value.
	 * return 1 if the user was correct.
	 * return 0 if the answer could not be read.
	 * return -1 if the user's answer was incorrect.
	 * @param    s the user's answer
	 * @return    int
	 */
	public int checkAnswer(String s) {
		// Results: 1 means correct, -1 means wrong and 0 means the answer could not be read. A
		// NumberFormatException from any parse below ends in the catch block with 0.
		int result = 0;
		double d;
		Fraction userFract;
		Rational cvtedFract;
		String wholePart;
		String fractionPart;
		// 10^-3 = 0.001. For an answerValue of 33.333..., typing 33.333 is off by about 0.0003 and
		// is accepted, while 33.33 is off by about 0.0033 and is rejected.
		double precision = Math.pow(10, -3.0);
		int wholeNum;
		StringTokenizer strTok2;

		// Trimming first lets surrounding spaces pass the parses below and the token count at
		// position 6.
		s = s.trim();
		try {
			if ((position == 0) || (position == 4)) {
				// If this is a percent answer, remove trailing % and try
				// answering again.
				if ((position == 4) && (s.charAt(s.length() - 1) == '%')) {
					// At position 4 one trailing percent sign is removed before parsing, so "75%"
					// and "75" are read the same.
					d = Double.parseDouble(s.substring(0, s.length() - 1));
					if (OptionBase.tracing) {
						d = Double.parseDouble(s);
					}
				} else {
					d = Double.parseDouble(s);
				}
				// Without tracing, each branch returns at once; an answer outside the tolerance
				// ends with -1.
				if (Math.abs(d - answerValue) < precision) {
					result = 1;
					if (!OptionBase.tracing) {
						return result;
					}
				}
				result = -1;
				if (!OptionBase.tracing) {
					return result;
				}
			} // End of processing for answers that need to be rounded.

			if (position == 1) {
				// The typed text is parsed by Fraction; whether it is usable is read from isValid.
				userFract = new Fraction(s);
				if (userFract.isValid()) {
					// Without a mixed number, both parts must match exactly. Because most types
					// store answer reduced, 2/4 is marked wrong against 1/2.
					if (problemPair == null) {
						result = ((userFract.getNumerator() == answer.getNumerator()) &&
							(userFract.getDenominator() == answer.getDenominator())) ? 1 : -1;
						if (!OptionBase.tracing) {
							return result;
						}
					}
					// For a mixed-number question, the typed fraction is wrapped as a MixedNumber
					// and compared through isEqualTo with flags true, false, true.
					MixedNumber userMixed = new MixedNumber(new Rational(userFract.getNumerator(),
						userFract.getDenominator()));
					result = problemPair.isEqualTo(userMixed, true, false, true) ? 1 : -1;
					if (!OptionBase.tracing) {
						return result;
					}
				}
				// If both fractions are nearly 1, answer is correct.
				result = ((Math.abs(userFract.getValue() - 1) < .00001) &&
					(Math.abs(answer.getValue() - 1) < .00001)) ? 1 : -1;
				// An unreadable fraction falls back to the check above it, which scores 1 only
				// when both the typed value and the stored answer lie within 0.00001 of 1.
				if (!OptionBase.tracing) {
					return result;
				}
			} // End of processing for mixed numbers & fractions.

			if (position == 6) {
				// Process a mixed number, a plain fraction or a whole number.
				result = -2;
				// Starting values mark the parts as not yet known. A whole number of 0 or a
				// fraction numerator of 0 later means that part was absent and must not be parsed.
				wholeNum = -1;
				cvtedFract = new Rational(-1L, 1L);
				wholePart = "";
				fractionPart = "";
				// Splits on spaces. "2 3/4" gives a whole part and a fraction part, "7/4" gives
				// only a fraction with whole part 0, and "3" gives only a whole number with
				// fraction 0/1.
				strTok2 = new StringTokenizer(s, " ");
				splitAnswer: {
					if (strTok2.countTokens() == 1) {
						if (s.indexOf('/') != -1) {
							// Only a fraction, so the whole part is 0.
							wholeNum = 0;
							fractionPart = s;
							if (!OptionBase.tracing) {
								break splitAnswer;
							}
						}
						// Only a whole number, so the fraction part is 0.
						cvtedFract = new Rational(0L, 1L);
						wholePart = s;
						if (!OptionBase.tracing) {
							break splitAnswer;
						}
					}
					// Two tokens are taken as a whole part then a fraction part. Any other count,
					// such as the zero tokens of an empty answer or the three of "1 2 3", sets
					// result to 0.
					if (strTok2.countTokens() == 2) {
						wholePart = strTok2.nextToken();
						fractionPart = strTok2.nextToken();
						if (OptionBase.tracing) {
							result = 0;
						}
					} else {
						// Neither 1 nor 2 tokens, so error.
						result = 0;
					}
				}
				// Without tracing, result is 0 only in the bad-token-count case, so the answer is
				// reported as unreadable.
				if (result == 0) {
					return result;
				}
				// Integer.parseInt runs only when the whole part was not fixed at 0. Text that is
				// not a number ends in the catch block with 0.
				if (wholeNum != 0) {
					wholeNum = Integer.parseInt(wholePart);
				}
				// The fraction text is parsed only when it was not fixed at 0/1. The initial -1/1
				// has a non-zero numerator, so the one-fraction and two-token cases both parse
				// here.
				if (cvtedFract.getNumerator() != 0L) {
					cvtedFract = new Rational(fractionPart);
				}
				// A fraction part that does not parse is replaced by 1/1, so the answer is still
				// compared rather than rejected.
				if (result != 0 && !cvtedFract.isValid()) {
					cvtedFract = new Rational(1L, 1L);
				}

				// Whole and fraction parts are joined into a MixedNumber and compared with
				// problemPair using flags true, true, true.
				result = problemPair.isEqualTo(new MixedNumber(wholeNum,
											   cvtedFract), true, true, true) ? 1 : -1;
				if (!OptionBase.tracing) {
					return result;
				}
			} // end of handling odd answers.

			if (position == 5) {
				// Just compare the ints.
				if (Integer.parseInt(s) == intAnswer) {
					// Exact integer match only. Text such as "3.0" fails Integer.parseInt and
					// scores 0, not -1.
					result = 1;
					if (!OptionBase.tracing) {
						return result;
					}
				}
				result = -1;
			} // end of case of int answer.
		} catch(NumberFormatException ne) {
			result = 0;
		}
		return result;
	}

	/**
	 * Generates a question about either a fraction problem, a
	 * percent problem, or a mixed number problem.
	 * @param	select the selected problem topics
	 */
	public String newQuestion(boolean[] select) {
		// Problem-type numbers for each topic flag: select[0] adds {4, 6}, select[1] adds {0, 1},
		// select[2] adds {2, 3, 4}, select[3] adds {11, 14, 15, 16}, select[4] adds {8}, select[5]
		// adds {7}, select[6] adds {12, 13}, select[7] adds {5, 9, 10}, select[8] adds {17, 18}
		// and select[9] adds {19, 20}. The method reads select[0] to select[9], so select needs at
		// least ten entries.
		int[] algebra = {8};
		int[] arith = {7};
		int[] definition = {12, 13};
		int[] findAPercent = {5, 9, 10};
		int[] mixedNum = {17, 18};
		int[] multiCons = {4, 6};
		int[] nums = {0, 1};
		int[] perCons = {2, 3, 4};
		int[] fract = {11, 14, 15, 16};
		int[] apply = {19, 20};

		int index;
		int tQuestion;
		double factor1, product;
		int 		 num1, den1, num2, den2, intPart, maxVal, minVal, scale, temp;
		long fractionNum, fractionDen;
		boolean shortDecimal;
		String s;
		Fraction selectedFraction, otherFraction;
		Vector collectedChoice, finalChoice;
		int[] chosen, percentChoices, fractChoices, allChoices;

		// Cleared so that getTitle and checkAnswer treat the new question as a mixed-number one
		// only if types 19 or 20 set it again.
		problemPair = null;
		// Types suited to each level. Level 0 uses percentChoices, level 1 uses fractChoices, and
		// every other level uses allChoices.
		percentChoices = new int[] { 0, 1, 2,
																3, 4, 5, 7, 8, 9, 10,
																17, 18,
																19, 20 };
		fractChoices = new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10,
																12, 13,
																18, 19, 20 };
		allChoices = new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10,
																11, 12, 13, 14, 15, 16,
																18, 19, 20 };
		collectedChoice = new Vector();

		if (level == 0) {
			chosen = percentChoices;
			if (OptionBase.tracing) {
				Toggle.state = !Toggle.state;
				chosen = allChoices;
			}
		} else if (level == 1) {
			chosen = fractChoices;
			if (OptionBase.tracing) {
				chosen = allChoices;
			}
		} else {
			chosen = allChoices;
		}

		// Type 4 is in both multiCons and perCons, so setting select[0] and select[2] adds it
		// twice. It then has double weight in the random pick below.
		if (select[0] == true) {
			// Add the problem types for multiCons.
			for (index = 0; index < multiCons.length; index++) {
				collectedChoice.addElement(new Integer(multiCons[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[1] == true) {
			for (index = 0; index < nums.length; index++) {
				collectedChoice.addElement(new Integer(nums[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[2] == true) {
			for (index = 0; index < perCons.length; index++) {
				collectedChoice.addElement(new Integer(perCons[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[3] == true) {
			for (index = 0; index < fract.length; index++) {
				collectedChoice.addElement(new Integer(fract[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[4] == true) {
			for (index = 0; index < algebra.length; index++) {
				collectedChoice.addElement(new Integer(algebra[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[5] == true) {
			for (index = 0; index < arith.length; index++) {
				collectedChoice.addElement(new Integer(arith[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[6] == true) {
			for (index = 0; index < definition.length; index++) {
				collectedChoice.addElement(new Integer(definition[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[7] == true) {
			for (index = 0; index < findAPercent.length; index++) {
				collectedChoice.addElement(new Integer(findAPercent[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[8] == true) {
			for (index = 0; index < mixedNum.length; index++) {
				collectedChoice.addElement(new Integer(mixedNum[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}
		if (select[9] == true) { // apply option
			for (index = 0; index < apply.length; index++) {
				collectedChoice.addElement(new Integer(apply[index]));
				if (OptionBase.tracing) {
					break;
				}
			}
		}

		finalChoice = new Vector();

		// Find intersection of multi-level cons and topic cons.
		for (index = 0; index < chosen.length; index++) {
			// Keeps the selected types that the level allows. The outer loop runs in level-list
			// order, and each match in collectedChoice is kept, duplicates included.
			for(int index1 = 0; index1 < collectedChoice.size(); index1++) {
				if (chosen[index] == ((Integer)collectedChoice.elementAt(index1)).intValue()) {
					finalChoice.addElement(collectedChoice.elementAt(index1));
				}
				if (OptionBase.tracing) {
					break;
				}
			}
			if (OptionBase.tracing) {
				break;
			}
		}
		// When no selected type fits the level, the level filter is dropped rather than leaving
		// nothing to ask. At least one flag in select must be set for there to be any type at all.
		if (finalChoice.size() == 0) {
			// Nothing selected fits the level, so use all selected types.
			for(int index1 = 0; index1 < collectedChoice.size(); index1++) {
				finalChoice.addElement(collectedChoice.elementAt(index1));
				if (OptionBase.tracing) {
					break;
				}
			}
		}

		// Repeats are avoided only with three or more candidates. With one or two, the same type
		// may come twice in a row; for example, a list of {17, 18} can give 17 and then 17 again.
		if (finalChoice.size() > 2) {
			// Prevent asking the same kind of question twice in a row.
			do {
				tQuestion = ((Integer)finalChoice.elementAt(MathExercises.getRandom().nextIntBetween(0,
										finalChoice.size() - 1))).intValue();
			} while (tQuestion == lastType);
		} else {
			tQuestion = ((Integer)finalChoice.elementAt(MathExercises.getRandom().nextInt(finalChoice.size()))).intValue();
			if (OptionBase.tracing) {
				do {
					tQuestion = ((Integer)finalChoice.elementAt(MathExercises.getRandom().nextIntBetween(0,
											finalChoice.size() - 1))).intValue();
				} while (tQuestion == lastType);
			}
		}

		// Recorded before the question is built, so the next call's repeat check sees this type.
		lastType = tQuestion;

		// Each type passes a fixed pair of numbers to the inherited setSelected and setCount, and
		// types from the same topic share a pair. For example, types 5, 9 and 10 all use 7 and 54,
		// and any unknown type uses 3 and 5.
		switch(tQuestion) {
		case 0:
			setSelected(1);
			setCount(3);
			if (!OptionBase.tracing) {
				break;
			}
		case 1:
			setSelected(1);
			setCount(3);
			if (!OptionBase.tracing) {
				break;
			}
		case 2:
			setSelected(2);
			setCount(4);
			if (!OptionBase.tracing) {
				break;
			}
		case 3:
			setSelected(2);
			setCount(4);
			if (!OptionBase.tracing) {
				break;
			}
		case 4:
			setSelected(2);
			setCount(4);
			if (!OptionBase.tracing) {
				break;
			}
		case 5:
			setSelected(7);
			setCount(54);
			if (!OptionBase.tracing) {
				break;
			}
		case 6:
			setSelected(0);
			setCount(2);
			if (!OptionBase.tracing) {
				break;
			}
		case 7:
			setSelected(5);
			setCount(51);
			if (!OptionBase.tracing) {
				break;
			}
		case 8:
			setSelected(4);
			setCount(52);
			if (!OptionBase.tracing) {
				break;
			}
		case 9:
			setSelected(7);
			setCount(54);
			if (!OptionBase.tracing) {
				break;
			}
		case 10:
			setSelected(7);
			setCount(54);
			if (!OptionBase.tracing) {
				break;
			}
		case 11:
			setSelected(3);
			setCount(5);
			if (!OptionBase.tracing) {
				break;
			}
		case 12:
			setSelected(6);
			setCount(53);
			if (!OptionBase.tracing) {
				break;
			}
		case 13:
			setSelected(6);
			setCount(53);
			if (!OptionBase.tracing) {
				break;
			}
		case 14:
			setSelected(3);
			setCount(5);
			if (!OptionBase.tracing) {
				break;
			}
		case 15:
			setSelected(3);
			setCount(5);
			if (!OptionBase.tracing) {
				break;
			}
		case 16:
			setSelected(3);
			setCount(5);
			if (!OptionBase.tracing) {
				break;
			}
		case 17:
			setSelected(8);
			setCount(55);
			if (!OptionBase.tracing) {
				break;
			}
		case 18:
			setSelected(8);
			setCount(55);
			if (!OptionBase.tracing) {
				break;
			}
		case 19:
			setSelected(9);
			setCount(56);
			if (!OptionBase.tracing) {
				break;
			}
		case 20:
			setSelected(9);
			setCount(56);
			if (!OptionBase.tracing) {
				break;
			}
		default:
			setSelected(3);
			setCount(5);
			break;
		}

		// Form the question based on which case we've picked.
		// Watch out for consecutive identical problems.
		do {
			// The whole build runs again while the text matches lastQuestion. Each pass rebuilds
			// the question from empty and sets position for the checker.
			question = new String("");
			if (tQuestion == 0) {
				selectedFraction = pickFraction(level);
				den1 = selectedFraction.getDenominator();
				num1 = selectedFraction.getNumerator();
				question += strings[23] + num1 + ""
												  + den1 + "";
				// The decimal value of the fraction is the answer; for example, 3/8 gives 0.375.
				// Position 0 checks it within 0.001.
				answerValue = selectedFraction.getValue();
				position = 0;
			}

			if (tQuestion == 1) {
				selectedFraction = pickRangeFraction(level);
				den1 = selectedFraction.getDenominator();
				num1 = selectedFraction.getNumerator();
				question += strings[8] +
								(NumberFormatter.formatDouble(((double)num1 / den1), 3))
								+ "";
				// The fraction is shown as a decimal and must be typed back as a fraction in
				// lowest terms. For example, 50/100 is shown as a decimal and reduces to 1/2.
				selectedFraction.reduce();
				answer = selectedFraction;
				position = 1;
			}

			if (tQuestion == 2) {
				selectedFraction = pickFraction(level);
				den1 = selectedFraction.getDenominator();
				// The percent form is shown and the reduced fraction is expected. For example, 6/8
				// gives 75 and the answer is 3/4.
				product = (double)selectedFraction.getNumerator() / den1 * 100.0;
				question += strings[19] +
					NumberFormatter.formatDouble(product, 3) +
					strings[2] + strings[6];
				selectedFraction.reduce();
				answer = selectedFraction;
				position = 1;
			}

			if (tQuestion == 3) {
				selectedFraction = pickFraction(level);
				den1 = selectedFraction.getDenominator();
				num1 = selectedFraction.getNumerator();
				product = (double)num1 / den1 * 100.0;
				// At level 0, fractions are redrawn until the percent is whole. For example, 1/3
				// gives 33.33... and is rejected, while 2/8 gives 25 and is kept.
				if (level == 0) {
					// Keep picking until the percent is a whole number.
					while (product != Math.floor(product)) {
						selectedFraction = pickFraction(level);
						den1 = selectedFraction.getDenominator();
						num1 = selectedFraction.getNumerator();
						product = (double)num1 / den1 * 100.0;
						if (OptionBase.tracing) {
							break;
						}
					}
				}
				question += strings[19] +
					num1 + "" + den1 +
					strings[13];
				answerValue = (double)num1 / den1 * 100.0;
				position = 4;
			}

			if (tQuestion == 4) {
				selectedFraction = pickFraction(level);
				if (level == 0) {
					// At level 0 the scale is capped by 32 / denominator, and at other levels by
					// 100 / denominator. For example, 3/4 scaled by 5 becomes 15/20, whose percent
					// is 75.
					scale = MathExercises.getRandom().nextIntBetween(1, 32 / selectedFraction.getDenominator());
					if (OptionBase.tracing) {
						scale = MathExercises.getRandom().nextIntBetween(1, HUNDRED /
														selectedFraction.getDenominator());
					}
				} else {
					scale = MathExercises.getRandom().nextIntBetween(1, HUNDRED /
													selectedFraction.getDenominator());
				}
				otherFraction = new Fraction(selectedFraction.getNumerator() * scale,
												selectedFraction.getDenominator() * scale);
				den1 = otherFraction.getDenominator();
				num1 = otherFraction.getNumerator();
				// At level 0 the parts are swapped when the numerator is larger, so the percent
				// asked for is never above 100.
				if ((level == 0) && (den1 < num1)) {
					temp = den1;
					den1 = num1;
					num1 = temp;
				}
				question += strings[18] +
								num1 + strings[30] +
								den1
								+ strings[10];
				answerValue = (double)num1 / den1 * 100.0;
				position = 4;
			}

			if (tQuestion == 5) {
				// FIND AN INTEGER
				pickNumbers: {
					// At level 0, intPart is raised one at a time until it divides exactly by
					// den1. For example, with den1 = 7, 30 rises to 35 and 3/7 of 35 is 15. The
					// labeled break leaves the whole block, skipping the level-1/else code that
					// would otherwise overwrite these numbers.
					if (level == 0) {
						den1 = MathExercises.getRandom().nextIntBetween(2, 10);
						num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
						intPart = MathExercises.getRandom().nextIntBetween(2, 99);
						product = (double)intPart / den1;
						do {
							if (product == Math.floor(product)) {
								break pickNumbers;
							}
							intPart++;
							product = (double)intPart / den1;
						} while (!OptionBase.tracing);
					}

					if (level == 1) {
						den1 = MathExercises.getRandom().nextIntBetween(2, 10);
						num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
						intPart = MathExercises.getRandom().nextIntBetween(2, 99);
						if (OptionBase.tracing) {
							den1 = MathExercises.getRandom().nextIntBetween(5, 20);
							num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
							intPart = MathExercises.getRandom().nextIntBetween(2, 200);
						}
					} else {
						den1 = MathExercises.getRandom().nextIntBetween(5, 20);
						num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
						intPart = MathExercises.getRandom().nextIntBetween(2, 200);
					}
				}

				question += strings[19] + num1 + "" + den1 +
										strings[14] + intPart + "";
				answerValue = (double)num1 / den1 * intPart;
				position = 0;
			}

			if (tQuestion == 6) {
				// FIND A PERCENT INTEGER
				product = pickPercent(level);
				// Level 0 caps the integer at 99, and other levels at 299.
				if (level == 0) {
					maxVal = 99;
					if (OptionBase.tracing) {
						maxVal = 299;
					}
				} else {
					maxVal = 299;
				}

				do {
					intPart = MathExercises.getRandom().nextIntBetween(1, maxVal);
					// Retries until the percent of intPart is whole. For example, 25 of 36 gives
					// 9. A level-2 percent such as 7 needs intPart to be 100 or 200.
					factor1 = product * intPart / HUNDRED;
				} while (factor1 != Math.floor(factor1));

				// product is a double, so Java adds it to the text in double form, such as 25.0.
				question += strings[19] +
					product + strings[17] + intPart + "";
				answerValue = factor1;
				position = 0;
			}

			if (tQuestion == 7) {
				selectedFraction = pickFraction(level);
				// Scale the fraction by a random factor.
				if (selectedFraction.isInLowestTerms()) {
					if (level == 0) {
						scale = MathExercises.getRandom().nextIntBetween(2, 32 / selectedFraction.getDenominator());
						if (OptionBase.tracing) {
							scale = MathExercises.getRandom().nextIntBetween(2, HUNDRED / selectedFraction.getDenominator());
						}
					} else {
						scale = MathExercises.getRandom().nextIntBetween(2, HUNDRED / selectedFraction.getDenominator());
					}
					selectedFraction = new Fraction(selectedFraction.getNumerator() * scale,
						selectedFraction.getDenominator() * scale);
				}
				num1 = selectedFraction.getNumerator();
				den1 = selectedFraction.getDenominator();
				question += strings[19] + num1 + "" + den1
										+ strings[20];
				selectedFraction.reduce();
				answer = selectedFraction;
				position = 1;
			}

			if (tQuestion == 8) {
				// Redraws until the two values differ by at least 0.00001, so there is always a
				// strictly larger one.
				do {
					selectedFraction = pickFraction(level);
					otherFraction = pickFraction(level);
				} while (Math.abs(selectedFraction.getValue() - otherFraction.getValue()) < .00001);
				num1 = selectedFraction.getNumerator();
				den1 = selectedFraction.getDenominator();
				num2 = otherFraction.getNumerator();
				den2 = otherFraction.getDenominator();
				question += strings[27] + num1 + "" + den1 +
										strings[4] +
										num2 + "" + den2
										+ strings[31];
				// The larger fraction is stored exactly as drawn and not reduced. Since position 1
				// compares parts exactly, the user must give that same form; for example, 3/4
				// against 5/8 expects 3/4.
				if (((double)num1 / den1 > (double)num2 / den2)) {
					answer = new Fraction(num1, den1);
					if (OptionBase.tracing) {
						answer = new Fraction(num2, den2);
					}
				} else {
					answer = new Fraction(num2, den2);
				}
				position = 1;
			}

			if (tQuestion == 9) {
				// MULTIPLICATION
				if (level == 0) {
					// Bounds per level: level 0 uses 20 and 1, level 1 uses 50 and 5, and other
					// levels use 100 and 12. The same table appears in types 10 to 15.
					maxVal = 20;
					minVal = 1;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else if (level == 1) {
					maxVal = 50;
					minVal = 5;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else {
					maxVal = 100;
					minVal = 12;
				}

				// Proper fractions are redrawn until the denominator product lies between minVal
				// and maxVal and the numerator product is at most maxVal. For example, at level 0,
				// 1/4 × 2/5 has denominator product 20 and is kept; the answer 2/20 reduces to
				// 1/10.
				do {
					den1 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
					den2 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num2 = MathExercises.getRandom().nextIntBetween(1, den2 - 1);
				} while ((den1 * den2 > maxVal) || (den1 * den2 < minVal) || (num1 * num2 > maxVal));

				question += strings[19] + num1 +
										"" + den1 + strings[24] +
										num2 + "" +
										den2 + strings[20];
				answer = Rational.toFraction(Config.multiply(new Rational(num1, den1),
														 new Rational(num2, den2)));
				answer.reduce();
				position = 1;
			}

			if (tQuestion == 10) {
				// DIVISION
				if (level == 0) {
					maxVal = 20;
					minVal = 1;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else if (level == 1) {
					maxVal = 50;
					minVal = 5;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else {
					maxVal = 100;
					minVal = 12;
				}

				do {
					den1 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
					den2 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num2 = MathExercises.getRandom().nextIntBetween(1, den2 - 1);
				} while ((den1 * den2 > maxVal) || (den1 * den2 < minVal) || (num1 * num2 > maxVal));
				// Comparing cross products avoids floating point. At level 0 the operands are
				// swapped so the dividend is the smaller value and the quotient is at most 1; for
				// example, 1/2 ÷ 3/4 gives 4/6, which reduces to 2/3.
				if ((level == 0) && (num1 * den2 > den1 * num2)) {
					temp = num1;
					num1 = num2;
					num2 = temp;
					temp = den1;
					den1 = den2;
					den2 = temp;
				}
				question += strings[19] + num1 +
										"" + den1 + " " +
										'\u00f7' +
										" " + num2 + "" +
										den2 + strings[20];
				answer = Rational.toFraction(Config.divide(new Rational(num1, den1),
															   new Rational(num2, den2)));
				answer.reduce();
				position = 1;
			}

			if (tQuestion == 11) {
				if (level == 0) {
					maxVal = 20;
					minVal = 1;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else if (level == 1) {
					maxVal = 50;
					minVal = 5;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else {
					maxVal = 100;
					minVal = 12;
				}

				do {
					den1 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
					den2 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num2 = MathExercises.getRandom().nextIntBetween(1, den2 - 1);
				} while ((den1 * den2 > maxVal) || (den1 * den2 < minVal) || (num1 * num2 > maxVal));

				if ((level == 0) && (num1 * den2 > den1 * num2)) {
					temp = num1;
					num1 = num2;
					num2 = temp;
					temp = den1;
					den1 = den2;
					den2 = temp;
				}
				// The second fraction appears first in the text. The answer below is num1/den1
				// divided by num2/den2, worked by cross-multiplying.
				question += strings[29] + num2 +
										"" + den2 + strings[11] +
										num1 + "" +
										den1
										+ strings[16];

				// For example, num1/den1 = 1/2 and num2/den2 = 3/4 give (1·4)/(2·3) = 4/6, which
				// reduces to 2/3.
				answer = new Fraction(num1 * den2,
										den1 * num2);
				answer.reduce();
				position = 1;
			}

			if (tQuestion == 12) {
				if (level == 0) {
					maxVal = 20;
					minVal = 1;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else if (level == 1) {
					maxVal = 50;
					minVal = 5;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else {
					maxVal = 100;
					minVal = 12;
				}

				// Bounds apply to the least common denominator rather than to the product.
				do {
					den1 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
					// Level 0 uses one shared denominator. For example, 1/5 + 3/5 gives 4/5, and
					// lcm(5, 5) = 5 lies between 1 and 20.
					if (level != 0) {
						den2 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					} else {
						den2 = den1;
					}
					num2 = MathExercises.getRandom().nextIntBetween(1, den2 - 1);
				} while ((Config.lcm(den1, den2) > maxVal) ||
						(Config.lcm(den1, den2) < minVal));
				question += strings[19] + num1 +
										"" + den1 + strings[22] +
										num2 + "" +
										den2 + strings[20];
				answer = Rational.toFraction(Config.add(new Rational(num1, den1),
														 new Rational(num2, den2)));
				answer.reduce();
				position = 1;
			}

			if (tQuestion == 13) {
				if (level == 0) {
					maxVal = 20;
					minVal = 1;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else if (level == 1) {
					maxVal = 50;
					minVal = 5;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else {
					maxVal = 100;
					minVal = 12;
				}

				do {
					den1 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
					if (level != 0) {
						den2 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					} else {
						den2 = den1;
					}
					// Pairs whose values are exactly equal are redrawn, so the difference is never
					// zero.
					num2 = MathExercises.getRandom().nextIntBetween(1, den2 - 1);
				} while (((double)num1 / den1 - (double)num2 / den2 == 0) ||
						(Config.lcm(den1, den2) > maxVal) ||
						(Config.lcm(den1, den2) < minVal));
				// At levels 0 and 1 the larger fraction goes first, so the difference is positive.
				// Level 2 keeps the drawn order and can give a negative answer.
				if (((level == 0) || (level == 1)) &&
					(((double)num1 / den1 < (double)num2 / den2))) {
					temp = num1;
					num1 = num2;
					num2 = temp;
					temp = den1;
					den1 = den2;
					den2 = temp;
				}
				question += strings[19] + num1 +
										"" + den1 + strings[28] +
										num2 + "" +
										den2 + strings[20];
				answer = Rational.toFraction(Config.subtract(new Rational(num1, den1),
														 new Rational(num2, den2)));
				answer.reduce();
				position = 1;
			}

			if (tQuestion == 14) {
				if (level == 0) {
					maxVal = 20;
					minVal = 1;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else if (level == 1) {
					maxVal = 50;
					minVal = 5;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else {
					maxVal = 100;
					minVal = 12;
				}

				do {
					den1 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
					den2 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num2 = MathExercises.getRandom().nextIntBetween(1, den2 - 1);
				} while ((Math.abs((double)num1 / den1 - (double)num2 / den2) <
						.00001) || (Config.lcm(den1, den2) > maxVal) ||
						(Config.lcm(den1, den2) < minVal));
				if (((level == 0) || (level == 1)) && ((double)num1 / den1 <
					(double)num2 / den2)) {
					temp = num1;
					num1 = num2;
					num2 = temp;
					temp = den1;
					den1 = den2;
					den2 = temp;
				}
				// The text lists the second fraction first, and the answer is num1/den1 minus
				// num2/den2.
				question += strings[29] + num2 +
										"" + den2 + strings[33] +
										num1 + "" +
										den1 + strings[16];

				// For example, num1/den1 = 1/3 and num2/den2 = 1/4 give (4 − 3)/12 = 1/12.
				answer = new Fraction(num1 * den2 - num2
										* den1, den1 * den2);
				answer.reduce();
				position = 1;
			}

			if (tQuestion == 15) {
				if (level == 0) {
					maxVal = 20;
					minVal = 1;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else if (level == 1) {
					maxVal = 50;
					minVal = 5;
					if (OptionBase.tracing) {
						maxVal = 100;
						minVal = 12;
					}
				} else {
					maxVal = 100;
					minVal = 12;
				}

				do {
					den1 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num1 = MathExercises.getRandom().nextIntBetween(1, den1 - 1);
					den2 = MathExercises.getRandom().nextIntBetween(2, maxVal);
					num2 = MathExercises.getRandom().nextIntBetween(1, den2 - 1);
				} while ((Math.abs((double)num1 / den1 - (double)num2 / den2) <
						.00001) || (Config.lcm(den1, den2) > maxVal) ||
						(Config.lcm(den1, den2) < minVal));
				if (((level == 0) || (level == 1)) && ((double)num1 / den1 <
					(double)num2 / den2)) {
					temp = num1;
					num1 = num2;
					num2 = temp;
					temp = den1;
					den1 = den2;
					den2 = temp;
				}
				question += strings[29] + num1 +
										"" + den1 + strings[5] +
										num2 + "" +
										den2 + strings[16];
				// Same difference as type 14, but the text lists the operands in the opposite
				// order.
				answer = new Fraction(num1 * den2 - num2
										* den1, den1 * den2);
				answer.reduce();
				position = 1;
			}

			if (tQuestion == 16) {
				selectedFraction = pickFraction(level);
				den1 = selectedFraction.getDenominator();
				num1 = selectedFraction.getNumerator();
				// The fraction is scaled by 2 to 6 into an equal one, and the original numerator
				// is the answer. For example, 2/5 scaled by 3 shows 6/15, and the expected answer
				// is 2.
				scale = MathExercises.getRandom().nextIntBetween(2, 6);
				question += strings[26] + den1 +
										strings[32] +
										scale * num1 + "" + scale
										* den1 + strings[1];
				answerValue = num1;
				position = 0;
			}

			if (tQuestion == 17) {
				// Whole part 0 to 20. The next draw gives equal chances to a one-digit and a
				// two-digit part.
				intPart = MathExercises.getRandom().nextIntBetween(0, TWENTY);
				// 1 in 2 chance of a one-digit or a two-digit part.
				if (MathExercises.getRandom().nextIntBetween(0, 1) == 0) {
					num1 = MathExercises.getRandom().nextIntBetween(1, NINE);
					if (OptionBase.tracing) {
						num1 = MathExercises.getRandom().nextIntBetween(10, 99);
					}
				} else {
					num1 = MathExercises.getRandom().nextIntBetween(10, 99);
				}
				question += strings[12] + intPart + ""
										+ num1 + strings[21];
				// The text joins the two parts with the literal between them. Math.round then
				// turns the parsed value into the nearest integer stored in intAnswer.
				s = intPart + "" + num1;
				intAnswer = (int)Math.round(Double.parseDouble(s));
				position = 5;
			}

			if (tQuestion == 18) {
				intPart = MathExercises.getRandom().nextIntBetween(0, TWENTY);
				product = 0;
				if (level == 0) {
					num1 = MathExercises.getRandom().nextIntBetween(10, 99);
					question += strings[12] + intPart + ""
											+ num1 + strings[3];
					// Multiplying by 10, rounding and dividing back keeps one decimal place; for
					// example, 3.46 becomes 34.6, rounds to 35 and gives 3.5. Level 1 uses a
					// three-digit part rounded the same way.
					s = intPart + "" + num1;
					product = Math.round(Double.parseDouble(s) *
										10.0) / 10.0;
				}

				if (level == 1) {
					num1 = MathExercises.getRandom().nextIntBetween(100, 999);
					question += strings[12] + intPart + ""
											+ num1 + strings[3];
					s = intPart + "" + num1;
					product = Math.round(Double.parseDouble(s) *
										10.0) / 10.0;
				}

				if (level == 2) {
					// Level 2 chooses between rounding to two places (scale 100) and rounding to
					// three places (scale 1000) with equal chance.
					shortDecimal = MathExercises.getRandom().nextIntBetween(0, 1) == 0;
					if (shortDecimal) {
						num1 = MathExercises.getRandom().nextIntBetween(1000, 99999);
						question += strings[12] + intPart +
												"" + num1 + strings[25];
						s = intPart + "" + num1;
						product = Math.round(Double.parseDouble(s) *
											100.0) / 100.0;
					}
					if (!shortDecimal || OptionBase.tracing) {
						num1 = MathExercises.getRandom().nextIntBetween(10000, 99999);
						question += strings[12] + intPart +
												"" + num1 + strings[9];
						s = intPart + "" + num1;
						product = Math.round(Double.parseDouble(s) *
												1000.0) / 1000.0;
					}
				}

				answerValue = product;
				position = 0;
			}

			if ((tQuestion == 19) || (tQuestion == 20)) {
				// ASK QUESTION ABOUT A MIXED NUMBER
				// Create a mixed number and make a question about it.
				if (level == 0) {
					do {
						// Level 0 uses a denominator from 2 to 5, a numerator from 1 to
						// denominator − 1, and a whole part of 1 or 2. It redraws until
						// isCanonical holds.
						fractionDen = (long)Math.floor(4.0 * MathExercises.getRandom().nextDouble()) + 2L;
						fractionNum =
							(long)Math.floor((fractionDen - 1L) * MathExercises.getRandom().nextDouble()) + 1L;
						intPart = (int)Math.round(MathExercises.getRandom().nextDouble()) + 1;
						problemPair = new MixedNumber(intPart,
												 new Rational(fractionNum, fractionDen));
					} while (!problemPair.isCanonical());
				}

				if (level == 1) {
					// Level 1 uses a denominator from 2 to 10 and a whole part from 1 to 3, with
					// no isCanonical test.
					fractionDen = (long)Math.floor(9.0 * MathExercises.getRandom().nextDouble()) + 2L;
					fractionNum =
										(long)Math.floor((fractionDen - 1L) * MathExercises.getRandom().nextDouble()) + 1L;
					intPart = (int)Math.floor(3.0 * MathExercises.getRandom().nextDouble()) + 1;
					problemPair = new MixedNumber(intPart,
													 new Rational(fractionNum, fractionDen));
				}

				if (level == 2) {
					do {
						// Level 2 uses a denominator from 2 to 20 and a whole part from 1 to 5.
						// Unlike level 0, it redraws while isCanonical holds, so it keeps only
						// values for which it is false.
						fractionDen = (long)Math.floor(19.0 * MathExercises.getRandom().nextDouble()) + 2L;
						fractionNum =
											(long)Math.floor((fractionDen - 1L) * MathExercises.getRandom().nextDouble()) + 1L;
						intPart = (int)Math.floor(5.0 * MathExercises.getRandom().nextDouble()) + 1;
						problemPair = new MixedNumber(intPart,
													 new Rational(fractionNum, fractionDen));
					} while (problemPair.isCanonical());
				}
				// Type 19 shows the value through describe and is checked at position 1. Type 20
				// shows it through formatFraction and is checked at position 6, where a whole
				// number, a fraction or both may be typed.
				if (tQuestion == 19) {
					position = 1;
					question += strings[18] +
											problemPair.describe(false) + strings[15];
				}

				if (tQuestion == 20) {
					position = 6;
					question += strings[18] +
											problemPair.formatFraction(false) + strings[7];
				}
			}

		} while (question.equals(lastQuestion));
		// Stored so that the next call can reject the same text.
		lastQuestion = new String(question);

		return question;
	}

	/**
	 * Stores all of the Strings used by this class in encoded form.
	 */
	private static final String[] strings;

	static {
		// Fills the decoded table once, when the class loads. Entries 0 to 45 are the only indices
		// that the rest of the class reads.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Decodes one stored String with a repeating five-value XOR key.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five key values, chosen by its index mod 5. XOR
		// undone by the same key gives back the input, so running this routine on plain text would
		// produce the stored form.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 53;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the pooled instance for equal text, so repeated decoded strings share one
		// object.
		return new String(chars).intern();
	}
}
