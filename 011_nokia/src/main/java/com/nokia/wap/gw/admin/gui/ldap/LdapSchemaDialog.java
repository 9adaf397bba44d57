/*
 * Opens a window that browses a given directory context: the constructor wraps the context in a
 * ContextPanel, initialises it, packs and shows the dialog, and closing the window disposes it.
 * ContextPanel reuses the LdapBrowserPanel2 browser but always reports the supplied context and
 * has its configure button disabled. A resize listener keeps the window at least 450 by 260.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.swing.JDialog;

class LdapSchemaDialog extends JDialog
{
    int minWidth = 450;
    int minHeight = 260;
    Frame parentFrame;
    private LocalizedResources settings;

    LdapSchemaDialog(DirContext ctx,
                     String name,
                     @SuppressWarnings("unchecked") Hashtable env,
                     I_RemoteUserManagement remoteManagement,
                     UserGroupHost ugc,
                     LocalizedResources settings,
                     Frame parentFrame)
        throws NamingException
    {
        super(parentFrame);
        // The title is the localised prefix followed by the entry name in single quotes; for
        // example, the name ou=People is shown as 'ou=People' after the prefix.
        setTitle(settings.getString("ldap.schema.title") + " '" + name + "'");
        this.parentFrame = parentFrame;
        this.settings = settings;

        ContextPanel panel =
            new ContextPanel(this, this, ctx, env, remoteManagement, ugc, 
                    settings,parentFrame);
        getContentPane().add(panel, "Center");
        // loadTree runs only after ContextPanel's constructor has stored ctx, so getContext
        // already returns it.
        panel.loadTree();

        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // Disposes rather than hides, so the window's resources are released and the
                    // instance is not shown again.
                    dispose();
                }
            }


        );

        addResizeListener();
        // pack sizes the window to the panel's preferred size, and show makes it visible, so
        // callers receive a dialog that is already on screen.
        pack();
        show();
    }

    // ****** private methods ******
    private void addResizeListener()
    {
        addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    // Same clamp as the size floor: 400x200 becomes 450x260, and a larger size is
                    // set back unchanged.
                    Dimension d = getSize();

                    if (d.width < minWidth)
                    { 
                        d.width = minWidth; 
                    }
                    if (d.height < minHeight)
                    { 
                        d.height = minHeight; 
                    }
                    setSize(d);
                }
            }


        );
    }


    // ******** browser panel on a fixed context, with configuring disabled *******
    static class ContextPanel extends LdapBrowserPanel2
    {
        DirContext context;

        ContextPanel(LdapSchemaDialog dialog,
                     Component pareppent,
                     DirContext ctx,
                     Hashtable env,
                     I_RemoteUserManagement remoteManagement,
                     UserGroupHost ugc,
                     LocalizedResources settings,
                     Frame parentFrame)
            throws NamingException
        {
            // null is passed as the browser's third argument; the panel's context comes from
            // getContext instead.
            super(pareppent, env, null, remoteManagement, ugc, settings,parentFrame);
            context = ctx;

            // Configuring is switched off because this panel stays fixed to the given context.
            configureButton.setEnabled(false);
        }


        /**
         * Always returns the context passed to the constructor.
         */
        Context getContext()
            throws NamingException
        {
            return context;
        }
    }  
}
