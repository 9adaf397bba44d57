/*
 * Provides a modal, fixed-size dialog base that subclasses fill through the protected
 * textBasePanel, with an optional row of up to two buttons underneath. The constructor builds the
 * layout through initUI, sizes the dialog to myWidth by myHeight and centers it using the screen
 * size captured when the fields were initialized. Pressing either button or using the window close
 * box records the choice in buttonPress, through the shared ButtonAction or the window listener,
 * and then hides the dialog. A caller that shows the dialog modally reads getButtonPressed
 * afterwards to learn the outcome.
 */
package com.nokia.phone.tools.updatemanager.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <p>Base class for dialogs. </p>
 * <p>Includes a text panel for dialogs main area and 
 * a panel for up to two buttons, default and cancel</p>
 *
 */
public class BaseDialog extends JDialog {

    // public button press interface:
    public static final int NO_BUTTON_PRESSED       =  0;
    /**
     * Values stored in buttonPress; the window close box also yields CANCEL_BUTTON_PRESSED, so
     * callers cannot tell it apart from the cancel button.
     */
    public static final int CLOSE_BUTTON_PRESSED    =  1;
    public static final int CANCEL_BUTTON_PRESSED   =  2;
    //
    // Button panel alignment values used in initUI method:
    //
    public static final int BUTTONS_ALIGNED_RIGHT  =  GridBagConstraints.EAST;
    /**
     * Like BUTTONS_ALIGNED_RIGHT, these are GridBagConstraints anchor values, passed unchanged as
     * the anchor of the button row's constraints in initUI.
     */
    public static final int BUTTONS_ALIGNED_CENTER =  GridBagConstraints.CENTER;
    public static final int BUTTONS_ALIGNED_LEFT   =  GridBagConstraints.WEST;
    //
    protected int myHeight = 300;
    /**
     * The default size is read both by setSize and by the centering arithmetic in the constructor;
     * subclasses that change the size later recenter with centerOnScreen, which uses the actual
     * size instead.
     */
    protected int myWidth  = 400;
    protected JPanel base             = new JPanel();
    protected JPanel buttonBasePanel  = new JPanel();
    protected JPanel textBasePanel    = new JPanel();
    /**
     * One row that holds the OK and cancel buttons side by side with a 6-pixel horizontal gap,
     * giving both the same width.
     */
    protected JPanel buttonPanel      = new JPanel(new GridLayout(1,2, 6, 0));
    /**
     * Always created, even when it is never added to the panel, so the constructor's
     * setDefaultButton call and ButtonAction's source comparison never see null.
     */
    protected JButton okButton        = new JButton();
    protected JButton cancelButton    = new JButton();
    //
    protected int buttonPress = NO_BUTTON_PRESSED;
    protected String myDetails = "";
    protected String myDetailsCloseButton = "";
    protected JFrame myOwner = null;
    //
    protected Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    /** Creates a new instance of BaseDialog
     *  @param owner       The application main window or other form.
     *  @param okBtnText   Text to be displayed on the OK / "Close" button.
     *                     If empty String "" or null, button will not appear.
     *  @param cancelBtnText   Text to be displayed on the cancel button.
     *                         If empty String "" or null, button will not appear.
     *  @param buttonAlign determines button alignment.
     */
    public BaseDialog( JFrame owner
                     , String title
                     , String okBtnText
                     , String cancelBtnText
                     , int buttonAlign
                     ) {
        // The owner must be passed to super before any other statement, so the null check below
        // can only run after the base JDialog has been constructed.
        super( owner ); 
        //
        if( owner == null ) {
            throw new NullPointerException( getClass().toString()
                                          + "Owner value was null " 
                                          + "Class cannot be instantiated!" );
        }
        //
        setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        // Resizing is disabled both before and after setSize so the dialog keeps its fixed myWidth
        // by myHeight layout.
        setResizable(false);
        //
        initUI( title, okBtnText, cancelBtnText, buttonAlign );
        //
        setSize( myWidth, myHeight );
        setResizable(false);
        //
        setModal(true);
        //
        getRootPane().setDefaultButton( okButton );
        //
        setLocation( (screenSize.width/2) - (myWidth/2)
                   , (screenSize.height/2) - (myHeight/2)
                   );
    }
    
    
    
    /**
     * Returns which button was pressed by the user.
     */
    public int getButtonPressed() {
        // Stays NO_BUTTON_PRESSED until the user acts; nothing in this class resets it, so a
        // dialog that is shown again reports the last choice made.
        return buttonPress;
    }
    
    
    /**
     * Centers dialog on screen
     * 
     */
    public void centerOnScreen() {
        // Uses the current getWidth and getHeight rather than myWidth and myHeight, so it still
        // centers correctly after a subclass resizes; for example, a 300x350 dialog on a 1280x1024
        // screen is placed at (490, 337).
        setLocation( (screenSize.width/2) - (getWidth()/2)
                   , (screenSize.height/2) - (getHeight()/2)
                   );
    }
    
    /**
     * InitializeUI for this panel.
     * 
     * @param title Dialog title, not set if null.
     * @param okBtnText Displayed text for close button
     * @param cancelBtnText Displayed text for cancel button
     * @param buttonAlign Anchor of the button panel.
     */
    private void initUI( String title
                       , String okBtnText
                       , String cancelBtnText
                       , int buttonAlign
                       ) {
        //
        base.setLayout( new GridBagLayout());
        // base fills the content pane; row 0 holds textBasePanel and row 1 holds the button row.
        getContentPane().add( base, null);
        //
        GridBagConstraints textPanelConstraints
            = new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0
                                    , GridBagConstraints.NORTHWEST
                                    , GridBagConstraints.BOTH
                                    , new Insets( 6, 6, 0, 6 )
                                    , 0
                                    , 0
                                    );
        // Weights of 1.0 in both directions let the text area take all spare space, which leaves
        // the button row at its preferred height.
        base.add( textBasePanel, textPanelConstraints);
        //
        ButtonAction bAction = null;
        boolean addPanel = false;
        if( okBtnText != null && okBtnText.length() != 0 ) {
            bAction = new ButtonAction( this );
            //
            okButton.addActionListener( bAction );
            okButton.setText( okBtnText );
            //
            buttonPanel.add( okButton );
            addPanel = true;
        } 
        //
        if( cancelBtnText != null && cancelBtnText.length() != 0 ) {
            // Reuses the action already created for the OK button if there is one; otherwise it
            // creates the action here for a dialog that has only a cancel button.
            if( bAction == null ) {
                bAction = new ButtonAction( this );
            }
            //
            cancelButton.addActionListener( bAction );
            cancelButton.setText( cancelBtnText );
            //
            buttonPanel.add( cancelButton );
            addPanel = true;
        }
        //
        // Add button panel if there is at least one button
        //
        if( addPanel == true ) {
            // When there is no button text, buttonBasePanel stays empty but is still added to base
            // below.
            buttonBasePanel.add( buttonPanel );
        }
        // A null title leaves the dialog's default title untouched.
        if( title != null ) {
            //
            setTitle( title );
            //
        }
        //
        GridBagConstraints buttonConstraints 
            = new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0
                                    , buttonAlign
                                    , GridBagConstraints.NONE
                                    , new Insets( 6, 6, 0, 0 )
                                    , 0
                                    , 0
                                    );
        // Zero weight and fill NONE keep the button row at its preferred size, placed within its
        // cell by the caller's buttonAlign anchor.
        base.add( buttonBasePanel, buttonConstraints);
        //
        this.addWindowListener( new WindowAdapter() {
            // Because the default close operation is DO_NOTHING_ON_CLOSE, this handler alone
            // decides what the close box does: it records a cancel and hides the dialog, which
            // also returns control from a modal show.
            public void windowClosing( WindowEvent e ) {
                buttonPress = CANCEL_BUTTON_PRESSED;
                hide();
            }
        });
    }
    
    
    /**
     * Maps the source of an event to a button code and then hides the owning dialog.
     */
    static class ButtonAction extends AbstractAction {
        private final BaseDialog dialog;
        ButtonAction( BaseDialog dialog ) {
            this.dialog = dialog;
        }
        public void actionPerformed( ActionEvent e ) {
            // A source that is neither button leaves buttonPress unchanged but still hides the
            // dialog.
            Object o = e.getSource();
            //
            if( o == dialog.okButton ) {
                //
                dialog.buttonPress = CLOSE_BUTTON_PRESSED;
                
            } else
            if( o == dialog.cancelButton ) {
                //
                dialog.buttonPress = CANCEL_BUTTON_PRESSED;
                
            }
            //
            dialog.hide();
        }
    }
    
}
