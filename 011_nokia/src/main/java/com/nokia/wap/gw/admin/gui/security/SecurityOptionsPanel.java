/*
 * Controls the security options dialog for one server. submit builds a SecurityView on first use,
 * remembers the calling window, loads everything from the remote security manager and opens the
 * view. Loading, done in shutdown, fetches the option level, the algorithm lists, the certificates
 * and the allowed-connections mode, and keeps each algorithm list as a Algorithm array in this
 * object. Reordering, enabling and disabling, and adding or removing cipher pairs change only
 * these local arrays and repaint the view. Nothing reaches the server until applySettings writes
 * the enabled flags, the key exchange order, the cipher pairs, the used certificate and the mode.
 * Removing or exporting a certificate goes to the server at once.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerCertificate;
import com.nokia.wap.gw.common.ServerException;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.security.SecurityView.SecurityViewListener;
import com.nokia.wap.gw.admin.gui.security.SecurityView.Algorithm;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 *  Defines logic behaviors associated with the Security Options Dialog box
 *
 */

public class SecurityOptionsPanel implements SecurityViewListener,
                                             ManagementService {
    SecurityView dialog = null;

    /**
     * Key exchange entries in priority order, first being highest. This order is what
     * applySettings sends, and setAlgorithmEnabled moves enabled entries to the front and disabled
     * ones to the end.
     */
    Algorithm  keyExchangeEntries[];
    /**
     * The bulk and MAC lists are never reordered here. Only their enabled flags change, and
     * applySettings writes those flags back.
     */
    Algorithm  bulkEntries[];
    Algorithm  macEntries[];
    /**
     * Parallel arrays in which index i of each forms one cipher suite pair. Every insert, removal
     * or swap must touch both arrays at the same index to keep the pairs aligned.
     */
    Algorithm  cipherBulkEntries[];
    Algorithm  cipherMacEntries[];

    private I_RemoteSecurityManager securityManager;
    private Frame parentFrame;
    private Window window;
    private LocalizedResources context;
    /**
     * Supplies the help broker used by showOptionsTab.
     */
    private Host navigator;

/**
 *  Constructs new security options controller
 *
 *  @param  navigator        the parent providing help and option state
 *  @param  context          the localized display context
 *  @param  securityManager  the security management service
 *  @param  parentFrame      the parent frame for the dialog
 */

    public SecurityOptionsPanel(Host navigator, LocalizedResources context,
                                I_RemoteSecurityManager securityManager,
                                Frame parentFrame){
        this.navigator = navigator;
        this.context = context;
        this.securityManager = securityManager;
        this.parentFrame = parentFrame;
        // Starting with empty arrays lets the edit methods run before any load without null
        // checks.
        this.keyExchangeEntries = new Algorithm[0];
        this.bulkEntries = new Algorithm[0];
        this.macEntries = new Algorithm[0];
        this.cipherBulkEntries = new Algorithm[0];
        this.cipherMacEntries = new Algorithm[0];
    }

/**
 *  Handles the start-up of the security dialog
 *
 *  @param  data    the options for the service, the calling window first
 */

    public void submit(Object data) {
        // Expects an Object[] whose first element is the calling Window.
        Object params[] = (Object[])data;

        // The view is built once and reused on later opens.
        if (dialog == null) {
            dialog = new SecurityView(this, context, parentFrame);
        }

        // set calling window for focus
        //
        window = (Window)params[0];

        // load security options
        //
        refreshOptions();

        // display dialog
        //
        dialog.open();
    }

/**
 *  Closes the dialog and returns focus to the calling window
 */

    public void closeDialog() {
        // close services
        //
        if (dialog != null) {
            refreshDialog();
        }

        // return focus to the calling window
        //
        if (window != null && window.isVisible()) {
            // Focus goes back only to a caller that is still visible.
            window.requestFocus();
            window.repaint();
        }
    }

/**
 *  Delegates to closeDialog
 */

    public void onFocus() {
        closeDialog();
    }

/**
 *  Refreshes the security options from the server
 */

    public void refreshOptions() {
        try {
            // shutdown does the loading, and failures are reported with the refresh key. A failure
            // during conversion can leave some stored arrays already replaced while the view still
            // shows the old data.
            shutdown();
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.refresh");
        }
    }

/**
 *  Initializes the dialog display
 *
 *  @throws  RemoteException    thrown if a network error occurs
 *  @throws  ServerException    thrown if a server error occurs
 */

    public void shutdown()
    throws RemoteException, ServerException {

        // abort if no dialog
        //
        if (dialog == null)
            return;

        // Placeholders; each one is replaced by the server's array before it is used.
        I_RemoteAlgorithm[] keyExchangeAlgorithms = new I_RemoteAlgorithm[0];
        I_RemoteAlgorithm[] bulkAlgorithms = new I_RemoteAlgorithm[0];
        I_RemoteAlgorithm[] macAlgorithms = new I_RemoteAlgorithm[0];
        I_RemoteAlgorithm[] cipherSuiteBulkAlgorithms = new I_RemoteAlgorithm[0];
        I_RemoteAlgorithm[] cipherSuiteMACAlgorithms = new I_RemoteAlgorithm[0];
        I_RemoteServerCertificate[] serverCertificates = new I_RemoteServerCertificate[0];

        int mode;

        // load modes
        //
        mode = securityManager.getSecurityOptionLevel(context.getServerName());

        // level 0 means no security options are available
        if (mode == 0) {
            // At level 0 the controls are disabled and nothing more is fetched, so the stored
            // arrays and the view keep their previous contents.
            dialog.setControlsEnabled(false);
            return;
        }
        else {
            dialog.setControlsEnabled(true);
        }

        // load algorithms
        //
        keyExchangeAlgorithms = securityManager.getKeyExchangeAlgorithms(
                                context.getServerName());
        // Every list, the certificates and the mode are read before any conversion. A failure in
        // these reads therefore leaves all stored arrays and the view unchanged.
        bulkAlgorithms = securityManager.getBulkAlgorithms(context.getServerName());
        macAlgorithms = securityManager.getMACAlgorithms(context.getServerName());
        cipherSuiteBulkAlgorithms = securityManager.getCipherSuiteBulkAlgorithms(
                                    context.getServerName());
        cipherSuiteMACAlgorithms = securityManager.getCipherSuiteMACAlgorithms(
                                    context.getServerName());

        // load server certificates
        //
        serverCertificates = securityManager.getServerCertificates(
                             context.getServerName());

        // load allowed connections type
        //
        int allowedConnectionsType = securityManager.getAllowedConnections(
                                     context.getServerName());

        // copy data to Algorithm format
        //
        keyExchangeEntries = toAlgorithmEntries(keyExchangeAlgorithms);
        // Conversion can itself throw remote and server errors. A failure part way leaves the
        // arrays converted before it replaced.
        bulkEntries = toAlgorithmEntries(bulkAlgorithms);
        macEntries = toAlgorithmEntries(macAlgorithms);
        cipherBulkEntries = toAlgorithmEntries(cipherSuiteBulkAlgorithms);
        cipherMacEntries = toAlgorithmEntries(cipherSuiteMACAlgorithms);

        // populate gui
        //
        dialog.selectMode(allowedConnectionsType);
        dialog.populateAlgorithms(keyExchangeEntries);
        dialog.populateBulkAlgorithms(bulkEntries);
        dialog.populateMacAlgorithms(macEntries);
        // The two pair columns go to the view together so they stay aligned by index.
        dialog.populateCipherPairs(cipherBulkEntries, cipherMacEntries);
        dialog.populateCertificates(serverCertificates);
    }

/**
 *  Handles the closing of the dialog
 */

    public void refreshDialog() {
        // Assumes dialog is non-null; closeDialog checks this first.
        dialog.close();
    }

/**
 *  Displays the options tab within the parent window
 */

    public void showOptionsTab() {
        // Only sets the help broker's current topic to the options id.
        navigator.getHelpBroker().setCurrentID("options");
    }

/**
 *  Moves the specified algorithm up in priority as necessary
 *
 *  @param  algorithm   the algorithm to move
 */

    public void moveAlgorithmUp(Algorithm algorithm) {

        // A null selection is ignored.
        if (algorithm == null)
            return;

        // find item by name
        //
        for (int outer = 1; outer < keyExchangeEntries.length; outer++)
            if (keyExchangeEntries[outer].name.equals(algorithm.name)) {
                // The search starts at 1 because the first entry cannot move up. When the match is
                // found at index i, entries i-1 and i swap, so moving C in [A,B,C] gives [A,C,B].
                // The passed object is written in, matched by name.
                keyExchangeEntries[outer] = keyExchangeEntries[outer-1];
                keyExchangeEntries[outer-1] = algorithm;
                dialog.populateAlgorithms(keyExchangeEntries);
                break;
            }
    }

/**
 *  Moves the specified algorithm down in priority as necessary
 *
 *  @param  algorithm   the algorithm to move
 */

    public void moveAlgorithmDown(Algorithm algorithm) {

        if (algorithm == null)
            return;

        // find item by name
        //
        for (int outer = 0; outer < keyExchangeEntries.length-1; outer++)
            if (keyExchangeEntries[outer].name.equals(algorithm.name)) {
                // An entry moves down only past an enabled neighbour, so disabled entries stay
                // grouped at the end. For example, in [A,B,C] with C disabled, moving B down does
                // nothing. The last entry is never matched.
                if (keyExchangeEntries[outer+1].enabled) {
                    keyExchangeEntries[outer] = keyExchangeEntries[outer+1];
                    keyExchangeEntries[outer+1] = algorithm;
                    dialog.populateAlgorithms(keyExchangeEntries);
                }
                break;
            }
    }

/**
 *  Moves the specified algorithm up in priority as necessary
 *
 *  @param  bulk   the bulk encryption algorithm to move
 *  @param  mac    the mac algorithm to move
 */

    public void moveCipherPairUp(Algorithm bulk, Algorithm mac) {

        if (bulk == null || mac == null)
            return;

        // find item by name
        //
        for (int outer = 1; outer < cipherBulkEntries.length &&
                            outer < cipherMacEntries.length; outer++) {
            // Both names must match at the same index. Index 0 is skipped because the first pair
            // cannot move up.
            if (cipherBulkEntries[outer].name.equals(bulk.name) &&
                cipherMacEntries[outer].name.equals(mac.name)) {
                // move bulk algorithm
                //
                cipherBulkEntries[outer]   = cipherBulkEntries[outer-1];
                cipherBulkEntries[outer-1] = bulk;

                // move mac algorithm
                //
                cipherMacEntries[outer]   = cipherMacEntries[outer-1];
                cipherMacEntries[outer-1] = mac;
                dialog.populateCipherPairs(cipherBulkEntries, cipherMacEntries);
                break;
            }
        }
    }

/**
 *  Moves the specified algorithm down in priority as necessary
 *
 *  @param  bulk   the bulk encryption algorithm to move
 *  @param  mac    the mac algorithm to move
 */

    public void moveCipherPairDown(Algorithm bulk, Algorithm mac) {

        if (bulk == null || mac == null)
            return;

        // find item by name
        //
        for (int outer = 0; outer < cipherBulkEntries.length-1 &&
                            outer < cipherMacEntries.length-1; outer++) {
            // The loop stops before the last index of the shorter array, so the last pair cannot
            // move down. Both columns swap so the pair stays aligned.
            if (cipherBulkEntries[outer].name.equals(bulk.name) &&
                cipherMacEntries[outer].name.equals(mac.name)) {
                // move bulk algorithm
                //
                cipherBulkEntries[outer]     = cipherBulkEntries[outer+1];
                cipherBulkEntries[outer+1] = bulk;

                // move mac algorithm
                //
                cipherMacEntries[outer]     = cipherMacEntries[outer+1];
                cipherMacEntries[outer+1] = mac;
                dialog.populateCipherPairs(cipherBulkEntries, cipherMacEntries);
                break;
            }
        }
    }

/**
 *  Enables or disables the specified algorithm
 *
 *  @param  algorithm   the algorithm to modify
 */

    public void setAlgorithmEnabled(Algorithm algorithm) {
        if (algorithm != null) {
            // The flag is toggled, not set, so each call flips the current state.
            algorithm.enabled = !algorithm.enabled;

            // remove named algorithm
            //
            for (int outer = 0; outer < keyExchangeEntries.length; outer++)
                if (keyExchangeEntries[outer].name.equals(algorithm.name)) {
                    // The entry is taken out by name and then reinserted. Disabling A in [A,B,C]
                    // gives [B,C,A], and enabling a disabled C in [A,B,C] gives [C,A,B].
                    keyExchangeEntries = removeAt(keyExchangeEntries, outer);
                    break;
                }

            // enabled algorithms go to the top of the list, disabled ones to the end
            //
            if (algorithm.enabled)
                keyExchangeEntries = prepend(keyExchangeEntries, algorithm);
            else
                keyExchangeEntries = append(keyExchangeEntries, algorithm);

            // update list
            //
            dialog.populateAlgorithms(keyExchangeEntries);
        }
    }

/**
 *  Enables or disables the specified algorithm
 *
 *  @param  algorithm   the algorithm to modify
 *  @param  isBulk      update bulk cipher algorithm list if "true" or the mac
 *                      list if "false"
 */

    public void setCipherEnabled(Algorithm algorithm, boolean isBulk) {
        if (algorithm != null) {
            // Only the flag changes. The bulk and MAC lists keep their order, and only the list
            // chosen by isBulk is repainted.
            algorithm.enabled = !algorithm.enabled;

            // update algorithm list display
            //
            if (isBulk)
                dialog.populateBulkAlgorithms(bulkEntries);
            else
                dialog.populateMacAlgorithms(macEntries);

            // if disabling then remove any enabled algorithm pairs that
            // contain the specified algorithm.
            //
            if (!algorithm.enabled) {
                // find combination(s)
                //
                for (int outer = 0; outer < cipherBulkEntries.length && outer < cipherMacEntries.length; outer++) {
                    // After a removal, outer is set to -1 so the loop increment restarts the scan
                    // at 0 over the shortened arrays. Disabling bulk X with pairs [X+M1, Y+M2,
                    // X+M3] leaves only [Y+M2]. Enabling an algorithm again does not bring back
                    // its removed pairs.
                    if (isBulk) {
                        // only remove from list, no need to modify component
                        //
                        if (cipherBulkEntries[outer].name.equals(algorithm.name)) {
                            // Both columns lose the same index so the remaining pairs stay
                            // aligned.
                            cipherBulkEntries = removeAt(cipherBulkEntries, outer);
                            cipherMacEntries = removeAt(cipherMacEntries, outer);
                            outer = -1; // trigger loop restart
                        }
                    }
                    else {
                        // only remove from list, no need to modify component
                        //
                        if (cipherMacEntries[outer].name.equals(algorithm.name)) {
                            cipherBulkEntries = removeAt(cipherBulkEntries, outer);
                            cipherMacEntries = removeAt(cipherMacEntries, outer);
                            outer = -1; // trigger loop restart
                        }
                    }
                }

                // update list
                //
                dialog.populateCipherPairs(cipherBulkEntries, cipherMacEntries);
            }
        }
    }

/**
 *  Adds an algorithm pair to the preferred cipher suite list
 *
 *  @param  bulk    the bulk encryption algorithm to add
 *  @param  mac     the mac algorithm to add
 */

    public void addCipherPair(Algorithm bulk, Algorithm mac) {

        // abort if null or disabled
        //
        if (bulk == null || !bulk.enabled || mac == null || !mac.enabled)
            return;

        // find combination
        //
        for (int outer = 0; outer < cipherBulkEntries.length && outer < cipherMacEntries.length; outer++) {
            // A pair already exists when both names match at one index; the user is told and the
            // arrays are left unchanged. Null or disabled algorithms were refused just above
            // without any message.
            if (cipherBulkEntries[outer].name.equals(bulk.name) &&
                cipherMacEntries[outer].name.equals(mac.name)) {
                // existing algorithm pair so inform user and abort addition
                //
                MessageDialogs.showItemExists(dialog,
                                              "security.text.algorithmCombination",
                                              bulk.name + " + " + mac.name);
                return;
            }
        }

        // append new algorithm pair
        //
        cipherBulkEntries = append(cipherBulkEntries, bulk);
        // New pairs go to the end, the lowest priority, and both columns are appended together.
        cipherMacEntries = append(cipherMacEntries, mac);

        // update display
        //
        dialog.populateCipherPairs(cipherBulkEntries, cipherMacEntries);
    }

/**
 *  Removes an algorithm pair from the preferred cipher suite list
 *
 *  @param  bulk    the bulk encryption algorithm to remove
 *  @param  mac     the mac algorithm to remove
 */

    public void removeCipherPair(Algorithm bulk, Algorithm mac) {

        if (bulk == null || mac == null)
            return;

        // find combination
        //
        for (int outer = 0; outer < cipherBulkEntries.length && outer < cipherMacEntries.length; outer++) {
            // Only the first matching pair is removed. The view is repainted even when nothing
            // matched.
            if (cipherBulkEntries[outer].name.equals(bulk.name) &&
                cipherMacEntries[outer].name.equals(mac.name)) {
                // remove existing algorithm pair
                //
                cipherBulkEntries = removeAt(cipherBulkEntries, outer);
                cipherMacEntries  = removeAt(cipherMacEntries, outer);
                break;
           }
        }
        // update display
        //
        dialog.populateCipherPairs(cipherBulkEntries, cipherMacEntries);
    }

/**
 *  Removes the selected certificate
 *
 *  @param certificate  the certificate to remove
 */

    public void removeCertificate(I_RemoteServerCertificate certificate) {
        try {
            I_RemoteServerCertificate serverCertificates[] = null;

            // Collects the labels of sections whose change needs a server restart, so they are
            // shown in one message.
            Vector  restartList = new Vector();
            int     certStatus;
            int     action;

            // ask user for confirmation
            //
            action = MessageDialogs.confirmPermanentRemove(dialog,
                          context.getString("common.noun.serverCertificate"));

            // abort if the user declined
            //
            if (action == 1)
                return;

            // Reached for any prompt result other than 1. The status returned by the removal
            // decides whether a restart notice is shown.
            certStatus = securityManager.removeServerCertificate(
                         context.getServerName(), certificate);

            // status 1 means the server must be restarted
            if (certStatus == 1)
                restartList.add(
                context.getString("security.view.tab.certificate"));

            // reload server certificates
            //
            serverCertificates = securityManager.getServerCertificates(
                                 context.getServerName());

            // refresh certificate list
            //
            dialog.populateCertificates(serverCertificates);

            // inform user that server requires restart
            //
            if (restartList.size() > 0) {
                String sections[] = new String[restartList.size()];
                // copyInto fills the array in insertion order, which gives the section names for
                // the restart message.
                restartList.copyInto(sections);
                MessageDialogs.showRestartRequired(dialog, sections);
            }

        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.options");
       }
    }

/**
 *  Exports the active certificate chain
 */

    public void addCertificate() {
        try {
            // export the active certificate chain
            //
            securityManager.exportActiveCertificateChain(context.getServerName());
            // Asks the server to export its active certificate chain and then confirms this to the
            // user. The certificate list is not reloaded.
            MessageDialogs.showInformation(dialog, "security.view.message.certificateExported");
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.options");
        }
    }

/**
 *  Handles the enabling and disabling of entries, and the re-prioritization of
 *  the key exchange, ciphersuite bulk and mac algorithms lists.   The
 *  "allowed connections" option is also set.
 *
 *  @param  mode           the allowed connections mode
 *  @param  usedKey        the server certificate to use after settings apply
 *
 *  @return true if successful or false if an error occurs
 */

    public boolean applySettings(int mode, I_RemoteServerCertificate usedKey) {
        // Starts true and becomes false only when an exception is caught.
        boolean result = true;

        try {
            // Steps run in a fixed order: enabled flags, then key exchange order, cipher pairs,
            // used certificate and mode. A failure stops at that step, leaves earlier writes on
            // the server, and makes the method return false.
            Vector                  restartList           = new Vector();
            int                     certStatus;
            I_RemoteAlgorithm       algorithms[];
            I_RemoteAlgorithm       ciphersuiteBulk[];
            I_RemoteAlgorithm       ciphersuiteMac[];

            // enable and disable algorithms
            //
            applyEnabled(keyExchangeEntries);
            applyEnabled(bulkEntries);
            applyEnabled(macEntries);

            // set algorithm lists
            //
            algorithms = toAlgorithms(keyExchangeEntries);
            // The pair columns are converted separately but stay index-aligned, so the server
            // receives matching bulk and MAC arrays.
            ciphersuiteBulk = toAlgorithms(cipherBulkEntries);
            ciphersuiteMac = toAlgorithms(cipherMacEntries);

            // status 1 means the server must be restarted
            certStatus = securityManager.setKeyExchangeAlgorithms(context.getServerName(),
                                                             algorithms);
            // Each set call returns 1 when its change needs a restart, and the label for that area
            // is then queued.
            if (certStatus == 1)
                restartList.add(context.getString("security.view.tab.key"));

            certStatus = securityManager.setCipherSuites(context.getServerName(),
                                                    ciphersuiteBulk,
                                                    ciphersuiteMac);
            if (certStatus == 1)
                restartList.add(context.getString("security.view.tab.cipher"));

            // set signing key
            //
            certStatus = securityManager.setUsedServerCertificate(
                         context.getServerName(), usedKey);
            if (certStatus == 1)
                restartList.add(context.getString("security.view.tab.certificate"));

            // set connections mode if different from the current setting
            //
            if (securityManager.getAllowedConnections(context.getServerName()) != mode) {
                // The mode is read back and written only if it differs, so an unchanged mode never
                // adds a restart notice.
                if (securityManager.setAllowedConnections(context.getServerName(), mode) ==
                    1)
                    restartList.add(context.getString("security.view.label.allowed"));
            }

            // inform user that the server must be restarted
            //
            if (restartList.size() > 0) {
               String sections[] = new String[restartList.size()];

               restartList.copyInto(sections);
               MessageDialogs.showRestartRequired(dialog, sections);
            }

            // inform user if settings changed
            //
            if (dialog.getApplyEnabled())
               MessageDialogs.showInformation(dialog, "security.view.security.changed");
        }
        catch(Exception e) {
            result = false;
            MessageDialogs.showException(dialog, e, "security.error.options");
        }

        return result;
    }

// --- PRIVATE METHODS -----------------------------------------

/**
 *  Converts remote algorithm collection to algorithm entry collection in the
 *  same order
 *
 *  @param   algorithms    the source list to convert
 *
 *  @return  a copy of the specified array as algorithm entry types
 *
 *  @throws  RemoteException    thrown if a network error occurs
 *  @throws  ServerException    thrown if a server error occurs
 */

    private Algorithm[] toAlgorithmEntries(I_RemoteAlgorithm algorithms[])
    throws RemoteException, ServerException {
       // Keeps the input order. Algorithm is an inner class of SecurityView and is created
       // through the current dialog, so the dialog must exist here.
       Algorithm entries[] = new Algorithm[algorithms.length];

       for (int outer = 0; outer < algorithms.length; outer++)
           entries[outer] = dialog.new Algorithm(algorithms[outer]);

       return entries;
    }

/**
 *  Converts algorithm entry collection to remote algorithm collection in the
 *  same order
 *
 *  @param   entries    the source list to convert
 *
 *  @return  a copy of the specified array as remote algorithm types
 */

    private I_RemoteAlgorithm[] toAlgorithms(Algorithm entries[]) {
        // Returns the wrapped remote algorithm of each entry in order; applySettings sends this
        // order as the priority.
        I_RemoteAlgorithm algorithms[] = new I_RemoteAlgorithm[entries.length];

        for (int outer = 0; outer < entries.length; outer++)
            algorithms[outer] = entries[outer].algorithm;

        return algorithms;
    }

/**
 *  Adjusts the enabled state of the algorithms collection
 *
 *  @param   algorithms     the algorithms to adjust
 *
 *  @throws  Exception      thrown if an error occurs
 */

    private void applyEnabled(Algorithm algorithms[])
    throws Exception {

        // Each algorithm's server flag is read first and written only when it differs, so an
        // unchanged entry costs one read and no write.
        for (int outer = 0; outer < algorithms.length; outer++)
            if (algorithms[outer].enabled !=
                algorithms[outer].algorithm.isEnabled(context.getServerName()))
                algorithms[outer].algorithm.setEnabled(context.getServerName(),
                                                       algorithms[outer].enabled);
    }

/**
 *  Removes an element from the collection
 *
 *  @param   entries    the original collection
 *  @param   at         the index of the item to remove
 *
 *  @return  a collection of element with <i>at</i> matching item removed
 */

    private Algorithm[] removeAt(Algorithm entries[], int at) {
        // Builds a new array one shorter. offset becomes 1 after the skipped index so later
        // entries shift left; removing index 1 from [A,B,C] gives [A,C]. at must be a valid index.
        Algorithm alternate[] = new Algorithm[entries.length-1];

        for (int outer = 0, offset = 0; outer < entries.length; outer++)
            if (outer != at)
                alternate[outer-offset] = entries[outer];
            else
                offset = 1;

        return alternate;
    }

/**
 *  Adds an element to the end of the collection
 *
 *  @param   entries    the original collection
 *  @param   what       the element to add
 *
 *  @return  a collection of element with 'what' added to the end
 */

    private Algorithm[] append(Algorithm entries[], Algorithm what) {
        // Always returns a new array and leaves the input unchanged, so the caller must store the
        // result.
        Algorithm alternate[] = new Algorithm[entries.length+1];

        for (int outer = 0; outer < entries.length; outer++)
            alternate[outer] = entries[outer];

        alternate[entries.length] = what;
        return alternate;
    }

/**
 *  Adds an element to the beginning of the collection
 *
 *  @param   entries    the original collection
 *  @param   what       the element to add
 *
 *  @return  a collection of element with 'what' added to the beginning
 */

    private Algorithm[] prepend(Algorithm entries[], Algorithm what) {
        Algorithm alternate[] = new Algorithm[entries.length+1];

        // what goes to index 0 and every old entry shifts right by one, which is how enabled key
        // exchange algorithms reach the top.
        alternate[0] = what;

        for (int outer = 0; outer < entries.length; outer++)
            alternate[outer+1] = entries[outer];

        return alternate;
    }

/**
 *  Defines the help functions and option state reporting methods required by
 *  the controller from the parent component.
 *
 */

    public interface Host {

       /**
        *  Gets the online help broker for the parent
        *
        *  @return the parent's associated help broker
        */

        public HelpBroker getHelpBroker();

       /**
        *  Checks whether editing of the security options is allowed
        *
        *  @return  true if editing is allowed, false otherwise
        */

         public boolean isEditable();
   }

} // end SecurityOptionsPanel
