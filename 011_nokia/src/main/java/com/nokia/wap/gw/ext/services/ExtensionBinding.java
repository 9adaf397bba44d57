/*
 * Holds a management request handle, its buffered response listener and an acknowledgement
 * listener together, so they travel as one object. The three references are set only in the
 * constructor and read back through getters, never replaced.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.ext.mgmt.BufferedHttpResponse;
import com.nokia.wap.gw.ext.mgmt.WapServletRequest;
import com.nokia.wap.server.AckListener;

public class ExtensionBinding 
{
    private WapServletRequest mgmtHandle;
    private BufferedHttpResponse mgmtListener;
    private AckListener ackListener;
	
    public ExtensionBinding(WapServletRequest mgmtHandle,BufferedHttpResponse mgmtListener, AckListener ackListener) 
    {
        this.mgmtHandle = mgmtHandle;
        this.mgmtListener = mgmtListener;
        this.ackListener = ackListener;
    }

	
    public WapServletRequest getMgmtHandle() 
    {
		return mgmtHandle;
    }
	
    public BufferedHttpResponse getMgmtListener() 
    {
		return mgmtListener;
    }
	
    public AckListener getAckListener() 
    {
		return ackListener;
    }

}
