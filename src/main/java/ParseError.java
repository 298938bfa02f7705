/**
 * Checked exception for a parse failure that records the message, the source text and a start-end
 * span clamped into that text; toString prints the source, then a space-padded line followed by
 * the suffix and the message.
 */
public class ParseError extends Exception {

	String message;
    String source;
    int start;
    int end;
    private static final String suffix;
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 104;
                break;
            case 1:
                key = 41;
                break;
            case 2:
                key = 73;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 40;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        suffix = new String(chars).intern();
    }


	public ParseError(String message, String source, int start, int end) {
		this.message = message;
		this.source = source;
		// Source must be non-null because its length bounds the span; start is clamped to
		// 0..length and end to start..length, so with a three-character source, start -2 and end
		// 10 become 0 and 3.
		if (start < 0) {
			start = 0;
		}
		if (start > source.length()) {
			start = source.length();
		}
		this.start = start;
		if (end < 0) {
			end = 0;
		}
		if (end < start) {
			end = start;
		}
		if (end > source.length()) {
			end = source.length();

		}
		this.end = end;

	}
    
    public String getMessage() {
    	return this.message ;
    }
    
    public String toString() {
    	int cfg = Config.flag;
        String str = this.source + "\n";

		for (int i = 0; i < this.start; i++) {
			str = str + " ";
			if (cfg != 0)
				break;
		}

		str = str + suffix;
		str = str + this.message + "\n";
		
        return str;
    }

}
