/*
 * Builds a modal dialog with username, password and confirm-password fields above centered OK and
 * Cancel buttons. Listeners route events to package-private hooks. AuthButtonListener sends clicks
 * to the empty onOk and onCancel. FocusDispatcher selects a field's whole text when it gains
 * focus. The window-opened adapter puts focus on the username field. Each time the dialog is shown
 * it is moved to (50, 50). It grows by its window insets once on first peer creation, and resizes
 * are clamped to at least 250 by 180.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Extension authentication data dialog.
 */
class AuthDataDialog extends JDialog
{
   /**
    * The constructor's height of 149 is below 180. A resize that reports, say, 149 plus insets of
    * 23 and 4, which is 176, is raised to 180.
    */
   private int   minWidth  = 250;
   private int   minHeight = 180;
   /**
    * Guards addNotify so the inset growth happens only once.
    */
   boolean       packed    = false;
   JPanel        mainPanel     = new JPanel();
   JLabel        usernameLabel = new JLabel();
   JLabel        passwordLabel = new JLabel();
   JLabel        confirmLabel  = new JLabel();
   JTextField    usernameField = new JTextField();
   /**
    * Both password inputs are JPasswordFields, so they show masked characters and hand back char
    * arrays rather than Strings.
    */
   JPasswordField passwordField = new JPasswordField();
   JPasswordField confirmField  = new JPasswordField();

   JPanel        buttonPanel = new JPanel();
   MinWidthButton okButton     = new MinWidthButton();
   MinWidthButton cancelButton = new MinWidthButton();

   /**
    * Constructor.
    * @param frame a parent frame reference.
    */
   public AuthDataDialog(Frame frame)
   {
      // true makes the dialog modal, so showing it blocks the caller until it is hidden.
      super(frame, true);
      setTitle(".Supply Authentication Data");
      // BorderLayout puts the fields in the center and the buttons in the south.
      getContentPane().setLayout(new BorderLayout(0,0));
      setSize(new Dimension(284, 149));
      setVisible(false);
      mainPanel.setLayout(new GridBagLayout());
      getContentPane().add("Center", mainPanel);
      mainPanel.setBounds(0,0,284,114);
      usernameLabel.setText(".Username");
      usernameLabel.setDisplayedMnemonic('U');
      usernameLabel.setLabelFor(usernameField);
      // Anchor 17 (WEST) with no fill and zero weight keeps each label at its natural size on the
      // left. Rows 0 to 2 pair each label with the field in the same row of column 1.
      mainPanel.add(usernameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 15, 0, 0), 0, 0));
      usernameLabel.setBounds(15,28,59,15);
      passwordLabel.setText(".Password");
      passwordLabel.setDisplayedMnemonic('P');
      passwordLabel.setLabelFor(passwordField);
      mainPanel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 15, 0, 0), 0, 0));
      passwordLabel.setBounds(15,52,58,15);
      confirmLabel.setText(".Confirm password");
      confirmLabel.setDisplayedMnemonic('C');
      confirmLabel.setLabelFor(confirmField);
      mainPanel.add(confirmLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 15, 0, 0), 0, 0));
      confirmLabel.setBounds(15,76,105,15);
      // Column 1 has an x weight of 1.0 and fill 2 (HORIZONTAL), so the fields take all extra
      // width, with 15 pixels of inset on both sides.
      mainPanel.add(usernameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(5, 15, 0, 15), 0, 0));
      usernameField.setBounds(135,26,134,19);
      mainPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(5, 15, 0, 15), 0, 0));
      passwordField.setBounds(135,50,134,19);
      mainPanel.add(confirmField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 10, 2, new Insets(5, 15, 0, 15), 0, 0));
      confirmField.setBounds(135,74,134,19);
      buttonPanel.setLayout(new FlowLayout(1,5,5));
      getContentPane().add("South", buttonPanel);
      buttonPanel.setBounds(0,114,284,35);
      // OK and Cancel get no action command or mnemonic; AuthButtonListener tells them apart by
      // source.
      okButton.setText(".OK");
      buttonPanel.add(okButton);
      okButton.setBounds(77,5,51,25);
      cancelButton.setText(".Cancel");
      buttonPanel.add(cancelButton);
      cancelButton.setBounds(133,5,73,25);

      //{{ Event dispatch
      AuthButtonListener authButtonListener = new AuthButtonListener();
      okButton.addActionListener(authButtonListener);
      cancelButton.addActionListener(authButtonListener);

      // One FocusDispatcher serves all three fields and dispatches by event source.
      FocusDispatcher focusDispatcher = new FocusDispatcher(this);
      usernameField.addFocusListener(focusDispatcher);
      passwordField.addFocusListener(focusDispatcher);
      confirmField.addFocusListener(focusDispatcher);

      // The window listener reacts only to windowOpened; no closing handler is added, so the close
      // box does not call onCancel.
      addWindowListener(new WindowOpenAdapter(this));
      addComponentListener(new ResizeAdapter(this));
    }

    /**
     * Constructor.
     */
    public AuthDataDialog()
    {
        // A null frame makes the dialog ownerless; main uses this form.
        this((Frame)null);
    }

    /**
     * Constructor.
     * @param title a title
     */
    public AuthDataDialog(String title)
    {
        // Chains through the null-frame constructor, then replaces the default title.
        this();
        setTitle(title);

    }

    /**
     * Shows or hides the dialog; when shown it is placed at (50, 50).
     * @param visible true means show the dialog, false means hide it
     */

    public void setVisible(boolean visible)
    {
        // Applies on every show, not only the first, so any position set earlier, for example in a
        // subclass constructor, is replaced by (50, 50) in screen coordinates.
        if (visible) setLocation(50,50);

        // The location must be set before this call, because for a modal dialog it does not return
        // until the dialog is hidden.
        super.setVisible(visible);

    }


    /**
     * Main method.
     * @param args command line args
     */
    public static void main(String[] args)
    {
        (new AuthDataDialog()).setVisible(true);
    }

    /**
     * AddNotify override.
     * @see java.awt.Component#addNotify()
     */
    public void addNotify()
    {
      // Read before super.addNotify, because insets are only known once the peer exists.
      Dimension size = getSize();
      super.addNotify();

      if (packed)
             return;
      packed = true;
             
            // Grow the size by the window insets.
      Insets insets = getInsets();
      // For example, 284 by 149 with insets of 4, 4, 23 and 4 becomes 292 by 176.
      setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    //{{ Methods subject to override
   /**
    * Handles cancel button.
    * @param event a button action event object.
    */
    void onCancel(ActionEvent event)
    {
    }

   /**
    * Handles OK button.
    * @param event a button action event object.
    */
    void onOk(ActionEvent event)
    {
    }

  
  /**
   * Handles focus gain for username field.
   * @param event a focus event object.
   */
  void onUsernameFocus(FocusEvent event)
  {
        // Delegating lets a subclass change the focus behavior by overriding selectUsername alone.
        selectUsername(event);
  }

    /**
     * Selects all text in username field.
     * @param event a focus event object.
     */
    void selectUsername(FocusEvent event)
    {
        try {
                // Selecting all text on focus gain means typing replaces the old value; any
                // exception is ignored.
                usernameField.selectAll();
        } catch (Exception ignore) {}
    }


    /**
   * Handles focus gain for password field.
   * @param event a focus event object.
   */
  void onPasswordFocus(FocusEvent event)
  {
        selectPassword(event);
  }

   /**
    * Selects all text in the password field.
    * @param event a focus event object.
    */
    void selectPassword(FocusEvent event)
    {
        try {
                // Same select-all-on-focus rule for the password field.
                passwordField.selectAll();
        } catch (Exception ignore) {}
    }

  
  /**
   * Handles focus gain for confirm field.
   * @param event a focus event object.
   */
  void onConfirmFocus(FocusEvent event)
  {
        selectConfirm(event);
  }

 /**
  * Selects all text in the confirm field.
  * @param event a focus event object.
  */
    void selectConfirm(FocusEvent event)
    {
        try {
                // Same select-all-on-focus rule for the confirm field.
                confirmField.selectAll();
        } catch (Exception ignore) {}
    }

  /**
   * Called upon dialog open.
   * @param event a window event object.
   */
  void onWindowOpened(WindowEvent event)
  {
        // windowOpened is delivered only the first time the window becomes visible, so later shows
        // do not move focus through this path.
        focusUsername(event);
  }

 /**
  * Passes focus to the first field.
  * @param event a window event object.
  */
    void focusUsername(WindowEvent event)
    {
        try {
                // Exceptions from the focus request are ignored.
                usernameField.requestFocus();
        } catch (Exception ignore) {}
    }


  //{{ Event adapter classes
  static class FocusDispatcher extends FocusAdapter
  {
    private final AuthDataDialog dialog;

    FocusDispatcher(AuthDataDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Only focusGained is handled; events from components other than the three fields are ignored.
     */
    public void focusGained(FocusEvent event)
    {
        Object object = event.getSource();

        if (object == dialog.usernameField) 
                dialog.onUsernameFocus(event);
        else if (object == dialog.passwordField)
                dialog.onPasswordFocus(event);
        else if (object == dialog.confirmField)
                dialog.onConfirmFocus(event);
    }
  }

  static class WindowOpenAdapter extends WindowAdapter
  {
    private final AuthDataDialog dialog;

    WindowOpenAdapter(AuthDataDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowOpened(WindowEvent event)
    {
        // Reacts only when the opened window is this dialog.
        if (event.getSource() == dialog)   
          dialog.onWindowOpened(event);
    }
  }

  static class ResizeAdapter extends ComponentAdapter
  {

    private final AuthDataDialog dialog;

    ResizeAdapter(AuthDataDialog dialog)
    {
        this.dialog = dialog;
    }

    public void componentResized(ComponentEvent event)
    {
        // Clamps on each resize; see enforceMinimumSize.
        if (event.getSource() == dialog)    
          dialog.enforceMinimumSize(event);
    }
  }

    /**
     * ButtonListener helper.
     */
    class AuthButtonListener implements ActionListener 
    {

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            // Only the two buttons are wired to this listener, and any other source is ignored.
            if (object == okButton)
                onOk(event);
            else if (object == cancelButton)
                onCancel(event);
        }

    }



    /**
     * Enforces min dialog size.
     * @param event a component event object.
     */
    void enforceMinimumSize(ComponentEvent event)
    {
        Dimension size = getSize();

        // Each axis is raised on its own: 200 by 300 becomes 250 by 300, and 300 by 100 becomes
        // 300 by 180.
        if (size.width <  minWidth)
            size.width = minWidth;

        if (size.height < minHeight)
            size.height = minHeight;

        // Also runs when nothing was raised; setting the current size again leaves the dialog
        // unchanged.
        setSize(size);

    }
}
