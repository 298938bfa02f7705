/*
 * Generates random arithmetic exercises, keeps the expected answer and grades typed answers
 * against it. newQuestion turns its option flags into a list of operator strings, and
 * buildExpression picks a builder by difficulty level. Each builder loops, refilling the shared
 * value arrays through regenerateValues, until isAcceptable and any optional validity checks pass.
 * The chosen expression is evaluated with Calculator into expectedValue, and toDisplay rewrites it
 * for the label using entries of the decoded strings table. setLevel must come before newQuestion
 * to affect it, and newQuestion before getLabel or checkAnswer, since those read fields that
 * newQuestion fills.
 */
import java.util.Vector;

public class ArithmeticExercise2 extends OptionBase {

    /**
     * Case labels for the mode switches in buildLongExpression and buildFiveTermExpression.
     */
    private final int MODE_ZERO = 0;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;
    /**
     * buildExpression switches on these values; it also handles 3, and any other value falls back
     * to the long builder.
     */
    public final int LEVEL_HIGH = 2;
    public final int LEVEL_MID = 1;
    public final int LEVEL_LOW = 0;
    public final int LEVEL_NONE = -1;


    /**
     * Read by buildSimpleExpression; regenerateValues fills only the first three entries and sets
     * the fourth to 0.
     */
    private int[] firstValues;
    /**
     * Four operands for buildLongExpression, refilled on every retry.
     */
    private int[] operands;
    
    /**
     * Five terms for buildFiveTermExpression, also refilled by regenerateValues.
     */
    private int[] termValues;
    private int[] spareValues;

    
    protected int precision = -1;
    protected boolean verbose = false;

    /**
     * Stays 0, which equals LEVEL_LOW, until setLevel is called.
     */
    private int difficulty;



    /**
     * Usually the same text as expressionText, but on the LEVEL_LOW early return in newQuestion it
     * holds strings[3] while expressionText keeps its old value.
     */
    private String displayText;
    private String expressionText;
    /**
     * Set by newQuestion from Calculator and compared against answers in checkAnswer; it is 0.0
     * before the first question.
     */
    private double expectedValue;
    private int count2 = 0;

    /**
     * Eighteen entries built once at class initialisation; the code elsewhere refers to them only
     * by index.
     */
    private static final String [] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };



    //-------------------------------------------------------------------------
    private static String decode (String text) {

        // Each character is XORed with one of five key values chosen by its position mod 5, so the
        // key cycles every five characters and applying decode twice gives back the input.
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:  key = 12;  break;
            case 1:  key = 108; break;
            case 2:  key = 49;  break;
            case 3:  key = 117; break;
            default: key = 58;  break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        // intern returns the pooled instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }



    //-------------------------------------------------------------------------
    public ArithmeticExercise2 ()  {

        // The arrays must exist before regenerate runs, because it writes into them; reversing
        // these steps would throw NullPointerException.
        firstValues = new int[4];
        operands = new int[4];
        termValues = new int[5];
        spareValues = new int[4];
        
        regenerate();

        // labels is declared outside this class; the constructor fills it with three entries of
        // the strings table.
        labels = new String [3];

        labels[0] = strings[10];
        labels[1] = strings[8];
        labels[2] = strings[9];

    }



    //-------------------------------------------------------------------------
    public void setLevel(int difficulty) {

        this.difficulty = difficulty;

    }



    //-------------------------------------------------------------------------
    public String getTitle () {

        // Evaluates the current expressionText; a Calculator construction failure prints
        // strings[7] with the expression and a stack trace, then returns strings[5] instead of a
        // number.
        Calculator calculator  = null;
        double result;

        try {
            calculator = new Calculator(expressionText);
        } catch (Exception e) {
            System.out.println(strings[7] + expressionText);
            e.printStackTrace();
            return strings[5];
        }

        result = calculator.evaluateSafely(1.0);
        // The result is passed to NumberFormatter with argument 3; newQuestion parses this text
        // back into a double, so the output must stay parseable there.
        return (NumberFormatter.formatDouble(result, 3));
    }



    //-------------------------------------------------------------------------
    public String getLabel () {
        // Calls toDisplay on displayText, which reads s.length(), so newQuestion must have set
        // displayText first.
        return strings[0] + toDisplay(displayText) + strings[2];
    }



    //-------------------------------------------------------------------------
    private String toDisplay (String s) {

        // Two passes over the text: the first handles unary minus and '^', the second replaces the
        // binary operators. With tracing on, each loop stops after its first character and the
        // labelled blocks do not skip the later checks.
        boolean trace = OptionBase.tracing;
        String work = "";
        char c;

        int i = 0;
        while (i < s.length()) {
            c = s.charAt(i);

            append: {
                // A '-' counts as unary when it is at index 0, or when it is not the last
                // character and follows an operator or '('. Example: for "-3+4" the first pass
                // gives strings[12] followed by "3+4".
                if ((c == '-') &&
                   ((i > 0 && i < s.length() - 1 && (isOperator(s.charAt(i - 1)) || s.charAt(i - 1) == '(')) || i == 0)) {
                  work += strings[12];

                  if (!trace) {
                      break append;
                  }
                }

                // Emits the following character wrapped in strings[17] and strings[15]; for "2^3"
                // the result is "2", then strings[17], then "3", then strings[15].
                if (c == '^') {
                    work += strings[17] + s.charAt(i + 1) + strings[15];

                    if (!trace) {
                        break append;
                    }
                }

                // The character right after '^' was already written inside the wrapper above, so
                // it is not copied a second time.
                if (!(i > 0 && s.charAt(i - 1) == '^')) {
                    work += "" + c;
                }
            }

            i++;

            if (trace) {
                break;
            }
        }

        // The second pass runs over the first pass's output, so text inserted by the first pass is
        // also checked for the operator replacements below.
        s = work;
        work = "";

        int j = 0;
        while (j < s.length()) {
            c = s.charAt(j);

            append: {
                // A '/' at index 0 or directly after '<' is copied unchanged; any other '/'
                // becomes strings[14].
                if (c == '/') {
                    if (j == 0) {
                        work += c;

                        if (!trace) {
                            break append;
                        }
                    }

                    if (s.charAt(j - 1) == '<') {
                        work += c;

                        if (!trace) {
                            break append;
                        }
                    }

                    work += strings[14];

                    if (!trace) {
                        break append;
                    }
                }

                if (c == '*') {
                    work += strings[13];

                    if (!trace) {
                        break append;
                    }
                }

                if (c == '+') {
                    work += strings[11];

                    if (!trace) {
                        break append;
                    }
                }

                // A non-leading '-' becomes strings[16] unless the next two characters are "</";
                // in that case it is kept as is.
                if ((c == '-') && (j > 0)) {
                    if (!(s.charAt(j + 1) == '<' && s.charAt(j + 2) == '/')) {
                        work += strings[16];

                        if (!trace) {
                            break append;
                        }
                    }
                }

                work += c;
            }

            j++;

            if (trace) {
                break;
            }
        }

        return work;
    }



    //-------------------------------------------------------------------------
    private boolean isOperator (char c) {
        // Only the four basic operator characters count; '^' and brackets do not.
        return c == '+' || c == '-' || c == '*' || c == '/';
    }



    //-------------------------------------------------------------------------
    private boolean isEmpty (String string) {
        // Throws NullPointerException if given null.
        return string.equals("");
    }



    //-------------------------------------------------------------------------
    public int checkAnswer (String string) {

        // Returns 0 for text that does not parse as a number, 1 for a correct answer, and -1
        // otherwise.
        double value;

        try {
            // A null or non-numeric string makes Double.valueOf throw, and the catch turns that
            // into 0.
            value = Double.valueOf(string).doubleValue();
        } catch (Exception e) {
            return 0;
        }

        // The tolerance is 0.001; with an expected value of 12, "12.0005" returns 1 and "12.002"
        // returns -1.
        if (Math.abs(value - expectedValue) < Math.pow(10, -3)) {
            return 1;
        }
        else {
            return -1;
        }

    }



    //-------------------------------------------------------------------------
    public String newQuestion (boolean [] options) {

        // options needs at least three entries, since indexes 0 to 2 are read; options[0] adds
        // four operator entries, options[1] and options[2] add one each.
        Vector operators = new Vector();

        if (options[0]) {
            operators.addElement("");
            operators.addElement("");
            operators.addElement("");
            operators.addElement("");
        }
        if (options[1]) {
            operators.addElement("");
        }
        // With options[1] on, options[0] off and a LEVEL_LOW difficulty, no expression is built:
        // displayText gets strings[3] and null is returned.
        if (options[1] && options[0] == false) {
            if (difficulty == LEVEL_LOW) {
                displayText = strings[3];
                return null;
            }
        }
        if (options[2]) {
            operators.addElement("");
        }

        double value = 0.0;

        // The retry loop rebuilds until the value from getTitle is non-negative and within 0.0001
        // of a whole number, so 7 is kept but 3.5 or -2 force a new expression.
        if (options[2] && (options[0] == false)) {
            do {
                expressionText = this.buildExpression(operators, difficulty);
                value = (new Double(this.getTitle().trim())).doubleValue();
            } while (value < 0.0 || Math.abs(value - Math.round(value)) > 0.0001);
        } else {
            // This runs the same retry loop as above, for the case where options[2] is on together
            // with options[0] but options[1] is off.
            if (options[2] && options[1] == false) {
                do {
                    expressionText = this.buildExpression(operators, difficulty);
                    value = (new Double(this.getTitle().trim())).doubleValue();
                } while (value < 0.0 || Math.abs(value - Math.round(value)) > 0.0001);
            } else {
                // In every other combination the first expression is used without checking its
                // sign or whether it is whole.
                expressionText = this.buildExpression(operators, difficulty);
            }
        }

        displayText = expressionText;

        Calculator calculator = null;
        try {
            calculator = new Calculator(displayText);
        } catch (Exception e) {
            System.out.println(strings[4] + expressionText);
            e.printStackTrace();
            return strings[5];
        }

        // The answer is computed once here and kept until the next newQuestion call.
        expectedValue = calculator.evaluateSafely(1.0);

        // When setEnabled(true) was called, the expected value is printed after strings[1].
        if (verbose) {
            System.out.println(strings[1] + expectedValue);
        }

        return (strings[0] + toDisplay(displayText) + strings[2]);

    }



    //-------------------------------------------------------------------------
    private String buildExpression (Vector ops, int level) {

        // the caller's list stays whole for its next try
        ops = (Vector)ops.clone();
        // spaces is set when the list holds the empty operator entry; removeElement drops only its
        // first occurrence, so a second copy still sets assumeTwoSpacesAreGiven below.
        boolean spaces = false;
        if (ops.contains("")) {
            spaces = true;
            ops.removeElement("");
        }

        boolean assumeTwoSpacesAreGiven = false;
        boolean enforceOnlyPositiveInteger = false;
        if (ops.contains("")) {
            assumeTwoSpacesAreGiven = true;
            // enforceOnlyPositiveInteger is set only when that remaining empty entry is the sole
            // element left.
            if (ops.size() == 1) {
                enforceOnlyPositiveInteger = true;
            }
        }

        if (ops == null) {
            return strings[5];
        }

        // Level 3 is the only path that passes true as positiveOnly, which makes the long builder
        // use positive operands and check each sub-part.
        switch (level) {
        case LEVEL_LOW:  return buildSimpleExpression(ops, spaces);
        case LEVEL_MID:  return buildLongExpression(ops, spaces, assumeTwoSpacesAreGiven, enforceOnlyPositiveInteger, false);
        case LEVEL_HIGH: return buildFiveTermExpression(ops, spaces, assumeTwoSpacesAreGiven, enforceOnlyPositiveInteger);
        case 3: return buildLongExpression(ops, spaces, assumeTwoSpacesAreGiven, enforceOnlyPositiveInteger, true);
        default: return buildLongExpression(ops, spaces, assumeTwoSpacesAreGiven, enforceOnlyPositiveInteger, false);
        }

    }


    private String intToString (int number) {
        return number + "";
    }

    /**
     * Allows 1e-5 of rounding error: 3.000004 counts as whole, 2.5 does not.
     */
    private boolean isInteger(double d) {
       return Math.abs(d - Math.round(d)) < 1E-5;
    }

    /**
     * An expression Calculator cannot parse prints strings[6] and counts as invalid.
     */
    private boolean isValidNaturalNumber(String string) {
        Calculator calculator = null;
        try {
            calculator = new Calculator(string);
        } catch (Exception e) {
            System.out.println(strings[6] + string);
            e.printStackTrace();
            return false;
        }
        return isNonNegativeInteger(calculator.evaluateSafely(1.0));
    }

    private boolean isNonNegativeInteger (double a) {
        // The small negative margin lets results such as -0.0000005 count as zero instead of
        // failing.
        return a > -0.000001 && isInteger(a);
    }

    /**
     * Builds a three-number expression "a op1 b op2 c". The operators are chosen once before the
     * loop, so retries change only the numbers.
     */
    private String buildSimpleExpression (Vector ops, boolean spaces) {

        boolean trace = OptionBase.tracing;

        String expression = "";
        // Drops another empty entry from the copy, in addition to the one removed in
        // buildExpression.
        ops.removeElement("");

        // values aliases firstValues, so each regenerate call inside the loop changes what a, b
        // and c read.
        int[] values = firstValues;

        String op1 = pickRandom(ops);
        String op2 = pickRandom(ops);

        do {
          regenerate();
          int a = values[0];
          int b = values[1];
          int c = values[2];

          // When op1 is empty, a is redrawn with upper bound 31 if op2 is also empty and spaces is
          // off (21 with tracing), and with upper bound 21 otherwise.
          if ((op1.equals(""))) {
              if ((op2.equals("") && spaces == false)) {
                  a = MathExercises.getRandom().nextIntBetween(1, 31);

                  if (trace) {
                      a = MathExercises.getRandom().nextIntBetween(1, 21);
                  }
              }
              else
              {
                  a = MathExercises.getRandom().nextIntBetween(1, 21);
              }
          }

          // The group "a op1 b" and c are joined around op2 in random order.
          if (spaces) {
              String part1 = a + op1 + b + "";
              String part2 = intToString(c);
              expression = joinInRandomOrder(part1, op2, part2);

              if (!trace) {
                  // In a do-while, continue jumps to the isAcceptable test, so the plain form
                  // below is skipped.
                  continue;
              }
          }

          expression = a + op1 + b + op2 + c;
        } while (!isAcceptable(expression));


        return expression;

    }


    /**
     * When enforcePositive is false every text passes; otherwise it must evaluate to a
     * non-negative whole number.
     */
    private boolean isValidIf (String check, boolean enforcePositive) {

        if (!enforcePositive) {
            return true;
        }

        return isValidNaturalNumber(check);

    }



    //-------------------------------------------------------------------------
    private String buildLongExpression (Vector ops, boolean spaces, boolean assumeTwoSpacesAreGiven, boolean enforceOnlyPositiveInteger, boolean positiveOnly) {

        // Unlike the five-term builder, the mode is drawn again on every retry because it is reset
        // to -1 at the top of each pass. done collects the isValidIf results, and the loop ends
        // only when done holds and isAcceptable passes.
        boolean trace = OptionBase.tracing;


        String expression = "";
        boolean done = true;
        String op1 = pickRandom(ops);
        String op2 = new String();
        String op3 = new String();
        String op4 = new String();

        // With enforceOnlyPositiveInteger set, op2 to op4 stay empty and only op1 comes from the
        // list.
        if (enforceOnlyPositiveInteger == false) {
            op2 = pickNonEmpty(ops);
            op3 = pickNonEmpty(ops);
            op4 = pickNonEmpty(ops);
        }

        do {
            // positiveOnly decides whether operands may be negative; see regenerateValues.
            regenerateValues(positiveOnly);

            String sa = intToString(operands[0]);
            String sb = intToString(operands[1]);
            String sc = intToString(operands[2]);
            String sd = intToString(operands[3]);

            int mode = -1;

            if (spaces) {
                if (mode == -1) {
                    mode = MathExercises.getRandom().nextIntBetween(0, 2);
                }

                String part1 = "";
                String part2 = "";

                // with tracing on, each case falls through into the next one
                switch (mode) {
                // If op1 is empty, part2 gets a random small number from padOperand in place of
                // sd; otherwise "sa op2 sb" and sc are joined around op2 and part2 is just sd.
                case MODE_ZERO: {
                    String first = "" + sa + op2 + sb + "";
                    if (isEmpty(op1)) {
                        part1 = first;
                        part2 = sc + op1 + padOperand(sd, op1, LEVEL_MID);
                        done = isValidIf(part1, positiveOnly) && isValidIf(part2, positiveOnly);
                        if (!trace) {
                            break;
                        }
                    }
                    part1 = joinInRandomOrder(first, op2, sc + "");
                    part2 = sd + "";
                    done = isValidIf(first, positiveOnly) && isValidIf(part1, positiveOnly) && isValidIf(part2, positiveOnly);
                    if (!trace) {
                        break;
                    }
                }

                case MODE_ONE: {
                    String first = sa + op1 + padOperand(sb, op1, LEVEL_MID) + "";
                    part1 = "" + joinInRandomOrder(first, op2, sc + "") + "";
                    part2 = sd + "";
                    done = isValidIf(first, positiveOnly) && isValidIf(part1, positiveOnly) && isValidIf(part2, positiveOnly);
                    if (!trace) {
                        break;
                    }
                }

                // This is the only mode that uses op3, joining two separate two-number groups.
                case MODE_TWO:
                    part1 = "" + sa + op2 + sb + "";
                    part2 = "" + sc + op3 + sd + "";
                    done = isValidIf(part1, positiveOnly) && isValidIf(part2, positiveOnly);
                    break;

                    }

                // Parts are plain concatenations without brackets, so the joined text is evaluated
                // as one flat expression.
                expression = joinInRandomOrder(part1, op4, part2);
            }

            // Without spaces, or with tracing on, this overwrites any joined expression with "sa
            // op1 b" and, unless enforceOnlyPositiveInteger is set, appends "op2 sc".
            if (!spaces || trace) {
                expression = sa + op1 + padOperand(sb, op1, LEVEL_MID);
                done = isValidIf(sa, positiveOnly) && isValidIf(padOperand(sb, op1, LEVEL_MID), positiveOnly);

                if (enforceOnlyPositiveInteger == false) {
                    expression = expression + op2 + sc;
                    if (done) {
                        done = isValidIf(sc, positiveOnly);
                    }
                }
            }



            // The whole expression is checked last, and only if every sub-part already passed.
            if (done) {
                done = isValidIf(expression, positiveOnly);
            }
        } while (!done || !isAcceptable(expression));

        return expression;

    }


    //-------------------------------------------------------------------------
    private String buildFiveTermExpression (Vector ops, boolean spaces, boolean assumeTwoSpacesAreGiven, boolean enforceOnlyPositiveInteger) {

        // The mode is drawn once before the loop, so all retries keep the same expression shape
        // and only the numbers change.
        boolean trace = OptionBase.tracing;
        String expression = "";
        int mode = -1;
        String op1 = pickRandom(ops);
        String op2 = pickRandom(ops);
        String op3 = new String();
        String op4 = new String();
        String op5 = new String();
        String op6 = new String();
        // With enforceOnlyPositiveInteger set, op3 to op6 stay empty.
        if (enforceOnlyPositiveInteger == false) {
            op3 = pickNonEmpty(ops);
            op4 = pickNonEmpty(ops);
            op5 = pickNonEmpty(ops);
            op6 = pickNonEmpty(ops);
        }

        // With assumeTwoSpacesAreGiven the mode is drawn with bounds (0, 9) instead of (0, 5),
        // which is the only path to case numbers above 5.
        if (assumeTwoSpacesAreGiven) {
            mode = MathExercises.getRandom().nextIntBetween(0, 9);
            if (trace) {
                mode = MathExercises.getRandom().nextIntBetween(0, 5);
            }
        }
        else
        {
            mode = MathExercises.getRandom().nextIntBetween(0, 5);
        }

        do {
            // regenerate uses the mixed-sign setting, so termValues may hold negative numbers
            // here.
            regenerate();

            String sa = intToString(termValues[0]);
            String sb = intToString(termValues[1]);
            String sc = intToString(termValues[2]);
            String sd = intToString(termValues[3]);
            String se = intToString(termValues[4]);

            if (spaces) {
                int nextStep = 1;

                String part1 = "";
                String part2 = "";

                // with tracing on, each case falls through into the next one
                switch (mode) {
                case MODE_ZERO: {
                    String left = "" + joinInRandomOrder(sa, op3, sb + op1 + padOperand(sc, op1, LEVEL_HIGH)) + "";
                    part1 = "" + joinInRandomOrder(left, op4, sd) + "";
                    part2 = se;
                    if (!trace) {
                        break;
                    }
                }

                case MODE_ONE: {
                    String left = "" + sa + op3 + sb + "";
                    if (isEmpty(op1)) {
                        String right = sc + op1 + padOperand(sc, op1, LEVEL_HIGH);
                        part1 = "" + joinInRandomOrder(left, op4, right) + "";
                    }
                    if (!isEmpty(op1) || trace) {
                        String joined = joinInRandomOrder(left, op4, sc);
                        part1 = "" + joinInRandomOrder(joined, op5, sd) + "";
                    }
                    part2 = se;
                    if (!trace) {
                        break;
                    }
                }

                case MODE_TWO: {
                    String left = sb + op1 + padOperand(sc, op1, LEVEL_HIGH) + "";
                    part1 = "" + joinInRandomOrder(left, op3, sc) + "";
                    part2 = "" + sd + op4 + se + "";
                    if (!trace) {
                        break;
                    }
                }

                case MODE_THREE: {
                    String left = "" + sa + op3 + sb + "";
                    String joined = "" + joinInRandomOrder(left, op4, sc) + "";
                    if (isEmpty(op1)) {
                        part1 = joined;
                        part2 = sd + op1 + padOperand(se, op1, LEVEL_HIGH);
                        if (!trace) {
                            break;
                        }
                    }

                    part1 = joinInRandomOrder(joined, op5, padOperand(sd, op1, LEVEL_HIGH));
                    part2 = se;
                    if (!trace) {
                        break;
                    }
                }

                case 4: {
                    String left = "" + sa + op3 + sb + "";
                    part1 = "" + joinInRandomOrder(left, op4, sc) + "";
                    part2 = "" + sd + op5 + se + "";
                    if (!trace) {
                        break;
                    }
                }

                case 5:
                    part1 = "" + sa + op3 + sb + "";
                    part2 = joinInRandomOrder("" + sc + op4 + sd + "", op5, se);
                    if (!trace) {
                        break;
                    }

                // Case 6 builds the full expression itself; nextStep 0 makes the continue below
                // skip the join with op6.
                case 6:
                    expression = "" + sa + op3 + sb + op4 + sc + op5 + sd + "" + padOperand(se, "", LEVEL_HIGH);
                    nextStep = 0;
                    if (!trace) {
                        break;
                    }

                case 7:
                    part1 = "" + sa + op3 + sb + op4 + sc + "" + padOperand(sd, "", LEVEL_HIGH);
                    part2 = se;
                    if (!trace) {
                        break;
                    }

                case 8:
                    part1 = joinInRandomOrder("" + sa + op3 + sb + "" + padOperand(sc, "", LEVEL_HIGH), op4, sd);
                    part2 = se;
                    if (!trace) {
                        break;
                    }

                case 9:
                    part1 = "" + sa + op3 + sb + "" + padOperand(sc, "", LEVEL_HIGH);
                    part2 = "" + sd + op4 + se + "";
                    break;
                }

                // continue in a do-while goes straight to the isAcceptable check.
                if (nextStep == 0) {
                    continue;
                }

                expression = joinInRandomOrder(part1, op6, part2);

                if (!trace) {
                    continue;
                }
            }

            // Without spaces, se is not used: the expression is "sa op1 b" and, unless
            // enforceOnlyPositiveInteger is set, "op3 sc op2 d", with b and d possibly replaced by
            // padOperand.
            expression = "" + sa + op1 + padOperand(sb, op1, LEVEL_HIGH);
            if (enforceOnlyPositiveInteger == false) {
                expression += op3 + sc;
                expression += op2 + padOperand(sd, op2, LEVEL_HIGH);
            }

        } while (!isAcceptable(expression));

        return expression;

    }


    //-------------------------------------------------------------------------
    private String joinInRandomOrder (String a, String b, String c) {
        // Returns "a b c" or the reversed order "c b a" depending on a random double; for ("2+3",
        // "*", "4") that is "2+3*4" or "4*2+3".
        if (MathExercises.getRandom().nextDouble() < .5) {
            return "" + a + b + c;
        }
        else {
            return "" + c + b + a;
        }
    }


    //-------------------------------------------------------------------------
    private String padOperand (String a, String op, int max) {

        // a non-empty operator keeps the operand; otherwise a small random number replaces it
        if (!isEmpty(op)) {
            return a;
        }
        else {
            // The upper bound passed to the random call is 5 for LEVEL_HIGH and 3 for any other
            // level.
            return MathExercises.getRandom().nextIntBetween(1, ((max == LEVEL_HIGH) ? 5 : 3)) + "";
        }
    }


    //-------------------------------------------------------------------------
    private String pickNonEmpty (Vector ops) {

        // Repeats pickRandom until a non-empty entry appears, stopping early if the list holds
        // none; with tracing on it takes the first pick.
        boolean trace = OptionBase.tracing;
        String op = "";

        do {
              op = pickRandom(ops);

              if (trace) {
                  break;
              }
        } while (isEmpty(op) && hasNonEmpty(ops));

        return op;
    }


    //-------------------------------------------------------------------------
    private boolean hasNonEmpty (Vector ops) {
        // Each element is cast to String, so a list holding other types would throw
        // ClassCastException.
        for (int i = 0; i < ops.size(); i++)
            if (!isEmpty((String)ops.elementAt(i))) return true;
        return false;
    }


    //-------------------------------------------------------------------------
    private String pickRandom (Vector ops) {

        String op = "";

        // An empty list yields the empty operator instead of an index error.
        if (ops.isEmpty()) return op;
        op = (String)ops.elementAt(MathExercises.getRandom().nextIntBetween(0, ops.size() - 1));
        return op;
    }


    //-------------------------------------------------------------------------
    private boolean isAcceptable (String value) {

        // An expression passes when the absolute value returned by evaluateSafely is below 10000
        // and whole; 9999 passes, while 10000 and 7.5 fail.
        Calculator calculator = null;
        try {
            calculator = new Calculator(value);
            calculator.setDegrees(false);
        } catch (Exception e) {
            System.out.println(strings[6] + value);
            e.printStackTrace();
            // A construction failure prints strings[6] and the text, and still returns true, so
            // the builder's retry loop ends on it.
            return true;
        }
        double result = Math.abs(calculator.evaluateSafely(1.0));
        return (Math.abs(result) < 10000 && isInteger(result));
    }

    /**
     * firstValues gets three values drawn with bounds (1, 11) plus a 0. The operands and
     * termValues arrays are drawn positive when the flag is set; otherwise a coin flip chooses
     * between bounds (-10, -1) and (1, 11) for each entry.
     */
    private void regenerateValues(boolean enforceOnlyPositiveInteger) {

        boolean trace = OptionBase.tracing;

        firstValues[0] = MathExercises.getRandom().nextIntBetween(1, 10 + 1);
        firstValues[1] = MathExercises.getRandom().nextIntBetween(1, 10 + 1);
        firstValues[2] = MathExercises.getRandom().nextIntBetween(1, 10 + 1);
        firstValues[3] = 0;

        int i = 0;
        while (i < operands.length) {

            if (enforceOnlyPositiveInteger) {
                operands[i] = MathExercises.getRandom().nextIntBetween(1, 11);

                if (trace) {
                    if ((MathExercises.getRandom().nextDouble() < .5)) {
                        operands[i] = MathExercises.getRandom().nextIntBetween(-10, -1);
                    }
                    else
                    {
                        operands[i] = MathExercises.getRandom().nextIntBetween(1, 11);
                    }
                }
            }
            else
            {
                if ((MathExercises.getRandom().nextDouble() < .5)) {
                    operands[i] = MathExercises.getRandom().nextIntBetween(-10, -1);
                }
                else
                {
                    operands[i] = MathExercises.getRandom().nextIntBetween(1, 11);
                }
            }

            i++;

            // With tracing on, only index 0 is refilled and the rest keep their previous values;
            // the same applies to the termValues loop.
            if (trace) {
                break;
            }
        }

        i = 0;
        while (i < termValues.length) {

            if (enforceOnlyPositiveInteger) {
                termValues[i] = MathExercises.getRandom().nextIntBetween(1, 11);

                if (trace) {
                    if ((MathExercises.getRandom().nextDouble() < .5)) {
                        termValues[i] = MathExercises.getRandom().nextIntBetween(-10, -1);
                    }
                    else
                    {
                        termValues[i] = MathExercises.getRandom().nextIntBetween(1, 11);
                    }
                }
            }
            else
            {
                if ((MathExercises.getRandom().nextDouble() < .5)) {
                    termValues[i] = MathExercises.getRandom().nextIntBetween(-10, -1);
                }
                else
                {
                    termValues[i] = MathExercises.getRandom().nextIntBetween(1, 11);
                }
            }

            i++;

            if (trace) {
                break;
            }
        }
    }

    private void regenerate() {
        // Always uses the mixed-sign setting; only buildLongExpression asks for positive-only
        // values.
        regenerateValues(false);
    }

    /**
     * Stores precision, which starts at -1.
     */
    public void setIndex(int precision) {
        this.precision = precision;
    }

    /**
     * Controls whether newQuestion prints the expected value.
     */
    public void setEnabled(boolean verbose) {
        this.verbose = verbose;
    }

}
