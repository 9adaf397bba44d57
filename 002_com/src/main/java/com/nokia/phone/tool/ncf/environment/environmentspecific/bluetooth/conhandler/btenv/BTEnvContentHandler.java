package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.btenv;

import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

public class BTEnvContentHandler  extends AbsMessageHandler
{
	
//-------------------------------------------------------------------------------------------------------------------
// Methods - Protected 
//-------------------------------------------------------------------------------------------------------------------
	/**
	 * Convert the stored byte data from the target format to the standard format used by the BTEnv. This is a passive 
	 * method just passing on the original data.
	 * 
	 * @throws Exception - if an exeption occured.
	 */
	protected void convertToStandard() throws Exception
	{
		try{
		writeMessageToStandard(super.getMessageInByteArray());
		}
		catch(Exception e){
		    e.printStackTrace();
		}
	}
	
	/**
	 * Convert the stored byte data from the standard format used by the BTEnv to the target format. This is a passive 
	 * method just passing on the original data.
	 * 
	 * @throws Exception - if an exeption occured.
	 */
	protected void convertToTarget()throws Exception
	{
		byte[] message = super.getMessageInByteArray();
		writeMessageToTarget(message);
	}
	
//-------------------------------------------------------------------------------------------------------------------
// Methods - Private, log writer
//-------------------------------------------------------------------------------------------------------------------
	
	
	/**
	 * Writes to log.
	 * 
	 * @param aString
	 *            String to write in the log
	 */
	private void writeLog(String aString) 
	{
		Debug.writeLog(this, aString);
	}
}
