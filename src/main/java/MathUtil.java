/*
 * Holds two BigDecimal constants built once at class load, plus a factorial of the floored input.
 * The static block turns two literals into strings by XORing each character with a key picked by
 * its position modulo five. It stores both in constants and parses each into a BigDecimal, leaving
 * a field null when its string is empty.
 */
import java.math.BigDecimal;

/**
 * MathUtil
 */
public class MathUtil {

    public final static BigDecimal second;
    public final static BigDecimal first;
    private final static String[] constants;

    static {
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters: positions 0 to 4 take the listed keys in
            // order, and position 5 reuses the first.
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[0] = new String(chars).intern();
        char[] chars1 = "".toCharArray();
        for (int i = 0; i < chars1.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars1[i] = (char) (chars1[i] ^ key);
        }
        decoded[1] = new String(chars1).intern();
        constants = decoded;
        // An empty string gives null instead of a NumberFormatException; a non-numeric one would
        // make class loading fail.
        second = constants[1].length() == 0 ? null : new BigDecimal(constants[1]);
        first = constants[0].length() == 0 ? null : new BigDecimal(constants[0]);
    }
    
    /** Factorial of the floor of the input, done recursively; none for a negative one. */
    public static double factorial(double input) {
        double x = Math.floor(input);
        return x < 0 ? Double.NaN : factorialRec(x);
    }


    /**
     * x arrives floored and non-negative, so each call lowers it by one until it hits 1 or 0.
     * Example: 4.7 floors to 4, giving 4*3*2*1 = 24; large inputs overflow to Infinity.
     */
    private static double factorialRec(double x) {
        return (x == 1 || x == 0) ? 1 : x * factorialRec(x - 1);
    }

} // MathUtil
