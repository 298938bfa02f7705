/*
 * Draws a text string through the inherited graphics context. Without wrap, words are packed into
 * rows using an estimated fixed character width; with wrap, each marker-separated segment becomes
 * one row. Text from the constructors or setText passes through convertNewlines first. redraw then
 * clears the background, applies the font and lays out TextLine rows whose StyledChar entries are
 * drawn one at a time, lowered, raised or enlarged by style. The static charWidth is shared by
 * every instance and rewritten whenever a font size is applied, so the layout of one panel depends
 * on the last size set on any panel.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

public class WrappedTextPanel extends BaseCanvas {
	// -1: left, -2: centred, -3: right-aligned
	private int align = -1;
	private Color textColor;
	private Color background = Color.white;
	private int startY;
	private Vector lines;
	private String text="";
	private int yOffset = 0;
	private boolean bold = false;
	int fontSize;
	private boolean wrap = false;
	private boolean debug = false;
	/**
	 * When set, drawParagraph draws the whole text as one row instead of splitting it.
	 */
	private boolean singleBlock = false;
	/**
	 * Characters that are drawn enlarged and spaced wider; filled only by the five-argument
	 * constructor.
	 */
	private char [] specialChars = new char [] {};
	Font font;
	/**
	 * Static, so all panels share one estimate; applyFont and setFontSize overwrite it with half
	 * the point size.
	 */
	public static int charWidth = 6;
	private static final String[] STRINGS;

	static {
		// Index uses are fixed: 0 is the row-break word and paragraph delimiter, 4 replaces
		// newlines, 5 names the font, and 1 to 3 prefix debug output.
		String[] raw = {"", "", "", "", "", ""};
		STRINGS = new String[raw.length];
		for (int i = 0; i < raw.length; i++)
			STRINGS[i] = decode(raw[i]);
	}

	// strings are stored XOR-masked and unmasked when the class loads
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 3; break;
				case 1: key = 105; break;
				case 2: key = 109; break;
				case 3: key = 107; break;
				default: key = 24; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}


	public WrappedTextPanel(String text, int width, int height) {
		super(width,height);
		lines = new Vector();
		// Newlines are rewritten before storage, so layout only ever sees their replacement, never
		// a raw '\n'.
		this.text = convertNewlines(text,0);
		yOffset = 0;
		startY = -3;
		textColor = Color.black;
		background = Color.white;
		align = -1;
		fontSize = 12;
		wrap = false;
	} 
	public WrappedTextPanel(String text, int width, int height,int align){
		this(text,width,height);
		this.align = align;
		yOffset = 0;
		fontSize = 12;
		background = Color.white;
		wrap = false;
	}

	public WrappedTextPanel(String text, int width, int height,int align, char[] cs){
		this(text,width,height,align);
		specialChars =cs;
	}
	

	/**
	 * Returns at once while no graphics context exists. Otherwise it fills the background, resets
	 * the font and charWidth through applyFont, then hands off to drawParagraph when wrap is set,
	 * or packs words into rows itself.
	 */
	public void redraw(){
		if (graphics==null) return;
		if (background == null) background = Color.white;
		graphics.setColor(background);
		graphics.fillRect(0,0,getSize().width, getSize().height);
		if (debug){
			graphics.setColor(Color.red);
			graphics.drawRect(1,1,getSize().width-2,getSize().height-2);
		}
		//always reset the size
		FontMetrics fm=applyFont();
		graphics.setColor(textColor);
		String s;

		if (wrap) {
			drawParagraph(fm); 
			return;
		}
		


		//not wrapping
		Vector lines =new Vector();
		s = "";
		StringTokenizer st = new StringTokenizer(text, " ",false);
		int y0 = -3;
		while (st.hasMoreTokens()) {
			String word = st.nextToken();

			// A word equal to STRINGS[0] forces a row break without using width; the row it closes
			// may be empty.
			if (word.equals(STRINGS[0])){
				TextLine l1 = new TextLine(s,y0);
				lines.addElement(l1);				
				y0= l1.getEndY();
				s="";
				continue;
			}
			// The width estimate counts the trailing space: with charWidth 6 and width 100, a
			// 17-character candidate gives 102, so the row breaks. A first word that is too long
			// closes an empty row.
			if (( s + word+" ").length() * charWidth >= getSize().width) {
				TextLine l1 = new TextLine(s,y0);
				lines.addElement(l1);
				y0= l1.getEndY();
				s = "" + word+" ";
			}
			else {
				s = s + word+" ";
			}
		}
		// Flushes the last partial row; text made only of spaces yields no rows.
		if(!s.equals(""))
			lines.addElement(new TextLine(s,y0));

		int linecount = lines.size();
		int x0;
		for (int i = 0;i < linecount;i++) {

			x0 = 1;
			TextLine l = (TextLine) lines.elementAt(i);
			StyledChar[] s1 = l.getChars();
			// Centre and right use the same fixed-width estimate; with align -3, a 10-character
			// row at charWidth 6 in width 100 starts at x 40.
			if (align != -1 ){
				if (align  == -2 ) x0 = (getSize().width- s1.length * charWidth) / 2 ;
				if (align  == -3 ) x0 = getSize().width - s1.length * charWidth;
			}

			for (int j = 0;j < s1.length;j++){
				
				// Rows sit a fixed 25 pixels apart below a first baseline at the font height.
				int y2 = fm.getHeight() + i * 25;
				Font f1 = graphics.getFont();
				StyledChar c = s1[j];
				if (c.style == -1) { //subscript
					// Subscripts are 3 points smaller and sit lower by the maximum descent.
					graphics.setFont(new Font(f1.getName(),bold?Font.BOLD:f1.getStyle(), f1.getSize()-3));
					y2+=fm.getMaxDescent();
				}
				else if (c.style == -2){ //superscript
					graphics.setFont(new Font(f1.getName(),bold?Font.BOLD:f1.getStyle(), f1.getSize()-3));
					// Raises by half the ascent, less accentOffset, so digits and minus signs sit
					// slightly lower than other superscripts.
					y2-=fm.getAscent()/2-accentOffset(c.ch,fm);
				}
				else if (isSpecialChar(c.ch)){	
					// Characters in specialChars are drawn 4 points larger and followed by
					// accentGap extra pixels.
					graphics.setFont(new Font(f1.getName(),bold?Font.BOLD:f1.getStyle(), f1.getSize()+4));
				}
				else 
					graphics.setFont(new Font(f1.getName(),bold?Font.BOLD:f1.getStyle(), f1.getSize()));
				
				graphics.drawString(""+c.ch,x0,y2+yOffset);
				// Advances by the shared estimate, not by the glyph's measured width.
				x0 += charWidth;
				if (isSpecialChar(c.ch)){
					x0+=accentGap();
				}
				//restore
				graphics.setFont(f1);
			}
		}
		repaint();
		
	}
	private int accentGap(){
		return 3;
	}
	private boolean isSpecialChar(char c){
		for (int i =0;i < specialChars.length;i++)
			if (specialChars[i]==c) return true;
		return false;
	}
	/**
	 * Splits the text into one row per segment instead of packing words, and reapplies the font
	 * for each row, so the second row may be shrunk independently.
	 */
	private void drawParagraph(FontMetrics fm){
		if (debug)System.out.println(STRINGS[3]+text);


		Vector lines =new Vector();

		int y0 = -3;
		if (singleBlock) { 
			TextLine l1 = new TextLine(text,y0);
			lines.addElement(l1);
		} 
		else {
			// Each character of STRINGS[0] acts as a delimiter; consecutive delimiters produce no
			// empty rows.
			StringTokenizer st = new StringTokenizer(text, STRINGS[0]);	
			while (st.hasMoreTokens()) {
				String word = st.nextToken();

				if (debug) System.out.println(STRINGS[2]+word);
				TextLine l1 = new TextLine(word,y0);
				lines.addElement(l1);
				y0= l1.getEndY();
			}

		}
		int linecount = lines.size();

		if (debug) System.out.println(STRINGS[1]+linecount);
		for (int i = 0;i < linecount;i++) {
			// Keeps the requested size so that a shrink applied to the second row is undone at the
			// end of the iteration.
			int size=fontSize;
			fm=applyFont();


			TextLine l = (TextLine) lines.elementAt(i);
			StyledChar[] line = l.getChars();
			//allow reduction of size of 2nd line if necessary
			//to avoid clipping.
			if ((i==1) &&(line.length * charWidth > getSize().width)){
				// With size 20 the estimate is 10 per character; a 15-character second row in
				// width 120 needs 150, so the size drops to 16, giving 8 per character and 120,
				// which fits, so 12 is not needed.
				if (fontSize==16) {
					setFontSize(12,false);
					applyFont();
				}
				if (fontSize==20) 
				{
					setFontSize(16,false);
					if( line.length*charWidth>getSize().width)
					setFontSize(12,false);
				}
				fm=applyFont();
			}
			int x0=1;
			if (align != -1 ){
				if (align  == -2 ) 
					x0 = (getSize().width- line.length * charWidth) / 2 ;
				if (align  == -3 ) 
					x0 = getSize().width - line.length * charWidth;
			}

			for (int j = 0;j < line.length;j++){
				int y2 = fm.getHeight() + i * 25;
				Font f1 = graphics.getFont();
				StyledChar c = line[j];
				if (c.style == -1) { //subscript
					graphics.setFont(new Font(f1.getName(),f1.getStyle(), f1.getSize()-3));
					y2+=fm.getMaxDescent();
				}
				else if (c.style == -2){ //superscript
					graphics.setFont(new Font(f1.getName(),f1.getStyle(), f1.getSize()-3));
					y2-=fm.getAscent()/2-accentOffset(c.ch,fm);
				}
				else if (isSpecialChar(c.ch)){
					graphics.setFont(new Font(f1.getName(),f1.getStyle(), f1.getSize()+4));
				}

				graphics.drawString(""+c.ch,x0,y2+yOffset);
				x0 += charWidth;
				if (isSpecialChar(c.ch)){
					x0+=accentGap();
				}
			//restore
				graphics.setFont(f1);
			}
			// Restores the size and charWidth without a redraw, which would recurse.
			setFontSize(size,false);
		}
		repaint();

	}

	/**
	 * A minus gets a quarter of the ascent and each character that NumberFormatter.isDigit accepts
	 * gets 2; both reduce the superscript lift.
	 */
	private int accentOffset(char c,FontMetrics fm){
		int f = 0;
		if (c ==  '-') f =fm.getAscent()/4;
		if (NumberFormatter.isDigit(c))
			f = 2;
		return f;
	}
	public void setText(String s){
		if (debug) System.out.println(s);
		text = s;
		text = convertNewlines(text,0);
		startY = -3;	
		redraw();
	}
	/**
	 * Sets the shared charWidth to half the point size, so 12 gives 6, and selects the font named
	 * by STRINGS[5], bold or plain.
	 */
	private FontMetrics applyFont(){
		charWidth = fontSize / 2 ;
		font = new Font(STRINGS[5], bold?Font.BOLD:Font.PLAIN, fontSize);
		graphics.setFont(font);
		return graphics.getFontMetrics();
	}
	public void setWrap(boolean b){ wrap=b;}

	public void setFontSize(int fontSize){
		setFontSize(fontSize,true);
	}
	/**
	 * Passing false lets drawParagraph change the size in the middle of a layout without starting
	 * another redraw.
	 */
	public void setFontSize(int fs,boolean redo){
		this.fontSize=fs;
		charWidth = fs / 2 ;
		if (redo) redraw();
	}
	/**
	 * Builds a copy in which each '\n' becomes STRINGS[4] and every other character is kept; an
	 * empty string gives an empty string, and null throws NullPointerException.
	 */
	protected static String convertNewlines(String s,int strlen){
		String s2="";
		for (int i = 0;i < s.length();i++){
			char c = s.charAt(i);
			if (c=='\n'){
				s2 += STRINGS[4];
				strlen++;
			}
			else 
				s2 += c;
		}
		return s2;
	}
	}
