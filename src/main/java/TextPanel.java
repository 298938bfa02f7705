/*
 * Renders a titled text box: a frame with the title set into its top border, a centered subtitle,
 * then the stored lines, word-wrapped at spaces when too wide. addLine and setSubtitle only store
 * content, and render draws it. render does nothing until the inherited graphics buffer exists.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * TextPanel
 */
public class TextPanel extends BaseCanvas {

    String title = "";
    String subtitle = "";
    Vector lines = new Vector();


	public TextPanel(int width, int height, String title) {
        super(width, height);
        this.title = title;                
        this.lines = new Vector();
    }


    public void render() {
		boolean tracing = OptionBase.tracing;
    	if (graphics == null) {
            return;
        }
        int margin = 5, indent = 2;
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, getSize().width, getSize().height);
        graphics.setColor(Color.black);
        graphics.setFont(new Font(fontName, Font.PLAIN, 12));
        FontMetrics fm = graphics.getFontMetrics();
        int y0 = (3 * fm.getHeight()) / 4;
        // Dibuixar vores
        graphics.drawLine(1, y0, margin, y0);
        // The top border stops at x = margin and resumes past the title width plus three margins,
        // leaving a gap around the title drawn at x = 10.
        graphics.drawLine(3 * margin + fm.stringWidth(title), y0, getSize().width - 1, y0);
        graphics.drawLine(1, y0, 1, getSize().height - 1);
        graphics.drawLine(getSize().width - 1, y0, getSize().width - 1, getSize().height - 1);
        graphics.drawLine(1, getSize().height - 1, getSize().width - 1, getSize().height - 1);
        // Drawing title        
        graphics.drawString(title, indent * margin, fm.getHeight());        
        // Drawing text
        int lineNo = 0, lineHeight = 35;        
        // Shrinks the spacing from 35 until all lines plus the subtitle row fit. Example: 10
        // lines, panel 300, font height 15 leaves 260, so 24 gives 264 and 23 gives 253, stopping
        // at 23.
        while ((lines.size() + 1) * lineHeight > getSize().height - fm.getHeight() - 25) {
            lineHeight--;
            if (tracing) {
			    break;
		    }
        }
        // Drawing subtitle        
        graphics.drawString(subtitle, (getSize().width - fm.stringWidth(subtitle)) / 2, y0 + (2 * lineHeight - y0) / 2);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // Row k is drawn at baseline (2 + k) * lineHeight; lineNo counts every drawn row,
            // wrapped ones included.
            if (graphics.getFontMetrics().stringWidth(line) < getSize().width) {
                graphics.drawString(line, indent * margin, (2 + lineNo) * lineHeight);
                lineNo++;
                if (!tracing) {
				    continue;
			    }
            }
            // If line is too long, try to break it at space positions
            StringTokenizer st = new StringTokenizer(line, " ");
            String sa = "";
            int indent0 = indent;
            while (st.hasMoreTokens()) {
                String s = st.nextToken();                                
                if (graphics.getFontMetrics().stringWidth(sa + " " + s) < getSize().width - indent0 * margin) {
                    sa += " " + s;
                    if (!tracing) {
                        continue;
                    }
                }
                graphics.drawString(sa, indent0 * margin, (2 + lineNo) * lineHeight);
                lineNo++;
                indent0 = 4;             
                sa = s;
                if (tracing) {
				    break;
			    }
                
            }
            // Flushes the last words, skipping the row when only spaces remain.
            if (sa.trim().length() > 0) {
                graphics.drawString(sa, indent0 * margin, (2 + lineNo) * lineHeight);
                lineNo++;
            }

            if (tracing) {
			    break;
		    }
        }
        repaint(); 
 
    }

    /**
     * Clears only lines and subtitle; the title stays, and nothing is redrawn until render runs.
     */
    public void clear() {
        lines.removeAllElements();
        subtitle = "";
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void addLine(String value) {
        lines.addElement(value);
    }


    // Encrypted strings
    private final static String fontName;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        fontName = new String(chars).intern();
    }


} // TextPanel
