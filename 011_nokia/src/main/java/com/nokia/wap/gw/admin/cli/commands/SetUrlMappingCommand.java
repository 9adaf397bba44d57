/*
 * Implements the CLI command that replaces the URL side of an existing servlet mapping and keeps
 * its extension. execute finds the mapping by its current URL through the inherited
 * findExtensionMapping and reads the extension it points to. It then calls editExtensionMapping
 * with the new URL and that same extension. The extension has to be read before the edit because
 * it is passed back unchanged and also printed in the confirmation.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteExtensionMapping;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to change a URL in a servlet mapping.
 */
public class SetUrlMappingCommand extends ExtensionLookupCommand
{
    private static final String SET_MAPPING_COMMAND = "set mapping";

    public String getName()
    {
        return SET_MAPPING_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // Two entries: the current URL used for the lookup and the new URL, read as split[0] and
        // split[1].
        return validateArgs(line, SET_MAPPING_COMMAND, new boolean[] {
            false, false
        }, paramList);
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        try
        {
            final String sessionId = session.getSessionId();
            final String[] split = CommandBase.split(line, SET_MAPPING_COMMAND);
            final I_RemoteExtensionManager extensionManager = serverManager.getRemoteExtensionManager(sessionId);
            I_RemoteExtensionMapping mapping = findExtensionMapping(split[0], sessionId, extensionManager);
            // editExtensionMapping takes both a URL and an extension, so reading the current
            // extension here is what carries the mapping's target over unchanged.
            final String oldExtension = mapping.getExtension(sessionId);
            extensionManager.editExtensionMapping(sessionId, mapping, split[1], oldExtension);
            final String message = "URL mapping " + split[0] + " -> " + oldExtension + " changed to " + split[1] + " -> " + oldExtension + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            ConsoleOutput.printMessage(message, paramList);
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't change the URL mapping to a servlet.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Changes the URL in a servlet mapping.\n- oldURL: The old URL name. You must also define the protocol part.\n- newURL: The new URL name. If you omit the protocol part, http:// is used.\nExample: set urlmap http://www.sample.example http://www.sample.example/wap\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: set mapping <oldURL> <newURL>", paramList); //$NON-NLS-1$
    }
}
