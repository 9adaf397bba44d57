/*
 * Lays out a licence configuration window: a user-limit label and field on top, supply and remove
 * buttons beneath them, a status row, then help and close buttons, placed in three rows of a
 * GridBagLayout. Clicks reach ButtonListener, which routes each source button to its own handler
 * method; those handlers are empty here. Closing through the window frame becomes a click on the
 * close button, and a component listener pushes the size back up to at least 430 by 260 after
 * every resize. addNotify grows the size once by the window insets, so the designed size becomes
 * the content area.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

// =======================================================================
// class LicenceConfigDialog
// ---------------------------------------------------------------------------
/**
* Licence configuration dialog with keyboard shortcuts ("mnemonics"),
* a closing listener and a minimum size.
 */
// =======================================================================
public class LicenceConfigDialog
  extends JDialog
{
  JPanel mainPanel = new JPanel();
  JPanel topPanel = new JPanel();
  JLabel userLimitLabel = new JLabel();
  ActionTextField userCountField = new ActionTextField(6);
  JPanel bottomPanel = new JPanel();
  MinWidthButton supplyButton = new MinWidthButton();
  MinWidthButton removeButton = new MinWidthButton();
  JPanel statusPanel = new JPanel();
  JLabel securityLabel = new JLabel();
  JLabel securityValueLabel = new JLabel();
  JLabel expirationLabel = new JLabel();
  JLabel expirationValueLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  MinWidthButton helpButton = new MinWidthButton();
  MinWidthButton closeButton = new MinWidthButton();

  /**
   * Lower bounds applied by enforceMinimumSize; the initial size of 724 by 386 is well above them.
   */
  private int   minWidth = 430;
  private int   minHeight = 260;

  // =======================================================================
  // LicenceConfigDialog()
  // ---------------------------------------------------------------------------
  /**
  * Constructs and initializes a new LicenceConfigDialog object.
  */
  // =======================================================================
  public LicenceConfigDialog()
  {
    // The cast selects the Frame overload; a bare null would match both the String and the Frame
    // constructor.
    this((Frame)null);
  }


  // =======================================================================
  // LicenceConfigDialog(String title)
  // ---------------------------------------------------------------------------
  /**
  * Constructs and initializes a new named LicenceConfigDialog object.
  */
  // =======================================================================
  public LicenceConfigDialog(String title)
  {
    // Builds the dialog through the ownerless constructor, then replaces the default title.
    this();
    setTitle(title);
  }


  // =======================================================================
  // LicenceConfigDialog(Frame owner)
  // ---------------------------------------------------------------------------
  /**
  * Constructs and initializes a new LicenceConfigDialog object.
  */
  // =======================================================================
  public LicenceConfigDialog(Frame owner)
  {
    super(owner);
    setTitle(".Licence configuration");
    getContentPane().setLayout(new GridBagLayout());
    // Size before insets; addNotify later adds the window insets to it.
    setSize(724,386);
    setVisible(false);
    mainPanel.setLayout(new BorderLayout(0,0));
    // Only the main panel has weight 1.0 on both axes, so it takes all extra space; 10 and 1 are
    // GridBagConstraints.CENTER and GridBagConstraints.BOTH.
    getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,10, 1, new Insets(5, 5, 5, 5), 0, 0));
    // The layout manager recomputes these bounds when the container is laid out, so fixed bounds
    // like this one matter only until then.
    mainPanel.setBounds(5,5,714,286);
    topPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
    // "North" and "South" are the BorderLayout constraint strings.
    mainPanel.add("North", topPanel);
    topPanel.setBounds(0,0,714,25);
    userLimitLabel.setText(".Total number of concurrent users allowed by current licences:");
    topPanel.add(userLimitLabel);
    userLimitLabel.setBounds(5,5,372,15);
    topPanel.add(userCountField);
    bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
    mainPanel.add("South", bottomPanel);
    bottomPanel.setBounds(0,251,714,35);
    supplyButton.setText(".Supply new licence");
    supplyButton.setMnemonic('s');
    bottomPanel.add(supplyButton);
    supplyButton.setBounds(436,5,143,25);
    removeButton.setText(".Remove licence");
    bottomPanel.add(removeButton);
    removeButton.setMnemonic('r');
    removeButton.setBounds(584,5,125,25);
    statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
    // The status and button rows have zero weight, so they keep their preferred height when the
    // dialog grows.
    getContentPane().add(statusPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,10, 1, new Insets(5, 5, 5, 5), 0, 0));
    statusPanel.setBounds(5,301,714,35);
    securityLabel.setText(".Security licence:");
    statusPanel.add(securityLabel);
    securityLabel.setBounds(174,10,94,15);
    statusPanel.add(securityValueLabel);
    securityValueLabel.setBounds(273,17,0,0);
    expirationLabel.setText(".Expiration date:");
    statusPanel.add(expirationValueLabel);
    expirationValueLabel.setBounds(362,17,0,0);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
    getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,10, 1, new Insets(5, 5, 5, 5), 0, 0));
    buttonPanel.setBounds(5,346,714,35);
    closeButton.setText(".Close");
    buttonPanel.add(closeButton);
    closeButton.setBounds(642,5,67,25);
    helpButton.setText(".Help");
    helpButton.setMnemonic('h');
    buttonPanel.add(helpButton);
    helpButton.setBounds(578,5,59,25);

    // Add listener for window closing
    addWindowListener(new CloseAdapter(this));

    // One listener is shared by all four buttons and tells them apart by event source.
    ButtonListener listener = new ButtonListener();
    supplyButton.addActionListener(listener);
    removeButton.addActionListener(listener);
    helpButton.addActionListener(listener);
    closeButton.addActionListener(listener);

    // Add listener for minimum size
    addComponentListener(new ResizeAdapter(this));

  } // LicenceConfigDialog(Frame owner)


  /**
  * Main method
  */
  public static void main(String args[])
  {
    (new LicenceConfigDialog()).setVisible(true);
  }


  /**
  * Adjusts the size by the insets once, after the peer has been created.
  */
  public void addNotify()
  {
    // The size is captured before the peer exists; the insets are read only after super.addNotify.
    // Example: insets of 30 at the top and 4 on the other sides turn 724 by 386 into 732 by 420.
    Dimension size = getSize();

    super.addNotify();

    // The packed flag makes the inset growth happen once, even if addNotify runs again later.
    if (packed)
    {
      return;
    }
    packed = true;

    // Adjust size of frame according to the insets
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width,
        insets.top + insets.bottom + size.height);

  } // addNotify()


  /**
   * Although declared here, it is initialized before the constructor body runs, like every
   * instance field.
   */
  boolean packed = false;

  /**
   * Closing through the frame focuses the close button and clicks it, so both close paths end in
   * onClose; any exception is swallowed.
   */
  void onWindowClosing(WindowEvent e)
  {
    try
    {
      closeButton.requestFocus();
      closeButton.doClick();
    }
    catch (Exception ex)
    {
    }
  }


  /**
   * Empty hooks reached through ButtonListener.
   */
  void onSupply(ActionEvent e) {}
  void onRemove(ActionEvent e) {}
  void onHelp(ActionEvent e) {}
  void onClose(ActionEvent e) {}

  // =======================================================================
  // enforceMinimumSize(ComponentEvent e)
  // ---------------------------------------------------------------------------
  /**
  * Ensures dialog's smallest size
  */
  // =======================================================================
  void enforceMinimumSize(ComponentEvent e)
  {
    // Each axis is clamped on its own: a resize to 300 by 500 becomes setSize(430, 500).
    Dimension size = getSize();

    if (size.width < minWidth)
    {
      size.width = minWidth;
    }

    if (size.height < minHeight)
    {
      size.height = minHeight;
    }

    setSize(size);
  }


  // =======================================================================
  // class ResizeAdapter
  // ---------------------------------------------------------------------------
  /**
  * ResizeAdapter is a component listener for overall resizing.
  */
  // =======================================================================
  static class ResizeAdapter
      extends ComponentAdapter
  {
    private final LicenceConfigDialog dialog;


    ResizeAdapter(LicenceConfigDialog dialog)
    {
      this.dialog = dialog;
    }


    public void componentResized(ComponentEvent e)
    {
      // Only resize events of this dialog itself are acted on.
      if (e.getSource() == dialog)
      {
        dialog.enforceMinimumSize(e);
      }
    }
  }


  // =======================================================================
  // class CloseAdapter
  // ---------------------------------------------------------------------------
  /**
  * CloseAdapter is a window listener for close event.
  */
  // =======================================================================
  static class CloseAdapter
      extends WindowAdapter
  {
    private final LicenceConfigDialog dialog;


    CloseAdapter(LicenceConfigDialog dialog)
    {
      this.dialog = dialog;
    }


    public void windowClosing(WindowEvent e)
    {
      if (e.getSource() == dialog)
      {
        dialog.onWindowClosing(e);
      }
    }
  }


  // =======================================================================
  // class ButtonListener
  // ---------------------------------------------------------------------------
  /**
  * ButtonListener is responsible for event handling.
  */
  // =======================================================================
  class ButtonListener
      implements ActionListener
  {
    /**
    * Button click event.
    */
    public void actionPerformed(ActionEvent e)
    {
      // Events from any other source match no branch and are ignored.
      Object source = e.getSource();

      if (source == supplyButton)
      {
        onSupply(e);
      }
      else if (source == removeButton)
      {
        onRemove(e);
      }
      else if (source == helpButton)
      {
        onHelp(e);
      }
      else if (source == closeButton)
      {
        onClose(e);
      }
    }
  }
}
// end of class LicenceConfigDialog
