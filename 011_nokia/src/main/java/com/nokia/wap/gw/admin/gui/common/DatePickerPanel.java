/*
 * Places a date field in a lowered bevel in the center with arrow buttons at west and east that
 * call the field's decrement and increment directly. Any change of value and repaint after a click
 * is left to the BaseDateField subclass.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * <p>
 * DatePickerPanel is a javax.swing.JPanel that holds a BaseDateField between
 * two BasicArrowButtons: the west one decrements the field, the east one
 * increments it.
 * </p>
 */
public class DatePickerPanel extends JPanel {
    private BaseDateField dateField;
    private BasicArrowButton westButton;
    private BasicArrowButton eastButton;

    public DatePickerPanel(BaseDateField ms) {
        super();

        setLayout(new BorderLayout());

        // With a null field nothing is added and all three fields stay null.
        if (ms != null) {
            dateField = ms;
            JPanel panel = new JPanel();
            // A one-cell grid stretches the field to fill the bevelled panel.
            panel.setLayout(new GridLayout(1, 1, 0, 0));
            panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
            panel.add(dateField);
            add(panel, BorderLayout.CENTER);

            westButton = new BasicArrowButton(BasicArrowButton.WEST);
            westButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dateField.decrement();
                }
            });
            add(westButton, BorderLayout.WEST);

            eastButton = new BasicArrowButton(BasicArrowButton.EAST);
            eastButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dateField.increment();
                }
            });
            add(eastButton, BorderLayout.EAST);
        }
    }

    /**
     * @see javax.swing.JComponent#setEnabled(boolean)
     */
    public void setEnabled(boolean b) {
        // Forwards the state to the field and both arrows; the panel's own enabled flag is left as
        // it was, since super.setEnabled is not called.
        dateField.setEnabled(b);
        eastButton.setEnabled(b);
        westButton.setEnabled(b);
    }
}
