/*
 * Runs a directory search on a background thread while the calling thread builds and shows a
 * cancelable progress dialog. startSearch starts the thread before showProgress, so run may finish
 * before the dialog exists, which is why run checks progressDialog for null. The shared cancelled
 * flag, set by cancel when the user gives up, stops late results and errors from reaching the
 * listener or the user.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.removecookies.WaitDialog;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.swing.JDialog;

/** The SearchThread runs an async search, while a progress dialog is shown. When the search
*   is complete, the thread passes the results to the listener, hides the progress dialog
*   and closes the search dialog.
*/
class SearchThread extends Thread implements WaitDialog.CancelListener {

    private volatile JDialog progressDialog;
    private volatile boolean cancelled;
    private volatile boolean done;

    private DirContext  context;
    private String      baseName;
    private String      filter;
    private SearchControls controls;
    private LdapEnumerationListener  resultsView;
    private LocalizedResources resources;
    private LdapSearchDialog owner;
	private Frame ownerFrame;

    /** Runs the search with the given parameters; upon successful completion, passes the
    * results to the listener. Shows a cancelable progress dialog while the operation is
    * under way.
    */
    SearchThread(
        DirContext context,
        String baseName,
        String filter,
        SearchControls controls,
        LdapEnumerationListener resultsView,
        LocalizedResources resources,
        LdapSearchDialog owner,
		Frame ownerFrame)  {
        this.context = context;
        this.baseName = baseName;
        this.filter = filter;
        this.controls = controls;
        this.resultsView = resultsView;
        this.resources = resources;
        this.owner = owner;
		this.ownerFrame=ownerFrame;
        this.cancelled = false;
    }

    void startSearch() {
        start();
        showProgress();
    }

    /** Do the search; when complete, call the resultsView's onEntries method with the results.
    */
    public void run() {
        try {
            NamingEnumeration results = context.search(baseName, filter, controls);
            Vector entries = new Vector();
            // All results are collected before any are passed on, so the listener gets the
            // complete list or nothing.
            while (results.hasMoreElements())
                entries.add(results.next());
            if (!cancelled) {
                resultsView.onEntries(entries.elements());
                if (progressDialog!=null)
                    progressDialog.setVisible(false);
                // Checked again because a cancel may arrive while onEntries runs; a cancelled
                // search leaves the search dialog open.
                if (!cancelled) {
                    owner.dispose();
                }
            }
        }
        catch (Exception e) {
            // After a cancel, a failure is dropped, since the user has already left the search.
            if (!cancelled) {
                if (progressDialog!=null)
                    progressDialog.setVisible(false);
			MessageDialogs.showException(owner, e, "ldap.error.search");
            }
        }
        finally {
            // Hides the dialog on every path, cancelled or failed included.
            done = true;
            if (progressDialog!=null)
                progressDialog.setVisible(false);
        }
    }

    /** Creates the progress dialog and shows it unless the search was cancelled.
    */
    private void showProgress() {
        progressDialog = new WaitDialog(this, ownerFrame, owner,
			resources, resources.getString("ldap.search.button.search"), owner.getTitle());
        // Hides the dialog once open if the search ended while it was being shown.
        progressDialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent event) {
                if (done || cancelled)
                    ((JDialog)event.getSource()).setVisible(false);
            }
        });
        // The dialog is shown only if the search has neither ended nor been cancelled yet.
        if (!cancelled && !done)
            progressDialog.setVisible(true);
    }

    /** Indicates that the search was canceled; notes the cancel, notifies the resultsView
    *   and hides the progress dialog. The search itself is not stopped.
    */
    public void cancel() {
        // Setting the flag first means a search that finishes later neither delivers entries nor
        // disposes the owner.
        cancelled = true;
        // The listener is told here through onDone, while run skips onEntries once cancelled is
        // set.
        resultsView.onDone();
        progressDialog.setVisible(false);
    }
}
