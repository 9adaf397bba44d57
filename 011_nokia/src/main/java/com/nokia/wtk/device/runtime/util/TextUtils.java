/*
 * Static helpers that split a string into measured display lines for one font and render context,
 * then answer size and caret questions about the result. wrapText cuts the text at each CR or LF,
 * with a CRLF pair counted once, and passes each non-empty paragraph to a LineBreakMeasurer that
 * breaks it to the given width. Each piece becomes a TextLine that records its character offset in
 * the whole string, and each empty paragraph becomes an EmptyLine. The lines are gathered into a
 * LinesLayout, or into an EmptyLayout for null or empty text. Font-derived bounds are computed on
 * first use and cached in the layout and line objects.
 */
package com.nokia.wtk.device.runtime.util;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TextUtils {

    /**
     * Fails any attempt to build an instance, including a reflective one, so the class is used
     * only through its static members and nested types.
     */
    private TextUtils() {
        throw new InternalError("TextUtils");
    }

    /**
     * Returns true for null, for the empty string, and when every char passes
     * Character.isWhitespace; for example " \t\n" gives true, while " a" returns false at index 1.
     */
    public static boolean isWhitespace(String s) {
        if (s != null) {
            int length = s.length();
            for (int i = 0; i < length; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds one unwrapped line at offset 0; null or empty text gets an EmptyLine because a
     * TextLayout cannot be built from an empty string.
     */
    public static Line createLine(String text, Font font,
            FontRenderContext frc) {
        return (text == null || text.length() == 0)
                ? new EmptyLine(0, font, frc)
                : new TextLine(text, 0, font, frc);
    }

    /**
     * Defaults to breaking at word boundaries.
     */
    public static Layout wrapText(String text, int width, Font font,
            FontRenderContext frc) {
        return wrapText(text, width, font, frc, true);
    }

    /**
     * Width is in pixels; breakAtWords picks a line-break iterator, otherwise a character
     * iterator, so a line may then end in the middle of a word.
     */
    public static Layout wrapText(String text, int width, Font font,
            FontRenderContext frc, boolean breakAtWords) {
        Layout layout;

        if (text == null || text.length() <= 0) {
            layout = new EmptyLayout(font, frc);
        } else {
            {
                float fWidth = width; // convert to float
                // Created on the first non-empty paragraph and shared by all later ones; its only
                // attribute is FONT, so every paragraph is measured in the given font.
                Map paragraphAttrs = null;
                List lines = new ArrayList(10);
                BreakIterator breakIter;

                breakIter = breakAtWords
                        ? BreakIterator.getLineInstance()
                        : BreakIterator.getCharacterInstance();

                int start = 0;
                int textLen = text.length();
                while (start < textLen) {
                    int nlIndex = text.indexOf('\r', start);
                    int nfIndex = text.indexOf('\n', start);
                    // end is the earlier of the next CR or LF, or the text length if neither is
                    // left; for "ab\r\ncd" the first pass gets CR at 2 and LF at 3, so end is 2
                    // and the paragraph is "ab".
                    int end = (nlIndex >= 0 && nfIndex >= 0) ?
                            Math.min(nlIndex, nfIndex) :
                            (nlIndex >= 0 ?
                            nlIndex :
                            (nfIndex >= 0 ?
                            nfIndex :
                            text.length()));
                    // start equal to end means a terminator sits right at start, as in "\n\n",
                    // which gives an empty line; a terminator at the very end of the text adds no
                    // line after it, because the loop then stops.
                    if (start != end) {
                        if (paragraphAttrs == null) {
                            paragraphAttrs = new HashMap();
                            paragraphAttrs.put(TextAttribute.FONT, font);
                        }

                        String paragraph = text.substring(start, end);

                        AttributedString attribString =
                                new AttributedString(paragraph, paragraphAttrs);

                        AttributedCharacterIterator attribCharIter =
                                attribString.getIterator();

                        LineBreakMeasurer measurer = new LineBreakMeasurer(
                                attribCharIter, breakIter, frc);

                        // With requireNextWord false, nextLayout always consumes at least one
                        // character, so this loop moves forward even when a single glyph is wider
                        // than the width.
                        while (measurer.getPosition() < paragraph.length()) {
                            int lineStart = measurer.getPosition();
                            TextLayout textLayout = measurer.nextLayout(fWidth,
                                    attribCharIter.getEndIndex(), false);
                            String lineText = paragraph.substring(lineStart,
                                    measurer.getPosition());
                            // Adding the paragraph start turns the line's position into an offset
                            // in the whole text; a second line at position 5 of a paragraph that
                            // starts at 4 gets begin offset 9.
                            lines.add(new TextLine(textLayout, start + lineStart,
                                    lineText, font, frc));
                        }
                    } else { // empty paragraph
                        lines.add(new EmptyLine(start, font, frc));
                    }
                    // Steps past the terminator; for "ab\r\ncd", start becomes 3, which equals the
                    // LF index right after the CR, so it moves on to 4 and "cd" is the next
                    // paragraph.
                    start = end + 1;
                    // Give CRLF the value of a single linefeed
                    if (end == nlIndex && start == nfIndex) {
                        start++;
                    }
                }
                int lineCnt = lines.size();
                if (lineCnt > 0) {
                    layout = new LinesLayout(
                            (Line[]) lines.toArray(new Line[lineCnt]));
                } else {
                    layout = new EmptyLayout(font, frc);
                }
            }
        }
        return layout;
    }

    /**
     * The base versions answer as if the layout holds no lines; LinesLayout overrides the line
     * queries, and every subclass must supply caret bounds.
     */
    public abstract static class Layout {

        private Font font;
        private FontRenderContext frc;
        private Rectangle maxCharBounds;

        protected Layout(Font font, FontRenderContext frc) {
            this.font = font;
            this.frc = frc;
        }

        /**
         * Integer box of the font's largest glyph relative to the baseline; y is negative above
         * the baseline, which is why getMaxAscent negates it.
         */
        private Rectangle getMaxCharBounds() {
            if (maxCharBounds == null) {
                maxCharBounds = font.getMaxCharBounds(frc).getBounds();
            }
            return maxCharBounds;
        }

        public int getLineCount() {
            return 0;
        }

        public Line getLine(int lineno) {
            throw new ArrayIndexOutOfBoundsException(lineno);
        }

        public Line getLastLine() {
            return null;
        }

        public int getTotalLength() {
            return 0;
        }

        /**
         * -1 means no line holds the offset.
         */
        public int getLineIndexAtOffset(int offset) {
            return -1;
        }

        public int getMaxWidth() {
            return 0;
        }

        public int getMaxHeight() {
            return getMaxCharBounds().height;
        }

        public int getMaxAscent() {
            return -getMaxCharBounds().y;
        }

        public abstract Rectangle getCaretBounds(int offset);

        /**
         * Moves the caret box to (x, y) and draws its diagonal from bottom-left to top-right, so a
         * box wider than one pixel gives a slanted caret and a one-pixel box gives a vertical one.
         */
        public void drawCaret(Graphics2D g, int offset, int x, int y) {
            Rectangle cb = getCaretBounds(offset);
            cb.translate(x, y);
            g.drawLine(cb.x, cb.y + cb.height - 1, cb.x + cb.width - 1, cb.y);
        }
    }

    public static class EmptyLayout extends Layout {

        public EmptyLayout(Font font, FontRenderContext frc) {
            super(font, frc);
        }

        /**
         * One pixel wide, running from the top of the tallest glyph down through the full max
         * height, relative to the baseline.
         */
        public Rectangle getCaretBounds(int offset) {
            return new Rectangle(0, -getMaxAscent(), 1, getMaxHeight());
        }

        /**
         * Draws a vertical line from the bottom of the max-height box up to its top at x, without
         * going through getCaretBounds.
         */
        public void drawCaret(Graphics2D g, int offset, int x, int y) {
            g.drawLine(x, y - getMaxAscent() + getMaxHeight(),
                    x, y - getMaxAscent());
        }
    }

    /**
     * The constructor reads lines[0] for the font and render context, so the array must not be
     * empty.
     */
    private static class LinesLayout extends Layout {

        private Line[] lines;
        /**
         * -1 marks the widest-line value as not yet computed.
         */
        private int maxWidth = -1;

        private LinesLayout(Line[] lines) {
            super(lines[0].font, lines[0].frc);
            this.lines = lines;
        }

        public int getLineCount() {
            return lines.length;
        }

        public Line getLine(int lineno) {
            return lines[lineno];
        }

        public Line getLastLine() {
            return (lines.length > 0) ? lines[lines.length - 1] : null;
        }

        /**
         * Begin offsets already count the terminators between paragraphs, so "ab\ncd" gives 3 + 2
         * = 5; a trailing terminator is not counted, so "ab\n" gives 2.
         */
        public int getTotalLength() {
            if (lines.length > 0) {
                Line line = lines[lines.length - 1];
                return line.getBeginOffset() + line.length();
            } else {
                return 0;
            }
        }

        /**
         * Binary search over begin offsets, which rise from line to line. An exact match returns
         * that line; otherwise lo - 1 is the last line that starts before the offset. With starts
         * 0, 3, 7 and offset 5, it returns 1. Offsets past the end map to the last line, and a
         * negative offset gives -1.
         */
        public int getLineIndexAtOffset(int offset) {
            int lineno = -1;
            if (lines.length > 0) {
                // run a binary search for the offset
                int lo = 0;
                int hi = lines.length - 1;
                while (lo <= hi) {
                    int i = (lo + hi) / 2;
                    int off = lines[i].getBeginOffset();
                    if (off < offset) {
                        lo = i + 1;
                    } else if (off > offset) {
                        hi = i - 1;
                    } else {
                        return i;
                    }
                }
                return (lo - 1);
            }
            return lineno;
        }

        public int getMaxWidth() {
            if (maxWidth < 0) {
                updateLineInfo();
            }
            return maxWidth;
        }

        /**
         * Scans every line once and keeps the widest.
         */
        private void updateLineInfo() {
            maxWidth = 0;
            int lineCnt = lines.length;
            for (int i = 0; i < lineCnt; i++) {
                Line line = lines[i];
                maxWidth = Math.max(maxWidth, line.getWidth());
            }
        }

        /**
         * Takes the line's caret at the offset relative to the line start, extends its slope so it
         * spans the layout band from -maxAscent to -maxAscent + maxHeight, then moves it down by
         * line index times max height. For a caret at x 10, y -12, w 3, h 15 with ascent 14 and
         * height 18, newStartX is 9.8 and newEndX is 13.4, giving the rectangle (9, -14 + 18 *
         * line, 5, 18).
         */
        public Rectangle getCaretBounds(int offset) {
            int line = getLineIndexAtOffset(offset);
            if (line >= 0) {
                Line textLine = lines[line];
                Rectangle2D origBounds =
                        textLine.getCaretShape(offset - textLine.getBeginOffset()).
                        getBounds2D();
                double startX = origBounds.getX();
                double startY = origBounds.getY();
                double endX = startX + origBounds.getWidth();
                double endY = startY + origBounds.getHeight();
                double topY = -getMaxAscent();
                double bottomY = topY + getMaxHeight();
                double newStartX =
                        startX + (endY - bottomY) * origBounds.getWidth() /
                        origBounds.getHeight();
                double newEndX = startX + (endY - topY) * origBounds.getWidth() /
                        origBounds.getHeight();
                return new Rectangle((int) Math.floor(newStartX),
                        (int) Math.floor(topY) + getMaxHeight() * line,
                        (int) (Math.ceil(newEndX) - Math.floor(newStartX)),
                        (int) (Math.ceil(bottomY) - Math.floor(topY)));
            }
            // Reached only when no line holds the offset, as with a negative offset.
            return null;
        }
    }

    /**
     * offset is the line's starting position in the whole wrapped text; the pixel bounds and max
     * glyph box are computed on first use and cached.
     */
    public abstract static class Line {

        private int offset;
        private Font font;
        private String text;
        private FontRenderContext frc;
        private Rectangle bounds;
        private Rectangle2D maxCharBounds;

        protected Line(String text, int offset, Font font, FontRenderContext frc) {
            this.offset = offset;
            this.text = text;
            this.font = font;
            this.frc = frc;
        }

        public String getText() {
            return text;
        }

        public int getBeginOffset() {
            return offset;
        }

        public Font getFont() {
            return font;
        }

        public int length() {
            return text.length();
        }

        private Rectangle getLineBounds() {
            // check to see if there's a cached copy for the bounds rectangle
            if (bounds == null) {
                // getBounds rounds the subclass's fractional bounds out to the smallest enclosing
                // integer rectangle.
                bounds = getLineBounds2D().getBounds();
            }
            return (bounds);
        }

        public Rectangle getBounds() {
            // Hands out a copy so callers cannot change the cached rectangle.
            return (Rectangle) (getLineBounds().clone());
        }

        public int getWidth() {
            return (getLineBounds().width);
        }

        public int getHeight() {
            return (getLineBounds().height);
        }

        public int getMaxHeight() {
            // Adds 0.5 before truncating, which rounds a positive height to the nearest whole
            // pixel.
            return (int) (getMaxCharBounds().getHeight() + 0.5);
        }

        protected Rectangle2D getMaxCharBounds() {
            if (maxCharBounds == null) {
                maxCharBounds = getFont().getMaxCharBounds(frc);
            }
            return maxCharBounds;
        }

        public int getAscent() {
            // Bounds are relative to the baseline with negative y above it; a box at y -11 with
            // height 14 gives ascent 11, and getDescent then gives 3.
            return -getLineBounds().y;
        }

        public int getDescent() {
            return getHeight() - getAscent();
        }

        protected abstract Rectangle2D getLineBounds2D();

        public abstract int getIndexAt(int x);

        public abstract Shape getCaretShape(int offset);

        public abstract void draw(Graphics2D g, int x, int y);
    }

    /**
     * Wraps one TextLayout. The public constructor builds the layout from the whole text, which
     * must be non-empty, while wrapText passes in a layout already made by the measurer.
     */
    private static class TextLine extends Line {

        private TextLayout layout;
        private Rectangle2D bounds2D;

        public TextLine(String text, int offset, Font font,
                FontRenderContext frc) {
            this(new TextLayout(text, font, frc), offset, text, font, frc);
        }

        private TextLine(TextLayout textLayout, int offset, String text,
                Font font, FontRenderContext frc) {
            super(text, offset, font, frc);
            layout = textLayout;
        }

        protected Rectangle2D getLineBounds2D() {
            if (bounds2D == null) {
                // TextLayout bounds give this line's width and height relative to its baseline.
                bounds2D = layout.getBounds();
            }
            return bounds2D;
        }

        /**
         * returns the index of the character at <code>xOffset</code>
         * pixels into the text line or -1 if the character is not
         * hit.
         */
        public int getIndexAt(int xOffset) {
            // Hit-tests at the baseline (y 0), so only the horizontal position matters.
            TextHitInfo hitInfo = layout.hitTestChar(xOffset, 0);
            return (hitInfo != null) ? hitInfo.getCharIndex() : -1;
        }

        /**
         * returns the caret shape at <code>charIndex</code>.
         * <code>charIndex</code> is limited to the number of
         * characters in the text line.
         */
        public Shape getCaretShape(int charIndex) {
            // Clamping lets an offset past the end put the caret after the last character; element
            // 0 of getCaretShapes is the strong caret.
            int offset = Math.min(charIndex, layout.getCharacterCount());
            return (layout.getCaretShapes(offset)[0]);
        }

        public void draw(Graphics2D g, int x, int y) {
            layout.draw(g, x, y);
        }
    }

    /**
     * A line with no characters whose box is one pixel wide and uses the font's max glyph top and
     * height, so it still has a visible height and ascent for caret placement.
     */
    private static class EmptyLine extends Line {

        private Rectangle2D bounds2D;

        public EmptyLine(int offset, Font font, FontRenderContext frc) {
            super("", offset, font, frc);
        }

        protected Rectangle2D getLineBounds2D() {
            if (bounds2D == null) {
                Rectangle2D maxBnds = getMaxCharBounds();
                bounds2D = new Rectangle2D.Double(maxBnds.getX(),
                        maxBnds.getY(), 1.0, maxBnds.getHeight());
            }
            return bounds2D;
        }

        public int getIndexAt(int xOffset) {
            return -1;
        }

        /**
         * The caret is the line's own one-pixel-wide box, whatever the index.
         */
        public Shape getCaretShape(int index) {
            return getLineBounds2D();
        }

        public void draw(Graphics2D g, int x, int y) {
            // nothing.
        }
    }
}
