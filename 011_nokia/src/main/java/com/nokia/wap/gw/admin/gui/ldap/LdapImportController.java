/*
 * Drives the LDAP configuration dialog: submit creates the dialog once, reloads the stored LDAP
 * settings from the remote management service and opens it, and the dialog reports back through
 * saveConfig and onDialogClosed. saveConfig checks the URL and root, stores URL, root, principal
 * and protocol as numbered remote parameters under the session id, then joins all non-empty values
 * into one pipe-separated string for LdapBrowserPanel.showLoginDialog. Every close path ends in
 * disposeDialog, which leaves the dialog reference in place for reuse.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;

import java.awt.Frame;

public class LdapImportController
    implements LdapConfigDialog2.LdapConfigListener, ManagementService
{
    /**
     * Created on the first submit and never reset, so later submits reuse the same dialog.
     */
    LdapConfigDialog2 ldapDialog = null;
    private LocalizedResources settings;
    I_RemoteUserManagement remoteManagement;
    private Frame parentFrame;

    private UserGroupHost navigator;


    /**
     * Constructor for the LdapImportController.
     */
    public LdapImportController(I_RemoteUserManagement stub, UserGroupHost nav, 
            LocalizedResources settings, Frame parentFrame)
    {
        remoteManagement = stub;
        this.navigator = nav;
        this.parentFrame = parentFrame;
        this.settings = settings;
    }

    public void submit(Object params)
    {
        if (ldapDialog == null)
        {
            ldapDialog = new LdapConfigDialog2(this, settings,parentFrame);
        }
        // Reloading before every open replaces values typed in an earlier session with the stored
        // ones; it needs ldapDialog set, which the step above guarantees.
        shutdown();

        ldapDialog.open();
    }

    public void closeDialog()
    {
        // Covers a close before the first submit, when no dialog exists yet.
        if (ldapDialog != null)
        {
            disposeDialog();
        }
    }

    public void onDialogClosed()
    {
        closeDialog();
    }

    public void close()
    {
        closeDialog();
    }

    /**
     * Loads the stored LDAP parameters into the dialog.
     */
    public void shutdown()
    {
        try
        {
            // Each value is read from the same numbered parameter that saveConfig writes it to (2
            // URL, 3 root, 4 principal, 5 protocol); a null result leaves the dialog's current
            // value in place.
            String url = remoteManagement.getParameter(settings.getSessionId(),
                    2);
            if (url != null)
            {
                ldapDialog.setUrl(url);
            }

            String root =
                    remoteManagement.getParameter(settings.getSessionId(), 
                    3);
            if (root != null)
            {
                ldapDialog.setRoot(root);
            }

            String principal = remoteManagement.getParameter(settings
                    .getSessionId(),4);
            if (principal != null)
            {
                ldapDialog.setPrincipal(principal);
            }

            String protocol = remoteManagement.getParameter(settings
                    .getSessionId(),5);
            if (protocol != null)
            {
                ldapDialog.setProtocol(protocol);
            }
        }
        catch (Exception e)
        {
            // One exception skips all later loads: if reading the URL fails, root, principal and
            // protocol stay unloaded.
            e.printStackTrace();
            System.out.println("" + ldapDialog);
            MessageDialogs.showException(ldapDialog, e, "ldap.error.connect");
        }
    }

    public void disposeDialog()
    {
        ldapDialog.close();
    }

    public void selectLdapTab()
    {
        // Points the help broker at the ldap topic.
        navigator.getHelpBroker().setCurrentID("ldap");
    }

    public boolean saveConfig (String url, String root, String principal,
            String protocol, String userName, String password, String format)
    {
        // URL and root are required; past this check both are known to be non-empty, so their
        // length tests below are always true.
        if ((url == null) || (url.length() == 0) || (root == null) ||
                (root.length() == 0))
        {
            MessageDialogs.showText(ldapDialog, "ldap.error.noUrlOrRoot");
            return false;
        }
        try
        {
            // Save all the params we were given
            String params[] = new String[1];
            params[0] = "LDAP";
            // principal, protocol, userName, password and format must be non-null; a null one
            // throws here, and the catch below reports it as a connection error and returns false.
            if (principal.length() > 0)
            {
                params[0] += "|" + principal;
                remoteManagement.setParameter(settings.getSessionId(),
                        4, principal);
            }
            if (url.length() > 0)
            {
                String ldapUrl = toLdapUrl(url);

                params[0] += "|" + ldapUrl;
                // The normalised URL is stored, so the next reload into the dialog shows it with
                // its scheme.
                remoteManagement.setParameter(settings.getSessionId(),
                        2, ldapUrl);
            }
            if (root.length() > 0)
            {
                params[0] += "|" + root;
                remoteManagement.setParameter(settings.getSessionId(),
                        3, root);
            }
            if (protocol.length() > 0)
            {
                params[0] += "|" + protocol;
                remoteManagement.setParameter(settings.getSessionId(),
                        5, protocol);
            }
            if (userName.length() > 0)
            {
                params[0] += "|" + userName;
            }
            if (password.length() > 0)
            {
                params[0] += "|" + password;
            }
            if (format.length() > 0)
            {
                params[0] += "|" + format;
            }
            // The four settings are already stored before login is tried; the login dialog's
            // result becomes saveConfig's result.
            return LdapBrowserPanel.showLoginDialog(params, remoteManagement, 
                    navigator, settings, parentFrame, ldapDialog);
        }
        catch (Exception e)
        {
            MessageDialogs.showException(ldapDialog, e, "ldap.error.connect");
            return false;
        }
        
    }

    private String toLdapUrl(String url)
    {
        if (url.indexOf("://") > 0)
        {
            return url;
        }
        return "ldap://" + url;
    }
}
