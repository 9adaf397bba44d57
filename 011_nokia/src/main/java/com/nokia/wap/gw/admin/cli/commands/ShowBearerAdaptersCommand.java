/*
 * Prints a fixed-width table of the server's bearer adapters with name, type, state and quality of
 * service. execute asks the bearer manager for all adapters and builds a Vector holding one header
 * entry plus one formatted line per adapter. Only then does it print the whole Vector, so the
 * table appears all at once or not at all. State and quality values are turned into text by
 * BearerLabels.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.bearer.BearerLabels;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Vector;

public class ShowBearerAdaptersCommand extends CommandBase {
    private static final String COMMAND_NAME="show beareradapters";
    /**
     * Column widths are shared by buildHeader and formatAdapter, so header and rows stay aligned
     * when one of them is changed.
     */
    private static final int NAME_WIDTH = 20;
    private static final int TYPE_WIDTH = 30;
    private static final int STATUS_WIDTH = 15;   
    private static final int QUALITY_WIDTH = 10;   
    
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
        // Delegates the check to validateArgs with an empty flag array, whereas RenameUrlCommand
        // passes two entries for its two arguments.
        return validateArgs(command, COMMAND_NAME, new boolean[0], paramList);
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
        try {
            String sessionId = session.getSessionId();
            I_RemoteBearerManager bearerManager = remoteManager.getRemoteBearerManager(sessionId);
            I_RemoteBearerAdapter[] list = bearerManager.getBearerAdapters(sessionId);
            // A null result and an empty array are treated alike and produce a message instead of
            // an empty table.
            if(list == null || list.length == 0) {
                ConsoleOutput.printMessage("There are no bearer adapters.", paramList);
                return;
            }
        	Vector outputition = new Vector();
	        outputition.add(buildHeader());	
		    for(int i=0; i < list.length; i++) 
			   outputition.add(formatAdapter(list[i], sessionId));
            ConsoleOutput.printLines(outputition, paramList);
        } catch(Exception e) { 
          ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't get bearer adapters.", paramList);
        }
    }
        
    public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("Lists all the current bearer adapters of the Acme Gateway Server\nwith their status.\n", paramList); 
        ConsoleOutput.printMessage("Correct syntax: show beareradapters", paramList);
    }

    /**
     * The header entry is two lines: the padded column titles, a newline, then a dashed rule.
     */
    private String buildHeader() {
       String header = "";
       header += ConsoleOutput.padRight("Name:", NAME_WIDTH) + " ";
       header += ConsoleOutput.padRight("Type:", TYPE_WIDTH) + " ";     
       header += ConsoleOutput.padRight("Status:", STATUS_WIDTH) + " ";     
       header += ConsoleOutput.padRight("Quality:", QUALITY_WIDTH) + "\n";  
	   // The rule length is the sum of the widths plus 3 for the single spaces between the four
	   // columns: 20+30+15+10+3 = 78 dashes.
	   for(int i=0; i < NAME_WIDTH + TYPE_WIDTH + STATUS_WIDTH + QUALITY_WIDTH + 3; i++)
            header += "-";
       return header;
    }

    private String formatAdapter(I_RemoteBearerAdapter adapter, String sessionId) 
	throws RemoteException, ServerException {
        String formatted = "";
        formatted += ConsoleOutput.padRight(adapter.getName(sessionId), NAME_WIDTH) + " ";     
        formatted += ConsoleOutput.padRight(adapter.getType(sessionId), TYPE_WIDTH) + " ";
		 formatted += ConsoleOutput.padRight(BearerLabels.stateText(adapter.getState(sessionId)), STATUS_WIDTH) + " ";
		// The last column gets no trailing space, matching the header, where Quality: is followed
		// by the newline.
		formatted += ConsoleOutput.padRight(BearerLabels.qosText(adapter.getQualityOfService(sessionId)), QUALITY_WIDTH);
        return formatted;
    }
}
