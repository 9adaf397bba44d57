/*
 * Mediates between a remote bearer manager and a BearerConfigDialog. submit marks the presenter
 * active, records the owning window, selects a bearer and opens the dialog. Each selection
 * triggers reload, which calls shutdown to look up the named adapter and copy its configuration,
 * response size, push, counter, state and network settings into the view. Dialog button callbacks
 * then start or stop the bearer, restore defaults or apply edits, and applySettings writes back
 * only values that differ from the adapter's current ones and may offer a stop-and-start restart.
 * Every remote call passes the session id from the localized resources, and the ControllerListener hears
 * onSettingsChanged after change attempts.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteBearerNetworkType;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.swing.JOptionPane;

/**
 *  Presenter (MVP! ) class for the bearer configuration dialog
 */
public class BearerController
implements ManagementService, BearerConfigDialog.BearerConfigCallback
{

    /**
     * Adapter that findAdapter found for bearerName; it is only reassigned during shutdown, so
     * other methods use whatever the last load found, possibly null.
     */
    private I_RemoteBearerAdapter adapter;
    private ControllerListener host;
    private BearerConfigDialog view;
    private String bearerName;
    private I_RemoteBearerManager manager;
    /**
     * Set by submit and cleared by closeDialog; while false, refreshStatus and shutdown do
     * nothing.
     */
    private boolean active = false;
    private Frame frame = null;
    private HelpBroker helpBroker = null;
    /**
     * Window passed in through submit; closeDialog gives it focus back if it is still visible.
     */
    private Window window = null;

    private LocalizedResources bundle;

    /**
     *   Constructor. Needs host callback object, localized resources, manager object
     *   for remote methods and the parent frame of the dialog.
     */
    public BearerController(ControllerListener host, LocalizedResources bundle, I_RemoteBearerManager manager, Frame frame) {
        this.host = host;
        this.frame = frame;
        this.bundle = bundle;

        // The dialog is created once here, with this presenter as its callback, and is reused for
        // every submit.
        view = new BearerConfigDialog(this, this.bundle, frame );
        this.manager = manager;
    }

    /**
     * find the adapter corresponding to the bearer name.
     */
    private void findAdapter(String name) throws RemoteException, ServerException {
        // Cleared first so that an unknown name or a failed lookup leaves adapter null rather than
        // still pointing to the previous bearer.
        adapter = null;
        try {
            I_RemoteBearerAdapter[] adapters = manager.getBearerAdapters(bundle.getSessionId() );
            for ( int i = 0 ; i < adapters.length ; i++ ) {
                // Linear search by exact, case-sensitive name; the first match wins.
                if (adapters[i].getName(bundle.getSessionId() ).equals( name ) ) {
                    adapter = adapters[i];
                    break;
                }
            }
        } catch (Exception e) {
            // Errors are printed and passed on to the caller as they are.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Refresh status part of the view
     */
    public void refreshStatus() {
        // Refreshes only the description, state and QoS, reusing the adapter found at the last
        // load without searching again.
        if (active && bearerName != null) {
      	    try {
                // refresh status
                view.setStatusText( adapter.getDescription(bundle.getSessionId()) );
                int state = adapter.getState(bundle.getSessionId());
                int qos = adapter.getQualityOfService(bundle.getSessionId());
                view.showState(state, qos);
      	    }
            catch (Exception e) {
                MessageDialogs.showException(view, e, "bearer.error.refresh" );
            }
        }
    }

    /**
     * Loads the data of the current bearer adapter into the dialog.
     */
    public synchronized void shutdown() throws RemoteException, ServerException
    {
        // Does nothing until submit has set active and a bearer name exists; remote and server
        // exceptions propagate to reload, which reports them.
        if (active && bearerName != null) {
            // The adapter is looked up afresh by name on every load.
            findAdapter( bearerName );

            // get properties and descriptions for them

            // get configuration properties
            String[][] properties = adapter.getConfiguration(bundle.getSessionId());
            // Configuration arrives as rows of key and value; a null array yields empty
            // Properties, and a repeated key keeps its last value.
            Properties props = new Properties();
            if (properties != null)
                for (int i = 0; i < properties.length; i++)
                    props.put(properties[i][0], properties[i][1]);

            // get property descriptions
            String[][] propHelp = adapter.getConfigurationHelp( bundle.getSessionId() );
            // Help texts come in the same row layout and are keyed like the configuration rows.
            Properties helps = new Properties();
            if (propHelp != null)
                for (int i = 0; i < propHelp.length; i++)
                    helps.put(propHelp[i][0], propHelp[i][1]);

            // update configuration properties to view
            view.setBearerProperties( props, helps );

            // get WCMP mode and response size settings
            view.setWcmpMode( adapter.getWCMPMode(bundle.getSessionId()) );
            view.setSizeLimited( adapter.isResponseSizeLimited(bundle.getSessionId()) );
            int size = adapter.getMaxResponseSize(bundle.getSessionId());
            // A maximum of -1 is shown as an empty field; any other value is shown as its decimal
            // text, for example 2048 becomes "2048".
            if ( size != -1 )
                 view.setMaxResponseSize("" + size);
                 else
                 view.setMaxResponseSize( "" );

                  // get counter reset date; -1 means no date
                long date = adapter.getCounterResetDate(bundle.getSessionId());
                Date dt = null;
                // A value of -1 from the adapter means the counters have no reset date, so the
                // view receives null.
                if (date == -1) dt = null;
                else dt = new Date( date );
                view.showCounterReset( dt );


                // get counter status data for counters and statuses
                view.setStatusText( adapter.getDescription(bundle.getSessionId()) );
                int state = adapter.getState(bundle.getSessionId());
                int qos = adapter.getQualityOfService(bundle.getSessionId());
                view.showState(state, qos);

                view.setBearerName( bearerName );
                view.setCounters( adapter.getCounterValues(bundle.getSessionId()) );

                // push settings
                view.setAllowed( adapter.isPushBearer(bundle.getSessionId()) );
                view.setAddress( adapter.getBearerAddress(bundle.getSessionId()) );

                if (view != null) {
                    // The view gets every network type known to the manager and, separately, those
                    // this adapter uses, both wrapped as BearerNetworkInfo with the session id.
                    view.setBearers(BearerNetworkInfo.createAll(manager.getAllBearerNetworkTypes(bundle.getSessionId()), bundle.getSessionId()));
                    view.setSelectedBearers(BearerNetworkInfo.createAll(adapter.getNetworkTypes(bundle.getSessionId()), bundle.getSessionId()));
                }
                String[] prefixes = adapter.getTerminalAddressPrefixes(bundle.getSessionId());
                view.setPrefixes( prefixes );
        }
    }

    /**
     * Returns true if there are unsaved changes.
     */
    public boolean hasChanges()
    {
        // The enabled state of the Apply button serves as the unsaved-changes flag.
        return (view.isApplyEnabled() );
    }

    /**
     * Sets current bearer and reloads data
     */
    public void setBearerName( String name )
    {
        // The name is stored before reloading because shutdown reads bearerName.
        bearerName = name;
        reload();
    }

    /**
     * Opens configuration dialog visible.
     */
    public void submit(Object object)
    {
        // Expects a two-element array: element 0 is the owning Window and element 1 is the bearer
        // name or null.
        Object[] arr = (Object[])object;

        // active must be set before any reload, otherwise shutdown skips loading.
        active = true;
        reload();

        // set bearer name
        if ( arr[1] != null )
        setBearerName( (String)arr[1] );

        // A null name keeps the previously selected bearer, which the earlier reload has already
        // loaded.
        window = (Window)arr[0];
        view.open();
    }

    /**
     * Reloads dialog.
     */
    public void reload()
    {
        try
        {
            // Any exception from loading, remote or otherwise, is shown in a dialog rather than
            // thrown.
            shutdown();
        } catch (Exception ex)
        {
            MessageDialogs.showException( view, ex, "bearer.error.refresh" );
        }
    }

    public void closeDialog()
    {
        // Clearing active stops later refreshStatus calls and reloads from touching the adapter
        // until the next submit.
        active = false;
        view.close();
        if (window != null && window.isVisible() )
        {
            window.requestFocus();
            window.repaint();
        }
    }

// Button events

    public void startBearer()
    {
        // Fallback name used in the error message if getName fails.
        String bName = bundle.getString( "bearer.text.unknown" );
        int ret = JOptionPane.NO_OPTION;
        // With unsaved edits the user is asked to save. Cancel or any other answer aborts the
        // start, NO starts without saving, and YES saves first and starts only if the save
        // succeeds.
        if (view.isApplyEnabled() )
            ret = MessageDialogs.confirmSave( view, null );
        if (ret == JOptionPane.YES_OPTION  || ret == JOptionPane.NO_OPTION )
        {
            boolean ok = true;
            if (ret == JOptionPane.YES_OPTION )
               ok = validateAndSave();
            if ( ok )
            {
                // Apply is disabled even when the edits were discarded, so the view no longer
                // reports changes.
                view.setApplyEnabled( false );
                try {
                    bName = adapter.getName(bundle.getSessionId());

                    manager.startBearerAdapter(bundle.getSessionId(), bName );
                }
                catch (Exception e ) {
                    MessageDialogs.showExceptionWithParams( view, e, "bearer.error.start", new String[] {bName} );
                } finally {
                    // The host is notified whether the start succeeded or failed.
                    host.onSettingsChanged();
                }
            }
        }
    }

    /**
     * Uses the same confirm-save flow as startBearer, but asks the manager to stop the adapter.
     */
    public void stopBearer()
    {
        String bName = bundle.getString( "bearer.text.unknown" );
        int ret = JOptionPane.NO_OPTION;
        if (view.isApplyEnabled() )
            ret = MessageDialogs.confirmSave( view, null );
        if (ret == JOptionPane.YES_OPTION  || ret == JOptionPane.NO_OPTION )
        {
            boolean ok = true;
            if (ret == JOptionPane.YES_OPTION )
               ok = validateAndSave();
            if ( ok )
            {
                view.setApplyEnabled( false );
                try {
                    bName = adapter.getName(bundle.getSessionId());
                    manager.stopBearerAdapter( bundle.getSessionId(), bName );
                }
                catch (Exception e )
                {
                    MessageDialogs.showExceptionWithParams( view, e, "bearer.error.stop", new String[] {bName} );
                } finally {
                    host.onSettingsChanged();
                }
            }
        }
    }

    public void saveSettings()
    {
        // The dialog closes only after a successful apply; on failure it stays open and the error
        // has already been shown.
        boolean ok = applySettings();
        if ( ok )
        {
            closeDialog();
        }

    }

    public boolean validateAndSave()
    {
        return applySettings();
    }

    public void cancelEdits()
    {
        closeDialog();
    }

    public void showHelp()
    {
      // get the help broker instance
      if (helpBroker == null) {
        helpBroker = host.getHelpBroker();
      }
      // The broker is fetched from the host once and cached; the help topic is selected by the id
      // bearer.config.
      helpBroker.setCurrentID("bearer.config");
    }

    /**
     * Closes the dialog.
     */
    public void dismiss()
    {
        closeDialog();
    }

    public void restoreDefaults()
    {
        int result;
        try
        {
            // The dialog is reloaded first so that it shows the defaults. A result of 1 selects
            // the message saying a restart is needed, and any other value gives the plain restored
            // message.
            result = adapter.restoreDefaultProperties(bundle.getSessionId());
            reload();
            if ( result != 1 )
            MessageDialogs.showInformation(view, "bearer.message.restoreDefaults" );
            else
            MessageDialogs.showInformation(view, "bearer.message.restoreDefRestart" );
        } catch (Exception ex)
        {
            MessageDialogs.showException(view, ex, "bearer.error.restoreDefaults" );
        }
    }

    public boolean canClose()
    {
        return true;
    }

    //--------------------------------------------------------------------------
    //
    /**
     * Apply current settings
     * @return if applying succeeds
     */
    private boolean applySettings()
    {
        // Starts as true and becomes false only on an invalid size or an exception; a failed
        // restart returns early with it still true.
        boolean ret = true;
        String strMaxSize = "";
        String bName = bundle.getString( "bearer.text.unknown" );
        try
        {
            int mode = view.getWcmpMode();
            bName = adapter.getName(bundle.getSessionId());
            // Each setting is written only when it differs from the adapter's current value, which
            // avoids needless remote set calls.
            if (mode != adapter.getWCMPMode( bundle.getSessionId() )) adapter.setWCMPMode( bundle.getSessionId(), mode );

            boolean bPush = view.isAllowed();
            if (bPush != adapter.isPushBearer( bundle.getSessionId() ) ) adapter.setIsPushBearer( bundle.getSessionId(), bPush );
            // Address and prefixes are compared and written only while push is enabled; otherwise
            // the stored values are left unchanged.
            if ( bPush )
            {
                String str = view.getAddress();
                if ( ! str.equals( adapter.getBearerAddress( bundle.getSessionId() ) ) ) adapter.setBearerAddress( bundle.getSessionId(), str );
                String[] prefixes = view.getPrefixes();
                String[] oldPref = adapter.getTerminalAddressPrefixes( bundle.getSessionId() );

                // Prefixes count as changed when exactly one side is null, the lengths differ, or
                // any position differs. Order matters, so [a,b] against [b,a] is a change.
                boolean refresh = false;
                //compare
                if (oldPref == null && prefixes == null)
                    refresh = false;
                else
                    if (oldPref == null || prefixes == null || oldPref.length != prefixes.length)
                        refresh = true;
                    else
                    {
                        // Neither is null and are of equal length
                        for (int i = 0; i < oldPref.length; i++)
                        {
                            if (! oldPref[i].equals( prefixes[i] ) )
                            {
                                refresh = true;
                                break;
                            }
                        }
                    }
                if ( refresh )
                    adapter.setTerminalAddressPrefixes( bundle.getSessionId(), prefixes );
            }

            // network types
            BearerNetworkInfo[] networks = view.getSelectedBearers();
            I_RemoteBearerNetworkType[] oldnets = adapter.getNetworkTypes(bundle.getSessionId());
            int[] nets = new int[networks.length];
            boolean net_changed = false;

            for (int i = 0; i < networks.length; i++ )
            {
                // Each selected id must appear among the adapter's current ids, and the counts
                // must match. For example, selected {1,2} against current {1,3} is a change
                // because 2 is missing.
                int net = networks[i].getNetworkTypeId();
                boolean found = false;
                for (int j = 0; j < oldnets.length; j++ )
                {
                    if (oldnets[j].getNetworkTypeId(bundle.getSessionId() ) == net ) found = true;
                }
                if (!found) net_changed = true;
            }
            if (oldnets.length != networks.length ) net_changed = true;

            if (net_changed )
            {
                // On a change, the whole selection is sent as an array of ids, replacing the
                // adapter's list.
                for (int i = 0; i < networks.length; i++ )
                {
                    nets[i] = networks[i].getNetworkTypeId();

                }
                adapter.setNetworkTypes( bundle.getSessionId(), nets );
            }

            boolean sizeLimited = view.isSizeLimited();
            // Stays 0 when the size is unlimited, and in that case it is never sent.
            int maxSize = 0;
            if ( sizeLimited )
            {
                strMaxSize = view.getMaxResponseSizeText();
                // Non-numeric text throws NumberFormatException, which the handler below catches
                // with its own message, and a negative number is rejected just after. Settings
                // already written above stay written.
                maxSize = Integer.parseInt(strMaxSize);

                if ( maxSize < 0 )
                {
                    MessageDialogs.showInvalidValueWithDetail(view, "bearer.text.responseSize",
                                                              strMaxSize,
                                                              "common.error.negative");
                    return false;
                }
            }

            if (adapter.isResponseSizeLimited( bundle.getSessionId() ) != sizeLimited )
               adapter.setResponseSizeLimited( bundle.getSessionId(), sizeLimited );

            if (sizeLimited )
            {
                // The text is parsed again here and yields the same value as maxSize.
                if (adapter.getMaxResponseSize( bundle.getSessionId() ) != maxSize )
                    adapter.setMaxResponseSize( bundle.getSessionId(), Integer.parseInt( strMaxSize ) );
            }

            Properties props = view.getBearerProperties();
            // read current properties
            String[][] properties = adapter.getConfiguration(bundle.getSessionId());
            Properties oldProps = new Properties();
            if (properties != null)
                for (int i = 0; i < properties.length; i++)
                    oldProps.put(properties[i][0], properties[i][1]);

            // get changed properties
            Properties changed = new Properties();
            Enumeration list = props.keys();
            while (list.hasMoreElements()) {
                String key = (String)list.nextElement();
                // Only keys from the view are compared. A key missing from the adapter compares
                // against null and counts as changed, while adapter keys absent from the view are
                // ignored.
                if (! props.getProperty(key).equals(oldProps.getProperty(key)))
                    changed.put(key, props.get(key));
            }
            if (! changed.isEmpty()) {
                // what needs to be configured
                String[][] propArr = new String[changed.size()][2];
                int count = 0;
                for (Iterator it = changed.keySet().iterator();
                it.hasNext() ; ) {
                  String key = (String)it.next();
                  propArr[count][0] = key;
                  propArr[count][1] = changed.getProperty(key);
                  count++;
                }
                String[] propRet = adapter.configure(bundle.getSessionId(), propArr);

                // query state after configuring
                adapter.getState(bundle.getSessionId());

                // A non-null result from configure is passed to the restart prompt, while null
                // means the host is simply notified.
                if (propRet != null) {
                    // bearer must be restarted
                    int confirm = MessageDialogs.confirmRestart(view, bName, propRet);
                    view.requestFocus();
                    if (confirm == JOptionPane.YES_OPTION) {
                        // The restart is a stop followed by a start through the manager, under a
                        // wait cursor that the finally block always resets.
                        try {
                            // ok to restart
                            view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            // stop
                            manager.stopBearerAdapter(bundle.getSessionId(), bName );
                            // start again
                            manager.startBearerAdapter(bundle.getSessionId(), bName );
                            host.onSettingsChanged();
                            MessageDialogs.showMessageWithTitle(view, "bearer.message.restartDone", "common.message.information.title");
                            view.requestFocus();
                        }
                        catch (Exception e) {
                            // The host is notified even on failure, since the stop may already
                            // have taken effect.
                            host.onSettingsChanged();
                            MessageDialogs.showException( view, e, "bearer.message.restartFailed" );
                            return ret;
                        }
                        finally {
                            view.setCursor(Cursor.getDefaultCursor());
                        }
                    }
                } else {
                    host.onSettingsChanged();
                }
            }
        }
        catch (NumberFormatException e )
        {
            // strMaxSize holds the text that failed to parse.
            MessageDialogs.showMessageWithParams(view, "bearer.error.responseSize", new String[] {strMaxSize} );
            ret = false;
        }
        catch (Exception e )
        {
            MessageDialogs.showExceptionWithParams(view, e, "bearer.error.settings", new String[] {bName} );
            ret = false;
        }
        return ret;
    }

    /**
     * Callback supplied by the owner: onSettingsChanged follows start, stop, restart and applied
     * changes, and getHelpBroker serves showHelp.
     */
    public interface ControllerListener
    {
        public void onSettingsChanged();
        public HelpBroker getHelpBroker();
    }


}
