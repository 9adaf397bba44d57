/*
 * Implements the push primitives: each push is validated and turned into a PushMessage2 with a
 * fresh id. The message is checked against an active, enabled bearer, logged through a
 * PushLogEntry and handed to the protocol Dispatcher, whose status is mapped to the manager's
 * negative codes. init creates the ack registry, the listener list and the PushProtocolListener
 * and publishes them as attributes, then resolveComponents looks up the protocol, bearer and user interfaces.
 * Pushes and listener calls return -13 until configure or deliver finds the license valid. Confirmed
 * pushes wait in the registry until the protocol listener drains their acks.
 */
package com.nokia.wap.gw.push;

import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.bearermgmt.BearerManagerException;
import com.nokia.wap.gw.b.Dispatcher;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.UserDirectory2;
import com.nokia.wap.gw.usermgmt.UserManagerInterface;
import com.nokia.wap.gw.util.license.LicenseService;
import com.nokia.wap.gw.util.license.LicensingException;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageListener;
import com.nokia.wap.server.Bearer;
import com.nokia.wap.server.push.PushAckListener;
import com.nokia.wap.server.push.PushMessage;
import com.nokia.wap.server.push.PushPrimitives;
import com.nokia.wap.server.push.PushSession;
import com.nokia.wap.server.push.PushSessionListener;

import java.util.Vector;

/**
 * Implementation of the Push Manager.
 * This component implements the PushPrimitives, and depends on the
 * I_BearerManagement, LicenseService and the I_ProtocolInterface.
 */
public class PushManagerImpl extends GenericServerComponent implements PushPrimitives, MessageListener {
/**
 * Provider of system services.
 */
  private GatewayContext context3 = null;

/**
 * Logger.
 */
  private Logger log = null;

/***************
 * License service.
 **************/
  private LicenseService license = null;

/**
 * Status of the initialization.
 */
  private boolean initialized = false;

/***********************
 * State of the compoent,
 * <b> true</b> if push service is enabled,
 * <b> false</b> otherwise.
 ***********************/
  private boolean enabled = false;

  /**
   * Last push id handed out; init resets it to 0, so the first id is 1, and it is changed only
   * through the synchronized nextPushId.
   */
  private int pushIdCounter = 0;

/** Pushes waiting for an OTA ack, by push id. */
  private PendingAckRegistry pendingAcks;

/** Registered push session listeners. */
  private Vector sessionListeners;

/**
 * Name of the component.
 */
  private final static String NAME = "Push Manager";

/**
 * Enable/disable log messages.
 */
  public static final boolean LOG_ENABLED = true;
/**
 * Enable/disable trace messages.
 */
  public static final boolean TRACE_ENABLED = false;

/** Protocol interface */
  private Dispatcher protocol = null;
/** Bearer Management interface */
  private BearerManager2 bearerManagement = null;
/** User Management interface */
  private UserManagerInterface userManagement = null;


//------------------------------------------------------------------------
//-- GenericServerComponent methods
//------------------------------------------------------------------------

/**
 * Initialize the component
 * @param context To provide access to system services.
 * @param configLocation Location of the configuration file.
 * @throws ServerException From the base component initialization.
 */
  public void init(GatewayContext context, String configLocation) throws ServerException {
    // A ServerException from the base init propagates before any local state is reset.
    super.init(context, configLocation);
    try {
      // Re-running init resets the counter, disables the service and replaces the registry and
      // listener list, dropping pending acks and registered listeners.
      pushIdCounter = 0;
      enabled = false;
      pendingAcks = new PendingAckRegistry();
      sessionListeners = new Vector();

      context3 = context;

      // Perform related services at initialization
      //--------------------------------------------
      log = context3.getLogger();
      license = context3.getLicense();
      // If the alarm manager refuses the registration, ServerException 14000 is thrown. The catch
      // below logs and rethrows it, so the interface and listener are never published.
      if (!context3.getAlarmManager().addListener((byte) 4, this)) {
        throw new ServerException(14000);
      }

      // Create the protocol listener
	    //----------------------------
	    PushProtocolListener recv = new PushProtocolListener(this, log);

	    // Publish the push primitives interface, and the protocol listener
      // -----------------------------------------------------------
      setAttribute("com.nokia.wap.server.push.PushPrimitives", this);
      // recv reaches the registry and session listeners only through this manager's getters, so it
      // always sees the objects init last created.
      setAttribute("com.nokia.wap.gw.protocol.I_PushListener", recv);
    }
    catch (Exception e) {
      // Any failure after the base init is logged and rethrown, so init does not return normally
      // with the steps that had not run left undone.
      log.logObject(57348113, null);
      if (e instanceof ServerException) {
        throw (ServerException) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }

    }

  }



/**
 * Enables or disables the push service according to the push license.
 */
  public void configure() throws ServerException {
    // After the base configure, enabled is set from license.checkUsers(2): true only when the check
    // passes, false when it fails or throws.
    super.configure();
    try {
      if (license.checkUsers(2)) {
        enabled = true;
      }
      else {
        enabled = false;
      }
    }
    catch (LicensingException excep) {
      enabled = false;
    }
  }

  public void start() throws ServerException {
    super.start();
    // start logs after the base start and leaves enabled, the registry and the listeners as they
    // are.
    log.logObject(57352199, null);
  }

  public void stopGracefully() throws ServerException {
    // stopGracefully and halt both only log the activation message.
    logActivation();
  }

  public void halt() throws ServerException {
    logActivation();
  }

  public void destroy() throws ServerException {
  }




  public String describe() {
    return NAME;
  }

  public PushPrimitives getPushPrimitives() {
    return this;
  }

/**
 * Resolves the protocol, bearer management and user management interfaces.
 */
  public void resolveComponents() {
    // These lookups happen here rather than in init. protocol and bearerManagement are used by
    // every push; userManagement is checked for null before any user lookup.
    protocol = (Dispatcher) getAttribute("com.nokia.wap.gw.protocol.I_ProtocolInterface");
    bearerManagement = (BearerManager2) getAttribute("com.nokia.wap.gw.bearermgmt.I_BearerManagement");
    userManagement = (UserManagerInterface) getAttribute("com.nokia.wap.gw.usermgmt.I_UserManagement");
  }

//------------------------------------------------------------------------
//-- PushPrimitive methods
//------------------------------------------------------------------------

/**
 * See PushPrimitives.pushConnectionless .
 */
  public int pushConnectionless(
      Bearer bearer, String clientAddress, int clientPort, PushMessage msg,
      boolean trusted, boolean reliable, boolean persistence, boolean priority,
      String serviceData ) {

      // Check if PushManager is disabled
      // --------------------------------
      if (!enabled) {
        // The checks run in a fixed order with distinct codes: disabled -13, null message -3, bad
        // headers -8, unusable bearer -1, wrong component state -9.
        return -13;
      }

      // Check that PushMessage is not null
      // ----------------------------------
      if (msg == null) {
        log.logObject(57421829, null);
        return -3;
      }

      // Check if no content
      // -------------------
      byte content[] = new byte[0];
      // Null content is replaced by an empty array, so the message always carries a byte array.
      if (msg.getContent() != null) {
        content = msg.getContent();
      }

      // Create the message
      // ------------------
      PushMessage2 message = new PushMessage2();
      // Passes 1 and session -1 where sendPush passes 2 or 3 and a real session id. The push id is
      // drawn only after the null-message check.
      message.initialize(1, nextPushId(), clientAddress,
        clientPort, content, -1, reliable, persistence, priority);

      try {
        // buildHeaderString throws for null, unparsable or empty header sets, which this method
        // reports as -8.
        message.headers = buildHeaderString(msg);
      }
      catch (PushManagerException excep) {
        log.logPair(57356293, null, excep.getMessage());
        return -8;
      }

      // Add the Bearer information
      // --------------------------
      try {
        // The bearer name becomes the server address, and the id from resolveBearer overwrites
        // message.sessionId. A bearer manager error and an inactive or disabled bearer both give
        // -1, each logged with its own code.
        message.serverAddress = bearer.getName();
        message.sessionId = resolveBearer(message.serverAddress);
      }
      catch (BearerManagerException excep) {
        log.logPair(57360389, null, bearer.getName());
        return -1;
      }
      catch (PushManagerException e2) {
        log.logPair(57364485, null, bearer.getName());
        return -1;
      }

      int result = 0;
      // Only when getComponentState() returns 3 is the message handed to the protocol. In any other state
      // nothing is sent or detail-logged and the result is -9.
      if (getComponentState() == 3) {
        // Create the log object
        // ---------------------
        PushLogEntry pushLog = new PushLogEntry(message, serviceData);
        // set UserId
        // ----------
        if (userManagement != null) {
          // lookupUserId yields -1 for an unknown user or a failed lookup, the same value as the
          // entry's default.
          pushLog.setUserId(lookupUserId(clientAddress));
        }
        // The response time is stamped just before protocol.push, so it marks the hand-off rather
        // than completion.
        pushLog.markResponseTime();

        result = protocol.handleResponse(message);
        // The raw Dispatcher status is mapped before it is stored, so the log entry and the caller
        // both see the manager's code; for example, 2 becomes -4.
        result = toPushStatus(result);
        pushLog.setWspStatusCode(result);

        log.logDetail(5, pushLog);
      }
      else {
        result = -9;
      }

      // Every path that gets past the early returns logs its final result here, including -9.
      log.logPair(57368581,
        null, new Integer(result));
      return result;
  }

/**
 * See PushPrimitives.pushConnectionOriented .
 */
  public int pushConnectionOriented(
      PushSession session, PushMessage msg, boolean trusted,
      boolean reliable, boolean persistence, boolean priority,
      String serviceData) {
    // Delegates with confirmed false and no listener or channel id, so nothing is registered to
    // wait for an ack.
    return sendPush(false, session, msg, null, null, trusted, reliable, persistence, priority, serviceData);
  }

/**
 * See PushPrimitives.pushConfirmed .
 */
  public int pushConfirmed(
      PushSession session, PushMessage msg, PushAckListener listener, String channelId,
      boolean trusted, boolean reliable, boolean persistence, boolean priority,
      String serviceData) {
    // channelId becomes the PendingAck tag that the protocol listener later passes back to
    // pushConfirmed or pushError.
    return sendPush(true, session, msg, listener, channelId, trusted, reliable, persistence, priority, serviceData);
  }

/**
 * See PushPrimitives.getPushSessions .
 */
  public PushSession[] getPushSessions(String clientAddress, int clientPort) {
    if (!enabled) {
      return null;
    }
    return null;
  }

/**
 * See PushPrimitives.pushSessionRequest .
 */
  public int pushSessionRequest(
      Bearer bearer1, Bearer bearer2, String aid, String[] clientAddr,
      boolean trusted, boolean cPush) {
    if (!enabled) {
      return -13;
    }
    else {
      return -3;
    }
  }

/**
 * See PushPrimitives.registerPushSessionListener .
 */
  public int registerPushSessionListener(PushSessionListener listener) {
    // Check if PushManager is enabled
    // -------------------------------
    if (!enabled) {
      return -13;
    }

    // Null and duplicate listeners are both rejected with -11. Vector.contains compares with
    // equals, so a listener equal to a registered one counts as a duplicate.
    if (listener == null || sessionListeners.contains(listener)) {
      log.logObject(57401363, null);
      return -11;
    }
    sessionListeners.add(listener);
    log.logObject(57401351, null);
    return 0;
  }

/**
 * See PushPrimitives.unRegisterPushSessionListener .
 */
  public int unRegisterPushSessionListener(PushSessionListener listener) {
    if (!enabled) {
      return -13;
    }

    // Vector.remove returns false for a listener that was never registered, so unknown and null
    // listeners share -12. Only the first equal element is removed.
    if (listener == null || !sessionListeners.remove(listener)) {
      log.logObject(57405459, null);
      return -12;
    }
    log.logObject(57405447, null);
    return 0;
  }

//------------------------------------------------------------------------
//-- MessageListener method
//------------------------------------------------------------------------

  public void deliver(Message message) {

    // Keeping the previous value means the enable and disable messages are logged only when the
    // state changes. A LicensingException disables the service and logs every time, even if it was
    // already disabled.
    boolean prevEnabledValue = enabled;

    try {
      if (license.checkUsers(2)) {
        if (!prevEnabledValue) {
          // if it has been disabled, but it has been enabled again
          enabled = true;
          log.logObject(57384967, this);
        }
      }
      else {
        if (prevEnabledValue) {
          // if it has been enabled but now licensed has dropped below
          // disable the service.
          enabled = false;
          log.logObject(57384981, this);
        }
      }
    }
    catch (LicensingException excep) {
      enabled = false;
      log.logObject(57384981, this);
    }

  }


//-----------------------//------------------

  BearerManager2 getBearerManagement() {
    // These package-private getters are how PushProtocolListener reaches shared state; they return
    // the live objects held in the fields.
    return bearerManagement;
  }

  PendingAckRegistry getPendingAcks() {
    return pendingAcks;
  }

  Vector getSessionListeners() {
    return sessionListeners;
  }


//------------------------------------------------------------------------
//-- Aux methods
//------------------------------------------------------------------------

  private void logActivation() {
    log.logObject(57372679, null);
  }

/**
 * To send a push either confirmed or not confirmed.
 * A confirmed push is registered to wait for its OTA ack.
 */
  private int sendPush(boolean confirmed,
                       PushSession session, PushMessage msg,
                       PushAckListener listener, String channelId,
                       boolean trusted, boolean reliable,
                       boolean persistence, boolean priority,
                       String serviceData) {
    // Check if PushManager is disabled
    // --------------------------------
     if (!enabled) {
      return -13;
     }

    // The id is drawn before the message and session checks, so a rejected push still consumes
    // one.
    int pushId = nextPushId();

    if (msg == null) {
      log.logObject(57421829, null);
      return -3;
    }

    // Check if no content
    // -------------------
    byte content[] = new byte[0];
    if (msg.getContent() != null) {
      content = msg.getContent();
    }

    // Get the session ID
    // ------------------
    int sessionId = 0;
    try {
      // Only a PushSessionImpl carries a session id. Any other PushSession leaves sessionId at 0
      // through the caught ClassCastException and is rejected with -10 below, as is a
      // PushSessionImpl whose id is 0.
      PushSessionImpl sess = (PushSessionImpl) session;
      sessionId = sess.getSessionId();
    }
    catch (java.lang.ClassCastException excep) {
      // not a session created by this component
    }

    // Validate session
    // ----------------
    if (sessionId == 0) {
      log.logPair(57380869, null, session.getClientAddress());
      return -10;
    }

    // Create the to be confirmed message
    // ----------------------------------
    PushMessage2 message = new PushMessage2();
    // Type 3 is passed for confirmed pushes and 2 otherwise, together with the session's address,
    // port and id.
    message.initialize(confirmed?3:2,
        pushId, session.getClientAddress(), session.getClientPort(),
        content, sessionId, reliable, persistence, priority);

    try {
      message.headers = buildHeaderString(msg);
    }
    catch (PushManagerException excep) {
      log.logPair(57356293, null, excep.getMessage());
      return -8;
    }

    try {
      message.serverAddress = session.getBearerName();
      message.sessionId = resolveBearer(message.serverAddress);
    }
    catch (BearerManagerException excep) {
      log.logPair(57360389, null, session.getBearerName());
      return -1;
    }
    catch (PushManagerException e2) {
      log.logPair(57364485, null, session.getBearerName());
      return -1;
    }

    int result = 0;
    if (getComponentState() == 3) {
      // Create the log object and send the push solicit
      // -----------------------------------------------
      PushLogEntry pushLog = new PushLogEntry(message, serviceData);
      if (userManagement != null) {
        pushLog.setUserId(lookupUserId(session.getClientAddress()));
      }

      // Send the push
      // -------------
      if (confirmed) {
        // The pending ack is registered under the push id before protocol.push, so an ack arriving
        // during or right after that call finds its entry. The listener, not this method, finishes
        // the log entry of an accepted confirmed push.
        PendingAck pending = new PendingAck(listener, channelId, pushLog);
        pendingAcks.register(pushId, pending);
      }
      pushLog.markResponseTime();
      result = toPushStatus(protocol.handleResponse(message));

      // An unconfirmed push, or a confirmed one that failed, is logged now;
      // an accepted confirmed push is logged when its ack arrives
      if (!confirmed || result != 0) {
        pushLog.setWspStatusCode(result);
        log.logDetail(5, pushLog);
      }
    }
    else {
      result = -9;
    }

    log.logPair(57368581, null, new Integer(result));
    return result;
  }

/**
 * To set the headers into a string.
 */
  private String buildHeaderString(PushMessage msg) throws PushManagerException {
    // contentEmpty is true for both null and zero-length content. It only decides how an empty
    // Content-type value is treated.
    boolean contentEmpty = true;
    byte [] b = msg.getContent();
    if (b == null || b.length == 0) {
      contentEmpty = true;
    }
    else {
      contentEmpty = false;
    }

    String headerStrings[] = msg.getHeaders();
    // A null header array and a set that builds to nothing raise the same "Invalid headers"
    // exception, which callers map to -8.
    if (headerStrings == null ) {
      throw new PushManagerException("Invalid headers");
    }

    String result = buildHeaders(headerStrings, contentEmpty);
    if (result == null){
      throw new PushManagerException("Invalid headers");
    }
    return result;
  }

  /**
   * Rebuilds the header block with CRLF after each line. Content-length lines are dropped, the
   * last Content-type line moves to the front, and the others keep their order and original text.
   * For example, {"Content-Length: 5", "X-A: 1", "Content-Type: text/plain"} with content gives
   * "Content-Type: text/plain\r\nX-A: 1\r\n".
   */
  private String buildHeaders(String[] headers, boolean contentEmpty)
    throws PushManagerException {

    String headerString = "";
    String contentTypeString = "";
    String tmpStr = "";

    for (int i = 0; i < headers.length; i++) {
      String[] headerSplit = parseHeader(headers[i]);
      if (headerSplit == null) {
        throw new PushManagerException("Invalid headers");
      }

      // Names were trimmed by parseHeader and are compared case-insensitively, so "content-length
      // : 5" also matches.
      if(headerSplit[0].equalsIgnoreCase("Content-length")){
        // Content-length is dropped.
      }
      else if (headerSplit[0].equalsIgnoreCase("Content-type")) {
        // When content is present, a Content-type with an empty value is an error rather than
        // being passed on.
        if (!contentEmpty) {
          // make sure value is not empty
          if (headerSplit[1] == null || headerSplit[1].equals("")) {
            throw new PushManagerException("Content-type header is empty and message content is not");
          }
        }

        // With empty content and an empty value, the normalized "Content-type:" line is emitted.
        // Otherwise the header is kept verbatim, and a later Content-type replaces an earlier one.
        if (contentEmpty && (headerSplit[1] == null || headerSplit[1].equals(""))) {
          // for the special case of a push message with content empty and
          // the content-type header field, should set the headerString
          // to "Content-type:"
          contentTypeString = "Content-type:\r\n";
        }
        else {
          contentTypeString = headers[i] + "\r\n";
        }
      }
      else {
        tmpStr = headers[i] + "\r\n";
        headerString = headerString + tmpStr;
      }
    }

    headerString = contentTypeString + headerString;

    // An empty block, from an empty array or only Content-length lines, is returned as null so
    // buildHeaderString rejects it.
    if (headerString.equals("")){
      headerString = null;
    }
    return headerString;
  }

/**
 * Returns an array of two strings where the first is the header name
 * and the second the header value, or null if the string couldn't be parsed.
 */
  String[] parseHeader(String head){
    // Splits at the first colon and trims both sides; for example, "X-A : b:c" gives {"X-A",
    // "b:c"}. Without a colon, indexOf returns -1 and substring(0, -1) throws, and a null string
    // throws too. Both cases are logged and reported as null, also for PushProtocolListener's use.
    String[] result = new String[2];
    int pos = 0;
    try {
      pos = head.indexOf(":");
      result[0] = head.substring(0, pos).trim();
      result[1] = head.substring(pos + 1).trim();
    }
    catch (Exception excep) {
      log.logPair(57376773, null, head);
      result = null;
    }
    return result;
  }


/**
 * Check the bearer is enabled and active and resolve its ID.
 */
  private int resolveBearer(String bearerId) throws PushManagerException,
      BearerManagerException {
    // Two checks are needed: the bearer must be active by name, and the id from getBearerStatus
    // must be reported enabled. That id is what callers store in the message's sessionId.
    if (!bearerManagement.isBearerActive(bearerId)) {
      throw new PushManagerException("Bearer is not available");
    }
    // Check the bearer is enabled
    // ---------------------------
    int id = bearerManagement.getBearerStatus(bearerId);
    if (!bearerManagement.isBearerEnabled(id)) {
      throw new PushManagerException("Bearer is not available");
    }
    return id;
  }

/**
 * To obtain the next PushID.
 */
  public synchronized int nextPushId() {
    // Synchronized because concurrent pushes draw ids. Past Integer.MAX_VALUE the increment wraps
    // negative and is reset, so that call returns 0 and the next one returns 1.
    pushIdCounter++;
    if (pushIdCounter < 0) {
      pushIdCounter = 0;
    }
    return pushIdCounter;
  }


  /**
   * Returns the directory's user id for the address, or -1 when getUser returns null or throws
   * ServerException.
   */
  public int lookupUserId(String clientAddress) {
    int userId = -1;
    try {
      UserDirectory2 userDir = userManagement.findUser(clientAddress, 0);

      if (userDir != null) {
        userId = userDir.getId();
      }
    }
    catch (ServerException excep) {
      userId = -1;
    }
    return userId;
  }

/**
 * Maps an WSP push status, to a WAP Push Manager error code
 * @param wspStatus The WSP status
 * @return The Push Manager status
 */
  private int toPushStatus(int wspStatus) {
    int retval;
    // Unlisted statuses, including 4, fall to the default and share -3 with status 1. Status 5
    // gives -9, the same code as a push refused for component state.
    switch (wspStatus) {
      case 0:
        retval = 0;
        break;
      case 1:
        retval = -3;
        break;
      case 2:
        retval = -4;
        break;
      case 3:
        retval = -5;
        break;
      case 5:
        retval = -9;
        break;
      default:
        retval = -3;
        break;
    }
    return retval;
  }


} // PushManagerImpl
