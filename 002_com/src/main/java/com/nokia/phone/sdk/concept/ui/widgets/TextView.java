/*
 * Holds editable text in the inherited character buffer, wraps it into lines that fit the view
 * width, and draws the visible lines with a set colour, font, alignment and flow. Buffer edits
 * that report a change, and every set, setFont or setBounds call, run updateLinebreaks. That
 * method rebuilds the lineBreaks table from the affected line onward, using font character widths
 * and the SeparatorMeasurer's word separators. Scrolling only moves firstVisibleLine, clamped
 * against numLines and the number of lines that fit. draw paints the background, then walks lines
 * from firstVisibleLine, stepping down from the top or up from the bottom by flow, until a line
 * would leave the bounds.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.CharBuf;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

public class TextView extends CharBuf
{
    //align
    public static final int ALIGN_LEFT = 4;
    public static final int ALIGN_RIGHT = 8;

    //flow
    public static final int FLOW_TOP_TO_BOTTOM = 0;
    public static final int FLOW_BOTTOM_TO_TOP = 1;

    /**
     * Decides which characters count as word separators, and so where soft wraps may fall.
     */
    protected SeparatorMeasurer measurer;
    protected int align;
    protected int flow;
    /**
     * The constructor sets these to opaque black text on an opaque white background.
     */
    protected int backColor;
    protected int foreColor;
    protected GDIFont font;

    // line 'breaks' points one AFTER a line end.
    protected int [] lineBreaks;
    /**
     * Number of valid entries at the front of lineBreaks; later entries are not line data.
     */
    protected int numLines;
    /**
     * Equals height / lineHeight rounded down, and stays 0 until a positive lineHeight is set.
     */
    protected int numOfVisibleLines;
    protected int lineHeight;

    // size & coordinates
    protected short x, y, width, height;

    // scrolling
    protected int firstVisibleLine=0;

    /**
     * Starts with no font and a lineHeight of 0, so nothing is wrapped or visible until setFont
     * and setLineHeight are called.
     */
    public TextView()
    {
        super();
        measurer = new SeparatorMeasurer();
        align = ALIGN_LEFT;
        flow = FLOW_TOP_TO_BOTTOM;
        foreColor = 0xff000000;
        backColor = 0xffffffff;

        x = y = 0;
        width = height = 128;

        lineBreaks = new int[4];    // Initial capacity of the line break table
    }

    public int getAlign()
    {
        return align;
    }

    public void setAlign(int a)
    {
        align = a;
    }

    public int getFlow()
    {
        return flow;
    }

    public void setFlow(int f)
    {
        flow = f;
    }

    /**
     * Moves the view without re-wrapping, since wrapping depends on width; the ints are narrowed
     * to short, so values outside the short range wrap around.
     */
    public void setLocation( int x, int y)
    {
        this.x = (short)x;
        this.y = (short)y;
    }

    /**
     * A width change can move every soft break, so the visible line count is recomputed and the
     * whole text is re-wrapped from position 0.
     */
    public void setBounds(short x, short y, short w, short h)
    {
        this.x = x; this.y = y;
        width = w; height = h;

        if (lineHeight > 0)
        {
            numOfVisibleLines = height / lineHeight;
        }
        else
        {
            numOfVisibleLines = 0;
        }

        updateLinebreaks(0);
    }

    public int getX()
    {
        return (int)x;
    }

    public int getY()
    {
        return (int)y;
    }

    public int getWidth()
    {
        return (int)width;
    }

    public int getHeight()
    {
        return (int)height;
    }

    public int[] getBounds()
    {
        return new int []{x, y, width, height};
    }

    /**
     * Gets the number of lines that can be currently shown.
     *
     * @return Visible line count.
     */
    public int getVisibleLineCount()
    {
        return numOfVisibleLines;
    }

    /**
     * Gets a preferred size based on the number of lines.
     * @return preferred height.
     */
    public int getPreferredHeight()
    {
        // Example: 5 lines of 14 pixels give a preferred height of 70.
        return numLines * lineHeight;
    }

    public void setSeparatorMeasurer(SeparatorMeasurer s)
    {
        measurer = s;
    }

    public int getLineHeight()
    {
        return lineHeight;
    }

    /**
     * A non-positive height leaves numOfVisibleLines at its previous value; line breaks are not
     * rebuilt because they depend on width, not line height.
     */
    public void setLineHeight(int nh)
    {
        lineHeight = nh;
        if ( lineHeight > 0) {
            numOfVisibleLines = height / lineHeight;
        }
    }

    public void setForeground(int color)
    {
        foreColor = color;
    }

    public int getForeground()
    {
        return foreColor;
    }


    public void setBackground(int color)
    {
        backColor = color;
    }

    public int getBackground()
    {
        return backColor;
    }

    public GDIFont getFont()
    {
        return font;
    }

    public void setFont(GDIFont f)
    {
        // Character widths change with the font, so all breaks are recomputed from the start.
        font = f;
        updateLinebreaks(0);
    }

    public int getFirstVisibleLine()
    {
        return firstVisibleLine;
    }

    public void setFirstVisibleLine(int i)
    {
        // Clamps so the last page stays full: with 10 lines and 4 visible, 8 becomes 6; with fewer
        // lines than fit, the negative result is then raised to 0.
        i = (i + numOfVisibleLines >= numLines) ? (numLines - numOfVisibleLines) : i;
        i = (i < 0) ? 0 : i;
        firstVisibleLine = i;
    }

    public void scrollUp(int nlines)
    {
        if (flow == FLOW_TOP_TO_BOTTOM)
        {
            setFirstVisibleLine(firstVisibleLine - nlines);
        }
        else
        {
            setFirstVisibleLine(firstVisibleLine + nlines);
        }
    }

    public void scrollDown(int nlines)
    {
        if (flow == FLOW_TOP_TO_BOTTOM)
        {
            setFirstVisibleLine(firstVisibleLine + nlines);
        }
        else
        {
            setFirstVisibleLine(firstVisibleLine - nlines);
        }
    }

    /**
     * Returns the number of lines in this TextView
     */
    public int getLineCount()
    {
        return numLines;
    }

    /**
     * Returns the starting character offset of the specified line.
     * Lines start at zero.
     */
    public int getLineStart(int linenumber)
    {
        // Each break points one past its line's end, so any line but 0 starts at the previous
        // line's break; callers must keep linenumber within the table.
        int start = 0;
        if (linenumber > 0)
        {
            start = lineBreaks[linenumber - 1];
        }
        return start;
    }

    /**
     * Returns the linenumber of the supplied character position.
     * Lines start at 0
     */
    public int getLineOfPosition(int position)
    {
        int pos = 0;
        for (int i = 0; i < numLines; i++) {
            pos = i;
            if (lineBreaks[i] > position) {
                break;
            }
        }
        return pos;
    }

    /**
     * Returns the number of chars on the specified line.
     * Lines start at 0
     */
    public int getLineLength(int linenumber)
    {
        // Out-of-range lines report a length of 0 instead of reading the table.
        if ((linenumber < 0) || (linenumber >= numLines))
        {
            return 0;
        }
        int start = getLineStart(linenumber);
        int len = lineBreaks[linenumber] - start;

        return len;
    }

    /** CharBuf Overrides **/
    public int delete(int position, int count)
    {
        // Re-wraps only when the buffer reports a positive count, starting from the line that
        // holds the deletion point; earlier lines keep their breaks.
        int r = super.delete(position, count);

        if (r > 0)
        {
            updateLinebreaks(position);
        }
        return r;
    }

    /**
     * Delegates to the array form, which does the re-wrap; a null text throws NullPointerException
     * at toCharArray.
     */
    public void set(String text)
    {
        set(text.toCharArray(), 0, text.length());
    }

    public synchronized void set(char[] c, int offset, int count)
    {
        super.set(c, offset, count);
        // A full replacement invalidates every break, so wrapping restarts at 0.
        updateLinebreaks(0);
    }

    public synchronized int overwrite(char[] c, int offset, int count, int position)
    {
        int r = super.overwrite(c, offset, count, position);

        if (r > 0)
        {
            updateLinebreaks(position);
        }

        return r;
    }


    public synchronized int insert(char[] c, int offset, int count, int position)
    {
        int r = super.insert(c, offset, count, position);

        // Text after the insertion point shifts, so breaks are rebuilt from the affected line to
        // the end.
        if (r > 0)
        {
            updateLinebreaks(position);
        }

        return r;
    }

    public void draw(GDIGraphics g)
    {
        // The background is filled first so the text is drawn over it.
        drawBackground(g);
        drawTextContent(g);
    }

    protected void drawBackground(GDIGraphics g)
    {
        g.setColor(backColor);
        g.fillRect((int)x, (int)y, (int)width, (int)height);
    }

    protected void drawTextContent(GDIGraphics g)
    {
        g.setFont(font);
        g.setColor(foreColor);
        // Top-to-bottom starts at y and steps down; bottom-to-top starts at the bottom edge and
        // steps up by negative increments.
        int starty = y;
        int lineIncr = lineHeight;
        if (flow == FLOW_BOTTOM_TO_TOP)
        {
            starty = y + height;
            lineIncr = -lineHeight;
        }
        // Stops at the first line that would cross the bounds: with y 0, height 40 and lineHeight
        // 12, lines are drawn at 0, 12 and 24, since 36 + 12 exceeds 40.
        for (int i = firstVisibleLine; i < numLines; starty += lineIncr, i++) {
            if (flow == FLOW_BOTTOM_TO_TOP) {
                if (starty - lineHeight < y) {
                    break;
                }
            }
            else if (starty + lineHeight > y + height)
            {
                break;
            }
            drawTextLine(g, i, starty);
        }
    }

    protected void drawTextLine(GDIGraphics g, int linenumber, int yCoord)
    {
        int anchor = 16;
        int lineStart = 0;
        int lineLen = 0;
        int xCoord = 0;
        // Centres the font in the line: a lineHeight of 16 with a 12-pixel font gives an offset of
        // 2, and a font taller than the line gets 0.
        int iincr = (lineHeight - font.getHeight())/2;
        iincr = (iincr < 0) ? 0: iincr;

        if (linenumber > 0) {
            lineStart = lineBreaks[linenumber - 1];
        }
        lineLen = lineBreaks[linenumber] - lineStart;
        if (flow == FLOW_BOTTOM_TO_TOP)
        {
            anchor = 32; //Graphics.BOTTOM;

            yCoord -= iincr;
            //Reverse since accessing contents not linebreaks.
            lineStart = length() - lineLen - lineStart;
        }
        else
        {
            anchor = 16; //Graphics.TOP;

            yCoord += iincr;
        }
        // An align value other than ALIGN_LEFT or ALIGN_RIGHT leaves xCoord at 0 and only the
        // vertical anchor bit set.
        switch (align) {
            case ALIGN_LEFT:
                anchor |= 4; //Graphics.LEFT
                xCoord = x;
                break;
            case ALIGN_RIGHT:
                anchor |= 8; //Graphics.RIGHT
                xCoord = x + width;
                break;
        }
        drawTextLine0(g, linenumber, contents, lineStart, lineLen, xCoord, yCoord, anchor);
        // dotted underlines below the text lines
        g.setStrokeStyle(1);
        // With 4 or more lines, each drawn line gets one underline at font height below its y.
        // With fewer, 5 - numLines underlines are drawn stepping down by lineHeight, for example 3
        // when there are 2 lines.
        if (numLines < 4) {
            int l = (int)height;
            int tempy = yCoord;
            int lines_to_draw = 4 - numLines;
            for (int nmbr = 0; nmbr <= lines_to_draw; nmbr++) {
                g.drawLine( xCoord, tempy + font.getHeight(),
                                        xCoord + (int) width,
                                        tempy + font.getHeight());
                tempy += lineHeight;
                l -= lineHeight;
            }
        } else {
            g.drawLine( xCoord, yCoord + font.getHeight(),
                                    xCoord + (int) width,
                                    yCoord + font.getHeight());
        }
        // The stroke style is reset so that later drawing on the same context is unaffected.
        g.setStrokeStyle(0);
    }

    protected void drawTextLine0(GDIGraphics g, int lineNum, char[] chrs, int offset, int len, int xCoord, int yCoord, int anchor)
    {
        // Copies the line into its own array and draws from offset 0 of it.
        char[] chars = new char[len];
        System.arraycopy(chrs, offset, chars, 0, len);
        g.drawChars(chars, 0, len, xCoord, yCoord, anchor);
    }

    /**
     * Recalculates the line breaks, starting from the line that contains the given position.
     */
    protected void updateLinebreaks(int position)
    {

        // A position beyond the text empties the table and leaves no lines.
        if(position > length())
        {

            clearLineBreaks(0);
            numLines = 0;

            return;
        }

        // Breaks before this line are kept as they are; from this line on they are cleared and
        // recomputed, starting at the line's first offset.
        int line = getLineOfPosition(position);

        clearLineBreaks(line);

        // Find the starting pos of the line for the given position
        position = getLineStart(line);
        // numLines drops to the count of kept lines, so the next setBreak writes this line's
        // entry.
        numLines = line++;

        // Without a font, lines from here on stay cleared and numLines counts only the kept ones.
        if (font == null)
        {
            return;    // Cannot measure without a font
        }

        char cha;
        int length = 0;
        int spaceIndex = 0;
        int wordWidth = 0;
        boolean lf = false;

        // After the scan, a final break at length() is always added, so empty text still has one
        // empty line and text ending in a newline gets an empty last line.
        for (int i = position; i < length(); i++)
        {
            lf = false;
            cha = charAt(i);

            // Hard breaks are LF, CR and the line separator; a CR followed by LF is consumed as
            // one break placed after the LF.
            if (cha == 0x000a || cha == '\r' || cha == 0x2028 /* line sep */)
            {
                if (cha == '\r' && (i + 1 < length() && charAt(i + 1) == '\n'))
                {
                    i++;
                }

                setBreak(numLines++, i + 1);
                wordWidth = 0;
                length = 0;
                spaceIndex = 0;
                lf = true;
            }
            else
            {
                // length is the running line width, wordWidth the width since the last separator,
                // and spaceIndex that separator's offset, where 0 means none was seen on this
                // line.
                int charWidth = charWidth(charAt(i));

                if (measurer.isWordSeparator(cha))
                {
                    spaceIndex = i;
                    wordWidth = 0;
                }
                else
                {
                    wordWidth += charWidth;
                }

                //currentLineWidth
                length += charWidth;

                // Example with width 30 and 10-pixel characters: in "abcd", the third character
                // reaches 30 with no separator, so the break falls before it at 2, and the new
                // line starts 10 wide holding that character.
                if (length >= width)
                {
                    if (spaceIndex == 0)
                    {
                        // next line starting with next char..
                        setBreak(numLines++, i);
                        length = charWidth;
                        lf = true;
                    }
                    else
                    {
                        // Starting from space
                        setBreak(numLines++, spaceIndex + 1);
                        // In "ab cd" the space itself reaches 30, so the break goes after it at 3
                        // and the new line starts at width 0. Had a later character overflowed,
                        // the word after the space would carry its wordWidth onto the new line.
                        length = (i == spaceIndex) ? 0 : wordWidth;
                        lf = true;
                    }

                    spaceIndex = 0;
                }
            }
        }

        // check for End of Text... :)
        setBreak(numLines++, length());
    }

    private void clearLineBreaks(int after)
    {
        // Marks entries from after onward as unused with -1.
        for (int i = after; i < lineBreaks.length; i++)
        {
            lineBreaks[i] = -1;
        }
    }

    private void setBreak(int line, int bufferspot)
    {
        // Grows the table to line + 10 slots, copying the old entries; slots added this way start
        // at 0 rather than -1.
        if (line >= lineBreaks.length)
        {
            int[] newBreaks = new int[line + 10];
            System.arraycopy(lineBreaks, 0, newBreaks, 0, lineBreaks.length);
            lineBreaks = newBreaks;
        }

        lineBreaks[line] = bufferspot;
    }

    protected int charWidth(char c)
    {
        return font.charWidth( c);

    }

    protected int charsWidth(int start, int length)
    {
        // Non-positive lengths measure as 0 without reading the buffer.
        if (length <= 0)
        {
            return 0;
        }

        char[] chars = new char[length];
        System.arraycopy(contents, start, chars, 0, length);
        return font.charsWidth( chars, 0, length);
    }

    /**
     * Prints the valid breaks, one per line, to standard output.
     */
    protected void printLineBreaks()
    {
        System.out.println("LineBreakTable");

        for (int i = 0; i < numLines; i++)
        {
            System.out.println("  LB : " + lineBreaks[i]);
        }
    }
}
