/** A character and its style: -1 subscript, -2 superscript, else plain. */
public class StyledChar {
	char ch;
	int style;

	StyledChar(char ch, int style) {
		this.ch = ch;
		this.style = style;
	}
}
