/**
 * One line of WrappedTextPanel, starting at y0, as styled characters.
 */
public class TextLine {

	private StyledChar[] chars;
	private int endY;

	public TextLine(String text, int y0) {
		chars = new StyledChar[text.length()];
		for (int i = 0; i < chars.length; i++)
			chars[i] = new StyledChar(text.charAt(i), 0);
		endY = y0 + 25;
	}

	public int getEndY() {
		return endY;
	}

	public StyledChar[] getChars() {
		return chars;
	}
}
