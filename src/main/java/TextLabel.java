import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/** 
 * Text lines drawn with justification, or the first line drawn one
 * character per row when the layout is not horizontal.
 */
public class TextLabel extends BaseCanvas {
	public static int skipFlag;
	String[] lines;
	Font baseFont;
	Font customFont = null;
	// 0: left, 1: right, 2: centred; any other value is used as the x position
	protected int alignment = 0;
	// 0: top, 1: bottom, 2: centred; any other value is used as the baseline
	protected int verticalAlign = 0;
	protected Color foreground;
	protected Color background = Color.white;
	int padding = 0;
	// 20: horizontal lines; anything else stacks the characters of the first line
	protected int layoutMode = 20;
	private boolean showBorder = false;

	public TextLabel(String text, int w, int h, int align) {
		super(w, h);
		lines = new String[1];
		lines[0] = text;
		alignment = align;
		verticalAlign = 0;
		foreground = Color.black;
		background = Color.white;
		layoutMode = 20;
	}
	public void setText(String s) {
		setLine(0, s, true);
	}
	public void setTextColor(Color c) {
		foreground = c;
	}
	public void setCustomFont(Font f) {
		customFont = f;
	}
	public void setLine(int line, String text, boolean redraw) {
		lines[line] = text;
		if (redraw)
			redraw();

	}
	public void redraw() {
		if (graphics==null) return;
		if (background == null) background = Color.white;
		graphics.setColor(background);
		graphics.fillRect(0, 0, getSize().width, getSize().height);
		if (showBorder) {
			graphics.setColor(Color.red);
			graphics.drawRect(1,1,getSize().width-4, getSize().height-4);
		}
		//always reset the size
		FontMetrics fm = fitFontToWidth();
		graphics.setColor(foreground);
		if (layoutMode == 20) {
			int x = 0;
			int y = 0;
			if (verticalAlign == 2) 
				y = (getSize().height + fm.getHeight()) / 2;
			else if (verticalAlign == 1) 
				y = getSize().height-2;
			else if (verticalAlign==0) 
				y = fm.getHeight() + 2;
			else
				y = verticalAlign;

			for (int i = 0;i < lines.length;i++)  {
				if (alignment  == 0 ) x = 1;
				else if (alignment  == 2 ) 
					x = (getSize().width- fm.stringWidth(lines[i])) / 2 ;
				else if (alignment  == 1 ) 
					x = getSize().width - fm.stringWidth(lines[i]);
				else
					x = alignment;
				graphics.drawString(lines[i],x,y);
				y = y + fm.getHeight()+0;
			} 

			repaint();
			return;
		}
		String s1 = lines[0];	
		int width = (int) Math.floor((double) getSize().height/s1.length());
		for (int i = 0;i < s1.length();i++) {
			int x=(getSize().width - fm.stringWidth("" + s1.charAt(i))) / 2;
			int y = (width+fm.getHeight())/2 + i * width;
			graphics.drawString(""+s1.charAt(i),x,y);
		}
		repaint();
	}
	protected FontMetrics fitFontToWidth() {
		baseFont = getFont();
		if (customFont != null) baseFont = customFont;
		graphics.setFont(baseFont);
		FontMetrics fm = graphics.getFontMetrics();
		if (customFont==null && layoutMode==20) {
			// shrink the font one point at a time until every line fits
			for (int i = 0;i < lines.length;i++)  {
				while (fm.stringWidth(""+lines[i]) > getSize().width - 2 && graphics.getFont().getSize() > 1) {
					Font f1 = graphics.getFont();
					Font f2 = new Font(f1.getName(),f1.getStyle(),f1.getSize()-1);
					graphics.setFont(f2);
					fm = graphics.getFontMetrics();
					baseFont = f2;
				}
			}
		}

		return fm;
	}		

}
