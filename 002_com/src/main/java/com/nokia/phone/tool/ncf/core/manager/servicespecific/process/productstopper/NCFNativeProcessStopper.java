package com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productstopper;

/**
 *  Class for stopping other processes or <i>killing</i> other processes.
 *  
 */
public class NCFNativeProcessStopper {
	
	static {
	    final String libDirectory = System.getProperty(decryptString(""));
	    final String filesep = decryptString("");
		final String libName = System.mapLibraryName(decryptString(""));
		System.load(libDirectory + filesep + libName);
	}

	public static boolean active;
	
	/**
	 * Default constructor.
	 */
	public NCFNativeProcessStopper(){
		super();
	}
	
	/**
	 * Stops (send signal to stop) or suspends technology manager process with
	 * the given process id.
	 * 
	 * @param techmanProcessId The process id of the technology manager that is started.
	 */
	public static native void stopProcess(long techmanProcessId);
	
	/**
	 * Kills the process with the given process id.
	 * 
	 * @param processId Process id of the process to be killed.
	 */
	public static native void killProcess(long processId);
	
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
	         			cArray[i] = (char)(cArray[i] ^ 0x08);
			         	break;
	         		case 1:
	         			cArray[i] = (char)(cArray[i] ^ 0x62);
			         	break;
	         		case 2:
	         			cArray[i] = (char)(cArray[i] ^ 0x0B);
			         	break;
	         		case 3:
	         			cArray[i] = (char)(cArray[i] ^ 0x69);
			         	break;
	         		case 4:
			         	cArray[i] = (char)(cArray[i] ^ 0x7F);
			         	break;
			    }
      	  }
          str = new String(cArray);
          return str;
   }
	
}
