/*
 * Collects the URLs of responses that went over the size limit into a non-modal dialog placed
 * beside the parent frame. Each addResponseWarning call builds the dialog on first use through
 * getDialog, appends a "url (size bytes)" line, trims the list to maxLines and keeps it scrolled
 * to the bottom unless the user moved the caret up. The heading text follows the max-size property
 * through ResponseSizeListener. Close disposes the dialog and empties the list, but the built
 * dialog is kept and shown again by the next warning.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.gui.GUI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Dialog listing the responses that exceeded the response size limit.
 */
class ResponseSizeWarning {
   private static final String TITLE = "Response Size Limit";
   private static final String DISABLE = "Disable response size warnings";
   private static final String CLOSE = "Close";
   private static final String WARNING =
      "Warning! The following URLs have exceeded the configured response size limit ({0} bytes)";

   private JFrame parent;
   private JLabel iconLabel;
   private JDialog warningDialog;
   private JTextArea warningList;
   private JTextComponent warningText;
   private Property maxSizeProp;
   private Property enableProp;

   /**
    * Line cap for the warning list; zero or less turns trimming off.
    */
   private int maxLines = 1000;

   ResponseSizeWarning(JFrame parent, Property maxSizeProp, Property enableProp) {
      this.parent = parent;
      this.maxSizeProp = maxSizeProp;
      this.enableProp = enableProp;
   }

   void addResponseWarning(String url, int size) {
      // Show the dialog no matter what
      getDialog().show();
      parent.toFront();

      boolean scrollToBottom = true;
      // Determine if the scroll pane should be automatically scrolled to the bottom
      Document d = warningList.getDocument();
      int l = d.getLength();

      // If the length of the document is zero, the scroll pane will
      // automatically scroll to the bottom anyways.
      if (l > 0) {
         try {
            // Obtain the start offset of the last line
            int line = warningList.getLineOfOffset(l-1);
            int lineStart = warningList.getLineStartOffset(line);
            // A caret on the last line means the user is following the tail; a caret on an earlier
            // line means they scrolled back, so the view is left alone. If the lookup throws,
            // scrolling stays on.
            if (!(warningList.getCaretPosition() >= lineStart)) {
               scrollToBottom = false;
            }
         }
         catch (Exception e) {
            Trace.Debug.printStackTrace(e);
         }
      }

      // Prepend a newline char if necessary
      if (l > 0) {
         // The newline goes before every entry but the first, so the text never ends in an empty
         // line, e.g. "a.wml (9000 bytes)\nb.wml (12000 bytes)".
         warningList.append("\n");
      }

      StringBuffer append = new StringBuffer(url);
      append.append(" (");
      append.append(size);
      append.append(" bytes)");
      warningList.append(append.toString());

      // Truncate the top of the doc
      if (maxLines > 0) {
         int st = warningList.getLineCount();
         // E.g. 1003 lines with maxLines 1000 gives ov 3; root child 3 is the fourth line, so
         // removing from 0 to its start offset drops the three oldest lines.
         int ov = st - maxLines;
         if (ov > 0) {
            Element e = d.getDefaultRootElement();
            Element r = e.getElement(ov);
            try {
               d.remove(0, r.getStartOffset());
            }
            catch (Exception exception) {
               Trace.Debug.printStackTrace(exception);
            }
         }
      }

      // Autoscroll to the bottom of the warning list
      if (scrollToBottom) {
         try {
            int line = warningList.getLineOfOffset(d.getLength()-1);
            int lineStart = warningList.getLineStartOffset(line);
            // Putting the caret at the start of the last line scrolls the area there and keeps the
            // caret on the last line, so the next call's check still scrolls.
            warningList.setCaretPosition(lineStart);
         }
         catch (Exception e) {
            Trace.Debug.printStackTrace(e);
         }
      }
   }
   
   private JDialog getDialog() {
      // Built once; later calls return the same dialog, even after DisposeAction has disposed it.
      if (warningDialog == null) {
         warningList = new JTextArea();
         warningList.setEditable(false);
         warningList.setLineWrap(false);

         warningText = GUI.createTextComponent(getWarningText());
         // Attached only during this one-time build, so each instance registers a single listener.
         maxSizeProp.addPropertyChangeListener(new ResponseSizeListener());

         JPanel textPanel = new JPanel(new GridBagLayout());
         GridBagConstraints c = new GridBagConstraints();

         c.insets.right = GUI.GAP;
         c.insets.bottom = GUI.GAP;
         c.anchor = GridBagConstraints.NORTH;
         Icon icon = UIManager.getIcon("OptionPane.warningIcon");

         // The look and feel may supply no warning icon; then no icon label is added.
         if (icon != null) {
            iconLabel = new JLabel(icon);
            textPanel.add(iconLabel, c);
         }

         c.weightx = 1.0;
         c.insets.right = 0;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridwidth = c.REMAINDER;
         textPanel.add(warningText, c);

         c.weighty = 1.0;
         c.fill = GridBagConstraints.BOTH;
         textPanel.add(new JScrollPane(warningList), c);

         c.weighty = 0.0;
         c.insets.bottom = 0;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.anchor = GridBagConstraints.WEST;
         c.gridheight = c.REMAINDER;
         Property prop = enableProp;
         textPanel.add(PropertyEditors.createCheckBox(prop, DISABLE, true), c);
         textPanel.setPreferredSize(new Dimension(250, 200));

         // Initialize dialog
         warningDialog = new JDialog(parent, TITLE, false);

         Action a = new DisposeAction(this);
         Action buttons[] = new Action[] {
            a
         };
         GUI.layoutDialog(warningDialog, textPanel, buttons, a);

         // Place the dialog beside the parent window if it fits on screen,
         // otherwise center it on the parent.
         int w = warningDialog.getWidth();
         Rectangle r = parent.getBounds();
         Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

         // E.g. parent at x 100, width 600, dialog 300 wide, screen 1280: 100 + 600 + 300 = 1000
         // fits, so x is 700, right of the parent; otherwise the left side if r.x is at least w,
         // else centered on the parent.
         if (r.x + r.width + w <= d.width) {
            int x = r.x + r.width;
            warningDialog.setLocation(x, r.y);
         }
         else if (r.x - w >= 0) {
            int x = r.x - w;
            warningDialog.setLocation(x, r.y);
         }
         else {
            warningDialog.setLocationRelativeTo(parent);
         }
      }

      return warningDialog;
   }

   private String getWarningText() {
      Object value = maxSizeProp.getValue();
      // The current limit fills {0}; a Number is formatted with the locale's grouping, e.g. 10000
      // as "10,000" in English locales.
      return MessageFormat.format(WARNING, value);
   }
   
   private static class DisposeAction extends AbstractAction {
      private final ResponseSizeWarning owner;
      DisposeAction(ResponseSizeWarning owner) {
         super(CLOSE);
         this.owner = owner;
      }
      public void actionPerformed(ActionEvent ev) {
         // warningDialog stays set, so the next addResponseWarning shows this same dialog again;
         // clearing the text makes it start with an empty list.
         owner.warningDialog.dispose();
         owner.warningList.setText("");
      }
   }

   private class ResponseSizeListener implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent ev) {
         // Only reached after getDialog, which attaches this listener, so warningDialog is set;
         // validate lays the dialog out again because the new heading text may need a different
         // size.
         warningText.setText(getWarningText());
         warningDialog.validate();
      }
   }
}
