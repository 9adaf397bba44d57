package com.nokia.wtk.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The application's standard look: fonts, gaps, borders, the colors of code editors and the
 * layout of dialogs.
 */
public class LookFactory {

    /** The colors of code editing panes. */
    public static class CodeColorSet {
        public Color backgroundColor = Color.white;
        public Color backgroundNonEditableColor = new Color(0xEE, 0xEE, 0xEE);
        public Color foregroundColor = Color.black;
        public Color selectionColor = new Color(0xB8, 0xCF, 0xE5);
        public Color selectedTextColor = Color.black;
    }

    private static final int GAP = 5;
    private static final Font DEFAULT_CODE_FONT = new Font("Monospaced", Font.PLAIN, 12);
    private static Font codeFont = DEFAULT_CODE_FONT;
    private static CodeColorSet codeColors = new CodeColorSet();

    private LookFactory() {
    }

    public static Font getStandardPlainFont() {
        Font f = UIManager.getFont("Label.font");
        return (f != null) ? f.deriveFont(Font.PLAIN) : new Font("Dialog", Font.PLAIN, 12);
    }

    public static Font getStandardBoldFont() {
        return getStandardPlainFont().deriveFont(Font.BOLD);
    }

    public static Font getStandardCodeFont() {
        return codeFont;
    }

    public static void setStandardCodeFont(Font font) {
        if (font != null) {
            codeFont = font;
        }
    }

    public static void resetStandardCodeFont() {
        codeFont = DEFAULT_CODE_FONT;
    }

    public static CodeColorSet getCodeColorSet() {
        return codeColors;
    }

    /** The standard space between components, in pixels. */
    public static int getGap() {
        return GAP;
    }

    public static Border nullBorder() {
        return BorderFactory.createEmptyBorder();
    }

    public static Border mediumBorder() {
        return BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP);
    }

    public static Border wideBorder() {
        return BorderFactory.createEmptyBorder(2 * GAP, 2 * GAP, 2 * GAP, 2 * GAP);
    }

    public static Border lightLoweredBorder() {
        return BorderFactory.createLineBorder(Color.gray);
    }

    /** Gives all the components the preferred width of the widest. */
    public static void maximizeWidth(JComponent[] comps) {
        maximizeWidth(comps, 0);
    }

    /** Gives all the components the preferred width of the widest, plus extra. */
    public static void maximizeWidth(JComponent[] comps, int extra) {
        int w = 0;
        for (int i = 0; i < comps.length; i++) {
            w = Math.max(w, comps[i].getPreferredSize().width);
        }
        for (int i = 0; i < comps.length; i++) {
            Dimension d = comps[i].getPreferredSize();
            comps[i].setPreferredSize(new Dimension(w + extra, d.height));
            comps[i].setMinimumSize(new Dimension(w + extra, d.height));
        }
    }

    /**
     * A panel of the components in a row (HORIZONTAL) or a column (VERTICAL), a gap between
     * each; null entries become glue.
     */
    public static JPanel createRowPanel(Component[] comps, int orientation) {
        JPanel p = new JPanel();
        boolean horizontal = (orientation == SwingConstants.HORIZONTAL);
        p.setLayout(new BoxLayout(p, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        for (int i = 0; i < comps.length; i++) {
            if (i > 0) {
                p.add(horizontal ? Box.createHorizontalStrut(GAP) : Box.createVerticalStrut(GAP));
            }
            p.add(comps[i] != null ? comps[i]
                  : (horizontal ? Box.createHorizontalGlue() : Box.createVerticalGlue()));
        }
        return p;
    }

    /**
     * Puts the content in the dialog with a row of buttons, one an action, below it. Each action
     * gets the dialog's dispose action as its "DisposeAction" value; the cancel action also
     * runs on Escape and on closing the window.
     */
    public static void layoutDialog(final JDialog dialog, JComponent content, Action[] actions,
                                    final Action cancel) {
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.add(Box.createHorizontalGlue());
        Action dispose = new javax.swing.AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        };
        JButton first = null;
        for (int i = 0; actions != null && i < actions.length; i++) {
            if (actions[i] == null) {
                continue;
            }
            actions[i].putValue("DisposeAction", dispose);
            JButton b = new JButton(actions[i]);
            if (first == null) {
                first = b;
            }
            buttons.add(Box.createHorizontalStrut(GAP));
            buttons.add(b);
        }
        JPanel main = new JPanel(new BorderLayout(GAP, GAP));
        main.setBorder(wideBorder());
        if (content != null) {
            main.add(content, BorderLayout.CENTER);
        }
        main.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(main);
        if (cancel != null) {
            main.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
            main.getActionMap().put("cancel", cancel);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    cancel.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "cancel"));
                }
            });
        }
        if (first != null) {
            dialog.getRootPane().setDefaultButton(first);
        }
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    /**
     * Where to show the popup near x,y of the component so that it fits on the screen: x,y
     * itself when it fits, else a point moved left or up.
     */
    public static Point showMenuLocation(JPopupMenu popup, Component invoker, int x, int y) {
        Dimension size = popup.getPreferredSize();
        Point p = new Point(x, y);
        if (!invoker.isShowing()) {
            return p;
        }
        Point onScreen = new Point(x, y);
        javax.swing.SwingUtilities.convertPointToScreen(onScreen, invoker);
        Dimension screen = invoker.getToolkit().getScreenSize();
        if (onScreen.x + size.width > screen.width) {
            p.x -= onScreen.x + size.width - screen.width;
        }
        if (onScreen.y + size.height > screen.height) {
            p.y -= onScreen.y + size.height - screen.height;
        }
        return p;
    }
}
