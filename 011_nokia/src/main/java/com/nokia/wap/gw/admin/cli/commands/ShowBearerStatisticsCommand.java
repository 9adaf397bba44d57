/*
 * Shows the traffic counters of one named bearer adapter. execute finds the adapter by name with
 * the inherited findBearerAdapter and builds a Vector of lines. The first line holds the time the
 * counters were last reset, followed by one formatted line per counter, and all lines are printed
 * together. formatCounter picks each label from the counter's position in the returned array and
 * pads it to a fixed column.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;

import java.util.Date;
import java.util.Vector;

public class ShowBearerStatisticsCommand extends BearerAdapterCommand {

    private static final String commandName="show bearerstatistics";

    public ShowBearerStatisticsCommand(){
	super();
    }
    
    public String getName(){
	return commandName;
    }
    
    public boolean validate(String commandLine, ParamList params){
	return validateArgs(commandLine, commandName, 
			    new boolean[] { false }, params);
    }
    
    public void execute(String commandLine,
			I_RemoteServerManager server, 
			I_ManagementSession session,
			ParamList params) {
	
	try {
	    String sessionId = session.getSessionId();
	    String[] p = split(commandLine, commandName);
	    
	    I_RemoteBearerManager bearerManager = 
		server.getRemoteBearerManager(sessionId);
	    
	    I_RemoteBearerAdapter bearerAdapter = 
		findBearerAdapter(p[0], sessionId, 
				  bearerManager);
	    
	    Vector printList = new Vector();
	    long date = bearerAdapter.getCounterResetDate(sessionId);
	    // A reset date of -1 marks an adapter that has not run yet; any other value is used as
	    // epoch milliseconds for the Date.
	    if(date == -1)
		printList.add("Bearer adapter has not been running yet.");
	    else
		printList.add("Counters since: " + DateFormats.formatDateTime(new Date(date)));
	    int[] counters = bearerAdapter.getCounterValues(sessionId);
	    // The returned array's length drives the loop, so counters past the nine labelled
	    // positions still print under the "Unknown counter" label.
	    for(int i=0;i<counters.length;i++)
		printList.add(formatCounter(i, counters[i]));
	    
	    ConsoleOutput.printLines(printList, params);
	    
	} 
	catch (Exception e) {
	    ConsoleOutput.reportError(e, params);
	    ConsoleOutput.printMessage
		("Can't get bearer statistics.", params);
	}
    } //execute
    
    public void printUsage(ParamList params){
	ConsoleOutput.printMessage
	    ("Displays the statistics of a specific bearer adapter.\n" +
	     "- bearerName: The name of the bearer adapter whose statistics\n" +
	     "              you want to view.\n" +
	     "Example: show bearerstat \"UDP bearer\"\n", params);
	ConsoleOutput.printMessage
	    ("Correct syntax: show bearerstatistics <name>", params);
    } //printUsage
    
    /**
     * The label depends only on the array position. For example, index 2 with value 1500 gives
     * "Sent bytes: " padded to 25 columns, followed by "1500".
     */
    private String formatCounter(int counterIdx, int counterVal){
	String name = "";

	switch(counterIdx) {
	case 0:
	    name = "Sent packets: ";
	    break;
	case 1:
	    name = "Received packets: ";
	    break;
	case 2:
	    name = "Sent bytes: ";
	    break;
	case 3:
	    name = "Received bytes: ";
	    break;
	case 4:
	    name = "Bad packets: ";
	    break;
	case 5:
	    name = "Discarded packets: ";
	    break;
	case 6:
	    name = "Discarded datagrams: ";
	    break;
	case 7:
	    name = "Generated WCMP messages: ";
	    break;
	case 8:
	    name = "Received WCMP messages: ";
	    break;
	default:
	    name = "Unknown counter " + counterIdx + ": ";
	}

	String val;
	// Negative counter values print as N/A instead of a number.
	if(counterVal < 0)
	    val = "N/A";
	else
	    val = Integer.toString(counterVal);
	
	// Padding to 25 keeps the values in one column. The longest label, "Generated WCMP messages:
	// ", is exactly 25 characters.
	return ConsoleOutput.padRight(name,25) + val;
    }
}
