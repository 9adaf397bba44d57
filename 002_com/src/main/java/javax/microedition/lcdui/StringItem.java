package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.a.b.TextChars;
import com.nokia.phone.sdk.prototype.a.b.TextControl;
import com.nokia.phone.sdk.prototype.b.a.Size;

/**
 * A text on a form. Its text flows with the items around it: where it does not fit on the rest of
 * a row it is split, and the rest goes on as a piece (an item that splitFrom names as where it came from)
 * on the next rows. Q and R are the margins left and right of the text, in pixels.
 */
public class StringItem extends Item {

    private static final int MARGIN = 3;

    private String text;
    private Font font = Font.getDefaultFont();
    private int appearanceMode;
    private TextControl control = new TextControl(null);
    int Q = MARGIN;
    int R = MARGIN;
    /** The string item this piece was split from; null for the item itself. */
    StringItem splitFrom;

    public StringItem(String label, String text) {
        this(label, text, PLAIN);
    }

    public StringItem(String label, String text, int appearanceMode) {
        super(label);
        this.appearanceMode = appearanceMode;
        this.text = text;
        control.setText(text);
        CapControl().setContent(control);
    }

    StringItem(String text) {
        this(null, text);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        synchronized (Display.LCDUILock) {
            this.font = font == null ? Font.getDefaultFont() : font;
            refreshForm();
        }
    }

    /** The control that holds the text still to be laid out. */
    TextControl StringItemControl() {
        return control;
    }

    /** All of the text is to be laid out again. */
    void ResetTextL() {
        control.setText(text);
        Q = MARGIN;
        R = MARGIN;
        ComputeMinAndPrefSizesL();
    }

    boolean contentStartsWithRowBreak() {
        String shown = control.getText();
        return shown != null && shown.length() > 0 && TextChars.isLineBreak(shown.charAt(0));
    }

    boolean IsFlowed() {
        return appearanceMode == PLAIN;
    }

    Item RegularItem() {
        return splitFrom == null ? this : splitFrom.RegularItem();
    }

    /** Drops the left (1), right (2) or both (3) margins; answers the width they took. */
    int removeMargins(int sides) {
        int removed = 0;
        if ((sides & 1) != 0) {
            removed += Q;
            Q = 0;
        }
        if ((sides & 2) != 0) {
            removed += R;
            R = 0;
        }
        ComputeMinAndPrefSizesL();
        return removed;
    }

    /**
     * Keeps as much of the text as fits into the available width (up to a row break, after the
     * last space that fits, else after the last character that fits; on an empty row at least one
     * character) and answers a piece with the rest, or null where all of it fits.
     */
    StringItem tryAndSplitStringItem(int available, int formWidth) {
        String shown = control.getText();
        if (shown == null) {
            return null;
        }
        int width = Q + R;
        int cut = 0;
        int lastSpace = -1;
        while (cut < shown.length() && !TextChars.isLineBreak(shown.charAt(cut)) && width + font.charWidth(shown.charAt(cut)) <= available) {
            width += font.charWidth(shown.charAt(cut));
            if (TextChars.isSpace(shown.charAt(cut))) {
                lastSpace = cut;
            }
            cut++;
        }
        if (cut == shown.length()) {
            return null;
        }
        if (cut < shown.length() && !TextChars.isLineBreak(shown.charAt(cut)) && lastSpace > 0) {
            cut = lastSpace;
        }
        if (cut == 0 && available >= formWidth) {
            cut = 1;
        }
        int rest = cut < shown.length() && (TextChars.isLineBreak(shown.charAt(cut)) || TextChars.isSpace(shown.charAt(cut))) ? cut + 1 : cut;
        StringItem piece = new StringItem(null, shown.substring(rest), appearanceMode);
        piece.font = font;
        piece.splitFrom = this;
        piece.SetFlag(FAKE_FLAG);
        piece.SetForm(iForm);
        piece.effectiveLayout = effectiveLayout;
        control.setText(shown.substring(0, cut));
        ComputeMinAndPrefSizesL();
        piece.ComputeMinAndPrefSizesL();
        return piece;
    }

    void ComputeContentMinimumSize() {
        contentMinimumSize = new Size(Q + R + (control.getText() == null || control.getText().length() == 0 ? 0 : font.charWidth(control.getText().charAt(0))),
            font.getHeight());
    }

    void ComputeContentPreferredSizeL() {
        String shown = control.getText() == null ? "" : control.getText();
        contentPreferredSize = new Size(Q + R + font.stringWidth(shown), font.getHeight());
    }

    void callPaint(Graphics g, int width, int height) {
        String shown = control.getText();
        if (shown != null) {
            g.setColor(0);
            g.setFont(font);
            g.drawString(shown, Q, 0, Graphics.LEFT | Graphics.TOP);
        }
    }
}
