/*
 * Runs a thread that, for one session handle, repeatedly takes the next WTLS client hello, accepts
 * that connection, sets a configured lifetime on it and releases its handle. Each Wtls call that
 * fails sends its error code through handleError, which either logs it or, on a disconnect while
 * server state3 is 3 or 0, ends the loop. The loop also ends once the owner's stopped flag is set.
 * destroy tears down the Wtls instance the loop uses, so it belongs after the thread has exited.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.gw.security.ConnectionHandle;
import com.nokia.wap.gw.security.Wtls;

public class WtlsConnectionThread
    extends Thread
{
    private Wtls wtls = null;
    private int lifeTime = 0;
    private ConnectionHandler owner = null;
    private int connectionId;
    private long sessionHandle;
    private ConnectionHandle connHandle = null;
    private boolean running = false;
    private boolean initFailed = false;

    /**
     * Creates and initialises a private Wtls instance and one ConnectionHandle that every pass of
     * the loop fills in again.
     */
    WtlsConnectionThread(ConnectionHandler owner,long sessionHandle,
                         int connectionId,int lifeTime) {
	this.lifeTime = lifeTime;
	this.owner = owner;
 	this.sessionHandle = sessionHandle;
	this.connectionId = connectionId;
	running = false;
	wtls = new Wtls();
	if (wtls.wtlsInit() != 0) {
	    initFailed = true;
	    owner.log.logTriple(8630291, null,
			  new Integer(connectionId), "WTLS initialisation failed");
        }
        connHandle = new ConnectionHandle();
    }

    public void run()
    {
	int error;
	running = !initFailed;
	// The identity test keeps the loop from running when run is called directly instead of through
	// start.
	while (running && !owner.stopped && Thread.currentThread() == this) {
	    wtls.getClientHello(sessionHandle,connHandle);
	    if ((error = wtls.acceptConnection(connHandle.connHandleId)) != 0) {
		handleError(error);
		continue;
	    }
	    if (!wtls.setWtlsConnectionLifeTime(connHandle.connHandleId,lifeTime)) {
		owner.log.logTriple(8630291,
			      null,new Integer(connectionId),
			      "error setting WTLS connection life time");
		if ((error = wtls.releaseConnection(connHandle.connHandleId)) != 0) {
		    handleError(error);
		}
		continue;
	    }
	    if (error != 0) {
		handleError(error);
		continue;
	    }
	    if ((error = wtls.releaseConnection(connHandle.connHandleId)) != 0) {
		handleError(error);
		continue;
	    }
	}
	running = false;
    }

    public void destroy()
    {
	wtls.wtlsDestroy();
    }

    /**
     * Code 101 is handled as a disconnect, codes 103, 3001 and 3000 each get their own log entry,
     * and any other code is logged as unknown.
     */
    private void handleError(int error) {
	switch (error) {
	case 101 :
	    handleDisconnect();
	    break;
	case 103 :
	    owner.log.logTriple(8630291, null,
			  new Integer(connectionId), "bad connection handle");
	    break;
	case 3001 :
	    owner.log.logTriple(8630291, null,
			  new Integer(connectionId), "bad parameter in request");
	    break;
	case 3000 :
	    owner.log.logPair(8626195,(Object)null,
			  (Object)new Integer(connectionId));
	    break;
	default :
	    owner.log.logTriple(8630291, null,
			  new Integer(connectionId), "unknown error");
	    break;
	}
    }

    /**
     * The thread stops only when server state3 is 3 or 0; in any other state the disconnect is
     * logged and the loop goes on.
     */
    private void handleDisconnect() {
	if (owner.server.state3 == 3 ||
	    owner.server.state3 == 0) {
	    running = false;
	} else {
 	    owner.log.logPair(8618001,(Object)null,
			  (Object)new Integer(connectionId));
	}
    }
}
