/*
 * Builds the security editing panel: an upper list of enabled algorithms with Up, Down and Disable
 * buttons beside it, and a lower list of disabled algorithms with an Enable button. Buttons, keys
 * and mouse gestures all end in moveUp, moveDown, disableSelected or enableSelected, which only
 * read the current list selection and call the SecurityController. The mouse listeners share the
 * fields dragSource, dragIndex and dragPoint, which are set on press or drag and cleared on
 * release, plain movement or exit. The panel never fills the lists; it only reads their selection
 * and size.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

/**
 * Panel that contains all UI components for security editing. This is comprised of two
 * list boxes, one for enabled algorithms and one for disabled ones.
 * The panel takes care of everything on the UI surface of security editing (including
 * drag-drop) but defers action handling to the controller.
 */
public class SecurityListPanel extends JPanel {
    /**
     * Last pointer position seen while dragging inside the enabled list. Null means there is no
     * earlier point, so the next drag event only records a point and does not reorder anything.
     */
    private Point dragPoint = null;
    /**
     * The list in which the current mouse press started. It is set on every press in either list
     * and cleared on release, and SelectionDragListener compares event sources against it.
     */
    private Object dragSource = null;
    /**
     * Row under the pointer at press time, as returned by JList.locationToIndex, so -1 when the
     * pressed list is empty.
     */
    private int dragIndex = -1;
    /**
     * Receives every reorder and enable request; the panel passes it only the selected entry.
     */
    private SecurityEditor.SecurityController controller;
    private LocalizedResources translator;

    JPanel enabledPanel  = new JPanel();
    JPanel disabledPanel = new JPanel();
    JPanel buttonPanel   = new JPanel();
    JButton upButton = new JButton();
    JButton downButton = new JButton();
    JButton placeholderButton = new JButton();
    JButton disableButton = new JButton();
    JButton fillerButton = new JButton();
    JButton enableButton = new JButton();
    JList  enabledList   = new JList();
    JList  disabledList  = new JList();
    JLabel  enabledLabel  = new JLabel();
    JLabel  disabledLabel = new JLabel();
    /**
     * Border taken from a throwaway text field so both list scroll panes look like input fields;
     * the same instance is set on both panes.
     */
    Border   listBorder = new JTextField().getBorder();

    public SecurityListPanel(SecurityEditor.SecurityController controller, LocalizedResources translator) {
        this.controller = controller;
        this.translator = translator;

        // Two rows of equal weight, the enabled block on top and the disabled block below, so
        // extra height is split evenly between them.
        setLayout(new GridBagLayout());

        translator.localize(enabledLabel, "security.panel.label.enabled");
        enabledPanel.setLayout(new GridBagLayout());
        add(enabledPanel, new GridBagConstraints(
            0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 5), 0, 0));

        // Create a panel for those buttons that are associated with
        // the list of enabled algorithms.
        buttonPanel.setLayout(new GridBagLayout());
        // The label spans two columns so it stretches over both the list and the button column.
        enabledPanel.add(enabledLabel, new GridBagConstraints(
            0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
            new Insets(5, 5, 5, 5), 0, 0));
        // The button column sits right of the list and spans four rows with vertical fill, so it
        // grows to the list's height.
        enabledPanel.add(buttonPanel, new GridBagConstraints(
            1, 1, 1, 4, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            new Insets(5, 5, 5, 5), 0, 0));

        // "Up" button
        translator.localize(upButton, "security.panel.button.up");
        buttonPanel.add(upButton, new GridBagConstraints(
            0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
            new Insets(5, 5, 5, 5), 0, 0));

        // "Down" button
        translator.localize(downButton, "security.panel.button.down");
        buttonPanel.add(downButton, new GridBagConstraints(
            0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
            new Insets(5, 5, 5, 5), 0, 0));

        // The placeholder is a disabled, borderless button that cannot take focus; it only adds a
        // row of space between Down and Disable.
        placeholderButton.setRequestFocusEnabled(false);
        placeholderButton.setBorderPainted(false);
        placeholderButton.setFocusPainted(false);
        placeholderButton.setEnabled(false);
        buttonPanel.add(placeholderButton, new GridBagConstraints(
            0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
            new Insets(5, 5, 5, 5), 0, 0));

        // "Disable" button
        translator.localize(disableButton, "security.panel.button.disable");
        buttonPanel.add(disableButton, new GridBagConstraints(
            0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
            new Insets(5, 5, 5, 5), 0, 0));

        // The filler row has weighty 1.0 and fills both ways, so it absorbs the leftover height
        // and keeps the real buttons packed at the top. No action listener is attached to it.
        fillerButton.setRequestFocusEnabled(false);
        fillerButton.setBorderPainted(false);
        fillerButton.setFocusPainted(false);
        buttonPanel.add(fillerButton, new GridBagConstraints(
            0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 5), 0, 0));

        // The scroll pane, not the list itself, is placed in the grid, so long lists scroll inside
        // their cell.
        JScrollPane enabledPane = new JScrollPane(enabledList);
        enabledPanel.add(enabledPane, new GridBagConstraints(
            0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 5), 0, 0));
        enabledPane.setBorder(listBorder);
        
        translator.localize(disabledLabel, "security.panel.label.disabled");
        disabledPanel.setLayout(new GridBagLayout());
        add(disabledPanel, new GridBagConstraints(
            0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 5), 0, 0));

        JScrollPane disabledPane = new JScrollPane(disabledList);
        disabledPane.setBorder(listBorder);
        disabledPanel.add(disabledLabel, new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
            new Insets(5, 5, 5, 5), 0, 0));
        // The disabled list spans four rows, while the Enable button at column 1 row 1 has no fill
        // and sits beside the top of the list.
        disabledPanel.add(disabledPane, new GridBagConstraints(
            0, 1, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 5), 0, 0));

        // "Enable"
        translator.localize(enableButton, "security.panel.button.enable");
        disabledPanel.add(enableButton, new GridBagConstraints(
            1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
            new Insets(5, 5, 5, 5), 0, 0));

        // Restrict list selections to single items.
        enabledList .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection matters because every handler acts on getSelectedValue, which yields
        // one entry.
        disabledList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Add button listener for each button
        ButtonActionListener buttonListener = new ButtonActionListener();
        // One shared listener serves all four buttons and tells them apart by event source.
        upButton     .addActionListener(buttonListener);
        downButton   .addActionListener(buttonListener);
        disableButton.addActionListener(buttonListener);
        enableButton .addActionListener(buttonListener);

        // Support key commands for lists.
        ListKeyHandler keyListener = new ListKeyHandler(this);
        // One key handler serves both lists and tells them apart by event source.
        enabledList .addKeyListener(keyListener);
        disabledList.addKeyListener(keyListener);

        // Drag handling is done by the panel.
        enabledList .addMouseMotionListener(new DragMotionListener(this));
        // The lists get different motion listeners: drags inside the enabled list reorder entries,
        // while drags in the disabled list only keep the pressed row selected.
        disabledList.addMouseMotionListener(new SelectionDragListener(this));
        // Both lists share the press and release handling that records where a drag started and
        // detects a drop onto the other list.
        enabledList .addMouseListener(new ListClickHandler(this));
        disabledList.addMouseListener(new ListClickHandler(this));

        // Reset the drag state when we don't have a mouse down.
        addMouseListener(new DragResetListener(this));
    }


    /**
     * Asks the controller to move the selected enabled entry up and moves the selection with it.
     * Example: with index 2 selected the controller is called and the selection becomes 1; at
     * index 0, or with nothing selected, nothing happens. The wait cursor is restored in finally
     * even if the controller throws. The event argument is not read.
     */
    void moveUp(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            SecurityEditor.SecurityEntry selected = (SecurityEditor.SecurityEntry) enabledList.getSelectedValue();
            if (selected != null) {
                int selectedIndex = enabledList.getSelectedIndex();
                // If it is already at the top of the list, there is nothing to do.
                if (selectedIndex > 0) {
                    // The selection is moved only after this call, which relies on the controller
                    // shifting the entry exactly one row in the list's model.
                    controller.moveAlgorithmUp(selected);
                    // Update the UI list selection accordingly.
                    enabledList.setSelectedIndex(selectedIndex - 1);
                }
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /**
     * Mirror of moveUp. Example: in a list of 5 entries, index 3 becomes 4, while index 4 fails
     * the test 4 < 4 and nothing changes.
     */
    void moveDown(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            SecurityEditor.SecurityEntry selected = (SecurityEditor.SecurityEntry) enabledList.getSelectedValue();
            if (selected != null) {
                int selectedIndex = enabledList.getSelectedIndex();
                // If it is already at the bottom of the list, there is nothing to do.
                if (selectedIndex < (enabledList.getModel().getSize() - 1)) {
                    controller.moveAlgorithmDown(selected);
                    // Update the UI list selection accordingly.
                    enabledList.setSelectedIndex(selectedIndex + 1);
                }
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /**
     * Passes the entry selected in the enabled list to controller.setAlgorithmEnabled and leaves
     * the selection alone. It is reached from the Disable button, Enter on the enabled list and a
     * drop onto the disabled list.
     */
    void disableSelected(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            SecurityEditor.SecurityEntry selected = (SecurityEditor.SecurityEntry) enabledList.getSelectedValue();
            if (selected != null) {
                controller.setAlgorithmEnabled(selected);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /**
     * Same as disableSelected but reads the disabled list's selection. It is reached from the
     * Enable button, Enter on the disabled list and a drop onto the enabled list.
     */
    void enableSelected(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            SecurityEditor.SecurityEntry selected = (SecurityEditor.SecurityEntry) disabledList.getSelectedValue();
            if (selected != null) {
                controller.setAlgorithmEnabled(selected);
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /**
     * Compares the source to each button by identity; any other source is ignored.
     */
    class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            if (src == upButton) {
                moveUp(e);
            }
            else if (src == downButton) {
                moveDown(e);
            }
            else if (src == disableButton) {
                disableSelected(e);
            }
            else if (src == enableButton) {
                enableSelected(e);
            }
        }
    }


    /**
     * Enter acts on the selection and is consumed; Shift+Up and Shift+Down reorder it. The
     * modifier test is exact equality, so Shift together with Ctrl or Alt does nothing. The
     * synthetic ActionEvents only mirror a button click, since the handlers never read them.
     */
    void handleEnabledKeyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            disableSelected(new ActionEvent(disableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
            e.consume();
        }
        
        if (e.getKeyCode() == KeyEvent.VK_UP && e.getModifiers() == KeyEvent.SHIFT_MASK) {
            moveUp(new ActionEvent(upButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
        }

        if (e.getKeyCode() == KeyEvent.VK_DOWN && e.getModifiers() == KeyEvent.SHIFT_MASK) {
            moveDown(new ActionEvent(downButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
        }
    }


    void handleDisabledKeyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            enableSelected(new ActionEvent(enableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
            e.consume();
        }
    }


    /**
     * Enter presses are consumed and the action waits for the release, so the press does not go on
     * to the list's key bindings.
     */
    void handleEnabledKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
        }
    }


    void handleDisabledKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
        }
    }



    /**
     * Routes key presses and releases to the panel's per-list handlers by source; events from any
     * other component are ignored.
     */
    static class ListKeyHandler extends KeyAdapter {
        private final SecurityListPanel panel;
        ListKeyHandler(SecurityListPanel panel) {
            this.panel = panel;
        }

        public void keyReleased(KeyEvent e) {
            Object src = e.getSource();
            if (src == panel.enabledList) {
                panel.handleEnabledKeyReleased(e);
            }
            else if (src == panel.disabledList) {
                panel.handleDisabledKeyReleased(e);
            }
        }

        public void keyPressed(KeyEvent e) {
            Object src = e.getSource();
            if (src == panel.enabledList) {
                panel.handleEnabledKeyPressed(e);
            }
            else if (src == panel.disabledList) {
                panel.handleDisabledKeyPressed(e);
            }
        }
    }


    private static class ListClickHandler extends MouseAdapter {
        private final SecurityListPanel panel;
        private ListClickHandler(SecurityListPanel panel) {
            this.panel = panel;
        }

        /**
         * Runs on every press. Swing delivers the matching release to the same list, so dragSource
         * is set when that release arrives.
         */
        public void mousePressed(MouseEvent e) {
            panel.dragSource = e.getSource();
            JList list = (JList) panel.dragSource;
            panel.dragIndex = list.locationToIndex(e.getPoint());
        }


        // Drag algorithm from "enabled" list to "disabled" list
        // causes the algorithm to be disabled.
        // Drag algorithm from "disabled" list to "enabled" list
        // causes the algorithm to be enabled.
        public void mouseReleased(MouseEvent e) {
            // Quick out for when we don't have a drag source.
            if (panel.dragSource == null) {
                return;
            }

            // Cleared before the drop test, so SelectionDragListener stops acting however the
            // release ends.
            panel.dragSource = null;
            Object dragsource = e.getSource();
            JComponent comp = (JComponent) dragsource;
            Point src = comp.getLocation();
            // Adds the list's own location to the event point. Example: a release at y 10 in the
            // disabled list, with the list at y 30 and the disabled block at y 200, gives p.y 240,
            // which is then compared with the enabled list's range.
            Point p = new Point(src.x + e.getX(), src.y + e.getY());

            if (dragsource == panel.disabledList) {
                p.y += panel.disabledPanel.getLocation().y;
            }

            // Only drops within the horizontal extent of the enabled list count.
            boolean oneoff = (p.getX() >= panel.enabledList.getLocation().x && p.getX() <= (panel.enabledList.getLocation().x + panel.enabledList.getWidth()));

            // First of all, did we start in the "disabled" list and end up in the "enabled" list?
            if (oneoff) {
              int y = p.y;
              if (dragsource == panel.disabledList) {
                  // A drop that started in the disabled list counts only when y lies within the
                  // enabled list's vertical extent, both bounds included. It acts on the current
                  // selection, not on dragIndex.
                  if (y >= panel.enabledList.getLocation().y && y <= (panel.enabledList.getLocation().y + panel.enabledList.getHeight())) {
                      // Yes, we dragged from one to the other. This means we want to enable the selected item.
                      panel.enableSelected(new ActionEvent(panel.enableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
                  }
              }
              else if (dragsource == panel.enabledList) {
                  // For a drag from the enabled list, the target range is the disabled list's
                  // extent shifted by the disabled block's y position.
                  if (y >= (panel.disabledPanel.getLocation().y + panel.disabledList.getLocation().y) && y <= (panel.disabledPanel.getLocation().y + panel.disabledList.getLocation().y) + panel.disabledList.getHeight()) {
                      // Yes, we dragged from one to the other. This means we want to disable the selected item.
                      panel.disableSelected(new ActionEvent(panel.disableButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
                  }
              }
          }
        }
    }



    /**
     * Clears dragPoint on release or exit over the panel itself, so a later drag in the enabled
     * list starts with no earlier point to compare against.
     */
    private static class DragResetListener extends MouseAdapter {
        private final SecurityListPanel panel;
        private DragResetListener(SecurityListPanel panel) {
            this.panel = panel;
        }

        public void mouseReleased(MouseEvent e) {
            panel.dragPoint = null;
        }

        public void mouseExited(MouseEvent e) {
            panel.dragPoint = null;
        }
    }



    /**
     * Attached only to the disabled list. While a drag continues in the list where the press
     * began, every drag event re-selects the pressed row, so a later drop acts on the row first
     * pressed.
     */
    private static class SelectionDragListener extends MouseMotionAdapter {
        private final SecurityListPanel panel;
        private SelectionDragListener(SecurityListPanel panel) {
            this.panel = panel;
        }

        public void mouseDragged(MouseEvent e) {
            if (e.getSource() == panel.dragSource) {
                JList list = (JList) panel.dragSource;
                list.setSelectedIndex(panel.dragIndex);
            }
        }
    }


    /**
     * Reorders the selected enabled entry as the pointer crosses rows. Each drag event compares
     * the row under the pointer with the row under the stored point: a lower index calls
     * moveAlgorithmDown, a higher one calls moveAlgorithmUp, and an equal one does nothing.
     * Example: dragging from row 3 to row 2 gives 2 < 3 and one moveAlgorithmDown call. The list
     * selection is not moved here.
     */
    private static class DragMotionListener extends MouseMotionAdapter {
        private final SecurityListPanel panel;
        private DragMotionListener(SecurityListPanel panel) {
            this.panel = panel;
        }

        /**
         * Any plain movement ends a drag sequence, so the first drag event after it only records
         * its point.
         */
        public void mouseMoved(MouseEvent e) {
            panel.dragPoint = null;
        }

        public void mouseDragged(MouseEvent e) {
            JList list = (JList) e.getSource();

            int newidx = list.locationToIndex(e.getPoint());
            // A result of -1 from locationToIndex is ignored, and dragPoint is not updated.
            if (newidx >= 0) {
                if (panel.dragPoint != null) {
                    // Get the old drag location.
                    int oldidx = list.locationToIndex(panel.dragPoint);
                    SecurityEditor.SecurityEntry entry = (SecurityEditor.SecurityEntry) list.getSelectedValue();
                    if (entry != null) {
                        if (newidx < oldidx) {
                            panel.controller.moveAlgorithmDown(entry);
                        }
                        if (newidx > oldidx) {
                            panel.controller.moveAlgorithmUp(entry);
                        }
                    }
                }
                // The point is stored even when nothing moved, so each comparison is against the
                // previous drag event.
                panel.dragPoint = e.getPoint();
            }
        }
    }


}
