package com.nokia.epdt.core.command;

import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.model.CoreModel;

/**
 * Command to hide the utilities window.
 *
 */
public class HideUtilitiesCommand implements Command {

    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create()} instead.
     */
    private HideUtilitiesCommand() {
    }

    /**
     * Retrieves a new command.
     *
     * @return command to hide the utilities gui
     */
    public static Command create() {
        return new HideUtilitiesCommand();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // With exit-on-close set, the application exits at once without hiding the window.
        if (CoreModel.getInstance().isExitOnClose()) {
            System.exit(0);
        } else {
            CoreModel.getInstance().getUtilitiesUI().hide();

            // The check runs after the hide, so this window counts as closed. The application
            // exits only if the status is IDLE and no window is visible.
            if (CoreModel.getInstance().getConnectionStatus() == ConnectionStatus.IDLE
                    && !CoreModel.getInstance().getPreferencesUI().isVisible()
                    && !CoreModel.getInstance().getDiagnosticsUI().isVisible()
                    && !CoreModel.getInstance().getUtilitiesUI().isVisible()) {
                System.exit(0);
            }
        }
    }
}
