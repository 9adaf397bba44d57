package com.nokia.wtk.util.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * Layout and dialog helpers shared by the tools' windows.
 */
public final class GUI {

    /** The gap between components, in pixels. */
    public static final int GAP = 6;

    private GUI() {
    }

    //--------------------------------------------------------------------------
    // Rows and panels

    /**
     * A two-column panel of label and component pairs: cells[2i] stands left of cells[2i+1]. A
     * pair with one cell null gives the other the whole row; a null pair is left out. The second
     * column takes the extra width (weightx), the last row the extra height (weighty).
     */
    public static JPanel createRowPanel(Component[] cells, int hgap, int vgap,
                                        double weightx, double weighty) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        int rows = (cells.length + 1) / 2;
        for (int r = 0; r < rows; r++) {
            Component left = cells[2 * r];
            Component right = (2 * r + 1 < cells.length) ? cells[2 * r + 1] : null;
            c.gridy = r;
            c.insets = new Insets((r > 0) ? vgap : 0, 0, 0, 0);
            c.weighty = (r == rows - 1) ? weighty : 0.0;
            if (left != null && right != null) {
                c.gridx = 0;
                c.gridwidth = 1;
                c.weightx = 0.0;
                c.fill = GridBagConstraints.NONE;
                panel.add(left, c);
                c.gridx = 1;
                c.insets.left = hgap;
                c.weightx = weightx;
                c.fill = GridBagConstraints.HORIZONTAL;
                panel.add(right, c);
            } else if (left != null || right != null) {
                c.gridx = 0;
                c.gridwidth = 2;
                c.weightx = weightx;
                c.fill = GridBagConstraints.HORIZONTAL;
                panel.add((left != null) ? left : right, c);
            }
        }
        c.gridy = rows;
        c.gridx = 0;
        c.weighty = (weighty == 0.0) ? 1.0 : 0.0;
        panel.add(new JLabel(), c);
        return panel;
    }

    public static JPanel createRowPanel(Component[] cells, int hgap, int vgap) {
        return createRowPanel(cells, hgap, vgap, 1.0, 0.0);
    }

    public static JPanel createRowPanel(Component[] cells, int gap) {
        return createRowPanel(cells, gap, gap);
    }

    /** A label and a component side by side. */
    public static JComponent createRow(String label, JComponent c) {
        JPanel row = new JPanel(new BorderLayout(GAP, 0));
        row.add(new JLabel(label), BorderLayout.WEST);
        row.add(c, BorderLayout.CENTER);
        return row;
    }

    /** The first component taking the width, the second at its right. */
    public static JComponent createLeftRow(JComponent main, JComponent right) {
        JPanel row = new JPanel(new BorderLayout(GAP, 0));
        row.add(main, BorderLayout.CENTER);
        row.add(right, BorderLayout.EAST);
        return row;
    }

    /** The first component at the left, the second filling the rest of the row. */
    public static JComponent createRightRow(JComponent left, JComponent rest) {
        JPanel row = new JPanel(new BorderLayout(GAP, 0));
        row.add(left, BorderLayout.WEST);
        row.add(rest, BorderLayout.CENTER);
        return row;
    }

    /** Read-only text that wraps at word boundaries and looks like a label. */
    public static JTextComponent createTextComponent(String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFocusable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        area.setFont(UIManager.getFont("Label.font"));
        area.setBorder(BorderFactory.createEmptyBorder());
        return area;
    }

    /** Enables or disables a component and everything in it. */
    public static void enable(Container c, boolean enabled) {
        c.setEnabled(enabled);
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Container) {
                enable((Container) children[i], enabled);
            } else {
                children[i].setEnabled(enabled);
            }
        }
    }

    public static void setPreferredWidth(JComponent c, int width) {
        Dimension d = c.getPreferredSize();
        c.setPreferredSize(new Dimension(width, d.height));
    }

    /** Gives the components the preferred width of the widest, and returns that width. */
    public static int maximizeWidth(JComponent[] cs) {
        int width = 0;
        for (int i = 0; i < cs.length; i++) {
            width = Math.max(width, cs[i].getPreferredSize().width);
        }
        for (int i = 0; i < cs.length; i++) {
            setPreferredWidth(cs[i], width);
        }
        return width;
    }

    /** Fills a rectangle with every other pixel, in the current colour. */
    public static void fillDotRect(Graphics g, int x, int y, int w, int h) {
        for (int j = 0; j < h; j++) {
            for (int i = (j & 1); i < w; i += 2) {
                g.drawLine(x + i, y + j, x + i, y + j);
            }
        }
    }

    //--------------------------------------------------------------------------
    // Tables

    private static int contentWidth(JTable table, int col) {
        TableColumn column = table.getColumnModel().getColumn(col);
        TableCellRenderer hr = column.getHeaderRenderer();
        if (hr == null) {
            hr = table.getTableHeader() != null ? table.getTableHeader().getDefaultRenderer() : null;
        }
        int width = 0;
        if (hr != null) {
            width = hr.getTableCellRendererComponent(table, column.getHeaderValue(), false, false,
                                                     -1, col).getPreferredSize().width;
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
            width = Math.max(width, c.getPreferredSize().width);
        }
        return width + 2 * GAP;
    }

    /** Makes a column exactly as wide as its content and keeps it so. */
    public static void fixColumnWidth(JTable table, int col) {
        TableColumn column = table.getColumnModel().getColumn(col);
        int width = contentWidth(table, col);
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);
    }

    public static void fixAllColumns(JTable table) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            fixColumnWidth(table, i);
        }
    }

    /** Sets each column's preferred width to fit its content. */
    public static void setOptimalColumnWidths(JTable table) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(contentWidth(table, i));
        }
    }

    //--------------------------------------------------------------------------
    // Windows, dialogs and keys

    /** The window a component is in (the component itself if it is one), or null. */
    public static Window getWindow(Component c) {
        if (c == null || c instanceof Window) {
            return (Window) c;
        }
        return SwingUtilities.getWindowAncestor(c);
    }

    public static void error(Component parent, String message) {
        error(parent, message, UIManager.getString("OptionPane.messageDialogTitle"));
    }

    public static void error(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void message(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void registerKeyboardAction(JComponent c, KeyStroke key, final Action action) {
        c.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (action.isEnabled()) {
                    action.actionPerformed(e);
                }
            }
        }, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public static void registerKeyboardAction(JComponent c, int keyCode, Action action) {
        registerKeyboardAction(c, KeyStroke.getKeyStroke(keyCode, 0), action);
    }

    /**
     * Puts the content above a right-aligned row of buttons, one an action; the first is the
     * default button, and Escape runs cancel. Packs the dialog and centres it on its owner.
     * @return the default button
     */
    public static JButton layoutDialog(JDialog dialog, JComponent content, Action[] actions,
                                       Action cancel) {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, GAP, 0));
        JButton first = null;
        for (int i = 0; i < actions.length; i++) {
            JButton b = new JButton(actions[i]);
            buttons.add(b);
            if (i == 0) {
                dialog.getRootPane().setDefaultButton(b);
                first = b;
            }
        }
        JPanel main = new JPanel(new BorderLayout(GAP, GAP));
        main.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        main.add(content, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(main);
        if (cancel != null) {
            registerKeyboardAction(main, KeyStroke.getKeyStroke("ESCAPE"), cancel);
        }
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        return first;
    }

    /**
     * Sets a button's mnemonic from its text: the letter after a '^' (which is taken out of
     * the text), else the first letter.
     */
    public static void setMnemonicFromText(AbstractButton b) {
        String text = b.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        int amp = text.indexOf('^');
        if (amp >= 0 && amp + 1 < text.length()) {
            b.setText(text.substring(0, amp) + text.substring(amp + 1));
            b.setMnemonic(text.charAt(amp + 1));
        } else if (Character.isLetterOrDigit(text.charAt(0))) {
            b.setMnemonic(text.charAt(0));
        }
    }
}
