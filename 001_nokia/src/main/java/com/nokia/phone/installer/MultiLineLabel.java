/*
 * Shows text as a column of AWT labels, one label per line, in a one-column grid. Both newLabel
 * and splitLabel store their input and then rebuild every label through layoutLines, so the text
 * and the wrap width can be set in either order. Each rebuild measures words with the panel's
 * current font.
 */
package com.nokia.phone.installer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.util.StringTokenizer;

/**
 * An AWT label that shows its text on several lines: newLabel sets the text (a line feed starts a
 * new line) and splitLabel wraps it at word boundaries to the given width in pixels.
 */
public class MultiLineLabel extends Panel {

    private String myText = "";
    /**
     * A width of 0 or less turns wrapping off, so each line feed alone decides where a line ends.
     */
    private int myWidth = 0;

    public MultiLineLabel(String text) {
        setLayout(new GridLayout(0, 1));
        newLabel(text);
    }

    public void newLabel(String text) {
        myText = text;
        layoutLines();
    }

    public void splitLabel(int width) {
        myWidth = width;
        layoutLines();
    }

    /**
     * The labels are child components, so the enabled state is passed on to each of them;
     * otherwise they would keep their old look.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setEnabled(enabled);
        }
    }

    private void layoutLines() {
        // Removes the previous labels first, so a rebuild replaces the lines instead of adding to
        // them.
        removeAll();
        // Before the panel has a font (for example, while it is being constructed), a plain
        // 12-point Dialog font is used for the width measurements.
        Font font = getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12);
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        // StringTokenizer skips empty tokens, so consecutive line feeds give no blank label, and
        // empty text gives no labels at all.
        StringTokenizer paragraphs = new StringTokenizer(myText, "\n");
        while (paragraphs.hasMoreTokens()) {
            StringTokenizer words = new StringTokenizer(paragraphs.nextToken(), " ");
            String line = "";
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                String longer = line.length() == 0 ? word : line + " " + word;
                // A word moves to a new line only when the current line already holds a word, so a
                // single word wider than the limit still gets its own line. For example, with
                // width 50 and "aa bb" measuring 60, the labels are "aa" and "bb".
                if (myWidth > 0 && line.length() > 0 && fm.stringWidth(longer) > myWidth) {
                    addLine(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            addLine(line);
        }
        validate();
    }

    private void addLine(String line) {
        Label label = new Label(line);
        // A new label takes the panel's current enabled state.
        label.setEnabled(isEnabled());
        add(label);
    }
}
