/*
 * Sets one named property on one bearer adapter. validate requires an adapter name, a property
 * name and a value. execute resolves the adapter through findBearerAdapter from
 * BearerAdapterCommand, calls setProperty and turns the returned code into console messages.
 * Failure codes are raised as ServerException, so they go through the same catch and output as
 * remote errors.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

public class SetBearerPropertyCommand extends BearerAdapterCommand {
    private static final String COMMAND_NAME="set bearerproperty";
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
        return validateArgs(command, COMMAND_NAME, new boolean[] {false, false, false}, paramList);
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
        try {
            String sessionId = session.getSessionId(); 
            String[] params = split(command, COMMAND_NAME);
            I_RemoteBearerManager bearerManager = remoteManager.getRemoteBearerManager(sessionId);
            I_RemoteBearerAdapter adapter = findBearerAdapter(params[0], sessionId, bearerManager);
            // The value is passed as the raw string typed, e.g. "2000" in the usage example, with
            // no conversion here.
            int resultCode = adapter.setProperty(sessionId, params[1], params[2]);
            // 0: set, 1: set but restart needed, 2: unknown property
            switch (resultCode) {
            case 0 :
                ConsoleOutput.printMessage("Bearer property set.", paramList);
                break;
            case 1 :
                ConsoleOutput.printMessage("Bearer property set.", paramList);
                ConsoleOutput.printMessage("Bearer needs restarting.", paramList);
                break;
            case 2 :
                // Thrown inside the try, so the catch below prints it through reportError followed
                // by the generic failure line.
                throw new ServerException(1, "Unknown property " + params[1]);
            // Any code other than 0, 1 or 2 is treated as a failure.
            default : 
                throw new ServerException(1, "Error in setting bearer property");
            }
        } catch(Exception e) {  
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't set bearer property.", paramList);
        }
    }
        
    public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("Sets a new value for a bearer property.\n"
                                + "Example: set bearerproperty Bearer1 WDP_SMS_DRIVER_RETRY_TIME 2000\n", paramList); 
        ConsoleOutput.printMessage("Correct syntax: set bearerproperty <bearerName> <propertyName> <propertyValue>", paramList);
    }
}
