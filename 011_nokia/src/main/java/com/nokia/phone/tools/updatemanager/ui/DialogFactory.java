/*
 * Shows the application's error and about messages as modal JOptionPane dialogs and logs each
 * error before showing it. Button texts and dialog titles come from ResourceWrapper, and a static
 * initializer also replaces the global OptionPane OK text once, when the class is loaded.
 * showErrorDetailsDialog can chain a second dialog: when details are given and the user picks the
 * second option, the details appear in a pane of their own. showAboutDialog builds an
 * HTML-formatted message from its parts and shows it in an information pane.
 */
package com.nokia.phone.tools.updatemanager.ui;

import com.nokia.phone.tools.updatemanager.util.Logger;
import com.nokia.phone.tools.updatemanager.util.ResourceWrapper;
import com.nokia.phone.tools.updatemanager.util.StringUtils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Creates and shows error and about dialogs.
 */
public class DialogFactory {
    //
    private static WorkingDialog myWD = null;
    //
    //
    private interface ColorStyle {
        /**
         * These are attribute fragments appended inside a font tag; each begins with a space so it
         * can follow "<font" directly, as the about dialog's title does.
         */
        static public final String PLAIN = " color=#000000";
        static public final String INFO = " color=#202060";
        static public final String WARNING = " color=#206020";
        static public final String ERROR = " color=#602020";
    }
    //
    static {
        // UIManager.put changes a global default, so this OK text applies to every option pane
        // created afterwards, not only to those made in this class.
        String txt = "";
        if( (txt = ResourceWrapper.getString( "ErrorDialogCloseButtonText")).length() != 0) {
            UIManager.put( "OptionPane.okButtonText", txt );
        }
    }
    /**
     * Logs the title and message, then blocks in a modal error dialog until the user closes it; a
     * null icon lets JOptionPane use the look and feel's error icon.
     */
    public static void showErrorDialog( JFrame parent
                                      , String errorTitle
                                      , String errorText
                                      , Icon icon
                                      ) {
        //
        Logger.log( "com.nokia.phone.tools.updatemanager.ui.DialogFactory" 
                  + " - Showing an error dialog with values:"
                  + " title: " + errorTitle
                  + " message: " + errorText
                  );
        //
        JOptionPane.showMessageDialog( parent
                                     , errorText
                                     , errorTitle
                                     , JOptionPane.ERROR_MESSAGE
                                     , icon
                                     );
    }
    
    
    
    /**
     * Displays dialog with plain text message and associate title with the dialog.
     * Shows also "close" button which closes the dialog and, if details are given,
     * a "Details" button.
     * If "Details" button is pressed, a second dialog is shown to reveal
     * the details of the error.
     *
     * @param errorText Error message ( plain text ) to be shown.
     * @param errorDetails Error details ( plain text ) to be shown.
     * @param icon Icon to be shown
     */
    public static void showErrorDetailsDialog( JFrame parent
                                             , String errorTitle
                                             , String errorText
                                             , String errorDetails
                                             , Icon icon
                                             ) {
        //
        JDialog dialog = null;
        String [] buttonOptions = null;
        String [] closeOnly = null;
        //
        Logger.log( "com.nokia.phone.tools.updatemanager.ui.DialogFactory" 
                  + " - Showing an error-details dialog with values:"
                  + " title: " + errorTitle
                  + " message: " + errorText
                  + " details: " + errorDetails
                  );
        //
        if( errorDetails != null && !errorDetails.equals( "" ) ) {
            //
            buttonOptions = new String [] { ResourceWrapper.getString( "ErrorDialogCloseButtonText" )
                                          , ResourceWrapper.getString( "ErrorDialogDetailsButtonText" )
                                          };
        } else {
            //
            buttonOptions = new String [] { ResourceWrapper.getString( "ErrorDialogCloseButtonText" )
                                          };
        }
        
        // Because explicit option strings are given, they decide which buttons appear; getValue
        // later returns the chosen string, or null when the window was closed.
        NarrowOptionPane errorPane = new NarrowOptionPane( errorText
                                           , JOptionPane.ERROR_MESSAGE
                                           , JOptionPane.YES_NO_OPTION
                                           , icon
                                           , buttonOptions
                                           );
        
        // createDialog connects the pane's buttons to closing the dialog, and show blocks here
        // because the dialog is modal.
        dialog = errorPane.createDialog( parent, errorTitle );
        dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE  );
        dialog.setResizable( false );
        //
        dialog.show();
        //
        //
        closeOnly = new String [] { ResourceWrapper.getString( "ErrorDialogCloseButtonText" ) };
        //
        boolean buttonPressedEquality = false;
        
        // Comparing the value with the second option string using equals detects that the Details
        // button was chosen; the null check covers closing the window without choosing.
        if( errorPane.getValue() != null && buttonOptions.length > 1 ) {
            buttonPressedEquality = errorPane.getValue().equals( buttonOptions[ 1 ] );
        }
        
        // The second dialog appears only when a details button existed and was the one chosen.
        if( buttonOptions.length > 1 && buttonPressedEquality ) {
            
            // Reuses errorPane and dialog for the details view, which has a single close button
            // and no icon.
            errorPane = new NarrowOptionPane( errorDetails
                                            , JOptionPane.INFORMATION_MESSAGE
                                            , JOptionPane.YES_NO_OPTION
                                            , null
                                            , closeOnly
                                            );
                                        
            dialog = errorPane.createDialog( parent
                                           , ResourceWrapper.getString( "DetailsDialogTitleText" )
                                           );
                                           
            dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE  );
            dialog.setResizable( false );
            //
            dialog.show();
            //
            // Dispose dialog to allow garbage collection to pull and dispose
            // Windows objects etc. naturally:
            //
            dialog.dispose();
        }
        //
        // Dispose dialog to allow garbage collection to pull and dispose
        // Windows objects etc. naturally:
        //
        dialog.dispose();
        //
    }
    
    
    public static void showAboutDialog( JFrame parent
                                        //
                                      , String   title
                                      , Icon     aboutIcon
                                      , String   header1
                                      , String   infoText
                                      , String   copyrightText
                                      , String   contactInfo
                                      ) { 
        //
        StringBuffer sb = new StringBuffer();
        sb.append( "<html>" );
        //
        sb.append( "<font size=\"-1\" face=sansserif>" );
        //
        sb.append( "<p align=center>" );
        sb.append( "<strong>" );
        sb.append( "<font" + ColorStyle.INFO + ">" );
        sb.append( "<big>" );
        sb.append( title );
        sb.append( "</big>" );
        sb.append( "</font>" );
        //
        sb.append( "<br>" );
        sb.append( header1 );
        sb.append( "<br>" );
        sb.append( copyrightText );
        sb.append( "</strong>" );
        sb.append( "</p>" );
        //
        if( infoText != null ) {
            sb.append( "<br>" );
            sb.append( "<p align=center>" );
            sb.append( "<i>" );
            
            String tokens[] = StringUtils.tokenize( infoText, "\n\r" );
            for( int ii=0; ii<tokens.length; ii++ ) {
                
                // A line break goes only between tokens and never before the first one, so tokens
                // a and b become a, a break, then b.
                if( ii > 0 ) {
                    sb.append( "<br>" );
                }
                
                sb.append( tokens[ii] );
            }
            //
            sb.append( "</i>" );
            sb.append( "</p>" );
        }
        //
        if( contactInfo != null ) {
            sb.append( "<br>" );
            sb.append( "<p align=center>" );
            
            String tokens[] = StringUtils.tokenize( contactInfo, "\n\r" );
            for( int ii=0; ii<tokens.length; ii++ ) {
                
                if( ii > 0 ) {
                    sb.append( "<br>" );
                }
                
                sb.append( tokens[ii] );
            }

            sb.append( "</p>" );
        }
        sb.append( "</font>" );
        sb.append( "</html>" );

        //
        JOptionPane pane = new JOptionPane( sb
                                          , JOptionPane.INFORMATION_MESSAGE
                                          );
                                          
        // This is a plain information pane with the default single button; the dialog title comes
        // from the resources, not from the title parameter, which appears only inside the message.
        final JDialog dialog = pane.createDialog( parent
                                          , ResourceWrapper.getString( "AboutDialogTitleText" )
                                          );
        dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        dialog.setResizable( false );
        // Because the default close operation does nothing, this listener hides the dialog when
        // the close box is used, which lets the modal show return so that dispose can run.
        dialog.addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
                dialog.hide();
            }
        });
        dialog.show();
        //
        // Dispose dialog to allow garbage collection to pull and dispose
        // Windows objects etc. naturally:
        //
        dialog.dispose();
        //
    }
    
    /**
     * An option pane whose getMaxCharactersPerLineCount returns 72 instead of JOptionPane's
     * unlimited default, so the look and feel breaks long plain-text messages into lines of about
     * that length.
     */
    static class NarrowOptionPane extends JOptionPane {
        int maxCharactersPerLineCount = 72;
        public NarrowOptionPane(String msg, int type, int type1, Icon icon, String []options ) {
            // The field is still 0 while the JOptionPane constructor runs, because subclass field
            // initializers run only after super() returns; setting the real message afterwards
            // means its lines are measured against 72.
            super( "" // message to be set later by context ( html or plain text )
                 , type
                 , type1
                 , icon
                 , options
                 );
            
            setMessage( msg );
        }
        
        public int getMaxCharactersPerLineCount() {
            return 
                maxCharactersPerLineCount;
        }
    }
}
