/*
 * Builds the LDAP browser panel from a pipe-separated configuration string, creates the query
 * panel that does the browsing, and loads the tree's root. showLoginDialog drives the flow: it
 * disposes any earlier dialog, runs LdapBrowserThread, and packs and shows the static dialog only
 * if that thread reports a connection. The static dialog must already be set through setDialog
 * when the constructor reaches its default-button step. The constructor also publishes itself and
 * the owner frame and window through static fields, which the static showError uses to pick a
 * parent for error messages.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.user.UserGroupController;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.naming.NamingException;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The main panel of the LDAP browser. It is placed into a dialog and holds the
 * query panel that renders the tree and lets the user browse it.
 */

public class LdapBrowserPanel extends JPanel {

    static final String IMAGE_DIR = "resource/image/";
    /**
     * Icons are looked up under resource/image/ldap/, relative to the class path or the applet
     * code base.
     */
    static final String LDAP_IMAGE_DIR = IMAGE_DIR + "ldap/";

    static final Font monoFont = new Font("Monospaced", Font.PLAIN, 18);

    private LocalizedResources imageSource;

    Applet applet = null;

    static LdapBrowserPanel instance;

    static JTextArea logArea = new JTextArea();

    static Icon ldapIcon;

    /** The dialog that holds the browser panel.
    */
    static JDialog dialog = null;
    JPanel mainPanel;

    LdapBrowserPanel2 queryPanel;

    Hashtable contextEnv;
    String server;
    /**
     * Keyed by image name; 17 is only the starting capacity.
     */
    Hashtable imageCache = new Hashtable(17);

    Component owner;

    private static Frame ownerFrame;
    private static Window ownerWindow;

    public LdapBrowserPanel(Component owner, String[] args,
			I_RemoteUserManagement usrMgmt, UserGroupController.UserGroupHost host,
			LocalizedResources res, Frame ownerFrame, Window ownerWindow)
		throws NamingException
	{

	setLayout(new java.awt.BorderLayout());
	    // These statics are overwritten by each new panel, so showError always uses the window of
	    // the panel built last.
	    LdapBrowserPanel.ownerFrame = ownerFrame;
	    LdapBrowserPanel.ownerWindow = ownerWindow;
        this.imageSource = res;
        bindImageSource(res);
        ldapIcon = res.getIcon("ldap/speaker.gif");
        this.owner = owner;
        if (owner instanceof Applet)
            this.applet = (Applet) owner;

        // Must run before the query panel is built, because it fills contextEnv and server, which
        // are passed below; with no args both stay null.
        parseConfig(args);

	    instance = this;

        logArea.setEditable(false);

        queryPanel = new LdapBrowserPanel2(
			owner, contextEnv, server, usrMgmt, host, imageSource, ownerFrame);
        add(queryPanel, java.awt.BorderLayout.CENTER);

        // Load the tree's root.

        queryPanel.loadTree();

        // Set the default button of the dialog holding this panel.

        if (queryPanel.getSearchButton()!=null)
            dialog.getRootPane().setDefaultButton(queryPanel.getSearchButton());
    }

    /** Resolves a resource URL through the classloader that loaded this class; when running
    * as an applet and the resource is not found, falls back to the applet's code base.
    */
    URL resolveUrl(String resourceName) {

        // A null loader means the bootstrap loader, so the lookup goes through the system
        // resources instead.
        ClassLoader cl = getClass().getClassLoader();
        URL url;

        if (cl==null)
            url = ClassLoader.getSystemResource(resourceName);
        else
            url = cl.getResource(resourceName);

        // The code base is tried only for applets, and only after the class loader found nothing.
        if (url==null && applet!=null) {
            try {
                url = new URL(applet.getCodeBase(), resourceName);
            }
            catch (MalformedURLException e) {
                // On a malformed URL, url stays null and the caller treats the resource as
                // missing.
                System.err.println("Error trying to construct URL for " + resourceName);
            }
        }
        return url;
    }

    /** Gets a standard icon image from the stock set. Cached for speed.
    */
    public ImageIcon getImage(String imageName, String tooltip) {
        // do we have it cached?
        ImageIcon image = (ImageIcon) imageCache.get(imageName);
        // A miss is not cached, so a missing image is searched for again on every call.
        if (image!=null)
            return image;
        // nope, find the file and cache it
        URL url = resolveUrl(LDAP_IMAGE_DIR + imageName);
        if (url==null) {
            System.err.println("No image for " + imageName);
            return null;
        }
        image = new ImageIcon(url, tooltip);
        // The tooltip given on the first call stays with the cached icon; tooltips on later calls
        // are ignored.
        imageCache.put(imageName, image);
        return image;
    }

    ///////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////

    /** Parses the config items. Very simple.
    */
    private void parseConfig(String[] args) {
        if (!(args.length>0))
            return;
        StringTokenizer st = new StringTokenizer(args[0], "|");
        st.nextToken(); // skip the first token
        contextEnv = new Hashtable(11);
        // A short string stops at the first missing token: keys set before it stay, and the rest,
        // server included, are left unset.
        try {
            contextEnv.put("java.naming.factory.initial", st.nextToken());                  // [1]
            contextEnv.put("java.naming.provider.url", st.nextToken());                     // [2]
            this.server = st.nextToken();
            contextEnv.put("java.naming.security.authentication", st.nextToken());          // [4]
            contextEnv.put("java.naming.security.principal", st.nextToken());               // [5]
            contextEnv.put("java.naming.security.credentials", st.nextToken());             // [6]
        }
        catch (NoSuchElementException e) { /* ignore */ }
    }

    Cursor savedCursor;

    /** Sets the cursor to the 'wait cursor' state.
    */
    void showWaitCursor() {
        // Calls must be paired with restoreCursor; a second call before restoring would save the
        // wait cursor itself.
        savedCursor = owner.getCursor();
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /** Restores the cursor from whatever it was before.
    */
    void restoreCursor() {
        owner.setCursor(savedCursor);
    }

    ///////////////////////////////////////////////////////////
    // Exception logging utilities
    ///////////////////////////////////////////////////////////

    static void appendLog(Exception e) {
        // The stack trace is first rendered to a string, so the text area is locked only for the
        // single append.
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        PrintStream p = new PrintStream(s);
        e.printStackTrace(p);
        p.flush();
        synchronized(logArea) {
            logArea.append(s.toString());
        }
    }

    static void showError(Exception e) {
        // Errors go to the browser dialog only while it is visible; otherwise they go to the owner
        // window stored by the last constructor.
        if ((dialog==null) || (!dialog.isVisible())) {
		MessageDialogs.showException(ownerWindow, e, "common.error.unexpected");
	    } else {
		MessageDialogs.showException(dialog, e, "common.error.unexpected");
	    }
    }

    static void clearLog() {
        synchronized(logArea) {
            logArea.setText("");
        }
    }

    ///////////////////////////////////////////////////////////
    // Utilities
    ///////////////////////////////////////////////////////////

    /**
     * Disposes any old dialog and runs the login thread. If it connected, packs and shows
     * the browser dialog and returns true; otherwise returns false.
     */
    static boolean showLoginDialog(
        	    String[] args,
                I_RemoteUserManagement usrMgmt,
                UserGroupController.UserGroupHost host,
                LocalizedResources res,
                Frame ownerFrame,
				Window ownerWindow
				)
			throws NamingException
	    {
        // remove any old dialog
        if (dialog != null) {
            // The old dialog is hidden and disposed before a new login run starts.
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
        }
        LdapBrowserThread t = new LdapBrowserThread(args, usrMgmt, host, res, ownerFrame, ownerWindow);
        // isConnected is read as soon as launch returns, so the outcome and, on success, the
        // dialog must be settled by then.
        t.launch();

        // Now, if all went well, pack and show the dialog.
        if (!t.isConnected())
            return false;
        dialog.pack();
        dialog.show();
        return true;
    }

    static void setDialog(JDialog dialog) {
        LdapBrowserPanel.dialog = dialog;
    }

	private void bindImageSource(LocalizedResources imageSource) {
	}

    /**
     * Loads the browser's stock icons from resource/image/ldap/ through the class path, for
     * the icons that are set up before any panel exists; null when the image is missing.
     */
    static class IconLoader {
        static ImageIcon load(String imageName, String tooltip) {
            URL url = LdapBrowserPanel.class.getClassLoader().getResource(LDAP_IMAGE_DIR + imageName);
            return (url == null) ? null : new ImageIcon(url, tooltip);
        }
    }

}
