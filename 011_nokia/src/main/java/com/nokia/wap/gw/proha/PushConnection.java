/*
 * Serves WSP sessions and WAP Push over one bound stack connection. start opens the connection and
 * a meta-session, then one thread admits incoming sessions while another dispatches session, push
 * and acknowledgement events to the gateway server. sendPush records each outbound push's
 * transaction id in pendingPushes so a later ack or abort event can be matched to the value stored
 * with it. Capabilities and connection details are cached per session id in the server's session
 * cache and dropped when the session closes. stop sets the shared stopped flag, closes the stack
 * objects and waits for both threads.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.capabilitycodec.CapabilityCodecException;
import com.nokia.wap.filter.capabilitycodec.CapabilitySet;
import com.nokia.wap.filter.headercodec.HeaderCodecException;
import com.nokia.wap.filter.wpss.ByteBuffer;
import com.nokia.wap.filter.wpss.Connection;
import com.nokia.wap.filter.wpss.Event;
import com.nokia.wap.filter.wpss.ExceptionEvent;
import com.nokia.wap.filter.wpss.Session;
import com.nokia.wap.filter.wpss.StackException;
import com.nokia.wap.filter.wpss.Transaction;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.b.Packet;
import com.nokia.wap.gw.b.Response;
import com.nokia.wap.gw.util.confmgmt.ConfigException;

import java.util.Hashtable;

/**
 * Handles WSP sessions and WAP Push on a bound connection.
 */
class PushConnection extends com.nokia.wap.gw.proha.ConnectionHandler {

  private static final int MODE_CONNECTION = 1;

  /**
   * Default limits on the meta-session's queued meta and group events, used when MaxMetaEvents or
   * MaxGroupEvents is not configured.
   */
  private static final int DEFAULT_MAX_META_EVENTS = 1000;
  private static final int DEFAULT_MAX_GROUP_EVENTS = 1000;

    private static final int MODE_NONE = 0;
    private static final int MODE_SESSION = 1;

    /**
     * Marker stored in place of client headers that fail to decode, unless nonstandard headers are
     * allowed; later code compares it by reference, so this same constant object must be the one
     * stored.
     */
    private static final String incompliantHeader = "X-Incompliant: client-header\r\n";
    private boolean allowNonstandardHeader = false;

    private int maxMetaEvents = DEFAULT_MAX_META_EVENTS;
    private int maxGroupEvents = DEFAULT_MAX_GROUP_EVENTS;

    private int protocolVersion;
    /**
     * eventThread holds the AcceptThread and acceptThread holds the EventThread; stop joins them
     * in that order.
     */
    private AcceptThread eventThread;
    private EventThread acceptThread;
    private Session session;
    private ByteBuffer emptyBuffer;
    /**
     * Reason codes handed to the stack: refuseReason when session setup fails, ackRefuseReason
     * when a session is refused by server state, abortReason for a push rejected by server state,
     * and pushAbortReason when a push request cannot be processed.
     */
    private int  refuseReason = 0x60;
    private int  ackRefuseReason = 0x63;
    private int  abortReason = 0xe8;
    private int  pushAbortReason = 0xea;

    /**
     * Maps a sent push's transaction id to the Response timeout value given at send time; the ack
     * or abort event for that id removes the entry. sendPush adds entries while the event thread
     * removes them, and Hashtable synchronises each of these calls.
     */
    private Hashtable pendingPushes;

    /**
     * Created only in connection mode when the server limits WTLS lifetime to a positive value;
     * otherwise the stack's WTLS auto-accept is used.
     */
    private WtlsConnectionThread wtlsListener = null;

    /**
     * Connection mode selects protocol version 7, otherwise 6. Both worker threads are built here
     * but started only by start.
     */
    PushConnection(ProtocolHandler protocolHandler,GatewayContext server,boolean connectionMode,int port)
    {
        super(protocolHandler,connectionMode,server,port);
        if (connectionMode) protocolVersion = 7;
        else protocolVersion = 6;
        eventThread = new AcceptThread(this);
        acceptThread = new EventThread(this);
        // Single zero-length buffer, reused as the empty reply data in every connectReply.
        emptyBuffer = new ByteBuffer();
        emptyBuffer.set(new byte[0]);

        pendingPushes = new Hashtable();

        try {
          // Only the presence of the key matters: any value enables nonstandard headers, and the
          // ConfigException thrown for a missing key disables them.
          this.server.config.getRequiredProperty("AllowNonstandardClientHeader");
          allowNonstandardHeader  = true;
        }
        catch (ConfigException oops) {
          allowNonstandardHeader = false;
        }

      // Configurable maxMetaEvents and maxGroupEvents settings.
      // If unspecified, default to DEFAULT_MAX_META_EVENTS / GROUP.
      maxMetaEvents = protocolHandler.getConfigInt("MaxMetaEvents", DEFAULT_MAX_META_EVENTS);
      maxGroupEvents = protocolHandler.getConfigInt("MaxGroupEvents", DEFAULT_MAX_GROUP_EVENTS);
    }

    /**
     * Returns 0 on success, 1 on an encoding, buffer or stack failure, and 4 when the stack
     * reports error 0xfffffff9; priority 3 requests a confirmed push.
     */
    int sendPush(Response r) {
      boolean confirm = false;

      if (r.getPriority()==3) {
        confirm = true;
      }

        try {

          // The Response's reason string is encoded as the push headers. A buffer that rejects the
          // encoded bytes or the body is logged with the timeout, the body in hex and the reason,
          // and yields 1.
          byte[] encodedHeaders = server.headerCodec.encode(r.getReason(),null,0);
          ByteBuffer headers = new ByteBuffer();

          if (!headers.set(encodedHeaders)) {
            Object[] params = new Object[] { new Integer(r.getTimeout()),toHex(r.getBody()).toString(),r.getReason() };
            log.logWithParams(9080837,(Object)null,params);
            return 1;
          }
          ByteBuffer body = new ByteBuffer();
          if (!body.set(r.getBody())) {
            Object[] params = new Object[] { new Integer(r.getTimeout()),toHex(r.getBody()).toString(),r.getReason() };
            log.logWithParams(9080837,(Object)null,params);
            return 1;
          }

          // A new Session built from the Response length carries the push; its connection supplies
          // the remote address, port and bearer for the log entry.
          Session session = new Session(r.getLength());
          Transaction transaction = session.createPush(confirm,
                                                       headers, // push headers
                                                       body);
          Connection connection = session.getConnection();
          // The entry is stored before execute so the event thread can match an ack or abort that
          // arrives as soon as the push is sent.
          pendingPushes.put(new Integer(transaction.id),new Integer(r.getTimeout()));
          try {
            transaction.execute();
          }
          catch (StackException e) {
            pendingPushes.remove(new Integer(transaction.id));
            throw e;
          }
          Object[] params = new Object[] {
            new Integer(r.getLength()), new Integer(transaction.id), new Integer(r.getTimeout()),
            new String(connection.rAddr),new Integer(connection.rPort),
            new Integer(connection.bearerId),headers.toString(),body.toString(),
            new Boolean(confirm),new Boolean(r.isEncoded()) };
          log.logWithParams(9101319,(Object)null,params);
          return 0;

        }
        catch (StackException e) {
          switch (e.getErrorCode()) {
            case 0xfffffff9 :

                 Object[] params = new Object[] { new Integer(r.getTimeout()),toHex(r.getBody()).toString(),r.getReason() };
                 log.logWithParams(9080837,(Object)null,params);

                 return 4;

            default:
              log.logPair(9084933,(Object)null,(Object)e.toString());
              return 1;
          }
        }
        catch (HeaderCodecException e) {
          Object[] params = new Object[] { new Integer(r.getTimeout()),r.getReason(),e.getMessage() };
          log.logWithParams(9089029,(Object)null,params);
          return 1;
        }
    }

    /**
     * Answers a pending method request, using the PendingRequest's type as the stack transaction
     * id. Returns 0 on success, 2 for stack error 0xfffffff9 and 1 for any other stack error.
     */
    int sendResult(Packet p) {
      PendingRequest pending = (PendingRequest)p.getMessage();
      Transaction transaction = new Transaction();
      transaction.id = pending.getTransactionId();
      try {
          transaction.setMethodResult(p.getSequence(),p.getRawData(),p.getEncodedData());
          transaction.execute();
          return 0;
      }
      catch (StackException e) {
          switch (e.getErrorCode()) {
            case 0xfffffff9 :
              log.logObject(8458261,null);
              return 2;
            default :
              log.logPair(8462357,(Object)null,(Object)e.toString());
              return 1;
          }
      }
    }

    /**
     * Does nothing for this handler.
     */
    void ackPush(Response r,int status) {}

    /**
     * Aborts a request with the given reason. Only when the abort fails does this method release
     * the transaction and report completion to the server with that same reason; a successful
     * abort calls neither.
     */
    void abortTransaction(PendingRequest pending,int reason) {
      Transaction transaction = new Transaction();
      transaction.id = pending.getTransactionId();
      try {
        transaction.abort(reason);
      }
      catch (StackException e) {
        log.logPair(8466453,(Object)null,(Object)e.toString());
        try {
          transaction.release();
        }
        catch (StackException ee) {
        }
        server.completeRequest(transaction.id,reason);
      }
    }

    /**
     * Opens the bound connection, sets up WTLS handling in connection mode and creates the
     * meta-session. Only after all of these succeed does it clear stopped and start the threads,
     * whose loops exit while stopped is true. A failure throws ServerException 3006 for the
     * connection or 3005 for auto-accept or the meta-session, and leaves the threads unstarted.
     */
    public void start() throws ServerException {
        try {
             connection = new Connection(port,protocolVersion);
        }
        catch (StackException e) {
            log.logTriple(8470549,this,"create bound connection",e.toString());
            throw new ServerException(3006,
                                      "could not create bound connection",Integer.toString(port));
        }
        if (connectionMode) {
            // A positive, limited lifetime selects the listener thread, which accepts each WTLS
            // connection itself; any other setting turns on auto-accept in the stack instead.
            if (server.wtlsLifeTimeLimited && (server.wtlsLifeTime > 0)) {
                wtlsListener = new WtlsConnectionThread(this, connection.id,
                                                        port, server.wtlsLifeTime);
            }
            else {
                if (wtlsListener == null) {
		    if (connectionMode && !connection.wtlsSetAutoAccept()) {
			log.logTriple(8470549,this,
				"set WTLS autoaccept","1");
                        throw new ServerException(3005,
                                                  "could not set wtlsSetAutoAccept",Integer.toString(port));
		    }
                }
            }
        }
        try {
          session = new Session(connection,MODE_SESSION,maxMetaEvents,maxGroupEvents);
        }
        catch (StackException e) {
            log.logTriple(8470549,this,"create metasession",e.toString());
            throw new ServerException(3005,
                                      "could not create metasession",Integer.toString(port));
        }

        stopped = false;
        if (wtlsListener != null)
            wtlsListener.start();
        eventThread.start();
        acceptThread.start();
    }

    /**
     * stopped is set before the stack objects are closed, so a thread that gets a stack error from
     * them sees the flag when its loop condition is next checked. Stack errors raised while
     * closing are ignored. Each thread gets up to 20 seconds; one still alive raises
     * ServerException 2074 and leaves connection and session set.
     */
    public void stop() throws ServerException {
        stopped = true;
        try {
            if (session != null) {
                session.close();
                session.release();
            }
        }
        catch (StackException e) {}
        try {
            if (connection != null) {
              connection.close();
            }
        }
        catch (StackException e) {}

        if (wtlsListener != null) {
            try {
                wtlsListener.join(20000L);
            } catch (InterruptedException e){}
            if (wtlsListener.isAlive()) {
                log.logPair(8495125,this,"WSP CO WtlsListener");
                throw new ServerException(2074,
                                          "Connection handler shutdown failed (WSP CO WtlsListener)");
            }
            // destroy releases the listener's Wtls instance, so it runs only once the thread has
            // exited.
            wtlsListener.destroy();
            wtlsListener = null;
        }

        try { eventThread.join(20000L); }
        catch (InterruptedException e) {}
        if (eventThread.isAlive()) {
            log.logPair(8495125,this,"WSP CO GetEvent");
            throw new ServerException(2074,
                                      "Connection handler shutdown failed (WSP CO GetEvent)");
        }
        try { acceptThread.join(20000L); }
        catch (InterruptedException e) {}
        if (acceptThread.isAlive()) {
            log.logPair(8495125,this,"WSP CO Accept");
            throw new ServerException(2074,
                                      "Connection handler shutdown failed (WSP CO Accept)");
        }

        connection = null;
        session = null;
        return;

    }

    /**
     * Formats each byte with Integer.toHexString, which sign-extends negative bytes: 0x0A gives "a
     * " and 0xFF gives "ffffffff ". An empty array gives "".
     */
    private String toHex(byte[] data) {
      StringBuffer xx = new StringBuffer().append("");
      for (int i=0;i < data.length;i++) {
        xx.append(Integer.toHexString(data[i])).append(" ");
      }
      return xx.toString();
     }

    /**
     * Admits incoming sessions on the meta-session and puts each in session group 0 until the
     * handler stops. A stack error ends the loop when server state3 is 3 or 0, or when its error
     * code is -2, which is logged with the port; any other error is logged and the loop tries
     * again.
     */
    static class AcceptThread extends java.lang.Thread {

    private final PushConnection pushConnection;

    AcceptThread(PushConnection connectionHandler)
    {
        super();
        pushConnection = connectionHandler;
    }

    public void run() {

        while (!pushConnection.stopped && Thread.currentThread() == this) {

            try { 
		pushConnection.session.accept().assignSessionGroup(0); 
	    }
            catch (StackException e) {

                if ((pushConnection.server.state3 == 3) ||
                    (pushConnection.server.state3 == 0)) break;

                if (e.getErrorCode() == -2) {
                    pushConnection.log.logPair(8618001,(Object)null,(Object)new Integer(pushConnection.port));
                    break;
                }
                pushConnection.log.logTriple(8474645,null,e,
                                       new Integer(pushConnection.port));
            }
        }
    }
}

/**
 * Reads events from the meta-session one at a time and dispatches them by type. Every handler runs
 * on this one thread, so events are handled in arrival order.
 */
static class EventThread extends java.lang.Thread {


    private final PushConnection pushConnection;

    EventThread(PushConnection connectionHandler)
    {
        super();
        pushConnection = connectionHandler;
    }


    
    /**
     * Turns an incoming push request transaction into a PendingRequest for the server. The first
     * transaction of a session builds connection and capability details from session data items 3,
     * 2 and 1 and caches them under the session id; later transactions reuse that entry. Any codec
     * or stack failure aborts the transaction with pushAbortReason and then releases it.
     */
    private void onPushRequest(Transaction transaction) {      
      
      Exception failed = null;
      Session session;
      int bearerId = -1;
      CapabilityInfo caps;
      ConnectionInfo info = null;
      Integer id;
      
      pushConnection.server.requestStatistics.increment();
      
      try {
        
        session = transaction.getSession();
        id = new Integer(session.id);
        caps = null;

        if ( (caps = (CapabilityInfo)pushConnection.server.sessionCache.get(id)) == null) {
          
          Connection connection = session.getConnection();
          bearerId = connection.bearerId;
          
          info = new ConnectionInfo(new String(connection.rAddr),
                                    new String(connection.lAddr),
                                    connection.rPort,
                                    connection.lPort,
                                    pushConnection.protocolVersion,
                                    pushConnection.server.protocolStack.getBearerName(bearerId),
                                    bearerId,
                                    pushConnection.mapRetry(connection.securityClass),
                                    connection.wtlsSession,
                                    connection.keyExchangeSuite,
                                    connection.bulkAlgorithm,
                                    connection.macAlgorithm);
          
          ByteBuffer x = session.getData(3);
          
          CapabilitySet capsFromPeer = pushConnection.server.capabilityCodec.decode(x.buf);
          
          byte[] encodedHeaders = session.getData(2).buf;
          byte[] encodedAckHeaders = session.getData(1).buf;
          
          String clientHeaders = "";
          
          // Client headers that fail to decode become empty when nonstandard headers are allowed,
          // and the marker header otherwise. The ack headers decoded below have no such fallback,
          // so a failure there aborts the whole request.
          try {
            clientHeaders = pushConnection.server.headerCodec.decode(encodedHeaders,0,null,1);
          }
          catch (HeaderCodecException e) {
            if (pushConnection.allowNonstandardHeader == true)
              clientHeaders = "";
            else
              clientHeaders = pushConnection.incompliantHeader;
          }

          caps = new CapabilityInfo(session.id,
                                    clientHeaders,
                                    pushConnection.server.headerCodec.decode(encodedAckHeaders,0,null,1),
                                    info,
                                    capsFromPeer);
          
          
          pushConnection.server.sessionCache.put(id,caps);
          
        }
        else {
          
          info = caps.getConnectionInfo();
          
          // clear the incompliant-header marker on later transactions of the session
          if (caps.getClientHeaders() == pushConnection.incompliantHeader) caps.setClientHeaders("");
          
          // Need to check the security context
          if (info.getSessionKey() != null) {
            Connection connection = session.getConnection();
            info.setSecurity(pushConnection.mapRetry(connection.securityClass),connection.wtlsSession);
          }
          
          bearerId = info.getBearerId();
        }
        
        // The size limit is the smaller of the client's maximum payload and the bearer's maximum
        // response size; for example, 8000 and 1400 give 1400. Data item 7 supplies only its first
        // byte.
        PendingRequest pending = new PendingRequest(pushConnection,
                                                    transaction.id,
                                                    new String(transaction.getData(6).buf),
                                                    transaction.getData(7).buf[0],
                                                    java.lang.Math.min(caps.getMaxPayloadSize(),
                                                                       pushConnection.server.protocolStack.getMaxResponseSize(bearerId)),
                                                    transaction.getData(8).buf,
                                                    transaction.getData(9).buf,
                                                    info,
                                                    caps);
        
        pushConnection.server.registerRequest(pending);
        
      }
      catch (CapabilityCodecException e) {
        failed = e;
      }
      catch  (HeaderCodecException e) {
        failed = e;
      }
      catch (StackException e) {
        failed = e;
      }
      
      // info is still null when the failure came before it was built, and the log then shows
      // "unknown". release runs whether or not the abort succeeded.
      if (failed != null) {
        String connectionInfo = info == null ? "unknown" : info.toString();
        pushConnection.server.failedRequestStatistics.increment();
        pushConnection.log.logTriple(8499221,this,connectionInfo,failed.getMessage());
        int reason = pushConnection.pushAbortReason;
        try {
          transaction.abort(reason);
        }
        catch (StackException e) {
          // We can do nothing if this fails - log and then swallow the exception
          pushConnection.log.logTriple(8466453,this,connectionInfo,e.toString());
        }
        
        try {
          transaction.release();
        }
        catch (StackException e) {
        }
      }
    }

    /**
     * Used while server state3 is 2. Aborts the push with abortReason and logs the remote address;
     * if the abort itself fails, who is still null in the error log. The transaction is released
     * in every case.
     */
    private void rejectPush(Transaction transaction) {
      String who = null;
      int reason = pushConnection.abortReason;
      try {
        transaction.abort(reason);
        Connection connection = transaction.getSession().getConnection();
        who = new String(connection.rAddr);        
        pushConnection.log.logPair(8544278,this,who);
      }
      catch (StackException e) {
        // We can do nothing if this fails - log and then swallow the exception
        pushConnection.log.logTriple(8466453,this,who,e.toString());
      }
      
      try {
        transaction.release();
      }
      catch (StackException e) {
      }
    }

    /**
     * Accepts a new session and returns the peer's capabilities, reduced as below, in
     * connectReply. A header decode error is only logged and leaves the client headers empty. A
     * capability codec or stack error refuses the session with refuseReason instead, and a failing
     * refuse propagates to the event loop.
     */
    private void onSessionInit(Session session)
        throws StackException
    {
      
        Connection connection = null;
        String who = null;
        ByteBuffer peerBuffer = null;
        String clientHeaders = null;
        boolean fail = false;
        CapabilitySet capabilities = null;
        
        try {
            
          peerBuffer = session.getData(3);
          capabilities = pushConnection.server.capabilityCodec.decode(peerBuffer.buf);
        
          connection = session.getConnection();
          who = new String(connection.rAddr);

        
          // strip header code pages, extended methods and aliases from the
          // capabilities returned to the peer
          //

          capabilities.headerCodePages = new CapabilitySet.NamedType[0];
          capabilities.extendedMethods   = new CapabilitySet.NamedType[0];
          capabilities.aliases    = new CapabilitySet.Address[0];
          // Writing back into peerBuffer makes the reduced set the data passed to connectReply.
          peerBuffer.set(pushConnection.server.capabilityCodec.encode(capabilities));

          //
          // decode the client headers; if this fails, log them and go on
          // with no headers
          //

          byte[] encodedHeaders = session.getData(2).buf;
          clientHeaders = "";
          
          try {
            clientHeaders = pushConnection.server.headerCodec.decode(encodedHeaders,0,null,1);
          }
          catch (HeaderCodecException e) {
            Object[] params = new Object[] { who, e.getMessage(), pushConnection.decodeToString(encodedHeaders) };
            pushConnection.log.logWithParams(8515605,this,params);
          }

      
        //
        // accept the session
        //
        session.connectReply(pushConnection.emptyBuffer,peerBuffer);

        Object[] params = new Object[] { who, new Integer(connection.rPort),
                                         new Integer(connection.lPort), new Integer(session.id) };

        pushConnection.log.logWithParams(8507413,this,params);
        if (pushConnection.log.isEnabled(8560662))
          pushConnection.log.logTriple(8560662,this,who,capabilities.toString());

        pushConnection.server.sessionStatistics.increment();
        
        // A push-capable client is announced to the server with its address, port, bearer, session
        // id, headers, confirmed-push support, and whether its security class is non-zero.
        if (capabilities.pushOption) {
          boolean secure = true;
          if (connection.securityClass == 0) secure = false;
          Object[] sip = new Object[] {new Integer(session.id),who,new Integer(connection.rPort),new Integer(connection.bearerId),clientHeaders,new Boolean(capabilities.confirmedPushOption),new Boolean(secure) };       
          pushConnection.log.logWithParams(9093125,this,sip);
          
          ServiceInfo serviceInfo = new ServiceInfo(who,connection.rPort,connection.bearerId,session.id,clientHeaders,capabilities.confirmedPushOption,secure);
          pushConnection.server.sendPushRequest(serviceInfo);
        }        
      }
      catch (CapabilityCodecException e) {
        Object[] params = new Object[] { who, e.getMessage(), pushConnection.decodeToString(peerBuffer.buf) };
        pushConnection.log.logWithParams(8511509,this,params);
        fail = true;
      }
      catch (StackException e) {
        pushConnection.log.logTriple(8519701,this,who,e.toString());
        fail = true;
      }

      // On this path the session count and service info are skipped, because the failure jumped
      // past them.
      if (fail == true) {
        
        ByteBuffer emptyBuffer = new ByteBuffer();
        emptyBuffer.set(new byte[0]);
        session.refuse(pushConnection.refuseReason,emptyBuffer,emptyBuffer);
      }
  }

  /**
   * Refuses sessions while server state3 is 2, using ackRefuseReason and one empty buffer for both
   * data arguments.
   */
  private void refuseSession(Session session) throws StackException {

    ByteBuffer buf = new ByteBuffer();
    buf.set(new byte[0]);
    session.refuse(pushConnection.ackRefuseReason,buf,buf);
    String who = new String(session.getConnection().rAddr);
    pushConnection.log.logPair(8540182,this,who);
    return;
  }

  /**
   * Removes the session's cache entry first, so a later session with the same id cannot pick up
   * stale capabilities. It then releases the session, closes its connection and lowers the session
   * count.
   */
  private void closeSession(Session session)
        throws StackException
    {
    Connection connection = session.getConnection();
    pushConnection.server.sessionCache.remove(new Integer(session.id));
    session.release();
    connection.close();
    pushConnection.log.logTriple(8523797,this,new String(connection.rAddr),
                           new Integer(session.id));
    pushConnection.server.sessionStatistics.decrement();
  }

  /**
   * Releases the exception event after reading its data item 1.
   */
  private void onException(ExceptionEvent e)
        throws StackException
    {
        e.getData(1);
        e.release();
    }


    /**
     * Matches a push confirmation to its sendPush entry and forwards the stored value, with the
     * decoded ack headers, to sendNotification. Headers that cannot be read or decoded become
     * empty. An unknown transaction id is only logged, and the transaction is released in both
     * cases.
     */
    private void onPushAck(Transaction transaction)
        throws StackException
    {
      // Get headers
      byte[] headersBfr = null;
      String headers;
 
      try {
          headersBfr = transaction.getData(10).buf;
          headers = pushConnection.server.headerCodec.decode(headersBfr,0,null,1);
      }
      catch (StackException e) {
          pushConnection.log.logTriple(8470549,this,"get ack headers",e.getMessage());
          headers = new String();
      }
      catch (HeaderCodecException e) {
          pushConnection.log.logTriple(8527893,this,e.getMessage(),
                                 pushConnection.decodeToString(headersBfr));
          headers = new String();
      }

      // Look up the value stored for this transaction when the push was sent
      Integer entryPointer = (Integer)pushConnection.pendingPushes.remove(new Integer(transaction.id));
      if (entryPointer != null) {
        int pointer = entryPointer.intValue();
        pushConnection.server.sendNotification(pointer,headers);
      }
      else {
        pushConnection.log.logTriple(9076741,this,
                               "Confirmation of push delevery was not expected for transaction: id " + transaction.id,
                               "NullPointerException");
      }
      transaction.release();
    }

    /**
     * Passes the stored value and the first byte of data item 11 as the abort code to the server.
     * An id with no entry leaves pointer null, and the resulting NullPointerException is caught
     * and logged. The transaction is released after either outcome.
     */
    private void onPushAbort(Transaction transaction)
        throws StackException
    {
      try {
          int reason = 232;
          byte[] r = transaction.getData(11).buf;
          byte abortCode = r[0];
          // Look up the value stored for this transaction when the push was sent
          Integer pointer = (Integer)pushConnection.pendingPushes.remove(new Integer(transaction.id));
          pushConnection.server.sendPush(pointer.intValue(),0,abortCode);
      }
      catch (StackException e) {
          pushConnection.log.logTriple(8470549,this,"get abort reason",
				 e.getMessage());

      } catch (NullPointerException e) {
        pushConnection.log.logTriple(9076741,this,
                               "Push abortion was not expected for transaction: id " + transaction.id,
                               e.getMessage());
      }
      transaction.release();
    }


    /**
     * Reports an aborted request to the server. The reason defaults to 232 and is replaced by the
     * first byte of data item 11 when that item can be read. Completion is reported before the
     * transaction is released.
     */
    private void onAbortReason(Transaction transaction) throws StackException
    {
        Connection connection = transaction.getSession().getConnection();
        String sessionKey = new String(transaction.getData(6).buf);

        // default abort reason code
        int reason = 232;

        try {
          byte[] r = transaction.getData(11).buf;
          reason = r[0];
        }
        catch (StackException e) {
          pushConnection.log.logTriple(8470549,this,"get abort reason",
				 e.getMessage());
        }
        pushConnection.server.completeRequest(transaction.id,reason);
        transaction.release();
    }

    /**
     * Forwards the decoded acknowledgement headers for a transaction through respondWith; headers
     * that cannot be read or decoded are sent as an empty string.
     */
    private void onAckHeaders(Transaction transaction) throws StackException
    {
        byte[] headers = null;
        String headerList;

        try {
            headers = transaction.getData(10).buf;
            headerList = pushConnection.server.headerCodec.decode(headers,0,null,1);
        }
        catch (StackException e) {
            pushConnection.log.logTriple(8470549,this,"get ack headers",e.getMessage());
            headerList = new String();
        }
        catch (HeaderCodecException e) {
            pushConnection.log.logTriple(8527893,this,e.getMessage(),
                                   pushConnection.decodeToString(headers));  
            headerList = new String();
        }

        pushConnection.server.respondWith(transaction.id,headerList);
        transaction.release();
    }


    /**
     * Loops until stopped, logging each event before dispatch. Event types 1 and 6 depend on
     * server state3: 1 handles the session or push, 2 refuses or rejects it, and any other value
     * leaves it without a reply. Other unlisted event types are ignored.
     */
    public void run() {
        while (!pushConnection.stopped && Thread.currentThread() == this) {
          try {
            Event e = pushConnection.session.getEvent(0);
            Transaction transaction = e.transaction;
            pushConnection.log.logPair(8531990,this,e.toString());
            switch (e.type) {
                case 1 :
                    switch (pushConnection.server.state3) {
                        case 1 :
                            onSessionInit(e.session);
                            break;
                        case 2 :
                            refuseSession(e.session);
                            break;
                        default:
                    }
                    break;
                case 2 :
                    closeSession(e.session);
                    break;
                case 3 :
                    onException(e.exception);
                    break;
              // Resume requests are always answered, whatever the server state.
              case 5 :
                    e.session.resumeReply();
                    break;
                case 6 :
                    switch (pushConnection.server.state3) {
                        case 1 :
                            onPushRequest(e.transaction);
                            break;
                        case 2 :
                            rejectPush(e.transaction);
                            break;
                        default : break;
                    }
                    break;
                  case 7 :
                    onAckHeaders(transaction);
                    break;
                  case 8 :
                    onAbortReason(e.transaction);
                    break;
                  case 9 :
                    onPushAck(e.transaction);
                    break;
                case 10 :
                  onPushAbort(e.transaction);
                    break;
            }
        }
        catch (StackException e) {
            // The exit rules match the accept thread: state3 of 3 or 0, or error code -2, ends the
            // loop. Other stack errors, including those thrown by the handlers, are logged and the
            // loop continues.
            if ((pushConnection.server.state3 == 3) ||
                (pushConnection.server.state3 == 0)) break;
            if (e.getErrorCode() == -2) {
                pushConnection.log.logPair(8618001,(Object)null,(Object)new Integer(pushConnection.port));
                break;
            }
            pushConnection.log.logTriple(8474645,null,e.getMessage(),
                                   new Integer(pushConnection.port));
        }
      }
    }
}
}
