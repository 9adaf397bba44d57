/*
 * Builds every localized Swing dialog used by the admin GUI. Public methods look up their text by
 * resource key through the shared localizer and fill {n} placeholders with MessageFormat. They
 * then funnel through showOption or showErrors into showOptionDialog, which supplies localized
 * button labels, blocks until the user answers and hands focus back to the parent. Exceptions are
 * routed by type to helpers that choose specific texts and show them as stacked error rows.
 * Confirmation methods return the chosen button index, and input methods return the typed text or
 * null. A static flag can mute all RMI error dialogs at once.
 */
package com.nokia.wap.gw.admin.gui.common;

import com.nokia.wap.gw.common.ServerException;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.MarshalException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.UnknownHostException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CannotProceedException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeIdentifierException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Static-only utility class; no method keeps state between calls apart from the two static fields
 * below.
 */
public class MessageDialogs {
    /**
     * Up to this many names are listed one per row in confirmRemoveMulti. For example, 15 items
     * give a 16-row dialog (header plus items), while 16 items collapse to a single summary
     * sentence.
     */
    private final static int MAX_MULTI_ITEMS = 15; // Number of items to be listed in confirmRemoveMulti message.
    
    /**
     * Set once when the class loads and shared by every method as the only source of dialog text
     * and button labels. It is non-final and package-visible, so code in this package can read or
     * reassign it. Helpers whose parameter is also named messages must write
     * MessageDialogs.messages to reach it.
     */
    static LocalizedResources messages = ResourceManager.getLocalizer();
    /**
     * Read only by showRemoteException. It defaults to true, so RMI failures are shown until
     * setShowRmiErrors(false) is called. Because the field is static, turning it off mutes RMI
     * dialogs for every caller in the application, not just the one that set it.
     */
    private static boolean showRmiErrors = true;  // Whether RMI error messages are shown

    /**
     * Turn RMI error messages on or off.
     */
    public static void setShowRmiErrors(boolean show)
    {
        // The value is simply overwritten, so the most recent call decides for everyone.
        showRmiErrors = show;
    }

    // Generic messages:
    
    /**
     * Show a message.
     * @param parent: Parent window that should be blocked.
     * @param msgKey: key to message text.
     * @param msgParams: Optional parameter strings to message, can be null.
     * @param titleKey: key to message title.
     */
    public static void showMessage(Component parent, String msgKey, String [] msgParams, String titleKey) 
    {
        // Passes no title parameters, so the title key's text is used as is. INFORMATION_MESSAGE
        // selects the information icon, and DEFAULT_OPTION becomes a single localized OK button in
        // showOptionDialog.
        showMessageTyped(parent, msgKey, msgParams, titleKey, null, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Show an information message.
     * @param parent: Parent window that should be blocked.
     * @param msg: key to message text.
     */
    public static void showInformation(Component parent, String msg) 
    {
        // The msg argument is a resource key, not display text; it is looked up in
        // showMessageTyped under a fixed information title.
        showMessageWithTitle(parent, msg, "common.message.information.title");
    }

    /**
     * Show an information message with the given title.
     * @param parent: Parent window that should be blocked.
     * @param msg: key to message text.
     * @param titleKey: key to message title.
     */
    public static void showMessageWithTitle(Component parent, String msg, String titleKey) 
    {
        showMessageTyped(parent, msg, null, titleKey, null, JOptionPane.INFORMATION_MESSAGE);
    }
    
    
    /**
     * Show an information message.
     * @param parent: Parent window that should be blocked.
     * @param msgKey: key to message text.
     * @param msgParams: Optional parameter strings to message, can be null.
     * @param titleKey: key to message tiele.
     * @param titleParams: Optional parameter strings to message tiele, can be null.
     */
    public static void showMessageWithArgs(Component parent, String msgKey, String [] msgParams, String titleKey, String[] titleParams) 
    {
        showMessageTyped(parent, msgKey, msgParams, titleKey, titleParams, JOptionPane.INFORMATION_MESSAGE);
    }

    
    /**
     * Show a message.
     * @param parent: Parent window that should be blocked.
     * @param msgBase: key to message text.
     * @param msgParams: Optional parameter strings to message, can be null.
     * @param titleBase: key to message tiele.
     * @param titleParams: Optional parameter strings to message tiele, can be null.
     * @param msgType: Message type.
     */
    public static void showMessageTyped(Component parent, String msgBase, String [] msgParams, String titleBase, 
                                       String[] titleParams, int msgType)
    {
        String msgString = "";
        String titleString  = "";
        // Keys are resolved before formatting, so placeholders in the localized template are
        // filled afterwards. For example, a template "Saved {0}" with msgParams {"users"} becomes
        // "Saved users".
        String message = messages.getString(msgBase);
        String title = messages.getString(titleBase);
        // An empty array counts as null, and the template is then shown raw. That difference is
        // visible because MessageFormat also interprets quotes: a doubled apostrophe collapses to
        // one only when formatting runs.
        if(msgParams != null && msgParams.length > 0) {            
            msgString = MessageFormat.format(message, msgParams);
        } 
        else {
            msgString = message;
        }            
        // The same rule applies to the title: only a non-empty titleParams sends it through
        // MessageFormat.
        if(titleParams != null && titleParams.length > 0) {            
            titleString = MessageFormat.format(title, titleParams);
        }
        else {
            titleString = title;
        }            

        // The single string is wrapped in an array so showOptionDialog can treat every dialog as a
        // list of rows.
        showOption(parent, new String[] {msgString}, titleString, JOptionPane.DEFAULT_OPTION, msgType);
    }

    
    /**
     * Show an error message given by its key.
     */
    public static void showText(Component parent, String textBase) 
    {
        // The argument is looked up as a key and shown in an error dialog. A second, empty row is
        // always added, because showTwoPartMessage always passes two rows.
        showTwoPartMessage(parent, textBase, null, null, null);
    }
    
    /**
     * Show an error message given by its key, formatted with the given parameters.
     */
    public static void showMessageWithParams(Component parent, String msgBase, String [] msgParams) 
    {
        showTwoPartMessage(parent, msgBase, msgParams, null, null);
    }

    
    /**
     * Show a two-part message: a main message and a detail message.
     */
    public static void showMessageWithDetail(Component parent, String msgBase, String detailBase) 
    {
        showTwoPartMessage(parent, msgBase, null, detailBase, null);
    }

    /**
     * Show a two-part message: a main message and a detail message.
     */
    public static void showMessageWithParamsAndDetail(Component parent, String msgBase, String [] msgParams, String detailBase) 
    {
        // msgParams format only the main message here; the detail text is shown unformatted.
        showTwoPartMessage(parent, msgBase, msgParams, detailBase, null);
    }
    
    /**
     * Show a two-part message: a main message and a detail message.
     */
    public static void showMessageWithDetailParams(Component parent, String msgBase, String detailBase, String[] messageParams) 
    {
        // Note the argument order: messageParams format the detail template, not the main message,
        // which is shown unformatted.
        showTwoPartMessage(parent, msgBase, null, detailBase, messageParams);
    }
    
    /**
     * Show a two-part message: a main message and a detail message.
     */
    public static void showTwoPartMessage(Component parent, String msgBase, String [] msgParams, String detailBase, String[] messageParams)
    {
        // Get base message:
        String base = messages.getString(msgBase);
        // Stays empty when no detail key is given, and the empty string is still passed as the
        // second dialog row.
        String detail = "";
        String msgString = "";
        
        if(msgParams != null && msgParams.length > 0) 
        {            
            msgString = MessageFormat.format(base, msgParams);
            // Formatted main messages are also echoed to standard output; unformatted ones are
            // not.
            System.out.println(msgString);
        } 
        else {
            msgString = base;
        }            

        // A null detailBase skips the lookup entirely, so messageParams are ignored even if
        // supplied.
        if (detailBase != null)
        {
            // Get detailed message.
            String secondMsg  = messages.getString(detailBase);
            // messageParams apply only to the detail template, independently of msgParams, which
            // apply to the main message.
            if(messageParams != null && messageParams.length > 0) 
            {
                detail = MessageFormat.format(secondMsg, messageParams);
            }
            else
            {
                detail = secondMsg;
            }
        }

        // Call GUI function:
        showErrors(parent, new String [] { msgString, detail });
    }
    
    

    /**
     * The description is a resource key, looked up and shown unformatted beneath the
     * exception-specific text.
     */
    public static void showException(Component parent, Exception ex, String description)
    {
        showExceptionWithParams(parent, ex, description, null);
    }
    
    /**
     * @param description: The description of the action that caused the exception.
     */
    public static void showExceptionWithParams(Component parent, Exception ex, String description, String [] params)
    {
        // The description key is resolved and formatted once here. The resulting text goes to
        // whichever helper is chosen, so the helpers never see the raw key.
        String descr = messages.getString(description);
        String msgString = "";
        if(params != null && params.length > 0) 
        {            
            msgString = MessageFormat.format(descr, params);
        } 
        else {
            msgString = descr;
        }            

        // The order of the instanceof tests decides the branch, and an exception matching several
        // types takes the first. The project's ServerException is tested before the general
        // RemoteException. Anything outside these four families falls to the generic branch at the
        // end.
        if (ex instanceof ServerException)
        {
            showServerException(parent, (ServerException)ex, msgString);
        }
        else if (ex instanceof RemoteException)
        {
            showRemoteException(parent, (RemoteException)ex, msgString);
        }
        else if (ex instanceof NamingException)
        {
            showNamingException(parent, (NamingException)ex, msgString);
        }
        else if (ex instanceof MalformedURLException) {
            showMalformedUrlException(parent, (MalformedURLException)ex, msgString);
        }
        else 
        {
            // The fallback puts the exception's toString, prefixed by ": ", into {0} of the
            // unexpected-error template, for example ": java.lang.IllegalStateException: bad
            // state". The stack trace goes to standard error, and the description becomes the
            // second row.
            String excMsg = MessageFormat.format(messages.getString("common.error.unexpected.param"), new Object[] {": " + ex});
            ex.printStackTrace();
            showErrors(parent, new String[] { excMsg, msgString });
        }
    }

    /**
     * Builds the dialog for the project's ServerException. The error code selects a localized
     * template, the exception's numbered parameters fill its placeholders, and the caller's
     * description appears beneath.
     */
    private static void showServerException(Component parent, ServerException e, String description)
    {
        Vector paramsVector = new Vector();
        Object params = null;
        String param;
        int i = 0;
        // Reads parameters from index 0 upward until getParameter returns null, so the first null
        // ends the list. For example, "a", "b" and then null give a two-element array that fills
        // {0} and {1}.
        while ((param = e.getParameter(i)) != null)
        {
            paramsVector.addElement(param);
            i++;
        }
        String [] messageParams = null;
        // With no parameters, messageParams stays null rather than becoming an empty array.
        if(paramsVector.size() > 0) {
            messageParams = new String[paramsVector.size()];
            paramsVector.copyInto(messageParams); 
        }
        
        String base = "";
        String msgTemplate = "";
        try
        {
            // If no localized text exists for the code, getErrorText throws
            // MissingResourceException. The catch then builds a plain, unlocalized line from the
            // error code and the exception's debug text, so the user still sees something that
            // identifies the failure.
            msgTemplate = messages.getErrorText(e.getErrorCode());
        }
        catch(MissingResourceException ex)
        {
            // We don't have the appropriate message. Construct something simple:
            msgTemplate = "Debug ("+e.getErrorCode()+"):" + e.getDebugText();
        }

        base = null;
        String msgString = "";
        if (messageParams != null) 
        {            
            msgString = MessageFormat.format(msgTemplate, messageParams);
        } 
        else 
        {
            msgString = msgTemplate;
        }
        
        // The server-derived text comes first and the caller's description second, the same row
        // order the other exception helpers use.
        showErrors(parent, new String[] { msgString, description });
    }
    
    /*
     * Display a remote exception.
     */
    private static void showRemoteException(Component parent, RemoteException e, String description)
    {
        // When RMI errors are muted this returns silently: no dialog and no log output, and the
        // caller gets no sign that anything was suppressed.
        if (showRmiErrors == false) {
            return; // Don't show anything
        }
        String msgString = "";
        String msgTitle = null;
        
        // Each branch only picks msgString and sometimes msgTitle; the shared tail below shows
        // them. The java.rmi.ServerException branch is the exception, because it returns early.
        if (e instanceof ConnectException)
        {
            msgString = messages.getString("common.error.rmi.connect");
        }
        else if (e instanceof ConnectIOException)
        {
            // For ConnectIOException the wrapped cause in detail is inspected. A missing network
            // route gets its own message, and any other I/O failure during connection uses the
            // generic connect text.
            Throwable ex = e.detail;
            if (ex instanceof NoRouteToHostException) {
                msgString = messages.getString("common.error.rmi.noRoute");
            }
            else {
                msgString = messages.getString("common.error.rmi.connectIO");
            }
        }
        else if (e instanceof MarshalException)
        {
            msgString = messages.getString("common.error.rmi.marshal");
        }
        else if (e instanceof NoSuchObjectException)
        {
            msgString = messages.getString("common.error.rmi.object");
            // NoSuchObjectException and ServerError use the internal-error title instead of the
            // ordinary error title chosen at the end.
            msgTitle = messages.getString("common.message.title.internal");
        }
        else if (e instanceof ServerError)
        {
            // The wrapped error in detail fills {0} of the server-error template through its
            // string form.
            msgString = MessageFormat.format(messages.getString("common.error.rmi.serverError"), new Object[] {e.detail});
            msgTitle = messages.getString("common.message.title.internal");
        }
        else if (e instanceof java.rmi.ServerException)
        {
            // Fully qualified because the simple name ServerException means the imported project
            // class. The RMI wrapper is unwrapped: its detail goes back through
            // showExceptionWithParams, so the inner exception gets its own type-specific handling.
            // The already-resolved description fills {0} of the serverException template, and
            // returning here prevents a second dialog.
            showExceptionWithParams(parent, (Exception)e.detail, "common.error.rmi.serverException", 
                                    new String[] {description});
            return;
        }
        else if (e instanceof UnknownHostException)
        {
            // This is the imported java.rmi.UnknownHostException, not the java.net class tested in
            // showNamingException.
            msgString = messages.getString("common.error.rmi.host");
        }
        else
        {
            // Any other RemoteException shows its own message text as {0} of the unexpected-RMI
            // template.
            msgString = MessageFormat.format(messages.getString("common.error.rmi.unexpected"), 
                                             new String[] {e.getMessage()});
        }

        // The generic error title is used unless a branch above chose the internal-error title.
        if (msgTitle == null) {
            msgTitle = messages.getString("common.message.title.error");
        }

        showErrorWithTitle(parent, new String[] { msgString, description }, msgTitle);
    }

    /**
     * Maps JNDI failures to localized texts. Unlike the other helpers it shows three rows: the
     * main text, a detail line and the caller's description.
     */
    private static void showNamingException(Component parent, NamingException e, String description)
    {
        String msgString = "";
        String detail = "";
        // The stack trace is always printed to standard error before the dialog appears, whichever
        // branch is taken.
        e.printStackTrace();
        if (e instanceof CommunicationException)
        {
            msgString = messages.getString("common.error.naming.communication");
            Throwable rootCause = e.getRootCause();
            // For communication failures the root cause decides the detail line. These are the
            // java.net exception classes, distinct from the RMI classes imported above.
            if ( rootCause instanceof java.net.UnknownHostException) 
            {
                detail =  messages.getString("common.error.naming.communication.hostNotFound");
            }
            else if (rootCause instanceof java.net.ConnectException)
            {
                detail = messages.getString("common.error.naming.communication.connect");
            }
            else if (rootCause instanceof InvalidSearchFilterException)
            {
                detail =  messages.getString("common.error.naming.badSearchFilter");
            }
            else if (e.getMessage().indexOf("Bad search filter") != -1)
            {
                msgString =  messages.getString("common.error.naming.badSearchFilter");
            }
            else
            {
                detail = messages.getString("common.error.naming.communication.other");
            }
        }
        else if (e instanceof InvalidNameException)
        {
            msgString = messages.getString("common.error.naming.invalidName");
            // Name-related failures show the unresolved remainder of the name, from
            // getRemainingName, in a detail template shared by three branches.
            detail = MessageFormat.format(messages.getString("common.error.naming.name.detail"), 
                                          new String[] { e.getRemainingName() != null ? e.getRemainingName().toString() : "" });
        }
        else if (e instanceof AuthenticationException)
        {
            msgString = messages.getString("common.error.naming.authentication");
            detail = messages.getString("common.error.naming.authentication.detail");
        }
        else if (e instanceof NameNotFoundException)
        {
            msgString = messages.getString("common.error.naming.nameNotFound");
            detail = MessageFormat.format(messages.getString("common.error.naming.name.detail"), 
                                          new String[] { e.getRemainingName().toString() });
        }
        else if (e instanceof CannotProceedException)
        {
            msgString = messages.getString("common.error.naming.cannotProceed");
            detail = MessageFormat.format(messages.getString("common.error.naming.name.detail"), 
                                          new String[] { e.getRemainingName().toString() });
        }
        else if (e instanceof InvalidAttributeIdentifierException)
        {
            msgString = messages.getString("common.error.naming.invalidAttribute");
            detail = "";
        }
        else if (e instanceof InvalidSearchFilterException)
        {
            msgString = messages.getString("common.error.naming.badSearchFilter");
            detail = "";
        }
        else 
        {
            msgString = messages.getString("common.error.naming");
            // Unrecognized naming errors use toString(true), which also includes the resolved
            // object, as the detail row.
            detail = e.toString(true);
        }
        
        String msgTitle = messages.getString("common.message.title.error");
        showErrorWithTitle(parent, new String[] { msgString, detail, description }, msgTitle);
    }
    /**
     * Shows a fixed localized text plus the description; the exception's own message is not
     * displayed.
     */
    private static void showMalformedUrlException(Component parent, MalformedURLException e, String description) {
        String msgString = messages.getString("common.error.exception.url");
        showErrors(parent, new String[] { msgString, description });
    }

    /**
     * Display an error stating that an invalid value for a parameter was given.
     */
    public static void showInvalidValueError(Component parent, String descriptionKey, String value, com.nokia.wap.gw.common.ServerException e)
    {
        // The invalid-value template gets the localized field description as {0} and the raw value
        // as {1}. That sentence becomes the description row beneath the server's error text.
        String description = messages.getString(descriptionKey);
        showServerException(parent, e, MessageFormat.format(messages.getString("common.error.invalidValue"),
                                                            new String[] { description, value }));
    }

    /**
     * Show an error that the password is incorrect.
     */
    public static void showPasswordIncorrect(Component parent) 
    {
        // A single-row error dialog; the error title comes from showErrors.
        String msgString = messages.getString("common.error.passwordIncorrect");
        showErrors(parent, new String[] {msgString});
    }

    /**
     * Show an error that the passwords do not match.
     */
    public static void showPasswordUnmatched(Component parent) 
    {
        String msgString = messages.getString("common.error.passwordUnmatched");
        showErrors(parent, new String[] {msgString});
    }

    
    
    /**
     * An error message.
     * @param itemName -- name of the node.
     */
    public static void showNonLeafNodeError(Component parent, String itemName) {
        // Unlike every other method, the text and title here are literal strings, not resource
        // keys. The dialog goes straight to JOptionPane, so its button uses Swing's own label and
        // focus is not handed back to the parent afterwards.
        JOptionPane.showMessageDialog(parent,
                "Can't add non-leaf node \n" + itemName + ".",
                "Error",
                JOptionPane.ERROR_MESSAGE);      
    }

    /**
     * Display an error telling that the item already exists.
     */
    public static void showItemExists(Component parent, String itemBase, String item)
    {
        // itemBase is a key naming the kind of item and is localized into {0}; item is inserted as
        // given into {1}.
        showErrors(parent, new String[] {
                        MessageFormat.format(messages.getString("common.error.itemExists"),
                                             new String[] { messages.getString(itemBase), item }) } );
    }

    
    /**
     * Display an information/error message telling whether the database test succeeded.
     */
    public static void showDatabaseTestResult(Component parent, boolean bOK)
    {
        // Both texts are looked up on every call even though only one is shown. The flag also
        // chooses between the information icon and the error icon.
        String [] databaseSuccessMessage = { messages.getString("common.message.databaseTestSuccess") };
        String [] databaseFailedMessage = { messages.getString("common.message.databaseTestFailed") };
        showOption(parent, (bOK?databaseSuccessMessage:databaseFailedMessage),
                                      messages.getString("common.message.databaseTest.title"), 
                                      JOptionPane.DEFAULT_OPTION, 
                                      (bOK?JOptionPane.INFORMATION_MESSAGE:JOptionPane.ERROR_MESSAGE) );
    }

    /**
     * Show a warning that a restart is required, listing the given items.
     */
    public static void showRestartRequired(Component parent, String[] paramList)
    {
        // One extra slot holds the header. For example, two parameters give three rows: the
        // header, then each parameter indented by four spaces. paramList must not be null, since
        // its length is read here.
        String [] restartMsg = new String [ paramList.length + 1 ];
        restartMsg[0] = messages.getString("common.message.restart");
        for (int i = 1; i <= paramList.length; i++)
        {
            restartMsg[i] = "    " + paramList[ i - 1 ];
        }
        showOption(parent, restartMsg, messages.getString("common.message.title.warning"), 
                                     JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Print a simple message.
     * Message is not subject to localization, i.e. it's a plain string.
     */
    public static void showWarning(Component parent, String warning) 
    {
        // The warning text is displayed exactly as given; only the title is localized.
        showOption(parent, new String []{warning}, messages.getString("common.warning.title"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    // Confirmation messages:
    
    /**
     * Confirm re-connect?
     * @param host the host to reconnect to.
     * @return an integer indicating the user's choice.
     */
    public static int confirmReconnect(Component parent, String host) 
    {
        String msgString = MessageFormat.format(messages.getString("main.message.reconnect"), 
                                                                   new String[] {host});
        // In JOptionPane, YES_OPTION has the same value as YES_NO_OPTION, so passing it as the
        // option type produces Yes and No buttons. The result is 0 for yes, 1 for no, or -1 if the
        // dialog is closed.
        return showOption(parent, new String[] {msgString}, 
                                     messages.getString("main.message.reconnect.title"),
                                     JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Confirm starting the service?
     * @return an integer indicating the user's choice.
     */
    public static int confirmStart(Component parent) {
        return showOption(parent, new String[] {messages.getString("main.message.start")}, 
                                     messages.getString("main.message.start.title"),
                                     JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm stopping the traffic?
     * @return an integer indicating the user's choice.
     */
    public static int confirmStopTraffic(Component parent) {
        return showOption(parent, new String[] {messages.getString("main.message.stoptraffic")}, 
                                     messages.getString("main.message.stoptraffic.title"),
                                     JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm shutdown?
     * @return an integer indicating the user's choice.
     */
    public static int confirmShutdown(Component parent, String host) {
        // Custom labels replace the defaults, so the switch in showOptionDialog is skipped. The
        // result is 0 for the shutdown button, 1 for cancel, or -1 when the dialog is closed.
        String btnShutdown = messages.getString("main.text.button.shutdown");
        String btnCancel = messages.getString("common.button.cancel");
        return showOptionDialog(parent, 
                                new String[] {
                    MessageFormat.format(messages.getString("main.message.shutdownConfirm"), new String[] {host})
                                }, 
                                messages.getString("main.message.shutdownConfirm.title"),
                                JOptionPane.YES_OPTION, 
                                JOptionPane.QUESTION_MESSAGE, null,
                                new String[] { btnShutdown, btnCancel }, null);
    }

    /**
     * Confirm restart?
     * @param host the host to restart.
     * @return an integer indicating the user's choice.
     */
    public static int confirmRestart(Component parent, String host, String[] msgArr)
    {
        // The message is built as one string with explicit newlines rather than as separate dialog
        // rows.
        StringBuffer msgStringBf = new StringBuffer();
        // Whatever the variable names say, the first button shows the later label and the second
        // button the now label.
        String btnShutdown = messages.getString("bearer.message.button.later");
        String btnCancel = messages.getString("bearer.message.button.now");
        
        msgStringBf.append(messages.getString("bearer.message.restart.info"));
        msgStringBf.append("\n");
        
        // Each entry appears on its own line, indented by ten spaces; a null array just leaves the
        // list out.
        if(msgArr != null)
        {
            for (int i=0; i<msgArr.length;i++ )
            {
                msgStringBf.append("          "+msgArr[i] + "\n");
            }
        }    
        // The question, with host as {0}, ends the text without a trailing newline.
        msgStringBf.append(MessageFormat.format(messages.getString("bearer.message.restart.question"), new String[] {host}));
        
        String msgString  = msgStringBf.toString();
            
        int restartServerAnswer = showOptionDialog(parent, 
                                                   new String[] {msgString}, 
                                                   messages.getString("bearer.message.restart.title"),
                                                   JOptionPane.DEFAULT_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE, null,
                                                   new String[] { btnShutdown, btnCancel }, null);
                                        
        // The answer is remapped. The second button (index 1, the now label) returns YES_OPTION,
        // while the first button (index 0) or closing the dialog (-1) returns NO_OPTION. Callers
        // therefore see YES only for the second button.
        if(restartServerAnswer == JOptionPane.NO_OPTION)
        {
            return JOptionPane.YES_OPTION;
        }
        else
        {
            return JOptionPane.NO_OPTION;
        }    
    }
    
    
    /**
     * Confirm module swap?
     * Returns the index of the chosen button: yes, no or cancel.
     */
    public static int confirmModule(Component parent) {
        // Three default buttons in Swing's order: 0 yes, 1 no, 2 cancel, or -1 if the dialog is
        // closed.
        return showOption(parent, new String[] {messages.getString("common.message.module")}, 
                                     messages.getString("common.message.module.title"),
                                     JOptionPane.YES_NO_CANCEL_OPTION,
                                     JOptionPane.QUESTION_MESSAGE);
    }
    

    /**
     * Confirm save?
     */
    public static int confirmSave(Component parent, String messageBase) {
        String msgString = "";
        String [] msgParams = null;
        // A null key substitutes a default phrase, so {0} of the save template is always filled.
        if(messageBase != null) {
            msgParams = new String[] {messages.getString(messageBase)};
        }
        else {
            msgParams = new String [] { messages.getString("common.message.save.defaultParam") };
        }        
        return showOption(parent, new String[] {MessageFormat.format(messages.getString("common.message.save"),msgParams)}, 
                                     messages.getString("common.message.save.title"),
                                     JOptionPane.YES_NO_CANCEL_OPTION,
                                     JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm snapshot?
     */
    public static int confirmSnapshot(Component parent, boolean snapshotSupported) {
        String [] with = { messages.getString("statistics.message.snapshot.on") };
        String [] without = { messages.getString("statistics.message.snapshot.off") };
        // The flag only selects which text is shown; both keys are looked up either way, and
        // YES_OPTION gives Yes/No buttons.
        return showOption(parent, snapshotSupported?with:without, 
                                     messages.getString("statistics.message.snapshot.title"),
                                     JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
           

    /**
     * Confirm log delete.
     */
    public static int confirmLogDelete(Component parent, String logName, String logType, boolean currentSelected) 
    {
        // logType fills {0} and logName {1}. currentSelected adds a Cancel button, so a return of
        // 2 is possible only when it is true.
        return showOption(parent, new String[] {MessageFormat.format(messages.getString("log.message.confirmDelete"), 
                                                                      new String[] { logType, logName})}, 
                                     messages.getString("log.message.confirmDelete.title"),
                                     currentSelected?JOptionPane.YES_NO_CANCEL_OPTION:JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm overwrite?
     */
    public static int confirmFileOverwrite(Component parent, String fileName) 
    {
        // The no label is first and the yes label second. A return of 0 therefore means the
        // no-labelled button, 1 the yes-labelled button and -1 a closed dialog; compare against
        // these indices, not against the Yes/No meaning of the JOptionPane constants.
        return showOptionDialog(parent, new String [] {
                                   MessageFormat.format(messages.getString("common.warning.fileExists"), new String[] {fileName})}, 
                                messages.getString("common.warning.fileExists.title"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                null, new String[] {
                                       messages.getString("common.warning.fileExists.no"),
                                       messages.getString("common.warning.fileExists.yes") },
                                null);
    }
    
    /**
     * Confirm remove from group?
     */
    public static int confirmRemoveFromGroup(Component parent) 
    {
        // Shares the generic remove title with confirmRemoveItem and confirmRemoveMulti.
        return showOption(parent, new String[] {
                                     messages.getString("common.message.removeFromGroup")},
                                     messages.getString("common.message.remove.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    
    /**
     * Confirm #pushgw# proxy state change
     */
    public static int confirmPushGw(Component parent, boolean disable) 
    {
        // This and the next three state-change confirmations share one shape. A one-element array
        // is filled from the disable or enable key, and a Yes/No dialog returns 0, 1 or -1.
        String [] strings = new String [1];
        String title = messages.getString("common.message.pushgw.title");
        if (disable)
        {
            strings[0] = messages.getString("common.message.pushgw.disable");
        }
        else
        {
            strings[0] = messages.getString("common.message.pushgw.enable");
        }
        return showOption(parent, strings, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    
    /**
     * Confirm #snmpagent# state change
     */
    public static int confirmSnmpAgent(Component parent, boolean disable) 
    {
        String [] strings = new String [1];
        String title = messages.getString("common.message.snmpagent.title");
        if (disable)
        {
            strings[0] = messages.getString("common.message.snmpagent.disable");
        }
        else
        {
            strings[0] = messages.getString("common.message.snmpagent.enable");
        }
        return showOption(parent, strings, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm #remoteadmin# state change
     */
    public static int confirmRemoteAdmin(Component parent, boolean disable)
    {
        String [] strings = new String [1];
        String title = messages.getString("common.message.remoteadminstate.title");
        if (disable)
        {
            strings[0] = messages.getString("common.message.remoteadmin.disable");
        }
        else
        {
            strings[0] = messages.getString("common.message.remoteadmin.enable");
        }
        return showOption(parent, strings, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm #wapadmintool# state change
     */
    public static int confirmWapAdminTool(Component parent, boolean disable)
    {
        String [] strings = new String [1];
        String title = messages.getString("common.message.wapadminstate.title");
        if (disable)
        {
            strings[0] = messages.getString("common.message.wapadmintool.disable");
        }
        else
        {
            strings[0] = messages.getString("common.message.wapadmintool.enable");
        }
        return showOption(parent, strings, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }    
    /**
     * Confirm removal of an existing timed removal request.
     */
    public static int confirmTimedRemove(Component parent, String target) 
    {
        String whichOne = "";
        // A null target switches to the wording for all requests; otherwise the target fills {0}
        // of the single-request template.
        if (target == null) {
            whichOne = messages.getString("common.message.timedRemove.message.all");
        }
        else {
            whichOne = MessageFormat.format(messages.getString("common.message.timedRemove.message"), 
                                            new String[] { target });
        }

        // Two levels of formatting: the chosen phrase becomes {0} of the body template. Because it
        // is inserted as an argument, not as a pattern, any braces or quotes in the target are
        // shown literally.
        return showOption(parent, new String[] {
                                     MessageFormat.format(messages.getString("common.message.timedRemove.body"), 
                                                          new String[] { whichOne }) },
                                     messages.getString("common.message.timedRemove.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm permanent removal of a client connection.
     */
    public static int confirmPermanentRemove(Component parent, String client)
    {
        // client fills {0}; Yes/No buttons return 0 or 1, or -1 when closed.
        return showOption(parent, new String[] {
                                     MessageFormat.format(messages.getString("common.message.permanentRemove"),
                                                          new String[] { client })},
                                     messages.getString("common.message.permanentRemove.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm "deny all".
     */
    public static int confirmDenyAll(Component parent) 
    {
        return showOption(parent, new String[] {
                                     messages.getString("common.message.denyAll")},
                                     messages.getString("common.message.denyAll.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    
    /**
     * Confirm an alarm level change.
     */
    public static int confirmAlarmLevel(Component parent, boolean currentSelected, 
                                        String alarmName, String newStatus) {
        // alarmName fills {0} and newStatus {1}; currentSelected adds a Cancel button at index 2.
        return showOption(parent, new String[] {
                                     MessageFormat.format(messages.getString("common.message.alarmLevel"),
                                            new String[] {alarmName, newStatus}) }, 
                                     messages.getString("common.message.alarmLevel.title"),
                                     currentSelected?JOptionPane.YES_NO_CANCEL_OPTION:JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE);
    }

    
    /**
     * Confirm overwrite?
     */
    public static int confirmUserOverwrite(Component parent, String userName, String userType, boolean currentSelected) 
    { 
        // userType fills {0} and userName {1}; as with the other currentSelected dialogs, Cancel
        // exists only when the flag is true.
        return showOption(parent, new String[] {
                                     MessageFormat.format(messages.getString("common.message.userOverwrite"),
                                            new String[] { userType, userName }) }, 
                                     messages.getString("common.message.userOverwrite.title"),
                                     currentSelected?JOptionPane.YES_NO_CANCEL_OPTION:JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm delete?
     */
    public static int confirmDeleteOther(Component parent, boolean currentSelected) 
    { 
        // Same button rule: Cancel, returning 2, appears only when currentSelected is true.
        return showOption(parent, new String[] {
                                     messages.getString("common.message.deleteOther")}, 
                                     messages.getString("common.message.deleteOther.title"),
                                     currentSelected?JOptionPane.YES_NO_CANCEL_OPTION:JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Confirm save?
     * Returns: 
     * JOptionPane.YES_OPTION if yes
     * JOptionPane.NO_OPTION if no
     */
    public static int confirmUserSave(Component parent, String user) 
    {             
        // Only two buttons, so the documented YES/NO returns hold, plus -1 when the dialog is
        // closed.
        return showOption(parent, new String[] {
                                     MessageFormat.format(messages.getString("common.message.userSave"), 
                                                          new String[] { user })}, 
                                     messages.getString("common.message.userSave.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }


    /**
     * Confirm Remove.
     */
    public static int confirmRemoveItem(Component parent, String itemBase, String item, boolean currentSelected) 
    {
        // Filled the same way as showItemExists: the localized item kind as {0}, the raw item as
        // {1}.
        String msgString  = MessageFormat.format(messages.getString("common.message.remove"),
                                           new String[] { messages.getString(itemBase), item});

        return showOption(parent, new String [] { msgString }, 
                                     messages.getString("common.message.remove.title"),
                                     currentSelected?JOptionPane.YES_NO_CANCEL_OPTION:JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE);
    }


    /**
     * Confirm removal of a licence.
     */
    public static int confirmRemoveLicence(Component parent, String licenceText) 
    {             
        // The licence text gets its own row, indented by five spaces beneath the question.
        return showOption(parent, new String[] {
                                     messages.getString("common.message.removeLicence"),
                                     "     " + licenceText}, 
                                     messages.getString("common.message.removeLicence.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    

    /**
     * Confirm define administrator as user.
     */
    public static int confirmAdminUserChange(Component parent) 
    {             
        return showOption(parent, new String [] {
                                     messages.getString("common.message.adminUserChange")}, 
                                     messages.getString("common.message.adminUserChange.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    
    /**
     * Confirm removal of multiple items.
     */
    public static int confirmRemoveMulti(Component parent, String itemsBase, String [] items) 
    {
            
        // The item kind is localized here and looked up again in the summary branch below.
        String objectsName = messages.getString(itemsBase);
        String [] strings = null;
        // items must not be null. Up to MAX_MULTI_ITEMS names are listed one per row; beyond that
        // only a summary sentence is shown.
        if (items.length <= MAX_MULTI_ITEMS)
        {
            int stringIndex = 0;
            String msgString  = MessageFormat.format(messages.getString("common.message.removeMulti"), 
                                               new String[] { objectsName});
            // The header goes at index 0 and the names at 1..n. For example, 3 items give the rows
            // header, first, second, third.
            strings = new String [ items.length + 1 ];
            strings[stringIndex++] = msgString;
    
            for (int i = 0; i < items.length; i++, stringIndex++)
            {
                strings[stringIndex] = items[i];
            }
        }
        else
        {
            // The summary template receives only the item kind, not the count or the names.
            String msgString  = MessageFormat.format(messages.getString("common.message.removeMulti.short"), 
                                                    new String[] { messages.getString(itemsBase)});
            strings = new String [] { msgString };
        }

        return showOption(parent, strings, messages.getString("common.message.remove.title"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * A Yes/No question built from log error keys; returns 0, 1 or -1.
     */
    public static int confirmSecuritySave(Component parent) {
        return showOption(parent, new String[] {messages.getString("log.error.save.security")}, messages.getString("log.error.save.security.title"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    // Input text messages:
    
    /**
     * Input a new name for a group.
     * @param oldName can be null. For a new group, enter null.
     * @return null if the operation was cancelled, else the name that the user gave.
     */
    public static String inputGroupName(Component parent, String oldName) 
    {
        String[] strs = null;
        String title = "";

        // A null oldName selects the new-group prompt with an empty field; otherwise the edit
        // prompt opens with the old name prefilled.
        if (oldName == null)
        {
            strs = new String[] { messages.getString("common.input.newGroup") };
            title = messages.getString("common.input.newGroup.title");
        }
        else
        {
            strs = new String[] { messages.getString("common.input.editGroup") };
            title = messages.getString("common.input.editGroup.title");
        }
        // Returns null on cancel or close. OK with an empty field returns an empty string, so
        // callers must tell the two apart.
        return inputText(parent, strs, title, oldName);
    }
    
    /**
     * Input a name for a group that the user wants to copy.
     * @return null if the operation was cancelled, else the name that the user gave.
     */
    public static String inputCopyGroupName(Component parent, String oldName) 
    {
        String[] strs = null;
        String title = "";

        strs = new String[] { messages.getString("common.input.copyGroup") };
        title = messages.getString("common.input.copyGroup.title");
        // The field is prefilled with oldName; a null oldName gives an empty field.
        return inputText(parent, strs, title, oldName);
    }
    

    public static String inputSupplyName(Component parent) {
        String [] msg = {messages.getString("log.message.supplyName")};
        // Opens with an empty field; returns null on cancel.
        return inputText(parent, msg, messages.getString("log.message.supplyName.title"), null);        
    }
    
    /**
     * Confirm start or stop from statistics left panel.
     */
    public static int confirmStartStop(Component parent, String logName, boolean start) 
    {
        String[] strs = null;
        String title = "";
        if (start)
        {
            strs = new String[] { MessageFormat.format(messages.getString("common.message.start"),
                                                        new String[]{logName})
                                };
            title = messages.getString("common.message.start.title");
        }
        else
        {
            strs = new String[] { MessageFormat.format(messages.getString("common.message.stop"), 
                                                        new String[]{logName})
                                };
            title = messages.getString("common.message.stop.title");
        }
        // logName fills {0} of the start or stop template; YES_OPTION gives Yes/No buttons as in
        // confirmReconnect.
        return showOption(parent, strs, title, JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    public static void showLicenceWarning(Component parent){  
        String msgString = messages.getString("common.warning.licences");
        String title = messages.getString("common.warning.title");
        // Same title key as showWarning, with a single OK button.
        showOption(parent, new String[] { msgString }, 
                                     title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Input a new administrator.
     * @return null if the operation was cancelled, else the name that the user gave.
     */
    public static String inputNewAdmin(Component parent) 
    {
        // The field starts empty; the returned text is not checked here.
        return inputText(parent, new String [] { messages.getString("common.input.newAdmin") },
                                              messages.getString("common.input.newAdmin.title"),
                                              null);
    }
    
    /**
     * Input a URL.
     * @return null if the operation was cancelled, else the URL that the user gave.
     */
    public static String inputUrl(Component parent)
    {
        // The default URL text is itself localized and prefilled in the field.
        return inputText(parent, new String [] { messages.getString("common.input.url") },
                                              messages.getString("common.input.url.title"),
                                              messages.getString("common.input.url.default"));
    }

    /**
     * Input a Host (domain name or IP address).
     *
     * @return null if the operation was cancelled, else the text that the user gave.
     */
    public static String inputHost(Component parent) 
    {
        // Adding opens an empty field; the edit variant below prefills the current host. Neither
        // validates the returned text.
        return inputText(parent, new String [] { messages.getString("extension.message.host") },
                                              messages.getString("extension.message.host.add.title"),
                                              null);
    }
    
    /**
     * Input a Host (domain name or IP address).
     *
     * @return null if the operation was cancelled, else the text that the user gave.
     */
    public static String inputEditHost(Component parent, String host) 
    {
        return inputText(parent, new String [] { messages.getString("extension.message.host.edit") },
                                                 messages.getString("extension.message.host.edit.title"),
                                                 host);
    }



    /**
     * Ask for a name to save the log as.
     */
    public static String inputClearLogName(Component parent)
    {
        String defaultFileName;

        // Prefills the current date and time as formatted by DateFormats, so accepting the default
        // returns that timestamp string.
        defaultFileName = com.nokia.wap.gw.admin.gui.common.DateFormats.formatDateTime(new Date());

        return inputText(parent, new String [] { messages.getString("common.input.clearLog") },
                                                 messages.getString("common.input.clearLog.title"),
                                                 defaultFileName);
    }

    /**
     * Inform the user that nothing was selected to show/edit parameters for.
     *
     * @param target Where should we target the nothing at? This is NOT a param, eg "User".
     */
    public static void showNothingSelected(Component parent, String target) 
    {
        String targetString = "";
        // Both null and empty targets leave the second row empty instead of looking up a key.
        if(target != null && !target.equals("")) 
        {
            targetString = messages.getString(target);
        } 

        showErrors(parent, 
                                        new String[] {
                                            messages.getString("common.error.nothingSelected"),
                                            targetString});
    }

    /**
     * Show an error stating that an invalid value for a parameter was given.
     */
    public static void showInvalidValueWithDetail(Component parent, String descriptionKey, String value, String detailKey) 
    {
        String description = messages.getString(descriptionKey);
        String detailString  = messages.getString(detailKey);
        // descriptionKey and detailKey are both keys; value is inserted raw as {1}, and the detail
        // text becomes the second row.
        String msgString = MessageFormat.format(messages.getString("common.error.invalidValue"), new String[] { description, value });
        showErrors(parent, new String[] {
                            msgString, detailString});
    }
                
    

    public static int confirmConfigClean(Component parent, String newFileName)
    {
        String msgString = MessageFormat.format(messages.getString("config.message.clean"), new String[] { newFileName} );
        String [] buttonNames = { messages.getString("config.message.clean.yes"), 
                                  messages.getString("config.message.clean.no") };
        // newFileName fills {0}. With custom labels, the clean-yes button returns 0 and clean-no
        // returns 1, or -1 when closed.
        return showOptionDialog(parent, new String [] { msgString },
                                messages.getString("config.message.clean.title"), 
                                JOptionPane.YES_NO_OPTION, 
                                JOptionPane.QUESTION_MESSAGE, null, buttonNames, null);
    }


    public static int confirmExit(Component parent) 
    {
        String message = messages.getString("common.message.exitApplication");
        String title = messages.getString("common.message.exitApplication.title");
        // A plain Yes/No exit question: 0 yes, 1 no, -1 closed.
        return showOption(parent,
                          new String[] {message},
                          title,
                          JOptionPane.YES_NO_OPTION, 
                          JOptionPane.QUESTION_MESSAGE);
    }


    /**
     * The parameter named messages hides the static localizer, so the title lookup must go through
     * MessageDialogs.messages.
     */
    private static void showErrors(Component parent, String [] messages) 
    {
        showErrorWithTitle(parent, messages, MessageDialogs.messages.getString("common.message.title.error"));        
    }


    private static void showErrorWithTitle(Component parent, String [] messages, String title) 
    {
        // All error dialogs pass through here with the error icon and a single localized OK
        // button.
        showOption(parent, messages, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);        
    }


    /** Opens a standard JOptionPane with standard OK, cancel, yes, and no buttons. */
    private static int showOption(Component parent, String [] messages, String title, int defaultOption, int messageType) 
    {
        // Null options let showOptionDialog build localized default buttons from the option type.
        return showOptionDialog(parent, messages, title, defaultOption, messageType, null, null, null);
    }

    /** Opens a standard JOptionPane asking for a text input. */
    private static String inputText(Component parent, String [] messages, String title, String defaultMessage) 
    {
        // With no selection values Swing shows a text field. The result is the typed text, the
        // default text if left unchanged, or null on cancel or close. Each array element appears
        // as one row above the field.
        return (String)JOptionPane.showInputDialog(parent,
                        messages, title,
                        JOptionPane.PLAIN_MESSAGE,
                        null,
                        null,
                        defaultMessage);
    }

    /** Opens a standard JOptionPane.
        Customized message types can be supplied. */
    private static int showOptionDialog(Component parent, String [] messages, String title, 
                                        int defaultOption,
                                        int messageType, Icon icon, Object[] options, Object initialValue) 
    {
        // All four labels are looked up on every call, even when custom options make them
        // unnecessary.
        String ok = MessageDialogs.messages.getString("common.button.ok");
        String cancel = MessageDialogs.messages.getString("common.button.cancel");
        String yes = MessageDialogs.messages.getString("common.button.yes");
        String no = MessageDialogs.messages.getString("common.button.no");

        // Caller-supplied options take priority; the option type then matters only to Swing's own
        // handling.
        if(options == null) 
        {
        // Labels are built in Swing's order so the returned index equals the matching constant:
        // yes 0, no 1, cancel 2, ok 0. YES_NO_OPTION shares its value with YES_OPTION, so callers
        // passing YES_OPTION land in that case. Any other option type leaves options null, and
        // Swing then shows its own, non-localized buttons.
        switch(defaultOption) 
            {
            case(JOptionPane.DEFAULT_OPTION):
            options = new String [] {ok};
            break;
            case(JOptionPane.YES_NO_OPTION):
            options = new String [] { yes, no};
            break;
            case(JOptionPane.YES_NO_CANCEL_OPTION):
            options = new String [] { yes, no, cancel};
            break;
            case(JOptionPane.OK_CANCEL_OPTION):
            options = new String [] {ok, cancel};
            break;
        }
        }
        // Blocks until the user answers. It returns the chosen index into options, or
        // CLOSED_OPTION (-1) when the window is closed. The String[] message is shown as stacked
        // rows, one per element.
        int answer = JOptionPane.showOptionDialog(parent, messages, title, defaultOption, messageType, icon, options, initialValue);

        // After the modal dialog closes, keyboard focus is handed back to a visible parent; a null
        // or hidden parent is skipped.
        if(parent != null && parent.isVisible()) 
        {
            parent.requestFocus();
        }

        // The raw index is returned unchanged, so callers using custom labels must map it back
        // themselves, as confirmRestart does.
        return answer;
    }
}
