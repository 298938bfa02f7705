/*
 * Lays out a container's children in a grid, then places each child inside its cell according to a
 * per-component constraint string. Each column is as wide as the widest preferred width in it, and
 * each row as tall as the tallest preferred height in it. addLayoutComponent and
 * removeLayoutComponent keep two parallel vectors of components and their constraints.
 * layoutContainer first calls preferredLayoutSize, which derives the grid size and fills the
 * shared columnWidths and rowHeights arrays, then calls distributeExtra to widen them when
 * stretching. It then picks a grid origin from the alignment string and sets each child's bounds.
 * The constraint names come from lookupStrings, built once in the static initializer.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

/**
 * Children are taken in container order and filled row by row, so child i sits at row i /
 * actualCols, column i % actualCols.
 */
public class AlignedGridLayout
	implements LayoutManager
{
    /**
     * When true, spare container space is handed to the columns and rows, and the grid spans the
     * whole inner area instead of its preferred size.
     */
    private boolean stretch = false;
    /**
     * Pixels between adjacent columns; only inner gaps count, so n columns add (n - 1) * hgap to
     * the width.
     */
    private int hgap;
    /**
     * Pixels between adjacent rows; n rows add (n - 1) * vgap to the height.
     */
    private int vgap;
    /**
     * Requested row count; 0 means the rows follow from the column count and the number of
     * children.
     */
    private int rows;
    /**
     * Requested column count; 0 means the columns follow from the row count and the number of
     * children.
     */
    private int cols;
    /**
     * Grid size actually used; preferredLayoutSize recomputes it on every call and distributeExtra
     * and layoutContainer read it afterwards, so it only matches the current children once
     * preferredLayoutSize has run.
     */
    private int actualRows;
    private int actualCols;
    /**
     * Names where the whole grid sits inside the container; layoutContainer compares it with
     * equals, so a null constraint passed to the constructor makes layout throw
     * NullPointerException.
     */
    private String alignment;
    /**
     * Per-column width, the largest preferred width of any child in that column; reallocated by
     * each preferredLayoutSize call and then grown in place by distributeExtra during layout.
     */
    private int columnWidths[];
    /**
     * Per-row height, the largest preferred height in that row, with the same lifecycle as
     * columnWidths.
     */
    private int rowHeights[];
    /**
     * Parallel vectors: entry i of constraints is the placement string for entry i of components,
     * so both must always be added to and removed from together.
     */
    private Vector components;
    private Vector constraints;

    public AlignedGridLayout(int rows, int cols, String constraint) 
    {
        // Uses 2-pixel gaps in both directions and no stretching.
        this(rows, cols, 2, 2, false, constraint);
    }

    public AlignedGridLayout(int rows, int cols, int hgap, int vgap, boolean stretch, String constraint)
    {
        // With both counts zero there is nothing to divide the child count by, so one row is
        // assumed; (0, 0) becomes a single row whose column count follows the number of children.
        if(rows == 0 && cols == 0)
            rows = 1;
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
        this.stretch = stretch;
        alignment = constraint;
        components = new Vector();
        constraints = new Vector();
    }

    public void addLayoutComponent(String s, Component component)
    {
        // A null constraint falls back to entry 0 of lookupStrings, the same default
        // layoutContainer uses for children that were never registered here.
        if(s == null)
            s = new String(lookupStrings[0]);
        // A component added twice gets two entries; the indexOf lookups in layoutContainer and
        // removeLayoutComponent only ever find the first.
        components.addElement(component);
        constraints.addElement(s);
    }

    public Dimension preferredLayoutSize(Container container)
    {
        // Snapshot of the shared FlowState.flag; the grid walk below takes its normal path when
        // this is false, while when it is true each loop ends after its first pass and several
        // labeled branches fall through to later ones.
        boolean flag = FlowState.flag;
        Insets insets = container.getInsets();
        int count = container.getComponentCount();
        int totalWidth = 0;
        int index = 0;
        // Chooses actualRows and actualCols. With rows 0, the row count follows the children: 7
        // children in 3 columns give ceil(7/3) = 3 rows. With cols 0, the column count follows
        // instead: 5 children in 2 rows give 3 columns.
        gridSize:
        {
            if(rows == 0)
            {
                actualRows = (int)Math.ceil((double)count / cols);
                actualCols = cols;
                if(!flag)
                    break gridSize;
                // Only in this rows-derived path, and only when flag is set, BaseCanvas.toggle is
                // flipped; layoutContainer reads it at the end to decide whether to invert
                // FlowState.flag.
                BaseCanvas.toggle = !BaseCanvas.toggle;
            }
            if(cols == 0)
            {
                actualCols = (int)Math.ceil((double)count / rows);
                actualRows = rows;
                if(!flag)
                    break gridSize;
            }
            // When both counts are fixed but too small, rows stay fixed and columns grow: rows 2,
            // cols 2 and 5 children give ceil(5/2) = 3 columns. Otherwise the requested size is
            // kept, even if some cells stay empty.
            if(rows * cols < count)
            {
                actualCols = (int)Math.ceil((double)count / rows);
                actualRows = rows;
                if(flag)
                {
                    actualCols = cols;
                    actualRows = rows;
                }
            } else
            {
                actualCols = cols;
                actualRows = rows;
            }
        }
        // New arrays are built on each call, so sizes from an earlier set of children never carry
        // over into this measurement.
        columnWidths = new int[actualCols];
        for(int col = 0; col < actualCols;)
        {
            columnWidths[col] = 0;
            col++;
            if(flag)
                break;
        }

        rowHeights = new int[actualRows];
        for(int row = 0; row < actualRows;)
        {
            rowHeights[row] = 0;
            row++;
            if(flag)
                break;
        }

        // Row-major walk where the child index is row * actualCols + col, keeping the maximum per
        // column and per row; for example, preferred widths 40 and 60 in column 0 leave
        // columnWidths[0] at 60.
        for(int row = 0; row < actualRows;)
        {
            for(int col = 0; col < actualCols;)
            {
                index = row * actualCols + col;
                // The last row may be only partly filled, and stopping once index reaches count
                // avoids asking the container for a child that does not exist.
                if(index >= count && !flag)
                    break;
                Component component = container.getComponent(row * actualCols + col);
                Dimension dimension = component.getPreferredSize();
                if(columnWidths[col] < dimension.width)
                    columnWidths[col] = dimension.width;
                if(rowHeights[row] < dimension.height)
                    rowHeights[row] = dimension.height;
                col++;
                if(flag)
                    break;
            }

            // index still holds the value that stopped the inner loop, so a short last row also
            // ends the row loop.
            if(index >= count && !flag)
                break;
            row++;
            if(flag)
                break;
        }

        // Adds up the column widths; the gaps are added separately in the returned size.
        totalWidth = 0;
        for(int col = 0; col < actualCols;)
        {
            totalWidth += columnWidths[col];
            col++;
            if(flag)
                break;
        }

        int totalHeight = 0;
        for(int row = 0; row < actualRows;)
        {
            totalHeight += rowHeights[row];
            row++;
            if(flag)
                break;
        }

        // Size is the insets plus the cells plus one gap between each neighbouring pair; columns
        // of 60 and 40 with hgap 2 and zero insets give a width of 102.
        return new Dimension(insets.left + insets.right + totalWidth + (actualCols - 1) * hgap, insets.top + insets.bottom + totalHeight + (actualRows - 1) * vgap);
    }

    public void layoutContainer(Container container)
    {
        boolean flag = FlowState.flag;
        Insets insets = container.getInsets();
        int count = container.getComponentCount();
        int index = 0;
        Dimension size = container.getSize();
        // Inner space left for the grid once the container's insets are removed.
        int availWidth = size.width - insets.left - insets.right;
        int availHeight = size.height - insets.top - insets.bottom;
        // This must run first, because it sets actualRows, actualCols and the size arrays that
        // distributeExtra and the placement loop read.
        Dimension preferred = preferredLayoutSize(container);
        int prefWidth = preferred.width - insets.left - insets.right;
        int prefHeight = preferred.height - insets.top - insets.bottom;
        // Called before width and height are chosen; it widens columnWidths and rowHeights in
        // place when stretch is set, while prefWidth and prefHeight above keep the unstretched
        // totals.
        distributeExtra(container, preferred);
        int width;
        // The grid never shrinks below its preferred size, so if it does not fit, it keeps that
        // size and overflows. With room to spare and stretch on, it takes the full inner width;
        // otherwise it keeps its preferred width.
        if(prefWidth > availWidth)
            width = prefWidth;
        else
        if(stretch && !flag)
            width = availWidth;
        else
            width = prefWidth;
        int height;
        // Same choice as for width, applied to the vertical direction.
        if(prefHeight > availHeight)
            height = prefHeight;
        else
        if(stretch && !flag)
            height = availHeight;
        else
            height = prefHeight;
        int startX;
        int y;
        // Chooses the grid's top-left corner from alignment. Entries 6 and 9 center horizontally
        // at the top or bottom, 13 and 12 center vertically at the right or left, and 5, 7, 11 and
        // 8 pair a horizontal side with a vertical side. Any other value centers both ways.
        origin:
        {
            if(alignment.equals(lookupStrings[6]))
            {
                // When the grid is wider than the inner space, the centering term goes negative:
                // inner width 100 and grid width 120 start the grid at insets.left - 10, so it
                // overflows equally on both sides.
                startX = insets.left + (availWidth - width) / 2;
                y = insets.top;
                if(!flag)
                    break origin;
            }
            if(alignment.equals(lookupStrings[9]))
            {
                startX = insets.left + (availWidth - width) / 2;
                y = availHeight - height - insets.bottom;
                if(!flag)
                    break origin;
            }
            if(alignment.equals(lookupStrings[13]))
            {
                startX = availWidth - width - insets.right;
                y = insets.top + (availHeight - height) / 2;
                if(!flag)
                    break origin;
            }
            if(alignment.equals(lookupStrings[12]))
            {
                startX = insets.left;
                y = insets.top + (availHeight - height) / 2;
                if(!flag)
                    break origin;
            }
            if(alignment.equals(lookupStrings[5]))
            {
                startX = availWidth - width - insets.right;
                y = insets.top;
                if(!flag)
                    break origin;
            }
            if(alignment.equals(lookupStrings[7]))
            {
                startX = insets.left;
                y = insets.top;
                if(!flag)
                    break origin;
            }
            if(alignment.equals(lookupStrings[11]))
            {
                startX = availWidth - width - insets.right;
                y = availHeight - height - insets.bottom;
                if(!flag)
                    break origin;
            }
            if(alignment.equals(lookupStrings[8]))
            {
                startX = insets.left;
                y = availHeight - height - insets.bottom;
                if(flag)
                {
                    startX = insets.left + (availWidth - width) / 2;
                    y = insets.top + (availHeight - height) / 2;
                }
            } else
            {
                startX = insets.left + (availWidth - width) / 2;
                y = insets.top + (availHeight - height) / 2;
            }
        }
        // Same row-major walk as preferredLayoutSize. x restarts at startX for each row and
        // advances by the column width plus hgap, while y advances by the row height plus vgap.
        for(int row = 0; row < actualRows;)
        {
            int x = startX;
            int rowHeight = rowHeights[row];
            for(int col = 0; col < actualCols;)
            {
                int colWidth = columnWidths[col];
                index = row * actualCols + col;
                if(index >= count && !flag)
                    break;
                Component component = container.getComponent(row * actualCols + col);
                Dimension preferredSize = component.getPreferredSize();
                String s;
                // The child's constraint is found through components.indexOf; a child added to the
                // container without a registered constraint gets entry 0 of lookupStrings.
                int position = components.indexOf(component);
                if(position != -1)
                {
                    s = (String)constraints.elementAt(position);
                    if(flag)
                        s = lookupStrings[0];
                } else
                {
                    s = lookupStrings[0];
                }
                // Places the child within its colWidth by rowHeight cell, checking constraint
                // names in order until one matches. Entry 0 fills the whole cell, while entry 4
                // centers the child at its preferred size. Centering offsets halve the spare
                // space: a cell 80 wide and a child 50 wide put the child at x + 15.
                placement:
                {
                    if(s.equals(lookupStrings[0]))
                    {
                        component.setBounds(x, y, colWidth, rowHeight);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[4]))
                    {
                        component.setBounds(x + (colWidth - preferredSize.width) / 2, y + (rowHeight - preferredSize.height) / 2, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    // Entries 6, 9, 13 and 12 keep the preferred size and center the child along
                    // the top, bottom, right or left side of the cell.
                    if(s.equals(lookupStrings[6]))
                    {
                        component.setBounds(x + (colWidth - preferredSize.width) / 2, y, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[9]))
                    {
                        component.setBounds(x + (colWidth - preferredSize.width) / 2, y + rowHeight - preferredSize.height, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[13]))
                    {
                        component.setBounds(x + colWidth - preferredSize.width, y + (rowHeight - preferredSize.height) / 2, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[12]))
                    {
                        component.setBounds(x, y + (rowHeight - preferredSize.height) / 2, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    // Entries 5, 7, 11 and 8 keep the preferred size and put the child in one cell
                    // corner, offset by colWidth minus its width on the right and rowHeight minus
                    // its height at the bottom.
                    if(s.equals(lookupStrings[5]))
                    {
                        component.setBounds(x + colWidth - preferredSize.width, y, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[7]))
                    {
                        component.setBounds(x, y, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[11]))
                    {
                        component.setBounds(x + colWidth - preferredSize.width, y + rowHeight - preferredSize.height, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[8]))
                    {
                        component.setBounds(x, y + rowHeight - preferredSize.height, preferredSize.width, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    // Entries 14, 3 and 1 stretch the child to the column width at its preferred
                    // height, placed at the top, bottom or vertical middle of the cell.
                    if(s.equals(lookupStrings[14]))
                    {
                        component.setBounds(x, y, colWidth, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[3]))
                    {
                        component.setBounds(x, y + rowHeight - preferredSize.height, colWidth, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[1]))
                    {
                        component.setBounds(x, y + (rowHeight - preferredSize.height) / 2, colWidth, preferredSize.height);
                        if(!flag)
                            break placement;
                    }
                    // Entries 2 and 10 stretch the child to the row height at its preferred width,
                    // placed at the right or left of the cell; any unmatched string gets full
                    // height, centered horizontally.
                    if(s.equals(lookupStrings[2]))
                    {
                        component.setBounds(x + colWidth - preferredSize.width, y, preferredSize.width, rowHeight);
                        if(!flag)
                            break placement;
                    }
                    if(s.equals(lookupStrings[10]))
                    {
                        component.setBounds(x, y, preferredSize.width, rowHeight);
                        if(flag)
                            component.setBounds(x + (colWidth - preferredSize.width) / 2, y, preferredSize.width, rowHeight);
                    } else
                    {
                        component.setBounds(x + (colWidth - preferredSize.width) / 2, y, preferredSize.width, rowHeight);
                    }
                }
                // Moves to the next cell, skipping one column gap.
                x += colWidth + hgap;
                col++;
                if(flag)
                    break;
            }

            y += rowHeight + vgap;
            if(index >= count && !flag)
                break;
            row++;
            if(flag)
                break;
        }

        // When BaseCanvas.toggle is set, FlowState.flag is inverted after the pass, so the next
        // size or layout call reads the opposite value.
        if(BaseCanvas.toggle)
            FlowState.flag = !flag;
    }

    // Spreads the spare space one pixel at a time over the columns and rows when stretching.
    private void distributeExtra(Container container, Dimension dimension)
    {
        // Read separately from the caller's copy, with the same loop behaviour tied to it as in
        // the other methods.
        boolean flag = FlowState.flag;
        Insets insets = container.getInsets();
        int availWidth = container.getSize().width - insets.left - insets.right;
        int availHeight = container.getSize().height - insets.top - insets.bottom;
        int prefWidth = dimension.width - insets.left - insets.right;
        int prefHeight = dimension.height - insets.top - insets.bottom;
        // Free and used space leave out the fixed gaps, so only cell space is compared and only
        // cell sizes grow.
        int freeWidth = availWidth - (actualCols - 1) * hgap;
        int freeHeight = availHeight - (actualRows - 1) * vgap;
        int usedWidth = prefWidth - (actualCols - 1) * hgap;
        int usedHeight = prefHeight - (actualRows - 1) * vgap;
        // Without stretch, the arrays keep the preferred sizes set by preferredLayoutSize.
        if(!stretch)
            return;
        // The actualCols > 0 test matters because with no columns the inner loop never consumes
        // extra and the outer loop would never end.
        if(freeWidth > usedWidth && actualCols > 0)
        {
            // Round-robin: each pass gives one pixel to each column from the left until extra runs
            // out. Inner width 100 with 3 columns and hgap 2 gives freeWidth 96, and a preferred
            // cell width of 76 leaves 20 extra. Six full passes use 18 pixels, then columns 0 and
            // 1 get one more each, so the columns grow by 7, 7 and 6.
            for(int extra = freeWidth - usedWidth; extra > 0;)
            {
                for(int col = 0; col < actualCols;)
                {
                    columnWidths[col]++;
                    if(--extra <= 0 && !flag)
                        break;
                    col++;
                    if(flag)
                        break;
                }

                if(!flag)
                    continue;
                break;
            }

        }
        // Same round-robin for rows, with the actualRows > 0 test for the same reason.
        if(freeHeight > usedHeight && actualRows > 0)
        {
            for(int extra = freeHeight - usedHeight; extra > 0;)
            {
                for(int row = 0; row < actualRows;)
                {
                    rowHeights[row]++;
                    if(--extra <= 0 && !flag)
                        break;
                    row++;
                    if(flag)
                        break;
                }

                if(!flag)
                    continue;
                break;
            }

        }
    }

    public Dimension minimumLayoutSize(Container container)
    {
        // Minimum equals preferred, so the container is never told it can shrink this grid below
        // its preferred size.
        return preferredLayoutSize(container);
    }

    public void removeLayoutComponent(Component component)
    {
        // Removes only the first matching entry, from both vectors at the same position so they
        // stay aligned; an unknown component is ignored.
        int position = components.indexOf(component);
        if(position != -1)
        {
            components.removeElementAt(position);
            constraints.removeElementAt(position);
        }
    }

    /**
     * Fifteen constraint names shared by all instances; entry 0 is the default for null or
     * unregistered constraints, and the others select the placements in layoutContainer.
     */
    private static final String lookupStrings[];

    // XOR-decodes the constraint names
    static 
    {
        // Each of the 15 entries is built the same way: every character of its literal is XORed
        // with a key picked by position mod 5, so the key cycles through five characters and
        // position 5 reuses the key of position 0.
        String decoded[] = new String[15];
        char chars0[] = "".toCharArray();
        int length0 = chars0.length;
        for(int pos = 0; length0 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars0[pos] = (char)(chars0[pos] ^ key);
        }

        // Interned so equal names share one instance; all comparisons in this class use equals, so
        // matching does not depend on interning.
        decoded[0] = (new String(chars0)).intern();
        char chars1[] = "".toCharArray();
        int length1 = chars1.length;
        for(int pos = 0; length1 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars1[pos] = (char)(chars1[pos] ^ key);
        }

        decoded[1] = (new String(chars1)).intern();
        char chars2[] = "".toCharArray();
        int length2 = chars2.length;
        for(int pos = 0; length2 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars2[pos] = (char)(chars2[pos] ^ key);
        }

        decoded[2] = (new String(chars2)).intern();
        char chars3[] = "".toCharArray();
        int length3 = chars3.length;
        for(int pos = 0; length3 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars3[pos] = (char)(chars3[pos] ^ key);
        }

        decoded[3] = (new String(chars3)).intern();
        char chars4[] = "".toCharArray();
        int length4 = chars4.length;
        for(int pos = 0; length4 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars4[pos] = (char)(chars4[pos] ^ key);
        }

        decoded[4] = (new String(chars4)).intern();
        char chars5[] = "".toCharArray();
        int length5 = chars5.length;
        for(int pos = 0; length5 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars5[pos] = (char)(chars5[pos] ^ key);
        }

        decoded[5] = (new String(chars5)).intern();
        char chars6[] = "".toCharArray();
        int length6 = chars6.length;
        for(int pos = 0; length6 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars6[pos] = (char)(chars6[pos] ^ key);
        }

        decoded[6] = (new String(chars6)).intern();
        char chars7[] = "".toCharArray();
        int length7 = chars7.length;
        for(int pos = 0; length7 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars7[pos] = (char)(chars7[pos] ^ key);
        }

        decoded[7] = (new String(chars7)).intern();
        char chars8[] = "".toCharArray();
        int length8 = chars8.length;
        for(int pos = 0; length8 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars8[pos] = (char)(chars8[pos] ^ key);
        }

        decoded[8] = (new String(chars8)).intern();
        char chars9[] = "".toCharArray();
        int length9 = chars9.length;
        for(int pos = 0; length9 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars9[pos] = (char)(chars9[pos] ^ key);
        }

        decoded[9] = (new String(chars9)).intern();
        char chars10[] = "".toCharArray();
        int length10 = chars10.length;
        for(int pos = 0; length10 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars10[pos] = (char)(chars10[pos] ^ key);
        }

        decoded[10] = (new String(chars10)).intern();
        char chars11[] = "".toCharArray();
        int length11 = chars11.length;
        for(int pos = 0; length11 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars11[pos] = (char)(chars11[pos] ^ key);
        }

        decoded[11] = (new String(chars11)).intern();
        char chars12[] = "".toCharArray();
        int length12 = chars12.length;
        for(int pos = 0; length12 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars12[pos] = (char)(chars12[pos] ^ key);
        }

        decoded[12] = (new String(chars12)).intern();
        char chars13[] = "".toCharArray();
        int length13 = chars13.length;
        for(int pos = 0; length13 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars13[pos] = (char)(chars13[pos] ^ key);
        }

        decoded[13] = (new String(chars13)).intern();
        char chars14[] = "".toCharArray();
        int length14 = chars14.length;
        for(int pos = 0; length14 > pos; pos++)
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = 'T';
                break;
            case 1:
                key = '#';
                break;
            case 2:
                key = '3';
                break;
            case 3:
                key = '\'';
                break;
            default:
                key = 'K';
            }
            chars14[pos] = (char)(chars14[pos] ^ key);
        }

        decoded[14] = (new String(chars14)).intern();
        // The static final field is assigned only once, after every entry has been built.
        lookupStrings = decoded;
    }
}
