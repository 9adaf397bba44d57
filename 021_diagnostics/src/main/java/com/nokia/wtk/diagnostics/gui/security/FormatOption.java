/*
 * A radio button for one import format on the wizard's format screen. It listens to itself, and on
 * each action it passes its own button text to the screen's updateFormatInfo, which records the
 * format.
 */
package com.nokia.wtk.diagnostics.gui.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class FormatOption extends JRadioButton implements ActionListener {

   private String format = null;

   final private WIMImportWizard.FormatScreen formatScreen;

   FormatOption(WIMImportWizard.FormatScreen formatScreen, String buttonText, String tooltip) {
       super(buttonText);
       this.formatScreen = formatScreen;
       format = null;
       setToolTipText(tooltip);
       addActionListener(this);
   }

   public void actionPerformed(ActionEvent ae) {
       formatScreen.updateFormatInfo(getText());
   }
}
