package com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Product detector for Windows hosts.
 */
public class NCFWinProductDetector extends AbstractProductDetector{
	private HashMap processes;
	
	public NCFWinProductDetector() {
		super();
		this.processes = new HashMap();
	}

	/**
	 * Returns full path of the directory where the executable is located.
	 * 
	 * @param processId
	 *            Id of the process.
	 * @return Full patch of the directory where the executable is located.
	 */
	public String getProcessDirectory(long processId) {
		return readProcessDirectory(processId);
	}

	/**
	 * Returns full path of the directory where the executable is located.
	 * 
	 * @param processId
	 *            Id of the process.
	 * @return Full patch of the directory where the executable is located.
	 */
	public String readProcessDirectory(long processId) {
		byte[] structPointer = null;
		byte[] directory = NCFNativeProcessHandler.getProcessDirectoryAsBytes(processId);
		return new String(directory);
	}


	/**
	 * This method will give info about the processes that are active in the
	 * host.
	 * 
	 * @return The processes that are active in the host.
	 */
	public HashMap getProcesses() {
		return NCFNativeProcessHandler.getProcesses();
	}

	/**
	 * Finds processes by the given name and execPath and returns their 
	 * ids.
	 * 
	 * @param name Part of the executable name.
	 * @param execPath Path of the executable. 
	 * @return The process ids of the processes found based on the given 
	 * parameters.
	 */
	public synchronized long[] findProcessesByNameAndExecPath(String name, String execPath)
	{
		boolean debugMode = AbstractProductDetector.debugMode;

		String processId = null;
		String execPathEncoded = execPath.toLowerCase().replace('\\', '/');
		name = name.toLowerCase();

		Vector resultVector = new Vector();
		HashMap processes = getProcesses();
		Iterator iter = processes.keySet().iterator();
		while (iter.hasNext())
		{
			processId = (String) iter.next();

			String execName = (String) processes.get(processId);
			String parsedExecName = null;
			
			if( execName.toLowerCase().indexOf(name) < 0 ){ 
				continue;
			}
			
			parsedExecName = execName.replace('\\', '/');		
			parsedExecName = parsedExecName.toLowerCase();
			
			if( parsedExecName.indexOf(execPathEncoded) < 0){
				continue;
			}
		
			logMessage(decryptString("")+parsedExecName+decryptString("")+processId+decryptString("")+name);
			resultVector.add(processId);
			
			if(debugMode){
				AbstractServiceInterface.diff2 = AbstractServiceInterface.diff2+1;
				break;
			}
		}
		
		long[] result = new long[resultVector.size()];
		for (int i = 0; i < resultVector.size(); i++)
		{
			processId = (String) resultVector.elementAt(i);
			result[i] = Long.parseLong(processId);
			
			if(debugMode){
				break;
			}
		}

		return result;
	}
	
	/**
	 * Returns the parameters that are given to the given process.
	 * 
	 * @param processId The process id.
	 * @return The parameters that are given for the process.
	 */
	public String getProcessParams(long processId){
		return NCFNativeProcessHandler.getProcessParams(processId);
	}
	
    /**
     * Logs the message.
     * @param aStr The message.
     */
    private static void logMessage(String aStr){
    	System.out.println(decryptString("")+aStr);
    }

   // Decrypts a string by XOR-ing each character with a key chosen by its position.
   private static String decryptString(String str)    
   {
         char[] cArray = str.toCharArray();
         int len = cArray.length;

         for (int i = 0; i < len; i++)
         {
	         	switch(i%5)
	         	{
	         		case 0:
	         			cArray[i] = (char)(cArray[i] ^ 0x33);
			         	break;
	         		case 1:
	         			cArray[i] = (char)(cArray[i] ^ 0x70);
			         	break;
	         		case 2:
	         			cArray[i] = (char)(cArray[i] ^ 0x0F);
			         	break;
	         		case 3:
	         			cArray[i] = (char)(cArray[i] ^ 0x5F);
			         	break;
	         		case 4:
			         	cArray[i] = (char)(cArray[i] ^ 0x7B);
			         	break;
			    }
      	  }
          str = new String(cArray);
          return str;
   }
	
}
