/*
 * Shows a centered modal dialog with a single button, listing a product's name above a read-only,
 * word-wrapped text area. The text area holds a message followed by a version line and a build
 * line. The constructor passes a null cancel text to BaseDialog, so only the OK button can appear,
 * then fills textBasePanel in its own initUI, resizes the dialog to 300 by 350 and recenters it
 * using the new size. A missing version, build number or build string is replaced by a default
 * before the text is assembled.
 */
package com.nokia.phone.tools.updatemanager.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Dialog class for display of product details.
 * Displays the product name as a header and shows the message together
 * with version and build information in the main text area. <p>
 *
 */
public class DetailsDialog extends BaseDialog {
    //
    private JScrollPane sp                = null;
    private JLabel      myProductNameLabel= null;
    private JTextArea   myDetailsTextArea = null;
    private JPanel      myFillerPanel     = null;
    
    /** Creates a new instance of DetailsDialog
     *  @param owner       The application main window or other form.
     *  @param okButtonText   Text to be displayed on the OK / "Close" button.
     *                     If empty String "" or null, button will not appear.
     *  @param productNameText Header text shown above the main area
     *  @param plainTextMessage Text to be displayed in main area
     */
    public DetailsDialog( JFrame owner
                        , String title
                        , String okButtonText
                        , String productNameText
                        , String plainTextMessage
                        , String buildNumber
                        , String buildNumberText
                        , String buildString
                        , String versionNumber
                        , String versionNumberText
                        ) {
        // Passing null as the cancel text means BaseDialog adds only the OK button, centered in
        // the row.
        super( owner
             , title
             , okButtonText
             , null
             , BaseDialog.BUTTONS_ALIGNED_CENTER 
             );
        //
        initUI( productNameText
              , plainTextMessage
              , buildNumber
              , buildNumberText
              , buildString
              , versionNumber
              , versionNumberText
              );
    }

    /**
     * InitializeUI for this panel.
     * 
     * @param productNameText  Header text shown above the main area
     * @param plainTextMessage Main area text to be displayed.
     */
    private void initUI( String productNameText
                       , String plainTextMessage
                       , String buildNumber
                       , String buildNumberText
                       , String buildString
                       , String versionNumber
                       , String versionNumberText
                       ) {
        // Defaults keep the text readable when values are missing: the version shows "?", the
        // build number "0" and the build string nothing; the message and label texts get no
        // default, so a null one appears as "null".
        String vNumber = (versionNumber != null ? versionNumber : ("?"));
        String bNumber = (buildNumber != null ? buildNumber : "0");
        String bString = (buildString != null ? buildString : "");
        // For example, the message "Ready", version text "Version" with "1.2", and build text
        // "Build" with number "45" and a null string give "Ready", a blank line, "Version 1.2",
        // then "Build 45 " with a trailing space.
        String showText = plainTextMessage + "\n\n"
                        + versionNumberText + " " + vNumber + "\n"
                        + buildNumberText + " " + bNumber + " " + bString;
        myDetailsTextArea = new JTextArea( showText );
        // Giving the text area the dialog's background makes it blend in with the surrounding
        // panel.
        myDetailsTextArea.setBackground( this.getBackground() );
        myProductNameLabel= new JLabel( productNameText );
        sp = new JScrollPane( myDetailsTextArea );
         //
        textBasePanel.setLayout( new GridBagLayout() );
        //
        GridBagConstraints productLabelConstraints
            = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.NORTHWEST
                                    , GridBagConstraints.NONE
                                    , new Insets( 0, 0, 0, 0 )
                                    , 0
                                    , 0
                                    );
        // Row 0 keeps the label at its preferred size in the top-left corner; row 1 gives the
        // scroll pane all remaining space.
        textBasePanel.add( myProductNameLabel, productLabelConstraints );
        //
        GridBagConstraints scrollConstraints
            = new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
                                    , GridBagConstraints.NORTHWEST
                                    , GridBagConstraints.BOTH
                                    , new Insets( 6, 0, 0, 0 )
                                    , 0
                                    , 0
                                    );
        textBasePanel.add( sp, scrollConstraints );
        //
        //
        myDetailsTextArea.setCaretColor( UIManager.getColor("TextArea.background") );
        myDetailsTextArea.setLineWrap( true );
        myDetailsTextArea.setWrapStyleWord( true );
        myDetailsTextArea.setEditable( false );
        // The 300 by 350 size set next replaces BaseDialog's 400 by 300, so the centerOnScreen
        // call that follows is needed to recenter the dialog on the new size.
        myDetailsTextArea.setBorder( BorderFactory.createLoweredBevelBorder());
        //
        setSize( 300, 350 );
        //
        centerOnScreen();
    }
    
}
