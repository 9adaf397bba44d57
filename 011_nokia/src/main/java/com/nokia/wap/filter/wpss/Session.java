/*
 * Java handle on a protocol session kept by the native stack and addressed by id. Each operation
 * passes id, and often an output object such as an Event, Session, Connection, ByteBuffer or
 * Transaction, to a native function that fills it and returns an int status; check turns any
 * nonzero status into a StackException. The state, group and event-count getters work differently:
 * they return the protected field on this object after the native call succeeds, so those fields
 * reflect the stack only right after a getter runs. A meta session built on a Connection yields
 * new sessions through accept.
 */
package com.nokia.wap.filter.wpss;

public class Session {

	// -------------------
	// Session data types
	// -------------------

    public static final int DATA_UNKNOWN            = 0;
    public static final int DATA_SERVER_HEADERS     = 1;
    public static final int DATA_CLIENT_HEADERS     = 2;
    public static final int DATA_CAPABILITIES       = 3;
    public static final int DATA_REDIRECT_OPTIONS   = 4;
    public static final int DATA_REDIRECT_ADDRESSES = 5;
    public static final int DATA_GROUP_QUEUE_LEN    = 6;
    public static final int DATA_ERROR_HEADERS      = 7;
    public static final int DATA_ERROR_BODY         = 8;
    public static final int DATA_DISCONNECT_REASON  = 9;
    public static final int DATA_SUSPEND_REASON     = 10;
    public static final int DATA_PROTOCOL_VERSION   = 11;
    
	// -------------------
	// Session states
	// -------------------

	public static final int STATE_UNKNOWN 		 = 0;
    public static final int STATE_CONNECTING     = 1;
    public static final int STATE_CONNECTED      = 2;
    public static final int STATE_SUSPENDED      = 3;
    public static final int STATE_RESUMING       = 4;
    public static final int STATE_DISCONNECTED   = 5;
    public static final int STATE_DiSCONNECTING  = 6;

    public int id;                 // session id
    protected int state;           // session state
    protected int group;           // session group
    protected int nrOfEvents;      // nr of events in session queue (various types)

	// Dump session info to string

	public String toString() {


		StringBuffer info = new StringBuffer();

		info.append("Session[");
		info.append("id=" + id);
		info.append(", state=" + state);
		info.append(", group=" + group);
		info.append(", nrOfEvents=" + nrOfEvents);
		info.append("]");
		
		return(info.toString());

	}

    /**
     * Empty shell that native calls such as accept fill in.
     */
    Session() {
	}

    /** 
     * Construct a session based on known id.
	 */
    public Session(int sessionId) {
        // Wraps an existing session id without contacting the stack.
        id = sessionId;
    }

	// create a meta session using wmp api 

    public Session(Connection connection, int sessionMode,
		   int cnfQueueSize, int proto)
		   throws StackException {
		// Only the connection id and the settings go to the native layer; no Java code here sets
		// this session's id.
		check(wspCreateMetaSession(connection.id, sessionMode,
			cnfQueueSize, proto));
    }

    // Get the session event.

    public Event getEvent(int type) throws StackException {
	    // A fresh Event is filled in place; on a nonzero status it is discarded and StackException
	    // is thrown.
	    Event event = new Event();
	    check(wspGetEvent(id, type, event));
	    return event;
    }

    // Accept a connection and return the new session.

    public Session accept() throws StackException {
	    // The returned Session is a new object, separate from this one, which keeps its own id.
	    Session session = new Session();
	    check(wspAccept(id, session));
	    return session;
    }

    // Disconnect the session.

    public void disconnect() throws StackException {
	    check(wspDisconnect(id));        
    }

    // Release the session object

    public void release() throws StackException {
	    check(wspReleaseSession(id));        
    }

    // Close the session.

    public void close() throws StackException {
	    check(wspCloseMetaSession(id));
    }

	// Assign session group.

	public void assignSessionGroup(int group) throws StackException {
		check(wspAssignSessionGroup(id, group));
	}
    
	// Connect reply API.

	public void connectReply(ByteBuffer transactionInfo, 
							 ByteBuffer capabilityInfo) throws StackException {
		check(wspConnectReply(id, transactionInfo, capabilityInfo));
	}

	// Refuse API.

	public void refuse(int reason, ByteBuffer transactionInfo, 
					   ByteBuffer serverInfo) throws StackException {
		check(wspRefuse(id, reason, transactionInfo, serverInfo));
	}
    
	// Redirect API

	public void redirect(ByteBuffer redirectAddrs, int permanent)
		throws StackException {
		check(wspRedirect(id, redirectAddrs, permanent));        
	}

	// Resume API.

	public void resumeReply() throws StackException {
		check(wspResumeReply(id));
	}

	// Get the session state

	public synchronized int getState() throws StackException {
		// Synchronized so that the native update of state and the read that follows are not
		// interleaved with another synchronized getter on this object.
		check(wspGetSessionState(id));
		return(state);
	}

	// Get the session group

	public synchronized int getGroup() throws StackException {
		check(wspGetSessionGroup(id));
		return(group);
	}

	//  Get nr of events in session

	public synchronized int getNrOfEvents(int eventType) throws StackException {
		// The count is limited to the given event type and is returned through nrOfEvents.
		check(wspGetNrOfEvents(id, eventType));
		return(nrOfEvents);
	}

	//  Get session connection API
	
	public Connection getConnection() throws StackException {
		Connection conn = new Connection();
		check(wspGetConnection(id, conn));
		return(conn);
	}

	//  Get session data API
	
	public ByteBuffer getData(int dataType) throws StackException {
		// dataType is one of the DATA_ constants above; the native call fills the new buffer.
		ByteBuffer bb = new ByteBuffer();
		check(wspGetSessionData(id, dataType, bb));        
		return(bb);
	}

	//  Create push API

	public Transaction createPush(boolean confirmed, ByteBuffer pushInfo,
				      ByteBuffer redirectInfo) throws StackException {
		Transaction trans = new Transaction();
		// The new Transaction is filled in by the native call; confirmed is passed through
		// unchanged.
		check(wspCreatePush(id, confirmed, pushInfo, redirectInfo, trans)); 
		return(trans);
	}
	 
    // The jni calls
    
    protected native int   wspCreateMetaSession(int cnnId, int sessionMode,
												int cnfQueueSize, int proto);
    protected native int   wspAccept(int id, Session session);
    protected native int   wspGetEvent(int id, int type, Event evt);
    protected native int   wspCloseMetaSession(int sessionId);    
    protected native int   wspCreatePush(int sessionId, boolean confirmed,
		                     ByteBuffer pushInfo, ByteBuffer redirectInfo,
							 Transaction trans); 
    protected native int   wspAssignSessionGroup(int sessionId, int group);
    protected native int   wspConnectReply(int sessionId, 
										   ByteBuffer transactionInfo, 
										   ByteBuffer capabilityInfo);
    protected native int   wspRefuse(int sessionId, int reason, 
		                     ByteBuffer transactionInfo, ByteBuffer serverInfo);       
    protected native int   wspRedirect(int sessionId, ByteBuffer redirectAddrs,
									   int permanent);    
    protected native int   wspDisconnect(int id);
    protected native int   wspResumeReply(int id);
    protected native int   wspReleaseSession(int id);
	protected native int   wspGetSessionState(int id);
	protected native int   wspGetSessionGroup(int id);
	protected native int   wspGetSessionData(int id, int dataId, ByteBuffer data);
	protected native int   wspGetConnection(int id, Connection conn);
	protected native int   wspGetNrOfEvents(int id, int eventType);

    /**
     * Protected so that subclasses share the same rule for turning a status into an exception.
     */
    protected void check(int status) throws StackException {
	    if (status != 0) {
	        throw new StackException(status);
	    }
    }
}
