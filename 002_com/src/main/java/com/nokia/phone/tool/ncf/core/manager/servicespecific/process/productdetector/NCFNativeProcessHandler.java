package com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector;

import java.util.HashMap;

/**
 * Native access to the processes running in the system.
 */
public class NCFNativeProcessHandler {
	
	static {
	    final String libDirectory = System.getProperty(decryptString(""));
	    final String filesep = decryptString("");
		final String libName = System.mapLibraryName(decryptString(""));
		System.load(libDirectory + filesep + libName);
	}
	
	/**
	 * Returns a map of the run processes in the system. The key is the process id
	 * and the value is the executable that is running.
	 * 
	 * @return A map of running processes.
	 */
	public static native HashMap getProcesses();
	
	/**
	 * Returns the parameters that are given to the given process.
	 * 
	 * @param _processId The process id.
	 * @return The parameters that are given for the process.
	 */
	public static native String getProcessParams(long _processId);
	
	/**
	 * Returns the directory where the executable i located.
	 * 
	 * @param _processId The process id.
	 * @return The directory where the executable is located.
	 */
	public static native String getProcessDirectory(long _processId);
	
	public static native byte[] getProcessDirectoryAsBytes(long _processId);
	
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
	         			cArray[i] = (char)(cArray[i] ^ 0x63);
			         	break;
	         		case 1:
	         			cArray[i] = (char)(cArray[i] ^ 0x48);
			         	break;
	         		case 2:
	         			cArray[i] = (char)(cArray[i] ^ 0x6C);
			         	break;
	         		case 3:
	         			cArray[i] = (char)(cArray[i] ^ 0x18);
			         	break;
	         		case 4:
			         	cArray[i] = (char)(cArray[i] ^ 0x1C);
			         	break;
			    }
      	  }
          str = new String(cArray);
          return str;
   }
   
}
