/*
 * Draws a table of counts and percentages onto the canvas graphics: one block per row label, with
 * a line per column label and a sum line, then per-column totals and a grand total. Each row label
 * owns a CellCounts that addValue feeds with first or second counts and a match flag. addValue,
 * clearCounts and setScroll each redraw the whole table through drawTable. With showPercent set,
 * each line shows two count/total pairs and their percentages across eight columns; otherwise it
 * shows one pair across four. drawTable does nothing while the graphics field is null.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

public class PercentTable extends BaseCanvas
{
    private static final long serialVersionUID = 8236138829874630286L;
   
    private String[] rowLabels;
    private String[] columnLabels;
    private boolean showPercent;
    /**
     * columnWidth is replaced in the constructor, scrollOffset holds the negated setScroll offset,
     * and alignment is a Label constant that picks the alignX mode.
     */
    private int columnWidth=-1, scrollOffset=0, alignment=Label.LEFT;

    /**
     * One CellCounts per row label, indexed the same way as rowLabels.
     */
    private CellCounts[] counters;
    /**
     * Scratch metrics for the heading-shrink loop in drawTable, refreshed whenever the font
     * changes.
     */
    private FontMetrics metrics;

    // texts are stored XOR-masked and unmasked on class load
    private static final String[] STRINGS={
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with a key picked by its position modulo 5, then interns the result;
     * running it twice returns the input, since XOR undoes itself.
     */
    private static String decode(String s)
    {
        char[] chars=s.toCharArray();
        for (int i=0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key=90; break;
                case 1: key=19; break;
                case 2: key=58; break;
                case 3: key=20; break;
                default: key=41; break;
            }
            chars[i]=(char) (chars[i]^key);
        }
        return new String(chars).intern();
    }

    public PercentTable(int width, int height, String[] rowLabels, String[] columnLabels, 
    boolean showPercent, int alignment)
    {
        super(width,height);
        this.rowLabels=rowLabels;
        this.columnLabels=columnLabels;
        this.showPercent=showPercent;
        // The canvas is split into equal columns: width 400 gives 50 px for the eight-column
        // percent layout, or 100 px for four columns.
        columnWidth=showPercent ? width/8 : width/4;
        scrollOffset=0;
        this.alignment=alignment;

        // Sized from rowLabels so that drawTable's counters[i] always matches rowLabels[i]; each
        // CellCounts is sized to the column count.
        counters=new CellCounts[rowLabels.length];
        for (int i=0; i < counters.length; i++)
        {
            counters[i]=new CellCounts(columnLabels.length);
        }
    }
    
    /**
     * category picks the row, code is passed on to that row's CellCounts, and firstPlayer chooses
     * between the first and second count sets.
     */
    public void addValue(int category, int code, boolean firstPlayer, boolean match)
    {
        // Valid categories are 0 to counters.length-1; the range is checked here before counters
        // is indexed.
        if (category < 0 || category >= counters.length)
        {
            System.out.println(STRINGS[0]+category);
            // deliberately raises a NumberFormatException
            Integer.parseInt("");
            return;
        }
        
        if (firstPlayer)
        {
            counters[category].addFirst(code,match);
        }
        else
        {
            counters[category].addSecond(code,match);
        }
    
        // Every single value triggers a full redraw of the table.
        drawTable();
    }
    
    /**
     * Resets every row's counts, then redraws, so the table shows zeros and empty percentages.
     */
    public void clearCounts()
    {
        for (int i=0; i < counters.length; i++)
        {
            counters[i].clear();
        }
    
        drawTable();
    }
    
    public void drawTable()
    {
        if (graphics==null) return;
        
        // clear
        graphics.setColor(Color.white);
        graphics.fillRect(0,0,getSize().width,getSize().height);
        graphics.setColor(Color.black);
        
        // draw
        int height=3*graphics.getFontMetrics().getHeight()/2;
        // scrollOffset is zero or negative after a positive setScroll, so it shifts every line
        // upward.
        int y=scrollOffset+height;

        for (int i=0; i < rowLabels.length; i++)
        {
            // Each row block spans columnLabels.length+2 pitches (label, one line per column, sum
            // line); with 3 columns and pitch 18, block i starts at y+90*i.
            int top=y+height*i*(columnLabels.length+2);
        
            // label
            graphics.drawString(rowLabels[i],2,top);

            // columns
            for (int j=0; j <= columnLabels.length; j++)
            {
                // column name
                String label=j < columnLabels.length ? columnLabels[j] : STRINGS[4]+rowLabels[i];
                
                // shrink if too long
                Font font=graphics.getFont();
                // The caller's font is kept so a shrunken heading font is restored before the
                // counts are drawn.
                Font oldFont=font;
                metrics=getFontMetrics(font);
                
                // Headings may span columns 0 and 1 less 20 px. The font drops one point at a time
                // to size 11, after which the label loses four characters and gains STRINGS[2].
                // The loop stops once the label fits or is no longer than STRINGS[2].
                while (metrics.stringWidth(label) > 2*columnWidth-20 && label.length() > STRINGS[2].length())
                {
                    if (font.getSize() >= 12)
                    {
                        font=new Font(font.getFontName(),font.getStyle(),
                            font.getSize()-1);
                        // Refreshed so the next width test measures with the smaller font.
                        metrics=getFontMetrics(font); 
                    }
                    else
                    {
                        // Math.max stops a negative index when the label has fewer than four
                        // characters.
                        label=label.substring(0,Math.max(0,label.length()-4))+STRINGS[2];
                    }
                }
                
                // draw column heading
                graphics.setFont(font);
                // Line j+1 of the block; when j equals columnLabels.length, this is the row's sum
                // line.
                graphics.drawString(label,2,top+(j+1)*height);
                graphics.setFont(oldFont);
                
                // draw counts
                if (showPercent)
                {
                    // Percent layout: column 2 STRINGS[3], 3 first count/total, 4 its percent, 5
                    // STRINGS[6], 6 second pair, 7 its percent; on the sum line, row sums replace
                    // per-column values.
                    graphics.drawString(STRINGS[3],alignX(STRINGS[3],2),top+(j+1)*height);
                    String text=j < columnLabels.length ? String.valueOf(counters[i].firstCount(j))+STRINGS[1]+String.valueOf(counters[i].firstTotal(j)) 
                                : String.valueOf(counters[i].firstCountSum())+STRINGS[1]+String.valueOf(counters[i].firstTotalSum());
                    graphics.drawString(text,alignX(text,3),top+(j+1)*height);
                    
                    text=j < columnLabels.length ? percentText(counters[i].firstCount(j),counters[i].firstTotal(j)) : percentText(counters[i].firstCountSum(),counters[i].firstTotalSum());
                    graphics.drawString(text,alignX(text,4),top+(j+1)*height);
                
                    graphics.drawString(STRINGS[6],alignX(STRINGS[6],5),top+(j+1)*height);
                    text=j < columnLabels.length ? String.valueOf(counters[i].secondCount(j))+STRINGS[1]+String.valueOf(counters[i].secondTotal(j)) 
                        : String.valueOf(counters[i].secondCountSum())+STRINGS[1]+String.valueOf(counters[i].secondTotalSum());
                    graphics.drawString(text,alignX(text,6),top+(j+1)*height);
                
                    text=j < columnLabels.length ? percentText(counters[i].secondCount(j),counters[i].secondTotal(j)) : percentText(counters[i].secondCountSum(),counters[i].secondTotalSum());
                    graphics.drawString(text,alignX(text,7),top+(j+1)*height);
                }
                else
                {
                    // Without percentages, the first pair goes in column 2 and its percent in
                    // column 3.
                    String text=j < columnLabels.length ? String.valueOf(counters[i].firstCount(j))+STRINGS[1]+String.valueOf(counters[i].firstTotal(j)) 
                        : String.valueOf(counters[i].firstCountSum())+STRINGS[1]+String.valueOf(counters[i].firstTotalSum());
                    graphics.drawString(text,alignX(text,2),top+(j+1)*height);
                    
                    text=j < columnLabels.length ? percentText(counters[i].firstCount(j),counters[i].firstTotal(j)) : percentText(counters[i].firstCountSum(),counters[i].firstTotalSum());
                    graphics.drawString(text,alignX(text,3),top+(j+1)*height);
                }

            }
            
            // separator line below the row block
            int y2=top+(columnLabels.length+1)*height+3;
            // Separator drawn 3 px below the row's sum line.
            graphics.drawLine(0,y2,getSize().width,y2);
        }
        
        // column totals
        int y2=y+height+(columnLabels.length+2)*rowLabels.length*height;
        
        // Totals begin one pitch past the last row block; for each column j, the first and second
        // counts and totals are summed over all rows.
        for (int j=0; j < columnLabels.length; j++)
        {
            int aSum=0;
            for (int k=0; k < counters.length; k++) aSum+=counters[k].firstCount(j);
            int cSum=0;
            for (int k=0; k < counters.length; k++) cSum+=counters[k].firstTotal(j);
        
            String text=STRINGS[4]+columnLabels[j];
            // Total labels go in column 1, leaving column 0 free.
            graphics.drawString(text,alignX(text,1),y2+j*height);
                        
            if (showPercent)
            {
                int bSum=0;
                for (int k=0; k < counters.length; k++) bSum+=counters[k].secondCount(j);
                int dSum=0;
                for (int k=0; k < counters.length; k++) dSum+=counters[k].secondTotal(j);
                
                graphics.drawString(STRINGS[3],alignX(STRINGS[3],2),y2+j*height);
                     
                text=String.valueOf(aSum)+STRINGS[1]+String.valueOf(cSum);
                graphics.drawString(text,alignX(text,3),y2+j*height);
                
                text=percentText(aSum,cSum);
                graphics.drawString(text,alignX(text,4),y2+j*height);
                
                graphics.drawString(STRINGS[6],alignX(STRINGS[6],5),y2+j*height);
                
                text=String.valueOf(bSum)+STRINGS[1]+String.valueOf(dSum);
                graphics.drawString(text,alignX(text,6),y2+j*height);
                    
                text=percentText(bSum,dSum);
                graphics.drawString(text,alignX(text,7),y2+j*height);
            }
            else
            {
                text=String.valueOf(aSum)+STRINGS[1]+String.valueOf(cSum);
                graphics.drawString(text,alignX(text,2),y2+j*height);
                
                text=percentText(aSum,cSum);
                graphics.drawString(text,alignX(text,3),y2+j*height);
            }
        }
        
        // grand total
        y2=y2+height*columnLabels.length;
        // The grand total sits below the last column-total line and adds up every row's sums.
        graphics.drawString(STRINGS[5],alignX(STRINGS[5],1),y2);
        
        int aSum=0;
        for (int k=0; k < counters.length; k++) aSum+=counters[k].firstCountSum();
        int cSum=0;
        for (int k=0; k < counters.length; k++) cSum+=counters[k].firstTotalSum();
        
        if (showPercent) 
        {
            int bSum=0;
            for (int k=0; k < counters.length; k++) bSum+=counters[k].secondCountSum();
            int dSum=0;
            for (int k=0; k < counters.length; k++) dSum+=counters[k].secondTotalSum();
    
            graphics.drawString(STRINGS[3],alignX(STRINGS[3],2),y2);
         
            String text=String.valueOf(aSum)+STRINGS[1]+String.valueOf(cSum);
            graphics.drawString(text,alignX(text,3),y2);
            
            text=percentText(aSum,cSum);
            graphics.drawString(text,alignX(text,4),y2);
            
            graphics.drawString(STRINGS[6],alignX(STRINGS[6],5),y2);
            
            text=String.valueOf(bSum)+STRINGS[1]+String.valueOf(dSum);
            graphics.drawString(text,alignX(text,6),y2);
        
            text=percentText(bSum,dSum);
            graphics.drawString(text,alignX(text,7),y2);
        }
        else
        {
            String text=String.valueOf(aSum)+STRINGS[1]+String.valueOf(cSum);
            graphics.drawString(text,alignX(text,2),y2);
            
            text=percentText(aSum,cSum);
            graphics.drawString(text,alignX(text,3),y2);
        }

        // Asks for a repaint once all text is drawn into graphics.
        repaint();
    }
    
    /**
     * With columnWidth 50, col 3 and text width 20: CENTER gives 150+15=165, RIGHT gives
     * 200-2-20=178, and LEFT gives 152.
     */
    private int alignX(String s, int col)
    {
        switch (alignment)
        {
            case Label.CENTER: 
                return col*columnWidth+(columnWidth-graphics.getFontMetrics().stringWidth(s))/2;
            
            case Label.RIGHT:
                return (col+1)*columnWidth-2-graphics.getFontMetrics().stringWidth(s); 
            default: // left
                return 2+col*columnWidth;
        }
    }
    
    public void setScroll(int offset)
    {
        // Negated, so offset 40 moves the whole table 40 px up.
        scrollOffset=-1*offset;
        drawTable();   
    }
    
    private static String percentText(int a, int c)
    {
        // A zero total gives an empty cell instead of a division by zero.
        if (c==0) return "";
        // Rounded to the nearest whole percent: 1 of 3 gives 33, 2 of 3 gives 67.
        int pct=(int) Math.round(100.0*a/c);
        return String.valueOf(pct)+"";
    }
}
