package com.nokia.epdt.core.controller;

import com.nokia.epdt.core.action.ActionDispatcher;
import com.nokia.epdt.core.action.ActionInterface;
import com.nokia.epdt.core.action.DiagnosticsApplyAction;
import com.nokia.epdt.core.action.DiagnosticsHidePluginAction;
import com.nokia.epdt.core.action.DiagnosticsOkAction;
import com.nokia.epdt.core.action.DiagnosticsPluginModelChangedAction;
import com.nokia.epdt.core.action.DiagnosticsRemovePluginModelChangedAction;
import com.nokia.epdt.core.action.PreferencesApplyAction;
import com.nokia.epdt.core.action.PreferencesCancelAction;
import com.nokia.epdt.core.action.PreferencesHidePluginAction;
import com.nokia.epdt.core.action.PreferencesOkAction;
import com.nokia.epdt.core.action.PreferencesPluginModelChangedAction;
import com.nokia.epdt.core.action.PreferencesRemovePluginModelChangedAction;
import com.nokia.epdt.core.action.UtilitiesApplyAction;
import com.nokia.epdt.core.action.UtilitiesHidePluginAction;
import com.nokia.epdt.core.action.UtilitiesOkAction;
import com.nokia.epdt.core.action.UtilitiesPluginModelChangedAction;
import com.nokia.epdt.core.action.UtilitiesRemovePluginModelChangedAction;
import com.nokia.epdt.core.command.CommandEvent;
import com.nokia.epdt.core.command.CommandListener;
import com.nokia.epdt.core.command.CommandQueue;
import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.model.CoreModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Represents the Core controller. This class is a singleton and has one and only one instance
 * for each execution of EPDT.
 *
 */
public class CoreController implements Runnable, Controller, CommandListener {

    private static Logger log = CoreLogger.getInstance(CoreController.class);

    /**
     * Holds the instance of {@link CoreController}
     */
    private static CoreController coreController = null;

    /**
     * Indicates that the Core is running
     */
    private boolean running = true;

    /**
     * Stores the dispatcher to where all the Core events are dispatched
     */
    private ActionDispatcher actionDispatcher = null;

    /**
     * Creates and instance of {@link CoreController}
     */
    private CoreController() {
        // no public constructor for singleton
    }

    /**
     * Returns a single instance of CoreController
     * @return Instance of CoreController
     */
    public static CoreController getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (coreController == null) {
            coreController = new CoreController();
        }

        return coreController;
    }

    /**
     * Implements interface {@link CommandListener#commandPerformed(CommandEvent)}
     */
    public void commandPerformed(CommandEvent commandEvent) {

        log.debug("New commands in queue");

        // Synchronizes on the same monitor the run loop waits on, so the notifyAll reaches it.
        synchronized(this) {
            notifyAll();
        }

    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {

        try {

            CommandQueue commandQueue = CommandQueue.getInstance(50);

            while (running) {

                try {

                    // When take() throws NoSuchElementException, the queue is treated as empty and
                    // the catch below parks the thread until commandPerformed wakes it.
                    commandQueue.take().execute();

                } catch (NoSuchElementException nsee) {

                    log.debug("Command queue is empty");

                    synchronized (this) {

                        log.debug("Waiting for command");

                        // wait() releases this monitor until notifyAll in commandPerformed, or
                        // for at most 200 ms so a command put before the wait is not missed. The
                        // loop then tries take() again.
                        wait(200);
                    }

                }
            }

        } catch (InterruptedException ie) {
            // An interrupt during wait ends the whole loop, not just one wait. The thread returns
            // after logging, and queued commands are no longer executed.
            log.error(ie);
        }

    }

    /**
     * @see com.nokia.epdt.core.controller.Controller#bindActionInterface(com.nokia.epdt.core.action.ActionInterface)
     */
    public void bindActionInterface(ActionInterface moduleInterface) {

        // The button listeners below dispatch through the stored dispatcher, so this must run
        // before any dialog button is pressed. It also registers the inner listener, so plugin
        // actions reach this controller.
        moduleInterface.setActionListener(new CoreControllerActionListener(), null, 0);
        this.actionDispatcher = moduleInterface.getActionDispatcher();

    }

    /**
     * Represents the action listener for {@link CoreController}
     *
     */
    private class CoreControllerActionListener implements com.nokia.epdt.core.action.ActionListener {

        /**
         * Receives the actions from other classes
         */
        public void actionPerformed(com.nokia.epdt.core.action.ActionEvent event) {

            // Each of the three dialogs keeps two uid lists. The changed list holds plugins with
            // unapplied edits and drives the Apply button. The not-ready list holds plugins that
            // still have to send their hide action before the dialog may close. A hide action
            // removes its uid, and the dialog closes only when that list becomes empty.
            Object action = event.getAction();

            if (action instanceof PreferencesPluginModelChangedAction) {

                // A change action for a uid already in the changed list is ignored, so each uid
                // appears at most once in both lists.
                int mi = CoreModel.getInstance().getChangedPreferencesPluginModels().indexOf((event.getUid()));

                /* No previous modifications in this model */
                if (mi == -1) {

                    log.debug("Add plugins uid = "+((event.getUid()).intValue())+" to preferences model changed list.");

                    /* Add this plugin to the modified models list */
                    CoreModel.getInstance().getChangedPreferencesPluginModels().add((event.getUid()));
                    CoreModel.getInstance().setPreferencesApplyJButtonEnabled(true);

                    /* Add it to the notReady list*/
                    CoreModel.getInstance().getNotReadyToHidePreferencesPluginList().add((event.getUid()));

                }

            } else if (action instanceof PreferencesRemovePluginModelChangedAction) {

                // The uid is passed as an Integer, so List.remove matches it by value rather than
                // treating it as an index. For example, removing uid 3 from [7, 3] leaves [7], not
                // [7, 3] minus its element at position 3.
                log.debug("Remove plugins uid = "+((event.getUid()).intValue())+" to preferences model changed list.");

                /* Remove the modified flag from this model */
                CoreModel.getInstance().getChangedPreferencesPluginModels().remove((event.getUid()));

                // Apply is disabled only when the last changed model is removed; other uids keep
                // it enabled.
                if (CoreModel.getInstance().getChangedPreferencesPluginModels().isEmpty()) {
                    CoreModel.getInstance().setPreferencesApplyJButtonEnabled(false);
                }

                /* Remove from the list of plugins not ready for close */
                CoreModel.getInstance().getNotReadyToHidePreferencesPluginList().remove((event.getUid()));

            } else if (action instanceof PreferencesHidePluginAction) {

                /* Remove of the not hidden plugins, this will be signal for the plugins*/
                CoreModel.getInstance().getNotReadyToHidePreferencesPluginList().remove((event.getUid()));

                /* check if the list is empty*/
                if (CoreModel.getInstance().getNotReadyToHidePreferencesPluginList().isEmpty()) {

                    /* Lets close the UI*/
                    hidePreferencesUI();
                }
            } else if (action instanceof DiagnosticsPluginModelChangedAction) {

                // Same at-most-once rule as for preferences.
                int mi = CoreModel.getInstance().getChangedDiagnosticsPluginModels().indexOf((event.getUid()));

                /* No previous modifications in this model */
                if (mi == -1) {

                    log.debug("Add plugins uid = "+((event.getUid()).intValue())+" to diagnostics model changed list.");

                    /* Add this plugin to the modified models list */
                    CoreModel.getInstance().getChangedDiagnosticsPluginModels().add((event.getUid()));
                    CoreModel.getInstance().setDiagnosticsApplyJButtonEnabled(true);

                    /* Add it to the notReady list*/
                    CoreModel.getInstance().getNotReadyToHideDiagnosticsPluginList().add((event.getUid()));

                }

            } else if (action instanceof DiagnosticsRemovePluginModelChangedAction) {

                log.debug("Remove plugins uid = "+((event.getUid()).intValue())+" to diagnostics model changed list.");

                /* Remove the modified flag from this model */
                CoreModel.getInstance().getChangedDiagnosticsPluginModels().remove((event.getUid()));

                // Apply stays enabled while any diagnostics model is still changed.
                if (CoreModel.getInstance().getChangedDiagnosticsPluginModels().isEmpty()) {
                    CoreModel.getInstance().setDiagnosticsApplyJButtonEnabled(false);
                }

                /* Remove from the list of plugins not ready for close */
                CoreModel.getInstance().getNotReadyToHideDiagnosticsPluginList().remove((event.getUid()));

            } else if (action instanceof DiagnosticsHidePluginAction) {

                /* Remove of the not hidden plugins, this will be signal for the plugins*/
                CoreModel.getInstance().getNotReadyToHideDiagnosticsPluginList().remove((event.getUid()));

                /* check if the list is empty*/
                if (CoreModel.getInstance().getNotReadyToHideDiagnosticsPluginList().isEmpty()) {

                    /* Lets close the UI*/
                    hideDiagnosticsUI();
                }
            }else if (action instanceof UtilitiesPluginModelChangedAction) {

                // Same at-most-once rule as for preferences.
                int mi = CoreModel.getInstance().getChangedUtilitiesPluginModels().indexOf((event.getUid()));

                /* No previous modifications in this model */
                if (mi == -1) {

                    log.debug("Add plugins uid = "+((event.getUid()).intValue())+" to utilities model changed list.");

                    /* Add this plugin to the modified models list */
                    CoreModel.getInstance().getChangedUtilitiesPluginModels().add((event.getUid()));
                    CoreModel.getInstance().setUtilitiesApplyJButtonEnabled(true);

                    /* Add it to the notReady list*/
                    CoreModel.getInstance().getNotReadyToHideUtilitiesPluginList().add((event.getUid()));

                }

            } else if (action instanceof UtilitiesRemovePluginModelChangedAction) {

                log.debug("Remove plugins uid = "+((event.getUid()).intValue())+" to utilities model changed list.");

                /* Remove the modified flag from this model */
                CoreModel.getInstance().getChangedUtilitiesPluginModels().remove((event.getUid()));

                // Apply stays enabled while any utilities model is still changed.
                if (CoreModel.getInstance().getChangedUtilitiesPluginModels().isEmpty()) {
                    CoreModel.getInstance().setUtilitiesApplyJButtonEnabled(false);
                }

                /* Remove from the list of plugins not ready for close */
                CoreModel.getInstance().getNotReadyToHideUtilitiesPluginList().remove((event.getUid()));

            } else if (action instanceof UtilitiesHidePluginAction) {

                /* Remove of the not hidden plugins, this will be signal for the plugins*/
                CoreModel.getInstance().getNotReadyToHideUtilitiesPluginList().remove((event.getUid()));

                /* check if the list is empty*/
                if (CoreModel.getInstance().getNotReadyToHideUtilitiesPluginList().isEmpty()) {

                    /* Lets close the UI*/
                    hideUtilitiesUI();
                }
            }
        }

    }

    /**
     * Hides the preferences user interface. If the exitOnClose parameter of {@link CoreModel}
     * is set to true then finishes the execution of the application instead
     */
    private void hidePreferencesUI() {

        // With exitOnClose set, closing this dialog ends the application at once, whatever the
        // other dialogs or the connection state.
        if (CoreModel.getInstance().isExitOnClose()) {
            System.exit(0);
        } else {
            CoreModel.getInstance().getPreferencesUI().hide();
            systemExitCheck();
        }

    }

    /**
     * Hides the diagnostics user interface, then checks if any UI is still open, if not will close the application
     */
    private void hideDiagnosticsUI() {

        // Same exitOnClose rule as for the preferences dialog.
        if (CoreModel.getInstance().isExitOnClose()) {
            System.exit(0);
        } else {
            CoreModel.getInstance().getDiagnosticsUI().hide();
            systemExitCheck();
        }
    }

    /**
     * Hides the utilities user interface, then checks if any UI is still open, if not will close the application
     */
    private void hideUtilitiesUI() {

        // Same exitOnClose rule as for the preferences dialog.
        if (CoreModel.getInstance().isExitOnClose()) {
            System.exit(0);
        } else {
            CoreModel.getInstance().getUtilitiesUI().hide();
            systemExitCheck();
        }
    }

    /**
     * Checks if preferences, diagnostics and utilities are open, if not will Exit the Application
     * from not Connected state.
     */
    private void systemExitCheck() {

    	if (!System.getProperty("start").equals("masterview")
        		&& CoreModel.getInstance().getConnectionStatus() == ConnectionStatus.IDLE
        		&& !CoreModel.getInstance().getPreferencesUI().isVisible()
        		&& !CoreModel.getInstance().getDiagnosticsUI().isVisible()
        		&& !CoreModel.getInstance().getUtilitiesUI().isVisible()) {
        	System.exit(0);
    	}
    	// Exits when not started in masterview mode, the connection is IDLE and none of the three dialogs is visible.
    	if (!System.getProperty("start").equals("masterview")
    			&& CoreModel.getInstance().getConnectionStatus() == ConnectionStatus.IDLE
                && !CoreModel.getInstance().getPreferencesUI().isVisible()
                && !CoreModel.getInstance().getDiagnosticsUI().isVisible()
                && !CoreModel.getInstance().getUtilitiesUI().isVisible()) {
            System.exit(0);
        }

    }

    /**
     * Returns the ActionListener that controls the function of OK button in preferences dialog
     * @return The ActionListener
     */
    public ActionListener getPreferencesOkButtonActionListener() {
        return this.preferencesOkButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of Cancel button in preferences dialog
     * @return The ActionListener
     */
    public ActionListener getPreferencesCancelButtonActionListener() {
        return this.preferencesCancelButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of Apply button in preferences dialog
     * @return The ActionListener
     */
    public ActionListener getPreferencesApplyButtonActionListener() {
        return this.preferencesApplyButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of OK button in diagnostics dialog
     * @return The ActionListener
     */
    public ActionListener getDiagnosticsOkButtonActionListener() {
        return this.diagnosticsOkButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of Cancel button in diagnostics dialog
     * @return The ActionListener
     */
    public ActionListener getDiagnosticsCancelButtonActionListener() {
        return this.diagnosticsCancelButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of Apply button in diagnostics dialog
     * @return The ActionListener
     */
    public ActionListener getDiagnosticsApplyButtonActionListener() {
        return this.diagnosticsApplyButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of OK button in utilities dialog
     * @return The ActionListener
     */
    public ActionListener getUtilitiesOkButtonActionListener() {
        return this.utilitiesOkButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of Cancel button in utilities dialog
     * @return The ActionListener
     */
    public ActionListener getUtilitiesCancelButtonActionListener() {
        return this.utilitiesCancelButtonActionListener;
    }

    /**
     * Returns the ActionListener that controls the function of Apply button in utilities dialog
     * @return The ActionListener
     */
    public ActionListener getUtilitiesApplyButtonActionListener() {
        return this.utilitiesApplyButtonActionListener;
    }

    /** PreferencesOkButtonActionListener. */
    private final ActionListener preferencesOkButtonActionListener = new ActionListener() {
        // With pending changes, the dialog is not hidden here. Each changed plugin gets an OK
        // action, and the dialog closes once every one of them sends its hide action and the
        // not-ready list empties. Without changes, it hides at once.
        public void actionPerformed(ActionEvent ae) {

            /* There are changes in preferences, so OK is apply + hide*/
            if (!CoreModel.getInstance().getChangedPreferencesPluginModels().isEmpty()) {

                Iterator it = new ArrayList(CoreModel.getInstance().getChangedPreferencesPluginModels()).iterator();

                while (it.hasNext()) {

                    int index = ((Integer)it.next()).intValue();

                    // One event per changed uid, each carrying only that uid.
                    actionDispatcher.dispatch(
                            com.nokia.epdt.core.action.ActionEvent.create(PreferencesOkAction.create(),
                                    null,
                                    1,
                                    new int[] {index})
                    );
                }

            } else {

                /* No changes in the preferneces models, so hide the UI*/
                hidePreferencesUI();

            }

        }
    };

    /** PreferencesCancelButtonActionListener. */
    private final ActionListener preferencesCancelButtonActionListener = new ActionListener() {
        // The dialog is hidden first, and then each changed plugin is told to cancel. The changed
        // list itself is not cleared here.
        public void actionPerformed(ActionEvent ae) {

            hidePreferencesUI();

            Iterator it = new ArrayList(CoreModel.getInstance().getChangedPreferencesPluginModels()).iterator();

            while (it.hasNext()) {

                int index = ((Integer)it.next()).intValue();

                actionDispatcher.dispatch(
                        com.nokia.epdt.core.action.ActionEvent.create(PreferencesCancelAction.create(),
                                null,
                                1,
                                new int[] {index})
                );
            }

        }
    };

    /** PreferencesApplyButtonActionListener. */
    private final ActionListener preferencesApplyButtonActionListener = new ActionListener() {
        // Sends an apply action to every changed plugin and leaves the dialog open. With no
        // changes, nothing is dispatched.
        public void actionPerformed(ActionEvent ae) {

            Iterator it = new ArrayList(CoreModel.getInstance().getChangedPreferencesPluginModels()).iterator();

            while (it.hasNext()) {

                    int index = ((Integer)it.next()).intValue();

                    actionDispatcher.dispatch(
                        com.nokia.epdt.core.action.ActionEvent.create(PreferencesApplyAction.create(),
                                null,
                                1,
                                new int[] {index})
                    );
            }

        }
    };

    /** DiagnosticsOkButtonActionListener. */
    private final ActionListener diagnosticsOkButtonActionListener = new ActionListener() {
        // Same flow as preferences OK. With changes, the dialog waits for the plugins' hide
        // actions; otherwise it hides at once.
        public void actionPerformed(ActionEvent ae) {

            if (!CoreModel.getInstance().getChangedDiagnosticsPluginModels().isEmpty()) {

                Iterator it = new ArrayList(CoreModel.getInstance().getChangedDiagnosticsPluginModels()).iterator();

                while (it.hasNext()) {

                    int index = ((Integer)it.next()).intValue();

                    actionDispatcher.dispatch(
                            com.nokia.epdt.core.action.ActionEvent.create(DiagnosticsOkAction.create(),
                                    null,
                                    1,
                                    new int[] {index})
                    );
                }

            } else {

                /* No changes in the diagnostics models, so hide the UI */
                hideDiagnosticsUI();

            }

        }
    };

    /** DiagnosticsCancelButtonActionListener. */
    private final ActionListener diagnosticsCancelButtonActionListener = new ActionListener() {
        // Unlike preferences cancel, no cancel action is sent to diagnostics plugins; the dialog
        // is only hidden.
        public void actionPerformed(ActionEvent ae) {

            hideDiagnosticsUI();

        }
    };

    /** DiagnosticsApplyButtonActionListener. */
    private final ActionListener diagnosticsApplyButtonActionListener = new ActionListener() {
        // Sends an apply action to every changed diagnostics plugin and leaves the dialog open.
        public void actionPerformed(ActionEvent ae) {

            Iterator it = new ArrayList(CoreModel.getInstance().getChangedDiagnosticsPluginModels()).iterator();

            while (it.hasNext()) {

                    int index = ((Integer)it.next()).intValue();

                    actionDispatcher.dispatch(
                        com.nokia.epdt.core.action.ActionEvent.create(DiagnosticsApplyAction.create(),
                                null,
                                1,
                                new int[] {index})
                    );
            }

        }
    };

    /** UtilitiesOkButtonActionListener. */
    private final ActionListener utilitiesOkButtonActionListener = new ActionListener() {
        // Same flow as preferences OK. Closing waits for each changed plugin's hide action.
        public void actionPerformed(ActionEvent ae) {

            /* There are changes in utilities, so OK is apply + hide*/
            if (!CoreModel.getInstance().getChangedUtilitiesPluginModels().isEmpty()) {

                Iterator it = new ArrayList(CoreModel.getInstance().getChangedUtilitiesPluginModels()).iterator();

                while (it.hasNext()) {

                    int index = ((Integer)it.next()).intValue();

                    actionDispatcher.dispatch(
                            com.nokia.epdt.core.action.ActionEvent.create(UtilitiesOkAction.create(),
                                    null,
                                    1,
                                    new int[] {index})
                    );
                }

            } else {

                /* No changes in the utilities models, so hide the UI*/
                hideUtilitiesUI();

            }

        }
    };

    /** UtilitiesCancelButtonActionListener. */
    private final ActionListener utilitiesCancelButtonActionListener = new ActionListener() {
        // Only hides the dialog; no cancel action is sent to utilities plugins.
        public void actionPerformed(ActionEvent ae) {

            hideUtilitiesUI();

        }
    };

    /** UtilitiesApplyButtonActionListener. */
    private final ActionListener utilitiesApplyButtonActionListener = new ActionListener() {
        // Sends an apply action to every changed utilities plugin and leaves the dialog open.
        public void actionPerformed(ActionEvent ae) {

            Iterator it = new ArrayList(CoreModel.getInstance().getChangedUtilitiesPluginModels()).iterator();

            while (it.hasNext()) {

                    int index = ((Integer)it.next()).intValue();

                    actionDispatcher.dispatch(
                        com.nokia.epdt.core.action.ActionEvent.create(UtilitiesApplyAction.create(),
                                null,
                                1,
                                new int[] {index})
                    );
            }

        }
    };

}
