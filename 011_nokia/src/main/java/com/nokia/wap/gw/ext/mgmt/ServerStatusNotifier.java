/*
 * Thread that turns gateway alarm messages into WapServerStatusListener callbacks. The constructor
 * registers a private MessageQueue on channel 3 of the context's alarm manager. run then takes
 * messages from that queue and maps each message id to a server-state, bearer or servlet
 * notification sent to every listener. Listeners are kept in a Vector, which addListener and
 * removeListener change while run iterates it. When the loop ends, the queue is deregistered from
 * channel 3.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.bearermgmt.BearerAdapterHolder;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.ext.services.BearerWrapper;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageQueue;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.server.WapServerStatusListener;

import java.util.Enumeration;
import java.util.Vector;

public class ServerStatusNotifier extends Thread {
	/**
	 * Checked once per message, so setting it ends the loop only after the next message has been
	 * taken.
	 */
	volatile boolean stopped = false;
	private Vector listeners = null;
	private MessageRouter bearerMgr = null;
	private LogWriter logger = null;
	private MessageQueue queue = null;
	
	ServerStatusNotifier(GatewayContext context) {
		listeners = new Vector();
		logger = context.getLogger();
		bearerMgr = context.getAlarmManager();
		queue = new MessageQueue();
		// A failed registration is only logged; the object is still built and run will wait on a
		// queue that receives nothing.
		boolean ok = bearerMgr.addListener((byte) 3, queue);
		if(ok == false)
			logger.logObject(25309201, this);
		logger.logObject(25309191, this);
	}
	
	public boolean addListener(WapServerStatusListener listen) {
		// Duplicates are rejected by equals, so the same listener is never notified twice.
		if(listeners.contains(listen)) {
			logger.logObject(25321491, this);
			return false;
		}
		boolean ok = listeners.add(listen);
		if(ok == true)
			logger.logObject(25321479, this);
		else
			logger.logObject(25321491, this);
		return ok;
	}
	
	public boolean removeListener(WapServerStatusListener listen) {
		boolean ok = listeners.remove(listen);
		if(ok==true)
			logger.logObject(25325575, this);
		else
			logger.logObject(25325587, this);
		return ok;
	}
	
	public void run() {
		Message message;
		// The identity check keeps the loop from running when run is called directly rather than
		// as this thread's body; in that case the queue is deregistered at once.
		while((stopped == false) && (Thread.currentThread() == this)) {
			message = queue.take();
			// only messages of channel 3, the one registered in the constructor, are handled
			if(message.getChannel() == 3)
				switch(message.getId()) {
				// Ids 3 to 7 map to server states 1 to 5; for example, id 5 calls
				// serverStateChange(3).
				case 3:
						fireServerState(1);
					break;
				case 4:
						fireServerState(2);
					break;
				case 5:
						fireServerState(3);
					break;
				case 6:
						fireServerState(4);
					break;
				case 7:
						fireServerState(5);
					break;
				// Ids 10 to 13 map to bearer states 1 to 4, id 14 to 11 and id 15 to 5; the
				// payload must be a BearerAdapterHolder.
				case 10:
						fireBearerEvent((BearerAdapterHolder)message.getPayload(), 1);
					break;
				case 11:
						fireBearerEvent((BearerAdapterHolder)message.getPayload(), 2);
					break;
				case 12:
						fireBearerEvent((BearerAdapterHolder) message.getPayload() , 3);
					break;
				case 13:
						fireBearerEvent((BearerAdapterHolder) message.getPayload() , 4);
					break;
				case 14:
						fireBearerEvent((BearerAdapterHolder) message.getPayload(), 11);
					break;
				case 15:
						fireBearerEvent((BearerAdapterHolder) message.getPayload() , 5);
					break;
				// Ids 16 to 18 map to servlet states 1 to 3; the payload must be an
				// ExtServerSession.
				case 16:
					fireServletEvent((ExtServerSession)message.getPayload(), 1);
					break;
				case 17:
					fireServletEvent((ExtServerSession)message.getPayload(), 2);
					break;
				case 18:
					fireServletEvent((ExtServerSession)message.getPayload(), 3);
					break;
                                default: break;
				}
		}
		bearerMgr.removeListener((byte) 3, queue);
		logger.logObject(25305095, this);
	}
			
	private void fireServerState(int newState) {		
		Enumeration enumVector = listeners.elements();
		while(enumVector.hasMoreElements()) {
			((WapServerStatusListener)enumVector.nextElement()).serverStateChange(newState);
		}
		logger.logPair(25313287, this , new Integer(newState));
		return;
	}
	
	private void fireBearerEvent(BearerAdapterHolder bearer, int newState) {
		// A null payload is only logged, and no listener is called.
		if(bearer != null) {
			// A single wrapper is built and shared by every listener for this event.
			BearerWrapper wrapper = new BearerWrapper(bearer);
			Enumeration enumVector = listeners.elements();
			while(enumVector.hasMoreElements()) {
				((WapServerStatusListener)enumVector.nextElement()).bearerNotification(wrapper, newState);
			}
			logger.logTriple(25317383, this, bearer.getName(), new Integer(newState));
		} else {
			logger.logObject(25317395, this);
		}
		return;
	}
	
	private void fireServletEvent(ExtServerSession session, int newState) {
		if(session != null) {
			Enumeration enumVector = listeners.elements();
			while(enumVector.hasMoreElements()) {
				((WapServerStatusListener)enumVector.nextElement()).servletNotification(session.getName(), newState);
			}
			logger.logTriple(25411591, this, session.getName(), new Integer(newState));
		} else {
			logger.logObject(25411603, this);
		}
		return;
	}
}
