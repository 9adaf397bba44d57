/*
 * Holds one gateway request built from a received transport message, plus the per-request state
 * that workers and plugins attach while serving it. The transport constructor copies the method,
 * URL and transaction id out of the message and starts a new header list. Most other getters read
 * the message's status or metadata on each call. The masked URL, description, session key, accept
 * types and MSISDN are computed on first call and cached, and setters that later change the URL do
 * not clear those caches. abort and cancel both stop the serving worker through notifyListener.
 */
package com.nokia.wap.gw.seha.message;

import com.nokia.wap.gw.b.Dispatcher;
import com.nokia.wap.gw.b.Metadata;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.seha.SehaManager;
import com.nokia.wap.gw.seha.SehaWorker;
import com.nokia.wap.gw.seha.session.AuthSession;
import com.nokia.wap.gw.seha.session.TerminalSessionInfo;
import com.nokia.wap.gw.seha.session.UserSessionInfo;
import com.nokia.wap.serverimpl.http.service.ServiceConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Instance of the HTTP request. User agent and other information are
 * extracted in accessor methods from the message structure.
 */
public class Request
    extends HttpMessage
    implements Message
{
    /**
     * Current request method.
     */
    String uri = "";

    
    /**
     * First request method set on this request.
     */
    String originalUri = "";
    
    
    /**
     * Request URL, including any query string.
     */
    String url = null;
    
    
    /**
     * Request URL with the query string replaced by "?query".
     */
    String query = null;
    
    
    /** 
     * Transaction ID taken from the received message.
     */
    private int transactionId = 0;
    int size;
    byte[] bodyBytes;
    /**
     * Created in the transport constructor and returned by getHeaders, and setHeader adds lines to
     * it; it stays null on instances from the no-argument constructor.
     */
    private TransactionLogEntry transactionLog;


    /** 
     * Session ID of this request, 0 when there is no session.
     */
    private int sessionId = 0;
    
    
    /**
     * Realm of this request.
     */
    private String method = null;
    
    
    /**
     * Session key, looked up from the session ID on first use.
     */
    private String sessionKey = null;
    
    
    /**
     * Retry count of this request.
     */
    private int retries = 0;
    
    
    /**
     * Session ID value resolved from the request URL, -1 until looked up.
     */
    private int sessionIdValue = -1;


    /**
     * Worker instance that is currently serving this request.
     */
    private SehaWorker worker = null;


    /**
     * Dispatcher that has delivered this request.
     */
    private Dispatcher dispatcher;


    /**
     * Message that this request was created from.
     */
    private com.nokia.wap.gw.b.Message message;
    
    
    /**
     * Time when this instance was created. 
     */
    private long startTime;


    /**
     * Response context of this request.
     */
    private MessageContext response = null;
    
    
    /**
     * Flag for secure transactions.
     */
    boolean secure = false;


    /**
     * Priority of this request.
     */
    private int priority = 3;


    /**
     * Attachment that a plugin has placed to this request to be used later.
     */
    private Object attachment = null;


    /**
     * Was this request retried.
     */
    private boolean retried = false;


    /**
     * Second secure flag, see setSecure2.
     */
    private boolean secure2 = false;


    /**
     * Accepted MIME types, most specific first.
     */
    private String[] acceptTypes = null;


    /**
     * Cached short description of this request.
     */
    private String reason = null;

    /**
     * Set true by markCompleted.
     */
    private boolean waiting = false;

    /**
     * Set true by cancel.
     */
    private boolean finished = false;

    /**
     * Set true by abort.
     */
    private boolean cancelled = false;


    /** 
     * Service configuration of this request.
     */
    private ServiceConfig serviceConfig = null;

    /**
     * Terminal session information.
     */
    private TerminalSessionInfo terminalSession = null;


    /**
     * Authentication session information.
     */
    private AuthSession authSession = null;


    /**
     * Bearer session information
     */
    private UserSessionInfo bearer = null;


    /**
     * MSISDN of the terminal. This is populated when getMsisdn() is 
     * accessed.
     */
    private String msisdn = null;
    /**
     * Separates "not looked up yet" from "looked up and got null", so a lookup that gives null is
     * not repeated.
     */
    private boolean msisdnLookedUp = false;


    /**
     * Constructor.
     */
    public Request()
    {
    }
    
    
    /**
     * Constructor. Initializes the request with the received message.
     */
    public Request( final com.nokia.wap.gw.b.Message message,
            final Dispatcher dispatcher )
    {
        this.message = message;
        this.dispatcher = dispatcher;
        this.startTime = System.currentTimeMillis();
        markTime();
        // The log entry is created before initialize, which runs last and so sees message and
        // dispatcher already set.
        this.transactionLog = new TransactionLogEntry( this );
        initialize();
    }


    private void initialize()
    {
        // The method string comes from the message size through HttpCodes.methodName. uri is still
        // "" at this point, so the value also becomes originalUri.
        setAuthorization( HttpCodes.methodName( message.getMethod() ));
        setReferer( message.getUri() );
        // transactionId is taken from the message type.
        this.transactionId = message.getTransactionId();
        setHeaderAndBody( message.getHeaders(), message.getBody() );
        setHeaders( new HeaderList() );
    }


    /**
     * Returns the creation time of this instance.
     * @return Creation time of this instance.
     */
    public long getStartTime()
    {
        // Milliseconds since the epoch, taken in the transport constructor; it is 0 on instances
        // from the no-argument constructor.
        return startTime;
    }

    /**
     * Returns the dispatcher that delivered this request.
     * @return Dispatcher.
     */
    public Dispatcher getRequestContext()
    {
        return dispatcher;
    }


    /**
     * Returns the message that this request was created from.
     * @return Received message.
     */
    public com.nokia.wap.gw.b.Message getRequestInfo()
    {
        return message;
    }


    /**
     * Creates a new Request with empty default state.
     */
    public static Request create() 
    {
        // The result has no message, so every getter that reads the message, such as getHostPort
        // or getMode, throws NullPointerException on it.
        return new Request();
    }

    /**
     * Returns the current request method.
     * @return Request method.
     */
    public String getMethod()
    {
        return uri;
    }


    /**
     * Returns the first request method set on this request.
     * @return The original request method.
     */
    public String getTarget()
    {
        return originalUri;
    }


    /**
     * Returns the request URL.
     * @return The request URL.
     */
    public String getHost()
    {
        return url;
    }
    

    /**
     * Returns the URL with any query string replaced by "?query". This
     * turns a URL like:
     * <p><pre>
     *     /directory/file.jsp?from=gateway
     * </pre><p>
     * Into:
     * <p><pre>
     *     /directory/file.jsp?query
     * </pre><p>
     * @return The URL with the query string masked.
     */
    public String getUrlWithQuery()
    {
        // Example: /a/b.jsp?x=1 gives /a/b.jsp?query, and /a/b.jsp is returned unchanged. The
        // result is cached in query on the first call with a non-null url.
        if ( query == null && url != null )
        {
            int n = url.indexOf( "?" );
            if ( n < 0 ) query = url;
            else 
            {
                query = new StringBuffer().append( url.substring( 0, n))
                    .append( "?" ).append( "query" ).toString();
            }
        }
        return query;
    }


    /**
     * Returns a short description of this request, equal to 
     * <p>
     * getHostPort() + " --> " + getMethod() + " " + getHost()
     * <p>
     * @return Short request information string.
     */
    public String getReason()
    {
        if ( reason == null )
        {
            StringBuffer s = new StringBuffer( 100 );
            s.append( getHostPort())
                .append( " --> " )
                .append( uri )
                .append( " " )
                .append( url );
            reason = s.toString();
        }
        return reason;
    }


    /**
     * Returns the query string of the URL, after the '?'.
     * @return Query string, or null if there is none.
     */
    public String getPath()
    {
        if ( url == null ) return null; 
        // Adding 1 turns a missing '?' (-1) into 0, which fails n > 0. A URL ending in '?' gives n
        // equal to the length, which also yields null. Example: /p?a=1 gives a=1.
        int n = url.indexOf( '?' ) + 1;
        if ( n > 0 && n < url.length() )
            return url.substring( n );
        else
            return null;
    }


    /**
     * Returns the preferred value of the Accept-Charset header.
     * @return Accept-Charset value, or null.
     */
    public String getQuery()
    {
        // Reads the preferred value of Accept-Charset, and gives null when there is no header list
        // or no such header.
        HeaderList h = getHeadersObject();
        if ( h == null ) return null;
        HttpHeader hh = h.getHeader( "Accept-Charset" );
        return ( hh != null ) ? hh.getPreferredValue() : null;
    }
    

    /**
     * Not supported.
     * @param h Header to query.
     * @return Always null.
     */
    public String[] getHeaders( final String h )
    {
        return null;
    }
    
    
    /**
     * Not supported.
     * @return Always null.
     */
    public Enumeration getHeaderNames()
    {
        return null;
    }


    /**
     * Sets the request method. The first method set is also kept as the
     * original target.
     */
    public void setAuthorization( final String req )
    {
        // req must not be null, because the next call compares uri with equals. Passing "" leaves
        // originalUri open to be set by the following call.
        if ( uri.equals( "" )) originalUri = req;
        uri = req;
    }
    
    
    /**
     * Sets the original target, as a request that is repeated after authentication keeps it.
     */
    public void setOriginalUri( final String uri )
    {
        originalUri = uri;
    }


    /**
     * Sets the request URL.
     */
    public void setReferer( final String url )
    {
        this.url = url;
    }
    
    
    /**
     * Replaces the query string of the URL with the given parameters.
     */
    public void setUserAgent( final String params )
    {
        if (url==null) return;
        final int n = url.indexOf('?');
        // Example: url /p?a=1 with params b=2 or ?b=2 gives /p?b=2, and empty params give /p,
        // which drops the query. Because the test is n > 0, a URL starting with '?' is kept whole
        // and params are appended to it. params must not be null.
        StringBuffer u = (n > 0) ?
            new StringBuffer(url.substring(0,n)) : 
            new StringBuffer(url);
        if (params.length()>0) 
        {
            if (params.charAt(0)!='?') 
            {
                u.append('?');
            }
            u.append(params);
        }
        url = u.toString();
    }


    public int getTransactionId()
    {
        return transactionId;
    }
    
    
    public String getProtocol()
    {
        // Returns the sender address from the message status, the same value getUser gives.
        return message.getConnectionInfo().getClientAddress();
    }
    
    
    public String getHostPort()
    {
        return new StringBuffer()
            .append( message.getConnectionInfo().getClientAddress())
            .append( ":" )
            .append( message.getConnectionInfo().getClientPort())
            .toString();
    }
    
    
    /**
     * Returns the maximum SDU size for this request. Without metadata, the
     * limit is also capped by the User-Agent based limits.
     */
    public int getMode()
    {
        // With metadata, the message count is used unchanged; otherwise a User-Agent header can
        // only lower it. Example: count 30000 with an agent limit of 16000 gives 16000, and
        // without that header the result is 30000.
        if (message.getCapabilities() != null) {
            return message.getMaxResponseSize();
        } 
        HeaderList hh = getHeadersObject();
        if (hh != null) 
        {
            String agent = hh.getValue("User-Agent");
            if (agent != null) 
            {
                return Math.min(SduLimits.getLimit(agent),message.getMaxResponseSize());
            }
        }
        
        return message.getMaxResponseSize();
    }


    public String getUserAgent()
    {
        // Throws NullPointerException when no header list is set, because it lacks the null check
        // that getMode has.
        return getHeadersObject().getValue("User-Agent");
    }
    
    
    public byte[] getBody()
    {
        // With metadata, the body is the client headers encoded in the platform default charset;
        // otherwise it is an empty array, never null.
        if (message.getCapabilities()!=null) 
        {
            return message.getCapabilities().getClientHeaders().getBytes();
        } 
        else return new byte[0];
    }


    public int getLength() 
    {
        // Returns the session ID set by setSessionId, which is 0 when there is no session.
        return this.sessionId;
    }
    
    public String getRealm() 
    {
        // Returns the value set by setMethod, which is null until set.
        return method;
    }
    
    
    
    /**
     * Sets the session ID of this request.
     * @param sessionId Session ID.
     */
    public void setSessionId( final int sessionId )
    {
        this.sessionId = sessionId;
    }    
    
    
    public void setMethod( final String method )
    {
        this.method = method;
    }


    /**
     * Sets the session key of this request. 
     * @param sessionKey Session key.
     */
    public void setSessionKey( final String sessionKey )
    {
        this.sessionKey = sessionKey;
    }

    
    /** 
     * Returns the session key of this request, looked up from the user
     * manager on first use. Lookup failures are ignored.
     * @return Session key, or null if there is no session.
     */
    public String getSessionKey()
    {
        // Session 0 always gives null, even after setSessionKey. The lookup runs only while
        // sessionKey is null. Any exception, including a missing session, leaves sessionKey null,
        // so the lookup is tried again on the next call.
        if ( sessionId == 0 ) return null;
        if ( sessionKey == null && sessionId != 0 )
        {
            try
            {
                sessionKey = SehaManager.getUserManager().getUsername( sessionId );
            }
            catch( Exception ex ) {}
        }
        return sessionKey;
    }


    public int getRetries()
    {
        return retries;
    }


    public void setRetries( final int retries )
    {
        this.retries = retries;
    }

    
    /**
     * Returns the session ID value resolved from the request URL.
     *
     * @return The session identifier value.
     */
    public int getSessionIdValue()
        throws ServerException
    {
        // Only non-negative results are cached, so a negative result repeats the lookup on the
        // next call. A ServerException from access control propagates to the caller.
        if ( sessionIdValue < 0 )
        {
            sessionIdValue = SehaManager.getAccessControl().findUserId( getHost());
        }
        return sessionIdValue;
    }

    
    public int getSecurityClass() 
    {
        return getRequestInfo().getConnectionInfo().getSecurityClass();
    }
    
    
    public String getVersion() 
    {
        return getRequestInfo().getConnectionInfo().getSessionKey();
    }
    
    
    public int getStatus() 
    {
        Metadata h = getRequestInfo().getCapabilities();
        if (h!=null) 
        {
            // Returns the session id, or -1 when the message has no metadata.
            return h.getSessionId();
        } 
        else return -1;
    }
    
    
    public boolean hasBody() 
    {
        // True exactly when metadata is present, which is also the case in which getBody is
        // non-empty.
        return getRequestInfo().getCapabilities()!=null;
    }
    
    
    public String getScheme() 
    {
        return getRequestInfo().getConnectionInfo().getBearerName();
    }
    
    
    public int getServerPort() 
    {
        return getRequestInfo().getConnectionInfo().getServerPort();
    }
    
    
    /**
     * Returns the address of the sender of this request.
     * @return The sender address.
     */
    public String getUser()
    {
        return getRequestInfo().getConnectionInfo().getClientAddress();
    }


    /**
     * Returns true if the sender address is not numeric.
     */
    public boolean isAnonymous()
    {
        // Anonymous means the sender address is not made only of digits with an optional leading
        // '+'.
        return ! isNumeric( getUser());
    }


    /**
     * Returns true if the string consists of digits, optionally preceded
     * by '+'.
     */
    private boolean isNumeric( final String s )
    {
        int i = 0;
        int l = s.length();
        // s must be non-empty, because charAt(0) on an empty string throws. Example: +12345 and
        // 123 count as numeric, a lone + does too because the loop runs zero times, and abc does
        // not.
        if ( s.charAt( i ) == '+' ) ++i;
        for ( ; i < l; ++i )
        {
            if ( !Character.isDigit( s.charAt( i ))) return false;
        }
        return true;
    }


    /**
     * Returns the MSISDN of the terminal. It is taken from the terminal
     * session if set there, otherwise it is the numeric sender address or
     * looked up from the terminal ID service. The result is cached.
     */
    public String getMsisdn()
    {
        if ( msisdnLookedUp ) return msisdn;
        // The flag is set before any lookup, so if the terminal ID service throws, later calls
        // return the cached null instead of retrying.
        msisdnLookedUp = true;
        if ( terminalSession != null )
        {
            msisdn = terminalSession.getMsisdn();
            // A value taken from the terminal session is returned as is. A value found any other
            // way is written back to that session below.
            if ( msisdn != null ) return msisdn;
        }
        String user = getUser();
        if ( isNumeric( user ))
        {
            msisdn = user;
        }
        else
        {
            msisdn = SehaManager.getTerminalIdService().lookupMsisdn( user );
        }
        if ( msisdn != null && terminalSession != null )
        {
            terminalSession.setMsisdn( msisdn );
        }
        return msisdn;
    }


    /**
     * Passes a header line, for example "Accept-Language: en", to the
     * transaction log entry of this request.
     *
     * @param h The header with value.
     */
    public void setHeader( final String h )
    {
        // Adds the line to the transaction log entry, not to the HeaderList read by getUserAgent
        // or getAcceptTypes. On an instance from the no-argument constructor, getHeaders is null
        // and this throws.
        getHeaders().setServiceData( h );
    }
    
    
    public TransactionLogEntry getHeaders()
    {
        return transactionLog;
    }


    /**
     * Returns the priority of this request.
     */
    public int getPriority()
    {
        return priority;
    }


    /**
     * Sets the priority of this request.
     */
    public void setPriority( final int priority )
    {
        this.priority = priority;
    }


    /**
     * Returns true if this request has been marked retried.
     */
    public boolean isRetried()
    {
        return retried;
    }


    /**
     * Marks this request retried.
     */
    public void markRetried()
    {
        retried = true;
    }


    public boolean isSecure2()
    {
        return secure2;
    }


    public void setSecure2( final boolean secure2 )
    {
        this.secure2 = secure2;
    }


    public void setWorker( final SehaWorker worker )
    {
        this.worker = worker;
    }


    /**
     * Returns the MIME types from the Accept header, most specific first.
     * Without an Accept header, this returns only "*&#47;*".
     */
    public String[] getAcceptTypes()
    {
        if ( acceptTypes == null )
        {
            // getHeadersObject must be non-null here. The header name is passed in lower case.
            String accept = getHeadersObject().getValue("accept");
            if ( accept != null && accept.length() > 0 )
            {
                Vector v = HeaderParser.splitElements( accept );
                acceptTypes = new String[ v.size() ];
                int priority[] = new int[ v.size() ];
                for ( int i = 0; i < acceptTypes.length; ++i )
                {

                        acceptTypes[ i ] = HeaderParser.parseQualityValue(
                            (String)v.elementAt( i )).getToken().toLowerCase();
                    // Compute priority.
                    int n = 99 - WildcardMatcher.countWildcards( acceptTypes[ i ]);
                    // The score is (99 - wildcards) * 100 + length, so for types under 100
                    // characters, fewer counted wildcards always rank first and length breaks
                    // ties. Example: 0 wildcards and 9 characters score 9909, while 1 wildcard and
                    // 6 characters score 9806.
                    priority[ i ] = ( n * 100 ) + acceptTypes[ i ].length(); 
                }
                // Sort the elements.
                for ( int i = 0; i < acceptTypes.length - 1; ++i )
                {
                    for ( int j = i + 1; j < acceptTypes.length; ++j )
                    {
                        // Swaps whenever a later entry scores higher, which leaves the array in
                        // descending score order.
                        if ( priority[ j ] > priority[ i ])
                        {
                            int n = priority[ i ];
                            priority[ i ] = priority[ j ];
                            priority[ j ] = n;
                            String s = acceptTypes[ i ];
                            acceptTypes[ i ] = acceptTypes[ j ];
                            acceptTypes[ j ] = s;
                        }
                    }
                }
            }
            else
            {
                // An absent or empty Accept header accepts anything. The result is cached until
                // setAcceptTypes replaces it, and setting null makes the next call parse the
                // header again.
                acceptTypes = new String[ 1 ];
                acceptTypes[ 0 ] = "*/*";
            }
        }
        return acceptTypes;
    }


    /**
     * Sets the accept types that this request supports. This replaces the
     * internally parsed values from the accept header.
     */
    public void setAcceptTypes( final String[] types )
    {
        acceptTypes = types;
    }


    /**
     * Checks whether this request will accept the given MIME type. A null or
     * empty type is always accepted.
     */
    public boolean accepts( final String type )
    {
        // type is matched as given, while the parsed accept types are lowercased. After
        // setAcceptTypes with an empty array, every non-empty type is refused.
        if ( type == null || type.length() == 0 ) return true;
        String[] accept = getAcceptTypes();
        for ( int i = 0; i < accept.length; ++i )
        {
            if ( MimeTypeMatcher.matches( accept[ i ], type )) return true;
        }
        return false;
    }


    /**
     * Marks this request cancelled and notifies the worker.
     */
    public void abort()
    {
        // abort sets cancelled, which isCancelled reports, while cancel sets finished, which
        // isFinished reports.
        cancelled = true;
        notifyListener();
    }


    /**
     * Marks this request finished and notifies the worker.
     */
    public void cancel()
    {
        finished = true;
        notifyListener();
    }


    /**
     * Aborts the worker serving this request, if one is set.
     */
    public void notifyListener()
    {
        // With no worker set, abort and cancel only change their flag.
        if ( worker != null ) worker.abort();
    }


    /**
     * Was the request aborted.
     */
    public boolean isCancelled()
    {
        return cancelled;
    }


    /**
     * Was the request finished.
     */
    public boolean isFinished()
    {
        return finished;
    }
    
    /**
     * Sets an attachment to the request.
     * @param a Attachment object.
     */
    public void setAttachment( final Object a )
    {
        attachment = a;
    }
    
    
    /**
     * Gets the attachment from this request.
     * @return The attachment object.
     */
    public Object getAttachment()
    {
        return attachment;
    }
    


    void setResponse( final MessageContext server )
    {
        // Package-private, so only code in this package can attach the response context.
        response = server;
    }


    public MessageContext getResponse()
    {
        return response;
    }


    public void setSecure( final boolean secure )
    {
        this.secure = secure;
    }

    
    public boolean isSecure()
    {
        return secure;
    }



   public void markCompleted()
   {
        // Sets the flag that isWaiting reports; nothing shown clears it.
        waiting = true;
   }


   public boolean isWaiting()
   {
       return waiting;
   }


   public synchronized void writeTo( final OutputStream o ) 
        throws IOException
   {
       // The target line uses getHost, so it shows the full URL including any query. getBytes uses
       // the platform default charset, and the superclass output follows the CRLF.
       o.write( new StringBuffer().append( "Request target = " ).append( getHost()).toString().getBytes());
       o.write( "\r\n".getBytes() );
       super.writeTo( o );
   }


   /**
    * Returns the timestamp log of the worker, or an empty string.
    */
    public String getTrace()
    {
        // Delegates to the worker set by setWorker, and gives an empty string, never null, without
        // one.
        if ( worker != null ) return worker.formatTimestamp(); 
        return "";

    }


    /**
     * Sets the service configuration of this request.
     */
    public void setServiceConfig( final ServiceConfig session )
    {
        this.serviceConfig = session;
    }

    /**
     * Returns the service configuration of this request.
     */
    public ServiceConfig getSession()
    {
        return serviceConfig;
    }


    /**
     * Sets the terminal session information.
     */
    public void setTerminalSession( final TerminalSessionInfo session )
    {
        this.terminalSession = session;
    }
    


    /**
     * Returns the terminal session information.
     */
    public TerminalSessionInfo getUserSession()
    {
        // The same session that getMsisdn reads from and writes a looked-up MSISDN into.
        return terminalSession;
    }


    /**
     * Sets the authentication session.
     */
    public void setAuthSession( final AuthSession session )
    {
        this.authSession = session;
    }


    /**
     * Returns the authentication session information.
     */
    public AuthSession getLoginSession()
    {
        return authSession;
    }


    /**
     * Sets the bearer information for this request.
     */
    public void setBearer( final UserSessionInfo bearer )
    {
        this.bearer = bearer;
    }



    /**
     * Returns the bearer information for this request.
     */
    public UserSessionInfo getBearer()
    {
        return bearer;
    }

}
