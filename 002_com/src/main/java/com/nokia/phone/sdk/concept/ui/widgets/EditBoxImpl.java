/*
 * Keeps the text, a caret index and a maximum size, and clamps every edit to that size. Each edit
 * moves the caret to match and then notifies the adapter. Key events are turned into caret moves,
 * deletes and insertions, with typed characters filtered by the NUMERIC constraint. Line layout,
 * scrolling and measuring come from TextView; draw() adds the caret on top of it.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * An editable text view with a caret: text up to a maximum size under MIDP constraints (NUMERIC
 * takes digits and a leading minus only), the arrow keys (-1 to -4) move the caret, the clear key
 * (-8) deletes before it, typed characters are inserted at it. A focused box draws its caret.
 */
public class EditBoxImpl extends TextView {

    private static final int NUMERIC = 2;
    /**
     * The low 16 bits of the constraints hold the constraint type, and any higher bits are flags.
     */
    private static final int CONSTRAINT_MASK = 0xffff;

    private EditBoxAdapter adapter;
    private int maxSize;
    private int constraints;
    private int caret;
    private boolean focused;
    private long blinkingInterval;
    private String inputMode;

    public EditBoxImpl(EditBoxAdapter adapter, String text, int maxSize, int constraints) {
        this.adapter = adapter;
        // These fields must be set before set(text), because set truncates to maxSize and notifies
        // the adapter.
        this.maxSize = maxSize;
        this.constraints = constraints;
        if (text != null) {
            set(text);
        }
    }

    public synchronized void set(char[] c, int offset, int count) {
        // Text longer than the maximum is cut, and the caret goes to the end.
        super.set(c, offset, Math.min(count, maxSize));
        caret = length();
        changed();
    }

    public void insert(String text, int position) {
        insert(text.toCharArray(), 0, text.length(), position);
    }

    public void insert(char c, int position) {
        insert(new char[] {c}, 0, 1, position);
    }

    /** Inserts what fits into the maximum size; the caret moves past it when it was there. */
    public synchronized int insert(char[] c, int offset, int count, int position) {
        // Only the remaining room is inserted. For example, with maxSize 10 and length 8,
        // inserting 5 characters inserts 2.
        count = Math.max(0, Math.min(count, maxSize - length()));
        position = Math.max(0, Math.min(position, length()));
        int inserted = super.insert(c, offset, count, position);
        // A caret at the insertion point moves past the new text, so typing advances it. For
        // example, caret 3 with 2 characters inserted at 3 gives caret 5.
        if (caret >= position) {
            caret += inserted;
        }
        changed();
        return inserted;
    }

    public int delete(int position, int count) {
        int deleted = super.delete(position, count);
        // A caret after the cut moves back but never before position. With caret 6, delete(2, 3)
        // gives 3; with caret 3, it gives 2.
        if (caret > position) {
            caret = Math.max(position, caret - deleted);
        }
        changed();
        return deleted;
    }

    public int getChars(char[] data) {
        // data must hold at least length() characters.
        System.arraycopy(contents, 0, data, 0, length());
        return length();
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** A smaller maximum cuts the text. */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        if (length() > maxSize) {
            delete(maxSize, length() - maxSize);
        }
    }

    public int getConstraints() {
        return constraints;
    }

    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public void setInitialInputMode(String characterSubset) {
        inputMode = characterSubset;
    }

    public void setCaretBlinkingInterval(long interval) {
        blinkingInterval = interval;
    }

    public int getCaretIndex() {
        return caret;
    }

    public void setCaretIndex(int index) {
        caret = Math.max(0, Math.min(index, length()));
    }

    public int getCaretRow() {
        return getLineOfPosition(caret);
    }

    public void moveCaretHorizontal(int chars) {
        setCaretIndex(caret + chars);
    }

    /** Moves the caret by lines, keeping its column where the line is long enough. */
    public void moveCaretVertical(int lines) {
        int row = getCaretRow();
        // The target row is clamped to the existing lines, and a long column is shortened. For
        // example, column 7 onto a line of 4 lands at column 4.
        int target = Math.max(0, Math.min(row + lines, getLineCount() - 1));
        int column = caret - getLineStart(row);
        setCaretIndex(getLineStart(target) + Math.min(column, getLineLength(target)));
    }

    /** Puts the caret at the character under the point x, y (relative to the box). */
    public void setPointedCaret(int px, int py, short rowHeight) {
        int row = Math.max(0, Math.min(firstVisibleLine + py / rowHeight, getLineCount() - 1));
        int index = getLineStart(row);
        int end = index + getLineLength(row);
        // Stops at the first character whose middle lies right of px. With 6-pixel characters, px
        // 10 gives index 2.
        for (int left = 0; index < end && left + charWidth(contents[index]) / 2 < px; index++) {
            left += charWidth(contents[index]);
        }
        setCaretIndex(index);
    }

    public void callShowNotify() {
        focused = true;
        // 1 when an initial input mode was set, else 0.
        adapter.showInputMode(inputMode == null ? 0 : 1);
    }

    public void callHideNotify() {
        focused = false;
    }

    public void callKeyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
                moveCaretVertical(-1);
                break;
            case -2:
                moveCaretVertical(1);
                break;
            case -3:
                moveCaretHorizontal(-1);
                break;
            case -4:
                moveCaretHorizontal(1);
                break;
            case -8:
                if (caret > 0) {
                    // delete then moves the caret back by one.
                    delete(caret - 1, 1);
                }
                break;
            default:
                // Other negative codes are ignored.
                if (keyCode > 0) {
                    callKeyTyped((char) keyCode);
                }
        }
    }

    public void callKeyRepeated(int keyCode) {
        callKeyPressed(keyCode);
    }

    public void callKeyReleased(int keyCode) {
    }

    public void callKeyTyped(char c) {
        boolean numeric = (constraints & CONSTRAINT_MASK) == NUMERIC;
        // A minus is taken only at the start and only once. "12" with the caret at 0 becomes
        // "-12", and a second minus is refused.
        if (!numeric || Character.isDigit(c)
                || (c == '-' && caret == 0 && (length() == 0 || contents[0] != '-'))) {
            insert(c, caret);
        }
    }

    public void draw(GDIGraphics g) {
        super.draw(g);
        if (focused && getLineCount() > 0) {
            int row = getCaretRow();
            // The caret's x is the width of the characters from its line start to the caret.
            int left = x + charsWidth(getLineStart(row), caret - getLineStart(row));
            // Rows scrolled above firstVisibleLine shift the caret up.
            int top = y + (row - firstVisibleLine) * lineHeight;
            g.setColor(foreColor);
            g.drawLine(left, top, left, top + lineHeight - 1);
        }
    }

    private void changed() {
        if (adapter != null) {
            adapter.notifyContentChanged();
            adapter.callRepaint();
        }
    }
}
