/*
 * Asks the user for a proxy host and port in a small modal dialog with OK and cancel buttons
 * aligned to the right. The two text fields sit beside their labels in textBasePanel. Every caret
 * change in either field reruns the validation and enables or disables OK accordingly, starting
 * with one check right after construction. The caller shows the dialog, then reads
 * getButtonPressed and the raw field texts through the getters.
 */
package com.nokia.phone.tools.updatemanager.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * <p>
 * Dialog for entering proxy host and proxy port values.
 * </p>
 * <p>
 * The OK button is enabled only when both fields are empty, or when both
 * are filled in and the port is a number between 1 and 65535.
 * </p>
 */
public class OptionsDialog extends BaseDialog {
    
    /**
     * Created in the constructor after BaseDialog has built the dialog, and read by the getters
     * and by checkFieldsForInput.
     */
    private JTextField proxyHostField = null;
    private JTextField proxyPortField = null;
    
    /** Creates a new instance of OptionsDialog
     *  @param owner       The application main window or other form.
     *  @param okBtnText   Text to be displayed on the OK / "Close" button.
     *                     If empty String "" or null, button will not appear.
     *  @param cancelBtnText   Text to be displayed on the cancel button.
     *                     If empty String "" or null, button will not appear.
     * @param proxyHostFieldLabel Label identifying the host field
     * @param proxyPortFieldLabel Label identifying the port field
     */
    public OptionsDialog( JFrame owner
                        , String title
                        , String okBtnText
                        , String cancelBtnText
                        , String proxyHostFieldLabel
                        , String proxyPortFieldLabel
                        , String proxyHost
                        , String proxyPort
                        ) {
        // BaseDialog first sizes the dialog to 400 by 300; the explicit 300 by 120 size below
        // replaces it.
        super( owner
             , title
             , okBtnText 
             , cancelBtnText
             , BaseDialog.BUTTONS_ALIGNED_RIGHT 
             );
        //
        setSize( new Dimension( 300, 120 ) );
        //
        proxyHostField = new JTextField( proxyHost );
        // A null initial host or port gives an empty field, which the validation treats the same
        // as a blank entry.
        proxyPortField = new JTextField( proxyPort );
        //
        JLabel prLabel1 = new JLabel( proxyHostFieldLabel );
        JLabel prLabel2 = new JLabel( proxyPortFieldLabel );
        //
        textBasePanel.setLayout( new GridBagLayout() );
        //
        GridBagConstraints labelConstraints
            = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.NORTH
                                    , GridBagConstraints.NONE
                                    , new Insets( 0, 0, 0, 0)
                                    , 0
                                    , 0
                                    );
        // Column 0 holds the labels at their natural size and column 1 the fields, which take all
        // the extra width; row 1 is offset 6 pixels down.
        textBasePanel.add( prLabel1, labelConstraints );
        //
        GridBagConstraints textConstraints2
            = new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.NORTHWEST
                                    , GridBagConstraints.HORIZONTAL
                                    , new Insets( 0, 6, 0, 0)
                                    , 0
                                    , 0
                                    );
        textBasePanel.add( proxyHostField, textConstraints2 );
        //
        GridBagConstraints labelConstraints2
            = new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.NONE
                                    , new Insets( 6, 0, 0, 0 )
                                    , 0
                                    , 0
                                    );
        textBasePanel.add( prLabel2, labelConstraints2 );
        //
        GridBagConstraints textConstraints3
            = new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.HORIZONTAL
                                    , new Insets( 6, 6, 0, 0)
                                    , 0
                                    , 0
                                    );
        // centerOnScreen must follow the resize so that it uses 300 by 120 rather than the base
        // class size; the listeners are added afterwards, and checkButtonStates is called once
        // because no caret event has fired for the initial texts.
        textBasePanel.add( proxyPortField, textConstraints3 );
        //
        centerOnScreen();
        //
        initActionListeners();
        //
        // Initialize enabled states: 
        //
        checkButtonStates();
    }
    //
    // Returns the values entered in the text fields:
    //
    public String getProxyHostValue() {
        // Returns the field text exactly as typed, with no trimming.
        return proxyHostField.getText();
    }
    
    public String getProxyPortValue() {
        return proxyPortField.getText();
    }
        
    /**
     * Sets the caret listener for each textfield.
     */
    private void initActionListeners()    {
        //
        proxyHostField.addCaretListener( new CaretListener()  {
                // A caret update fires on each insertion or removal and on caret moves, so
                // validation runs after every keystroke.
                public void caretUpdate( CaretEvent event )  {
                    checkButtonStates();
                }
            }
        );
        //
        proxyPortField.addCaretListener( new CaretListener()  {
                public void caretUpdate( CaretEvent event )  {
                    checkButtonStates();
                }
            }
        );
        
    }
    
    /**
     * Only the OK button is toggled; cancel stays enabled whatever the fields contain.
     */
    private void checkButtonStates() {
        //
        boolean okEnabled = checkFieldsForInput();
        //
        // Set buttons to proper state:
        //
        okButton.setEnabled( okEnabled );
    }
    
    
    /**
     * Checks input of both textfields:
     * - are both fields empty or both filled in?
     * - is port value legal?
     */
    private boolean checkFieldsForInput() {
        // Starts false so that exactly one filled field, such as a host with an empty port,
        // disables OK; a host made only of spaces still counts as filled.
        boolean enabled = false;
        // The largest port number accepted.
        int portValue = 65535;
        //
        if(    proxyHostField.getText().compareTo( "" ) == 0 
            && proxyPortField.getText().compareTo( "" ) == 0
          )  {
          
            //
            enabled = true;
            //
        } else
        if(    proxyHostField.getText().compareTo( "" ) != 0
            && proxyPortField.getText().compareTo( "" ) != 0 
          )  {
          
            //
            enabled = true;
            // Every character must be a digit, so signs and spaces are rejected; Character.isDigit
            // also accepts non-ASCII decimal digits, which Integer.parseInt accepts as well.
            char [] characters = proxyPortField.getText().toCharArray();
            //
            for( int ii = 0; ii < characters.length; ii++ ) {
                
                if( !Character.isDigit( characters[ ii ] ) ) {
                    enabled = false;
                    break;
                }
                //
            }
            //
            // Check port value is rational: 
            //
            if( enabled == true ) {
                //
                int port;
                // A digit string too long for an int, such as 99999999999, makes parseInt throw,
                // and that is treated as invalid.
                try {
                    port = Integer.parseInt( proxyPortField.getText() );
                } catch( NumberFormatException e ) {
                    // too many digits for an int
                    return false;
                }
                // For example, 8080 passes and 70000 is over the limit; 0 and 080 both fail the
                // leading-zero test, so the smallest port accepted is 1.
                if( port > portValue ) {
                    return false;
                } else
                if( proxyPortField.getText().startsWith( "0" ) ) {
                    return false;
                }
            }
            //
        }
        
        // Reached with true for two empty fields or a valid port, and with false for exactly one
        // filled field or a non-digit character.
        return enabled;
    }
}
