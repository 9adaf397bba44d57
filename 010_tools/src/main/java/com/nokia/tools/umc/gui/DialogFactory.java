package com.nokia.tools.umc.gui;

import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.ResourceWrapper;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Factory class to create common and state-sensitive dialogs
 *
 */
public abstract class DialogFactory {
    static {
        // TODO localized dialog => check NarrowOptionPane
        String ok = "";
        // Runs once when the class loads and changes the OK label for every JOptionPane in the
        // JVM.
        if ((ok = ResourceWrapper.getString( "ErrorDialogCloseButtonText" ) ).length() != 0)
            UIManager.put( "OptionPane.okButtonText", ok );
    }
    
    /**
     * Creates an error dialog component.
     * <br>Message might contain new line characters which are automatically handled.
     * @param component component
     * @param title title
     * @param message message
     * @param icon icon or null
     */

    public static void showErrorDialog( Component component, String title, String message, Icon icon ) {
        Logger.log(DialogFactory.class.getName()+" - Showing an error dialog with values: title: " +title+" message: "+message);
        if ( icon == null )
            icon = ResourceWrapper.getIconImage("UpdateManagerLargeIcon");
        
        // With no options, DEFAULT_OPTION gives the single standard button.
        JOptionPane pane = new NarrowOptionPane( message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, icon, null );
        JDialog dialog = pane.createDialog( component, title );
        dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        dialog.setResizable( false );
        // The dialog from createDialog is modal, so this blocks until it is closed.
        dialog.show();
    }
    
    /**
     * Creates an error details dialog component.<br>
     * Message and details might contain new line characters which are automatically handled.<br>
     * If details text is empty or null, only the close button is shown.
     * 
     * @param component component
     * @param title title
     * @param message message
     * @param details details text
     * @param icon icon or null
     */
        
    public static void showErrorDetailsDialog( Component component, String title, String message, String details, Icon icon ) {
        
        Logger.log(DialogFactory.class.getName()+" - Showing an error-details dialog with values: title: " +title+" message: "+message+" details: "+details);
        NarrowOptionPane errorPane;
        
        final String[] buttons;
        JDialog dialog;
        
        // Without details, only Close is offered and the details branch below cannot run.
        if ( details == null || details.length() == 0 ) {
            buttons = new String[] { ResourceWrapper.getString("ErrorDialogCloseButtonText") };                  
        } else {
            buttons = new String[] { ResourceWrapper.getString("ErrorDialogCloseButtonText" ), 
                    ResourceWrapper.getString( "ErrorDialogDetailsButtonText" ) };
        }
        if ( icon == null ) {
            icon = ResourceWrapper.getIconImage("UpdateManagerLargeIcon");
        }
        
        // The options array replaces the YES/NO buttons; getValue later returns the chosen label.
        errorPane = new NarrowOptionPane( message, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION, icon, buttons );
        dialog = errorPane.createDialog( component, title );
        dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        dialog.setResizable( false );
        dialog.show();

        // A null value, for example after closing the window, means no details are shown.
        boolean isHelpShown = false;
        final String[] closeOnly = { ResourceWrapper.getString("ErrorDialogCloseButtonText") };
        
        // the details button exists only when there are two buttons
        if(buttons.length > 1 && errorPane.getValue()!=null)
            isHelpShown = errorPane.getValue().equals( buttons[1] );
        
        //second dialog to show details
        if ( buttons.length > 1 && isHelpShown ) {
            // Shows the details with no icon and a single Close button.
            errorPane = new NarrowOptionPane( details, JOptionPane.INFORMATION_MESSAGE,  JOptionPane.YES_NO_OPTION, null, closeOnly );
            dialog = errorPane.createDialog( component, ResourceWrapper.getString( "DetailsDialogTitleText" ) );
            // The window close box does nothing, so only the Close button dismisses the details.
            dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
            dialog.setResizable( false );
            dialog.show();
            dialog.dispose();           
        }

        // Releases whichever dialog the variable refers to last.
        dialog.dispose();
    }
    
    /**
     * Creates a configure details dialog component.<br>
     * Message might contain new line characters which are automatically handled.<br>
     * 
     * @param component component
     * @param title title
     * @param message message
     * @param configure action run when its button is chosen
     * @param icon icon or null
     * @return true if the configure action was chosen
     */

    public static boolean showConfigureDetailsDialog( final Component component, final String title, final String message, final Action configure, Icon icon ) {
        if ( icon == null ) {
            icon = ResourceWrapper.getIconImage("UpdateManagerLargeIcon");
        }
                
        // invokeAndWait must not be called from the event thread, so the dialog is shown directly
        // there.
        if( SwingUtilities.isEventDispatchThread() ) {
            return showConfigureDetailsDialogOnEventThread(component, title, message, configure, icon);
        }
        // The icon parameter is reassigned above, so a final copy is needed for the anonymous
        // Runnable.
        final Icon finalIcon = icon;
        // A one-element array lets the Runnable hand its result back to this thread.
        final boolean[] returnValue = new boolean[]{ false };
        try{
        	SwingUtilities.invokeAndWait(new Runnable(){
        		public void run() {
        			returnValue[0] = showConfigureDetailsDialogOnEventThread( component, title, message, configure, finalIcon );
            }
        	});
        }catch( Exception e ){
        	// On failure the result stays false, as if the configure action was not chosen.
        	e.printStackTrace();
        }
        
        return returnValue[0];
    }
	
    private static boolean showConfigureDetailsDialogOnEventThread( Component component, String title, String message, Action configure, Icon icon ) {
        NarrowOptionPane errorPane = null;
        JDialog dialog = null;
        
        Logger.log(DialogFactory.class.getName()+" - Showing an error-details dialog with values: title: " +title+" message: "+message);
        String configureName = (String)configure.getValue( Action.NAME );
        String closeName = ResourceWrapper.getString("ErrorDialogCloseButtonText");
        String[]options = new String[] {configureName,
                closeName };
        errorPane = new NarrowOptionPane( message, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION, icon, options );
        dialog = errorPane.createDialog( component, title );
        dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        dialog.setResizable( false );
        dialog.show();

        // An identity check works because the pane's value is the same string object that was
        // passed in options.
        if(errorPane.getValue()==(Object)configureName) {
            // Runs on the event thread with a null event.
            configure.actionPerformed(null);
            return true;
        } else {
            return false;
        }
    }

    static class NarrowOptionPane extends JOptionPane {

        /**
         * JOptionPane wraps message lines longer than this count; 72 keeps dialogs narrow.
         */
        int maxCharactersPerLineCount = 72;

        public NarrowOptionPane(String message, int messageType, int optionType, Icon icon, String[] options) {
            super("", messageType, optionType, icon, options);
            this.setMessage(message);
        }

        public int getMaxCharactersPerLineCount() {
            return maxCharactersPerLineCount;
        }
    }
}
