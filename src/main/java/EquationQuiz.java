/*
 * Builds random linear, fractional and quadratic equation exercises and grades typed answers
 * against the expected solution. newQuestion picks a case number from the groups enabled in its
 * flag array, avoids repeating the last case and the last question text, and dispatches to one of
 * five builders. Each builder fills question and either result (one answer) or root1/root2 (two
 * roots, operationMode 2). getTitle and checkAnswer read those fields, so newQuestion must run
 * first. Formatting helpers assemble the text from the decoded labels2 strings, shuffleSides
 * randomly orders the two sides, and the inherited tracing flag switches several random helpers
 * onto alternate branches.
 */
import java.util.StringTokenizer;
import java.util.Vector;

//-------------------------------------------------------------

public class  EquationQuiz extends OptionBase
  {
  private final int kindZero = 0;
  private final int kindOne = 1;
  private final int kindTwo = 2;
  private final int kindThree = 3;
  private final int kindFour = 4;
  private final int modeZero = 0;
  private final int modeOne = 1;
  private final int modeTwo = 2;
  private final int modeThree = 3;
  /**
   * Case number drawn for the previous question; the initial -1 matches no case, so the first draw
   * is unrestricted.
   */
  private int lastValue = -1;
  /**
   * Text of the previous question; newQuestion keeps rebuilding until the new text differs from
   * this.
   */
  private String previousQuestion = "";
  /**
   * Chooses the case list in newQuestion (0, 1 and 2 pick their own lists, any other value the
   * last one) and is passed to the builders as nDiff, where 3 selects variants with positive
   * answers and explicit signs.
   */
  private int level;
  private String question;
  /**
   * Expected single answer, read by getTitle and checkAnswer when operationMode equals one; it
   * stays null until a question is built.
   */
  private Fraction result;
  /**
   * The two expected roots used when operationMode is 2; cases 12 to 15 also set them when one
   * answer is expected.
   */
  private Fraction root1;
  private Fraction root2;

  public final int one = 1;
  public final int zero = 0;
  public final int minusOne = -1;
  /**
   * one means a single answer is graded against result; cases 11 to 13 set 2 so that two answers
   * are graded against root1 and root2.
   */
  int operationMode = one;

  /**
   * Copied into the inherited labels array by the constructor; each entry is decoded once when the
   * class loads.
   */
  public static final String[] templates =
  new String[]
  {
  decodeStrings(toCharArrayXor("")),
  decodeStrings(toCharArrayXor("")),
  decodeStrings(toCharArrayXor("")),
  decodeStrings(toCharArrayXor("")),
  decodeStrings(toCharArrayXor(""))
    }
  ;

  /**
   * Text pieces used when building and grading questions: entry 5 separates two answers, 9 sits
   * between the two sides, 17 is the marker handled by removeUnitCoefficients, and 0 and 1 prefix
   * signed terms.
   */
  private final static String[] labels2 =
    {   // s[0]     s[1]      s[2]             s[3]
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),

      // s[4]     s[5]      s[6]          s[7] 
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),

      // s[8]     s[9]       s[10]      s[11] 
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),

      // s[12]    s[13]      s[14]          s[15] 
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),

      // s[16]    s[17]      s[18]          s[19] 
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor("")),
      decodeStrings(toCharArrayXor(""))
  };

  //-------------------------------------------------------------

  public EquationQuiz()
    {
    // Copies the references, so labels holds the same interned strings as templates.
    labels = new String[templates.length];
    for (int i = 0; i < labels.length; i++)
      labels[i] = templates[i];

    level = 0;
    operationMode = one;
    // A negative index leaves case choice random; newQuestion uses a non-negative index in place
    // of the drawn case.
    index = -1;

    }

  //-------------------------------------------------------------

  public void setLevel(int nLevel)
    {
    // No range check; values other than 0 to 3 behave like the level whose lists and branches they
    // fall into, and nDiff tests only for 3.
    level = nLevel;

    }

  //-------------------------------------------------------------

  public String getTitle()
    {
    // Uses result in single-answer mode, otherwise both roots joined by the same separator
    // checkAnswer splits on; calling this before newQuestion dereferences a null field and throws
    // NullPointerException.
    return (operationMode == one) ? result.toString() : 
      (root1.toString() + labels2[5] + root2.toString());

    }

  //-------------------------------------------------------------

  public String getLabel()
    {
    return question;

    }

  //-------------------------------------------------------------

  private int checkAnswer(final String nstrAnswer, final Fraction nResult)
    {
    // Returns 1 when the parsed answer matches nResult within tolerance, -1 when it does not match
    // or the Fraction reports itself invalid, and 0 when a number fails to parse.
    String strAnswer = nstrAnswer;
    int nReturn;
    try
      {
      strAnswer = strAnswer.trim();

      Fraction enteredResult = new Fraction(0, 1);

      boolean bIsWhole = false;
      int currentNumerator = 0;
      int currentDenominator = 1;

      // A space together with the divider marks a mixed number: the part before the space is the
      // whole, then numerator up to the divider, then denominator.
      if ((strAnswer.indexOf(" ") != -1) &&
        (strAnswer.indexOf("") != -1))
        {
        int whitespaceIndex = strAnswer.indexOf(" ");
        int dividerIndex = strAnswer.indexOf("");

        int currentWhole = Integer.parseInt(strAnswer.substring(0, whitespaceIndex));

        currentNumerator = Integer.parseInt(strAnswer.substring(whitespaceIndex + 1, dividerIndex));

        currentDenominator = Integer.parseInt(strAnswer.substring(dividerIndex + 1,
          strAnswer.length()));

        // The fraction part takes the whole's sign: whole 2 with 1 over 3 gives 2 + 1/3 = 7/3, and
        // whole -2 gives -2 - 1/3 = -7/3; a whole of 0 is also subtracted.
        if (currentWhole > 0)
          enteredResult = Config.add(new Fraction(currentWhole, 1),
            new Fraction(currentNumerator, currentDenominator));
        else
          enteredResult = Config.subtract(new Fraction(currentWhole, 1),
            new Fraction(currentNumerator, currentDenominator));
        // Marks enteredResult as already built so the plain-fraction construction below does not
        // overwrite it.
        bIsWhole = true;
        }
      else if (strAnswer.indexOf("") != -1)
        {
        // Without a space, the text before the divider is the numerator and the text after it the
        // denominator.
        currentNumerator = Integer.parseInt(strAnswer.substring(0,
          strAnswer.indexOf("")));
        currentDenominator = Integer.parseInt(strAnswer.substring(
          strAnswer.indexOf("") + 1, strAnswer.length()));
        }
      else
        {
        // A plain integer becomes the fraction n over 1.
        currentNumerator = Integer.parseInt(strAnswer);
        currentDenominator = 1;
        }

      if (!bIsWhole)
        enteredResult = new Fraction(currentNumerator, currentDenominator);

      // For a non-zero expected value the relative error must be under 1%, e.g. expected 100
      // accepts 100 but rejects 101 (error exactly 0.01); for an expected value within 0.001 of
      // zero the entry itself must be within 0.001 of zero.
      if (enteredResult.isValid())
        if (Math.abs(nResult.toDouble()) > 0.001)
          nReturn = (Math.abs(
            (nResult.toDouble() - enteredResult.toDouble()) / nResult.toDouble()) < 0.01) ? 1 : -1;
        else
          nReturn = Math.abs(enteredResult.toDouble()) <= 0.001 ? 1 : -1;
      else
        nReturn = -1;
      } catch (NumberFormatException e)
        {
        // Logs the text that failed to parse and reports 0, distinct from a wrong answer's -1.
        System.out.println(labels2[6] + strAnswer);
        nReturn = 0;
        }

    return nReturn;

    }

  //-------------------------------------------------------------

  public int checkAnswer(final String strNumberEntered)
    {
    // Splits the entry on labels2[5], the separator between two roots; in single-answer mode only
    // the first token is graded and any further tokens are ignored.
    StringTokenizer st = new StringTokenizer(strNumberEntered, labels2[5]);

    int nReturn = 1;
    // An entry with no tokens makes nextToken throw NoSuchElementException, which this method does
    // not catch.
    String strAnswer1 = st.nextToken();
    if (operationMode == one)
      {
      nReturn = checkAnswer(strAnswer1, result);
      } else
      {
      // One token has already been taken, so exactly one left means exactly two answers were
      // given; any other count returns -1.
      if (st.countTokens() != 1)
        return -1;
      else
        {
        // The first answer may match either root; if it matches neither, its code (-1 or 0) is
        // returned without reading the second.
        nReturn = checkAnswer(strAnswer1, root1);
        if (nReturn != 1)
          nReturn = checkAnswer(strAnswer1, root2);
        }

      if (nReturn == 1)
        {
        // the second answer must be the root that the first was not
        String strAnswer2 = st.nextToken();
        // The second answer is graded against whichever root the first did not match: for roots 2
        // and 3, answers 3 then 2 pass because 3 fails root1 and so 2 is compared to root1.
        nReturn = checkAnswer(strAnswer2, checkAnswer(strAnswer1, root1) == 1 ? root2 : root1);
        }
      }

    return nReturn;

    }

  //-------------------------------------------------------------

  public String newQuestion(final boolean[] bVars)
    {
    // Case numbers per topic group, in ascending order; their lengths 6, 5, 5, 3 and 6 give group
    // boundaries 6, 11, 16, 19 and 25, which the range tests below rely on.
    final int[] nCase1 = new int[]
      {
      0, 1, 2, 3, 4, 5
    };
    final int[] nCase23 = new int[]
      {
      6, 7, 8, 9, 10
    };
    // quadratic problems
    final int[] nCase4 = new int[]
      {
      11, 12, 13, 14, 15
    };
    final int[] nCase5 = new int[]
      {
      16, 17, 18
    };

    final int[] nCase6 = new int[]
      {
      19, 20, 21, 22, 23, 24
    };

    // Per-level case lists; each one shown holds every case 0 to 24, so the intersection below
    // keeps exactly the enabled groups' cases.
    final int[] nCase7 = new int[]
      {
      0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24
    };

    final int[] nCase8 = new int[]
      {
      0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24
    };

    final int[] nCase9 = new int[]
      {
      0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24
    };

    final int[] nCase10 = new int[]
      {
      0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24
    };

    Vector vAppropriateCases = new Vector();

    // level 0, 1 and 2 choose nCase7, nCase8 and nCase9; any other level keeps nCase10.
    int[] nCases = nCase10;
    if (level == 0)
      nCases = nCase7;
    else
      if (level == 1)
      nCases = nCase8;
    else
      if (level == 2)
      nCases = nCase9;

    // bVars needs at least five entries and at least one true flag, otherwise there is no case to
    // draw from.
    if (bVars[0])
      for (int i = 0; i < nCase1.length; i++)
        vAppropriateCases.addElement(new Integer(nCase1[i]));

    if (bVars[1])
      for (int i = 0; i < nCase23.length; i++)
        vAppropriateCases.addElement(new Integer(nCase23[i]));

    if (bVars[2])
      for (int i = 0; i < nCase4.length; i++)
        vAppropriateCases.addElement(new Integer(nCase4[i]));

    if (bVars[3])
      for (int i = 0; i < nCase5.length; i++)
        vAppropriateCases.addElement(new Integer(nCase5[i]));

    if (bVars[4])
      for (int i = 0; i < nCase6.length; i++)
        vAppropriateCases.addElement(new Integer(nCase6[i]));

    Vector vFinalCases = new Vector();
    // Keeps the enabled cases that also appear in the level list, ordered by the level list.
    for (int i = 0; i < nCases.length; i++)
      for (int j = 0; j < vAppropriateCases.size(); j++)
        if (nCases[i] == ((Integer)vAppropriateCases.elementAt(j)).intValue())
          vFinalCases.addElement(vAppropriateCases.elementAt(j));

    int nCase;

    // With two or fewer candidates one draw is taken without checking lastValue, so a case can
    // repeat; with more, the draw repeats until it differs from the previous case.
    if (vFinalCases.size() <= 2)
      nCase = ((Integer)vFinalCases.elementAt(
        MathExercises.getRandom().nextInt(vFinalCases.size()))).intValue();
    else
    do
      {
      nCase = ((Integer)vFinalCases.elementAt(
        MathExercises.getRandom().nextIntBetween(0, vFinalCases.size() - 1))).intValue();
      }  while ( nCase == lastValue); 
    // Recorded before the index override, so a forced case does not change what the next random
    // draw avoids.
    lastValue = nCase;

    if (index >= 0)
      nCase = index;

    position = 1;

    // Maps the case to its group 0 to 4 with the cumulative lengths: cases 0 to 5 give 0, 6 to 10
    // give 1, 11 to 15 give 2, 16 to 18 give 3, and 19 to 24 give 4.
    if ((nCase < nCase1.length))
      {
      setSelected(0);
      setCount(33);
      } else
    if ((nCase < nCase1.length + nCase23.length))
      {
      setSelected(1);
      setCount(34);
      } else
    if ((nCase < nCase1.length + nCase23.length + nCase4.length))
      {
      setSelected(2);
      setCount(33);
      } else
    if ((nCase < nCase1.length + nCase23.length + nCase4.length + nCase5.length))
      {
      setSelected(3);
      setCount(36);
      } else
    if ((nCase < nCase1.length + nCase23.length + nCase4.length + nCase5.length + nCase6.length))
      {
      setSelected(4);
      setCount(37);
      }

    // Rebuilds the same case until the text differs from the last question; each builder appends
    // to question, so it is cleared on every pass.
    do
      {
      question = "";
      if (enabled)
        System.out.println(labels2[16] + nCase);

      // Only cases 11 to 15 set operationMode themselves; every other case forces single-answer
      // mode so a mode left by an earlier quadratic is not kept.
      if (!((nCase > 10) && (nCase < 16)))
        operationMode = one;

      if ((nCase >= 0) && (nCase <= 5))
        buildStepsOneToFive(nCase, level);

      if ((nCase >= 6) && (nCase <= 10))
        buildStepsSixToTen(nCase, level);

      if ((nCase >= 11) && (nCase <= 15))
        buildStepsElevenToFifteen(nCase, level);

      if ((nCase >= 16) && (nCase <= 18))
        buildStepsSixteenToEighteen(nCase, level);

      if ((nCase >= 19) && (nCase <= 24))
        buildStepsNineteenToTwentyFour(nCase, level);

      } while (question.equals(previousQuestion));
    // Stores the accepted text so the next call can reject an identical question.
    previousQuestion = new String(question);

    // When BaseCanvas.traceToggle is set, tracing flips after every question, which switches the
    // alternate branches in randomNonZero, randomReducedFraction, removeUnitCoefficients and
    // several builders for the next question.
    if (BaseCanvas.traceToggle)
      tracing = !tracing;
    return question;
    }

  //-------------------------------------------------------------

  private void buildStepsOneToFive(int nCase, int nDiff)
    {
    // bDiff is false only at level 3, where formatSignedInteger writes each sign explicitly
    // instead of picking one of two written forms at random.
    boolean bDiff = false;
    bDiff = !(nDiff == 3);

    // Cases 0 and 1 build nX1·x + nResult = nX2·x, whose solution is nResult / (nX2 − nX1).
    if (nCase <= 1)
      {
      int nX1 = 0;
      int nResult = 0;
      int nX2 = 0;

      if (nCase == 0)
        {
        position = 0;
        if (nDiff == 3)
          {
          // At level 3 all draws are positive; in both branches nResult = d·(nX2 − nX1), so the
          // answer is exactly d, e.g. nX1 = 2, nX2 = 5, d = 3 gives 2x + 9 = 5x with x = 3.
          double dTrans2SecondDenom = Math.abs(randomNonZero(true, 5));
          nX1 = Math.abs(randomNonZero(true, 5));
          do
            {
            nX2 = Math.abs(randomNonZero(true, 5));
            } while (nX1 == nX2);

          nResult = nX2 * (int)dTrans2SecondDenom - nX1 * (int)dTrans2SecondDenom;

          if (enabled)
            System.out.println(labels2[13] + dTrans2SecondDenom);

          } else
          {
          double dTrans2SecondDenom = randomNonZero(true, 5);
          nX1 = randomNonZero(true, 5);
          do
            {
            nX2 = randomNonZero(true, 5);
            } while (nX1 == nX2);

          nResult = nX2 * (int)dTrans2SecondDenom - nX1 * (int)dTrans2SecondDenom;

          if (enabled)
            System.out.println(labels2[13] + dTrans2SecondDenom);

          }
        } else
        {
        // Keeping nX2 at least 2 away from nX1 leaves a divisor of magnitude 2 or more, so the
        // answer may be a fraction, e.g. nX1 = 1, nX2 = 4, nResult = 5 gives 5/3.
        position = 1;

        nX1 = randomNonZero(true, 5);
        nResult = randomNonZero(true, 5);
        do
          {
          nX2 = randomNonZero(true, 5);
          } while (Math.abs(nX2 - nX1) <= 1);

        double dTrans2SecondDenom = (double)nResult / (nX2 - nX1);
        }

      String strTransformedQuestion = removeUnitCoefficients(shuffleSides(
        formatInt(nX1, false) + "" +
        formatSignedInteger(nResult, bDiff) +
        labels2[9] + formatInt(nX2, false) + ""));

      question += strTransformedQuestion;
      

      // normalize(a, b, 0) returns −b/a; the loops keep nX1 ≠ nX2, so a is never zero.
      result = normalize(new Fraction(nX1 - nX2, 1),
        new Fraction(nResult, 1), new Fraction(0, 1));

      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
      }

    // Cases 2 and 3 build nX1·x + nY1 = nX2·x + nY2, solved as (nY2 − nY1) / (nX1 − nX2).
    if ((nCase >= 2) && (nCase <= 3))
      {
      int nX1 = 0;
      int nY1 = 0;
      int nX2 = 0;
      int nY2 = 0;
      if (nCase == 2)
        {
        position = 0;
        if (nDiff == 3)
          {
          double dTrans2SecondDenom = Math.abs(randomNonZero(true, 5));
          nX1 = Math.abs(randomNonZero(true, 5));
          nY1 = randomNonZero(true, 5);
          do
            {
            nX2 = Math.abs(randomNonZero(true, 5));
            } while (nX1 == nX2);

          // Derives nY2 so that the solution is d: nX1 = 3, nY1 = 1, nX2 = 1, d = 2 gives nY2 = 5
          // and 3x + 1 = x + 5 with x = 2.
          nY2 = nX1 * (int)dTrans2SecondDenom + nY1 - nX2 * (int)dTrans2SecondDenom ;

          if (enabled)
            System.out.println(labels2[13] + dTrans2SecondDenom);

          } else
          {
          double dTrans2SecondDenom = randomNonZero(true, 5);
          nX1 = randomNonZero(true, 5);
          nY1 = randomNonZero(true, 5);
          do
            {
            nX2 = randomNonZero(true, 5);
            } while (nX1 == nX2);

          nY2 = nX1 * (int)dTrans2SecondDenom + nY1 - nX2 * (int)dTrans2SecondDenom ;

          if (enabled)
            System.out.println(labels2[13] + dTrans2SecondDenom);

          }
        } else
        {
        position = 1;
        double dTrans2SecondDenom;
        do
          {
          nX1 = randomNonZero(true, 5);
          nY1 = randomNonZero(true, 5);
          nX2 = randomNonZero(true, 5);
          nY2 = randomNonZero(true, 5);

          // This ratio is the solution; the loop redraws while it is within 0.001 of an integer,
          // so case 3 always has a fractional answer, e.g. 2x + 1 = 5x + 3 gives −2/3.
          dTrans2SecondDenom = (double)(nY1 - nY2) / (nX2 - nX1);

          } while (((Math.abs(dTrans2SecondDenom - Math.round(dTrans2SecondDenom)) < 0.001)) || (nX1 == nX2));
        }

      String strTransformedQuestion = removeUnitCoefficients(shuffleSides
        ( "" + formatInt(nX1, false) + "" +
        formatSignedInteger(nY1, bDiff) + labels2[9] + formatInt(nX2, false) + "" +
        formatSignedInteger(nY2, bDiff)));

      question += strTransformedQuestion;
      
      result = normalize(new Fraction(nX1 - nX2, 1),
        new Fraction(nY1 - nY2, 1), new Fraction(0, 1));

      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());

      }

    // Cases 4 and 5 build f1·x + f2 = f3·x + f4 with fractional coefficients; case 4 fixes f4 at 0
    // and leaves it out of the text, and the loops keep f1 and f3 apart so the x coefficient is
    // not zero.
    if ((nCase >= 4) && (nCase <= 5))
      {
      position = 1;
      Fraction f1, f2, f3, f4;
      if (nCase == 4)
        {
        do
          {
          f1 = randomFraction();
          f2 = randomFraction();
          f3 = randomFraction();
          f4 = new Fraction(0, 1);

          } while ((Math.abs(f1.toDouble() - f3.toDouble()) < 0.001));
        } else
        {
        do
          {
          f1 = randomFraction();
          f2 = randomFraction();
          f3 = randomFraction();
          f4 = randomFraction();
          } while ((Math.abs(f1.toDouble() - f3.toDouble()) < 0.001));
        }

      String strTransformedQuestion =
        formatFraction(f1, true) + "" +
        formatSignedFraction(f2) + labels2[9] +
        formatFraction(f3, true) + "";
      if (nCase == 5)
        strTransformedQuestion += formatSignedFraction(f4);

      strTransformedQuestion = removeUnitCoefficients(shuffleSides
        ( strTransformedQuestion));
      question += strTransformedQuestion;

      // Solution (f4 − f2) / (f1 − f3).
      result = normalize(Config.subtract(f1, f3),
        Config.subtract(f2, f4), new Fraction(0, 1));

      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
      }
    }

  //-------------------------------------------------------------

  private void buildStepsSixToTen(int nCase, int nDiff)
    {
    position = 1;
    boolean bDiff = false;
    bDiff = !(nDiff == 3);

    // Case 6 is solved as nDenom·x + nDenom·nX1 = nX2, giving (nX2 − nDenom·nX1) / nDenom.
    if (nCase == 6)
      {
      int nX1 = 0, nDenom = 0, nX2 = 0;
      if (nDiff == 3)
        {
        position = 0;
        int nAnswer = Math.abs(randomNonZero(true, 5));
        nDenom = Math.abs(randomNonZero(true, 5));
        nX2 = nDenom * Math.abs(randomNonZero(true, 5));

        // nX2 is a multiple of nDenom, so the answer is exactly nAnswer: nAnswer = 2, nDenom = 3,
        // nX2 = 12 gives nX1 = 2 and 3x + 6 = 12.
        nX1 = nX2 / nDenom - nAnswer;

        if (enabled)
          System.out.println(labels2[7] + nAnswer);

        result = new Fraction(nAnswer, 1);
        } else
        {
        // Redraws until nDenom is not 1 and the answer is within 0.01 of an integer; continue
        // jumps to the always-true test, so it starts a fresh draw.
        do
          {
          nDenom = randomNonZero(true, 5);
          nX1 = randomNonZero(true, 5);
          nX2 = randomNonZero(true, 5);
          result = normalize(new Fraction(nDenom, 1),
            new Fraction(nDenom * nX1, 1), new Fraction(nX2, 1));
          if (nDenom == 1)
            continue;
          if (Math.abs(result.toDouble() - Math.round(result.toDouble())) > 0.01)
            continue;
          if (enabled)
            System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
          break;
          } while (true);
        }

      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatInt(nDenom, false) + labels2[18] +
        formatSignedInteger(nX1, bDiff) + labels2[19] +
        formatInt(nX2, false)));

      question += strTransformedQuestion;
      }

    // Case 7 solves nX·x + nX·nX2 = nResult·x + nResult·nResult2; the loop keeps nX ≠ nResult so
    // the x coefficient is non-zero, and keeps both multipliers away from 1.
    if (nCase == 7)
      {
      int nX = 0, nX2 = 0, nResult = 0, nResult2 = 0;
      do
        {
        nX = randomNonZero(true, 5);
        nX2 = randomNonZero(true, 5);
        nResult = randomNonZero(true, 5);
        nResult2 = randomNonZero(true, 5);
        } while ((nX == nResult) || (nX == 1) || (nResult == 1));

      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatInt(nX, false) + labels2[18] +
        formatSignedTerm(nX2) + labels2[19] +
        formatInt(nResult, false) +
        labels2[18] + formatSignedTerm(nResult2) + ""));

      question += strTransformedQuestion;

      // Gives (nResult·nResult2 − nX·nX2) / (nX − nResult).
      result = normalize(new Fraction(nX - nResult, 1),
        new Fraction(nX * nX2, 1), new Fraction(nResult * nResult2, 1));

      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
      }

    // Case 8 solves with x coefficient nX·nX2 − nResult·nDenom2, which the loop keeps non-zero,
    // giving (nResult·nResult2 − nX·nDenom) / (nX·nX2 − nResult·nDenom2).
    if (nCase == 8)
      {
      int nX = 0, nX2 = 0, nDenom = 0, nResult = 0, nDenom2 = 0, nResult2 = 0;
      do
        {
        nX = randomNonZero(true, 5);
        nX2 = randomNonZero(true, 5);
        nDenom = randomNonZero(true, 5);
        nResult = randomNonZero(true, 5);
        nDenom2 = randomNonZero(true, 5);
        nResult2 = randomNonZero(true, 5);
        } while ((nX * nX2 == nResult * nDenom2) || (nX == 1) || (nResult == 1));

      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatInt(nX, false) + "" +
        formatInt(nX2, false) + "" +
        formatSignedTerm(nDenom) + labels2[19] +
        formatInt(nResult, false) + "" +
        formatInt(nDenom2, false) + "" +
        formatSignedTerm(nResult2) + ""));

      question += strTransformedQuestion;
      
      result = normalize(new Fraction(nX * nX2 - nResult * nDenom2, 1),
        new Fraction(nX * nDenom, 1), new Fraction(nResult * nResult2, 1));

      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());

      }

    if (nCase == 9)
      {
      Fraction f1, f2, f3;
      f1 = randomFraction();
      f2 = randomFraction();
      f3 = randomFraction();
      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatFraction(f1, true) + labels2[18] +
        formatSignedFraction(f2) + labels2[19] +
        formatFraction(f3, false)));

      question += strTransformedQuestion;

      // Solves f1·x + f1·f2 = f3, i.e. (f3 − f1·f2) / f1; randomFraction never returns zero, so f1
      // is a valid divisor.
      result = normalize(f1, Config.multiply(f1, f2), f3);
      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
      }

    if (nCase == 10)
      {
      Fraction f1, f2, f3, f4, f5, f6;
      double d1, d2, d3, d4, d5, d6;
      // The loop compares the products f1·f2 and f4·f5 as doubles and redraws while they are
      // within 0.001, keeping the x coefficient of the result non-zero.
      do
        {
        f1 = randomFraction();
        f2 = randomFraction();
        f3 = randomFraction();
        f4 = randomFraction();
        f5 = randomFraction();
        f6 = randomFraction();
        d1 = f1.getNumerator();
        d2 = f1.getDenominator();
        d3 = f2.getNumerator();
        d4 = f2.getDenominator();
        d5 = f4.getNumerator();
        d6 = f4.getDenominator();
        } while ((Math.abs((d1 * d3 / (d2 * d4)) - (d5 * f5.getNumerator() / (d6 * f5.getDenominator()))) < 0.001));
      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatFraction(f1, true) + "" +
        formatFraction(f2, true) + "" +
        formatSignedFraction(f3) + labels2[19] +
        formatFraction(f4, true) + "" +
        formatFraction(f5, true) + "" +
        formatSignedFraction(f6) + ""));

      question += strTransformedQuestion;
      
      // Solution (f4·f6 − f1·f3) / (f1·f2 − f4·f5).
      result = normalize(Config.subtract(Config.multiply(f1, f2), Config.multiply(f4, f5)),
        Config.multiply(f1, f3), Config.multiply(f4, f6));

      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
      }
    }

  //-------------------------------------------------------------

  private void buildStepsElevenToFifteen(int nCase, int nDiff)
    {
    // When tracing is set, the level-3 variant of case 14 draws nX1 with either sign.
    boolean IDEBUG = tracing;

    // Case 11 is a monic quadratic with roots −nResult1 and −nResult2, written from their sum and
    // product; the loop keeps the roots distinct.
    if (nCase == 11)
      {
      position = 2;
      operationMode = 2;

      int nResult1, nResult2;

      if (nDiff == 3)
        {
        // At level 3 both values are negative, so both roots are positive: −2 and −3 give roots 2
        // and 3, sum −5 and product 6.
        nResult1 = minusOne * Math.abs(randomNonZero(true, 5));
        do
          {
          nResult2 = minusOne * Math.abs(randomNonZero(true, 5));
          } while (nResult1 == nResult2);
        } else
        {
        nResult1 = randomNonZero(true, 5);
        do
          {
          nResult2 = randomNonZero(true, 5);
          } while (nResult1 == nResult2);
        }

      root1 = new Fraction(minusOne * nResult1, 1);
      root2 = new Fraction(minusOne * nResult2, 1);

      String strTransformedQuestion = "" + wrapInParens("");
      // A zero sum of the two values leaves out the middle term entirely.
      if ((nResult1 + nResult2) != 0)
        strTransformedQuestion += formatSignedInteger(nResult1 + nResult2, nDiff != 3) +
          "";
      strTransformedQuestion += formatSignedInteger(nResult1 * nResult2, nDiff != 3) +
        labels2[4];

      strTransformedQuestion = removeUnitCoefficients(shuffleSides
        ( strTransformedQuestion));
      question += strTransformedQuestion;

      if (enabled)
        System.out.println(labels2[2] + root1.getNumerator() + "" + root1.getDenominator());

      if (enabled)
        System.out.println(labels2[3] + root2.getNumerator() + "" + root2.getDenominator());

      }

    // Cases 12 to 15 expand (nDenom1·x + nX1)(nDenom3·x + nX3), with roots −nX1/nDenom1 and
    // −nX3/nDenom3; cases 12 and 13 expect two answers, cases 14 and 15 expect one.
    if ((nCase >= 12) && (nCase <= 15))
      {

      operationMode = (nCase <= 13) ? 2 : 1;

      int nDenom1 = randomNonZero(true, 5), nX1 = randomNonZero(true, 5);
      // two further draws whose values are not used
      randomNonZero(true, 5);
      randomNonZero(true, 5);

      int nX3, nDenom3;

      // The second factor's leading value is redrawn until its magnitude is not 1, and nX3 until
      // Config.isDivisible(nX3, nDenom3) is false.
      do
        {
        nDenom3 = randomNonZero(true, 5);
        } while (Math.round(Math.abs(nDenom3)) == 1);

      do
        {
        nX3 = randomNonZero(true, 5);
        } while (Config.isDivisible(nX3, nDenom3));

      if (nCase == 12)
        {
        // Case 12 redraws nX1 from a wider range up to 25 until Config.isDivisible(nX1, nDenom1)
        // holds.
        position = 3;
        do
          {
          nX1 = randomNonZero(true, 25);
          } while (!Config.isDivisible(nX1, nDenom1));
        } else
      if (nCase == 13)
        {
        // Case 13 applies to the first factor the same rules used for the second: magnitude not 1,
        // then nX1 until isDivisible is false.
        position = 3;
        do
          {
          nDenom1 = randomNonZero(true, 5);
          } while (Math.round(Math.abs(nDenom1)) == 1);
        do
          {
          nX1 = randomNonZero(true, 5);
          } while (Config.isDivisible(nX1, nDenom1));
        } else if (nCase == 14)
        {

        // Case 14 uses two identical factors x + nX1, a double root −nX1; at level 3 nX1 is
        // negative, so the root is positive unless tracing is set.
        position = 0;
        nDenom1 = nDenom3 = 1;
        if (nDiff == 3)
          {
          nX1 = minusOne * Math.abs(randomNonZero(true, 5));
          if (IDEBUG)
            nX1 = randomNonZero(true, 5);
          } else
          {
          nX1 = randomNonZero(true, 5);
          }
        nX3 = nX1;
        } else if (nCase == 15)
          {
          // Case 15 copies the second factor into the first, giving a double root −nX3/nDenom3.
          position = 1;
          nDenom1 = nDenom3;
          nX1 = nX3;
          }
        
      // Only for cases 12 and 13 with identical factors, nDenom1 is stepped up (skipping 0) so the
      // roots differ: nDenom 2, nX 3 becomes 3x + 3 and 2x + 3, roots −1 and −3/2.
      if (!((nCase >= 14) || (nDenom1 != nDenom3) || (nX1 != nX3)))
        if (++nDenom1 == 0)
          nDenom1++;

      // result equals root2, which is the single answer graded in cases 14 and 15 where both roots
      // coincide.
      root1 = new Fraction(minusOne * nX1, nDenom1);
      root2 = new Fraction(minusOne * nX3, nDenom3);
      result = new Fraction(minusOne * nX3, nDenom3);

      root1.reduce();
      root2.reduce();
      result.reduce();

      // Middle coefficient of the expansion, nDenom1·nX3 + nX1·nDenom3; when it is zero the middle
      // term is omitted.
      int nX = ((nDenom1 * nX3) + (nX1 * nDenom3));

      String strTransformedQuestion = formatInt(nDenom1*nDenom3, false) + "" + wrapInParens("");

      if (nX != 0)
        strTransformedQuestion += formatSignedInteger(nX, nDiff != 3) +
          "";

      strTransformedQuestion += formatSignedInteger
        (nX1 * nX3, nDiff != 3) + labels2[4];

      strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(strTransformedQuestion));

      question += strTransformedQuestion;

      if (enabled)
        System.out.println(labels2[2] + root1.getNumerator() + "" + root1.getDenominator());

      if (enabled)
        System.out.println(labels2[3] + root2.getNumerator() + "" + root2.getDenominator());
        }
      }

  //-------------------------------------------------------------

  private void buildStepsSixteenToEighteen(int nCase, int nDiff)
    {
    boolean bDiff = false;
    bDiff = !(nDiff == 3);
    position = 1;
    // Case 16 solves nX·x + nDenom = nResult, i.e. (nResult − nDenom) / nX.
    if (nCase == 16)
      {
      int nX = 0, nDenom = 0, nResult = 0;

      if (nDiff == 3)
        {
        position = 0;
        int nAnswer = Math.abs(randomNonZero(true, 5));
        nX = Math.abs(randomNonZero(true, 5));
        nResult = Math.abs(randomNonZero(true, 5));
        // At level 3, nAnswer = 2, nX = 3, nResult = 4 gives nDenom = −2 and 3x − 2 = 4 with x =
        // 2; the other levels redraw until the answer is within 0.01 of an integer.
        nDenom = nResult - nX * nAnswer;

        result = normalize(new Fraction(nX, 1),
          new Fraction(nDenom, 1), new Fraction(nResult, 1));

        if (enabled)
          System.out.println(labels2[7] + nAnswer);
        } else
        {
        do
          {
          nX = randomNonZero(true, 5);
          nDenom = randomNonZero(true, 5);
          nResult = randomNonZero(true, 5);

          result = normalize(new Fraction(nX, 1),
            new Fraction(nDenom, 1), new Fraction(nResult, 1));

          if (Math.abs(result.toDouble() - Math.round(result.toDouble())) > 0.01)
            continue;
          if (enabled)
            System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
          break;
          } while (true);
        }

      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatInt(nX, false) +
        "" + formatSignedInteger(nDenom, bDiff) +
        labels2[9] + formatInt(nResult, false)));

      question += strTransformedQuestion;
      }

    // Case 17 solves f1·x + nX = nDenom, i.e. (nDenom − nX) / f1.
    if (nCase == 17)
      {
      int nX, nDenom;
      nX = randomNonZero(true, 5);
      nDenom = randomNonZero(true, 5);
      Fraction f1 = randomFraction();
      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatFraction(f1, true) +
        "" + formatSignedTerm(nX) +
        labels2[9] + formatInt(nDenom, false)));

      question += strTransformedQuestion;

      result = normalize(f1, new Fraction(nX, 1), new Fraction(nDenom, 1));
      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());

      }

    // Case 18 solves f1·x + f2 = f3, i.e. (f3 − f2) / f1.
    if (nCase == 18)
      {
      Fraction f1, f2, f3;
      f1 = randomFraction();
      f2 = randomFraction();
      f3 = randomFraction();
      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatFraction(f1, true) +
        "" + formatSignedFraction(f2) +
        labels2[9] + formatFraction(f3, false)));
      question += strTransformedQuestion;

      result = normalize(f1, f2, f3);

      if (enabled)
        System.out.println(labels2[7] + result.getNumerator() + "" + result.getDenominator());
      }
    }

  //-------------------------------------------------------------

  private void buildStepsNineteenToTwentyFour(int nCase, int nDiff)
    {
    boolean IDEBUG = tracing;
    boolean bDiff = false;
    bDiff = !(nDiff == 3);

    // Case 19 expects nX2 − nX3, the solution of x + nX3 = nX2; at level 3, nResult1 = 3 and nX2 =
    // 5 give nX3 = 2, unless tracing redraws with signs.
    if (nCase == 19)
      {
      position = 0;
      int nX2, nX3, nResult1;

      if (nDiff == 3)
        {
        nResult1 = Math.abs(randomNonZero(true, 5));
        nX2 = Math.abs(randomNonZero(true, 5));

        nX3 = nX2 - nResult1;

        if (IDEBUG)
          {
          nX3 = randomNonZero(true, 5);
          nX2 = randomNonZero(true, 5);
          nResult1 = nX2 - nX3;
          }
        } else
        {
        nX3 = randomNonZero(true, 5);
        nX2 = randomNonZero(true, 5);
        nResult1 = nX2 - nX3;
        }

      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides("" + formatSignedInteger(nX3, bDiff) +
        labels2[9] + formatSignedInt(nX2)));

      question += strTransformedQuestion;
      
      result = new Fraction(nResult1, 1);
      if (enabled)
        System.out.println(labels2[7] + nResult1);

      }

    // Case 20 writes nFactor2 and nFactor1 around labels2[8]; nFactor1 = dX·nFactor2, so the
    // answer is the integer dX.
    if (nCase == 20)
      {
      position = 0;
      double dX = 0;
      int nFactor1 = 0;
      int nFactor2 = 0;
      if (nDiff == 3)
        {
        dX = Math.abs(randomNonZero(true, 10));
        // A magnitude of 1 to 8 plus 2 keeps the level-3 multiplier between 3 and 10; other levels
        // only reject a multiplier of exactly 1.
        nFactor2 = Math.abs(randomNonZero(true, 8)) + 2;
        nFactor1 = (int)dX * nFactor2;
        } else
        {
        do
          {
          dX = randomNonZero(true, 10);
          nFactor2 = randomNonZero(true, 10);
          nFactor1 = (int)dX * nFactor2;
          } while (nFactor2 == 1);
        }

      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatInt(nFactor2, false) + labels2[8] +
        formatInt(nFactor1, false)));

      question += strTransformedQuestion;

      result = new Fraction((int)dX, 1);
      if (enabled)
        System.out.println(labels2[7] + dX);
      }

    // Cases 21 to 23 all expect f3 − f2; in cases 21 and 22 f3 is the positive integer nConstant
    // shown in the text unless tracing replaces it, and in case 23 both sides are fractions.
    if ((nCase >= 21) && (nCase <= 23))
      {
      position = 1;

      int nConstant = nCase < 23 ? Math.abs(randomNonZero(true, 5)) : randomNonZero(true, 5);
      Fraction f2 = randomReducedFraction(true);

      Fraction f3;
      if (nCase < 23)
        {
        f3 = new Fraction(nConstant, 1);
        if (IDEBUG)
          f3 = randomReducedFraction(true);
        } else
        f3 = randomReducedFraction(true);

      String strTransformedQuestion = formatFraction(f2, false) + labels2[10];

      // Each conditional replaces or extends the text for its own case only, so exactly one shape
      // survives.
      strTransformedQuestion = (nCase == 21) ? "" +
        formatSignedFraction(f2) + labels2[9] + formatInt(nConstant, false) :
        strTransformedQuestion;

      strTransformedQuestion = (nCase == 22) ? strTransformedQuestion + formatSignedInt
        (nConstant) : strTransformedQuestion;

      strTransformedQuestion = (nCase == 23) ? strTransformedQuestion + formatFraction
        (f3, false) : strTransformedQuestion;

      strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(strTransformedQuestion));

      question += strTransformedQuestion;

      result = Config.subtract(f3, f2);
      if (enabled)
        System.out.println(labels2[7] + result);

      }

    // Case 24 writes f2 and f3 around labels2[8] and expects f3 / f2.
    if (nCase == 24)
      {
      position = 1;

      Fraction f2 = randomReducedFraction(true);
      Fraction f3 = randomReducedFraction(true);

      String strTransformedQuestion = removeUnitCoefficients
        (shuffleSides(formatFraction(f2, true) + labels2
        [8] + formatFraction(f3, false)));

      question += strTransformedQuestion;

      result = Config.divide(f3, f2);
      if (enabled)
        System.out.println(labels2[7] + result);

      }
    }

  //-------------------------------------------------------------
  private Fraction randomFraction()
    {
    // Both parts range over ±1 to ±5, and the loop rejects values with no remainder, so the
    // fraction is never an integer: 4/2 and any denominator of ±1 are rejected, 3/2 is kept.
    int nDen, nNum;
    do
      {
      nNum = randomNonZero(true, 5);
      nDen = randomNonZero(true, 5);
      } while ((nNum % nDen == 0));

    return new Fraction(nNum, nDen);

    }

  //-------------------------------------------------------------

  // n takes the value of larger magnitude, d the smaller one
  private Fraction randomReducedFraction(boolean bProperFraction)
    {
    boolean IDEBUG =tracing;
    
    
    int n = 0, d = 0;
    // Without tracing, the larger-magnitude draw becomes n and the loop retries only when both
    // draws have equal magnitude; with tracing the draws are not ordered and n is always the
    // second.
    do
      {
      int n1 = randomNonZero(true, 5);
      int n2 = randomNonZero(true, 5);
      if (Math.abs(n1) > Math.abs(n2))
        {  n = n1; d = n2; if (!IDEBUG) continue; } 
      n = n2;
      d = n1;
      } while (((bProperFraction) && (d % n == 0)) || ((!bProperFraction) && 
       (n % d == 0)));

    // Without tracing a proper request returns d/n, e.g. draws 2 and −5 give 2/−5; otherwise n/d
    // is returned.
    if (bProperFraction)
      {
      if (!IDEBUG) return new Fraction(d, n);
      }
   
    return new Fraction(n, d);

    }

  //-------------------------------------------------------------

  private Fraction normalize(Fraction f1, Fraction f2, Fraction f3)
    {
    // Computes f2 − f3 in both branches, since adding |f3| equals subtracting a non-positive f3,
    // then returns −(f2 − f3)/f1 = (f3 − f2)/f1, the solution of f1·x + f2 = f3: 2x + 3 = 7 gives
    // −(−4/2) = 2.
    Fraction fTemp = null;

    if (f3.toDouble() > 0)
      fTemp = Config.subtract(f2, f3);
    else
      fTemp = Config.add(f2, new Fraction(Math.abs(f3.getNumerator()),
        Math.abs(f3.getDenominator())));

    Fraction fTemp2 = Config.divide(fTemp, f1);
    // Negates through the numerator so the denominator's sign is left as Config.divide produced
    // it.
    return new Fraction(minusOne*fTemp2.getNumerator(), fTemp2.getDenominator());

    }

  //-------------------------------------------------------------

  private int randomNonZero(boolean bIncludeNegatives, int nMag)
    {
    int nQ;
    boolean IDEBUG = tracing;
    // With negatives, rounds 2·nMag·(0.5 − r) for r in [0, 1), giving −nMag to nMag: for nMag 5, r
    // = 0.1 gives 4 and r = 0.9 gives −4. Without tracing, continue skips the next line; with
    // tracing it overwrites nQ with 1 to nMag. Zero always triggers a redraw.
    do
      {   
      if (bIncludeNegatives)
        {
        nQ = (int)Math.round(2*nMag*( .5 - MathExercises.getRandom().nextDouble()));
        if (!IDEBUG) continue;
        }
      nQ = (int)Math.round(nMag*MathExercises.getRandom().nextDouble());
      } while (nQ == 0);

    return nQ;
    }

  //-------------------------------------------------------------

  private String wrapInParens(String strExpression)
    {
    return labels2[11] + strExpression + labels2[12];
    }

  //-------------------------------------------------------------

  private String formatSignedInt(int nInteger)
    {
    // Negative values go to formatInt with its sign option set; zero and positive values without
    // it.
    return nInteger < 0 ? formatInt(nInteger, true) :
      formatInt(nInteger, false);
    }

  //-------------------------------------------------------------

  private String formatInt(int nNum, boolean bNegSign)
    {
    String strInteger = new String();

    // The magnitude is always written as digits; a negative value only adds a prefix ahead of
    // them.
    if (nNum < 0)
      strInteger += wrapInParens("");

    strInteger += String.valueOf(Math.abs(nNum));

    return bNegSign ? ("" + strInteger + "") :
      strInteger;
    }

  //-------------------------------------------------------------

  private String formatFraction(Fraction f, boolean bNegSign)
    {
    long nN = f.getNumerator();
    long nD = f.getDenominator();

    // Integer-valued fractions are written through formatInt; otherwise the numerator goes through
    // formatInt and the denominator is appended as a plain number.
    if ((nN % nD) == 0)
      return formatInt((int)nN / (int)nD, bNegSign);

    return (bNegSign) ? ("" + formatInt
      ((int)nN, false) + "" + nD + "") :
      (formatInt((int)nN, false) + "" + nD);

    }

  //-------------------------------------------------------------

  private String formatTerm(Fraction f)
    {
    long nN = f.getNumerator();
    long nD = f.getDenominator();

    // Integer values become signed integers; a positive numerator is written without the sign
    // option and any other with it.
    if ((nN % nD) == 0)
      return formatSignedInt((int)nN / (int)nD);

    if (nN > 0)
      return formatFraction(f, false);

    return formatFraction(f, true);

    }

  //-------------------------------------------------------------

  private String formatSignedFraction(Fraction f)
    {
    int nOneRandom = MathExercises.getRandom().nextIntBetween(0, 1);
    long nN = f.getNumerator();
    long nD = f.getDenominator();

    // Picks a written form at random: labels2[1] followed by the term, or labels2[0] followed by
    // the term negated; a zero numerator with the second choice falls through to labels2[0] with
    // the term unchanged.
    if (nOneRandom == 0)
      return (labels2[1] + formatTerm(f));
    else if (nN < 0)
      return (labels2[0] + formatTerm(new Fraction(Math.abs(nN), nD)));
    else if (nN > 0)
      return (labels2[0] + formatTerm(new Fraction(minusOne*nN, nD)));

    return (labels2[0] + formatTerm(f));

    }

  //-------------------------------------------------------------

  private String formatSignedTerm(int nTerm)
    {
    int nOneRandom = MathExercises.getRandom().nextIntBetween(0, 1);

    // Same two randomly chosen forms as formatSignedFraction, for an integer term.
    if (nOneRandom == 0)
      return (labels2[1] + formatSignedInt(nTerm));
    else if (nTerm < 0)
      return (labels2[0] + formatSignedInt(Math.abs(nTerm)));
    else if (nTerm > 0)
      return (labels2[0] + formatSignedInt(minusOne*nTerm));

    return (labels2[0] + formatSignedInt(nTerm));

    }

  //-------------------------------------------------------------

  private String formatSignedInteger(int nN, boolean bNegSign)
    {
    MathExercises.getRandom().nextIntBetween(0, 1);
    // With the flag false (level 3) the form is fixed by the sign: labels2[0] with the magnitude
    // for negatives, labels2[1] with the value otherwise; with it true, formatSignedTerm chooses
    // at random.
    if (!bNegSign)
      {
      if (nN < 0)
        return (labels2[0] + formatSignedInt(Math.abs(nN)));
      else if (nN >= 0)
        return (labels2[1] + formatSignedInt(nN));
      }

    return formatSignedTerm(nN);
    }

  //-------------------------------------------------------------

  private String removeUnitCoefficients(final String strInput)
    {
    boolean IDEBUG = tracing;
    
    String strConvert = strInput;

    // Deletes a single character at each occurrence of the marker labels2[17] that starts the
    // string or does not follow a digit; one that follows a digit is kept.
    int nCurrentUnit = strConvert.indexOf(labels2[17]);

    // The length check prevents endless matching if the marker is empty, since indexOf would then
    // succeed at every position.
    while (nCurrentUnit != -1 && labels2[17].length() > 0)
      {
      boolean bRemoveUnit = false;
      // Tests the preceding character by trying to parse it as an integer; a failed parse means it
      // is not a digit.
      if (nCurrentUnit - 1 >= 0)
        {
        try
          {
          Integer.parseInt(
            strConvert.substring(nCurrentUnit - 1, nCurrentUnit));
          } catch (NumberFormatException e)
          {
          bRemoveUnit = true; if (IDEBUG) bRemoveUnit = true;
          }
        } else
        bRemoveUnit = true;
      if (bRemoveUnit)
        strConvert = strConvert.substring(0, nCurrentUnit) +
          strConvert.substring(nCurrentUnit + 1,
          strConvert.length());

      // Resumes after the current position; after a deletion this skips the character that moved
      // into that position.
      nCurrentUnit = strConvert.indexOf(labels2[17], nCurrentUnit + 1);
      // With tracing set, only the first occurrence is examined.
      if (IDEBUG) break;
      }

    return strConvert;

    }

  //-------------------------------------------------------------

  private String shuffleSides(final String nstrInput)
    {
    String strInput = nstrInput;

    // Splits around a separator found at a positive position; otherwise the input is only wrapped
    // between labels2[15] and labels2[14].
    int nSign = strInput.indexOf("");

    if (nSign <= 0)
      return labels2[15] + strInput + labels2[14];

    String strSide1 = strInput.substring(0, nSign);
    String strSide2 = strInput.substring(nSign + 1, 
    strInput.length());

    String strShuffle = labels2[15];

    // randomly swap the two sides of the equation
    strShuffle +=  MathExercises.getRandom().nextDouble() > .5 ? (strSide1 + labels2[9] + strSide2) : (strSide2 + labels2[9] + strSide1); 
    strShuffle += (labels2[14]);

    return strShuffle;

    }

  //-------------------------------------------------------------
  private final static char[] toCharArrayXor(String s)
        {
    // Only a single-character string has its character XORed with 0x60; any other length is
    // returned unchanged.
    char c[] = s.toCharArray();
    if (c.length == 1) c[0] ^= 0x60;
    return c;
   }
  //-------------------------------------------------------------
 private static String decodeStrings(char [] chars) {
     char c[] = chars;
     // XORs each character with a key chosen by its position modulo 5, cycling through five fixed
     // values, writing in place into the given array.
     for ( int i = 0; i < c.length; i++ )
       {
       int nKey;
       switch (i % 5)
         {
         case 0:
           nKey = 116;
           break;
         case 1:
           nKey = 84;
           break;
         case 2:
           nKey = 2;
           break;
         case 3:
           nKey = 15;
           break;
         default:
           nKey = 96;
           break;
         }
       c[i] = (char)(c[i] ^ nKey);
       }

      // Interning makes equal decoded strings share one instance.
      return ( new String( c ) ).intern();
    }

  }
