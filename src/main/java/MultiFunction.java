/**
 * MultiFunction
 */
public abstract class MultiFunction {

    /**
     * Every instance starts with the shared defaultName; name and dimension are public and can be
     * set directly.
     */
    public String name = defaultName;
    public int dimension = 0;
    /**
     * Subclasses supply the computation over the argument array v.
     */
    public abstract double evaluate(double[] v);

    /**
     * Static, so the block below sets it once, before any instance initializer reads it.
     */
    private static final String defaultName;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 73;
                    break;
            }
            // Each character is XORed with a key picked by its position modulo five before the
            // result is interned.
            chars[i] = (char) (chars[i] ^ key);
        }
        defaultName = new String(chars).intern();
    }


} // MultiFunction
