/*
 * Routes a gateway request through a management handler to the HTTP content handler, and turns the
 * outcome into either a completed response or an error document. One shared instance is reached
 * through getInstance. init must run first to store the config, the logger and an empty handler
 * table. initContentSources then fills that table from the config and keeps the handler stored
 * under "http", which service passes on. The static management reference is set separately through
 * setManagement and must be in place before service runs, because service uses it without a check.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.RequestHandler;
import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.Plugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.cnt.ContentHandler;
import com.nokia.wap.gw.seha.message.HttpCodes;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This is the facade class through which the application gets converted
 * content. The application will pass the HTTP request to this class and
 * will receive a response from this class.
 */
public class ContentSourceFacade {

    /**
     * Set by init and read by initContentSources for the protocol list and the handler class
     * names; null until init runs.
     */
    private PluginConfig config = null;
    private Logger logger = null;
    /**
     * Maps each protocol token from SEHA_SUPPORTED_PROTOCOLS to its initialized ContentHandler;
     * created empty by init, so calling initContentSources before init fails on a null table.
     */
    private Hashtable handlers = null; // all protocol handlers

    /** The singleton instance. */
    private static ContentSourceFacade instance = new ContentSourceFacade();

    /** Reference to the management subsystem. */
    private static RequestHandler management;

    /** HTTP protocol handler */
    private ContentHandler httpSource = null;

    /**
     * Accesses the singleton instance of the content source facade.
     *
     * @return The singleton instance of the content source facade.
     */
    public static ContentSourceFacade getInstance() {
        return instance;
    }

    /**
     * Initializes the content from the config object and creates an
     * empty table of protocol handlers.
     *
     * @param props the config that takes care of any content delivery props
     */
    public void init (PluginConfig props) {
        // The config is stored before the logger is read from it; a null props fails here with a
        // NullPointerException.
        config = props;
        logger = config.getLogger();
        // Each call replaces the table, dropping any handlers loaded by an earlier
        // initContentSources.
        handlers = new Hashtable();
    }

    /**
     * Processes the passed request
     * @param req request object
     *
     * @exception SehaException if something goes wrong
     */
    public void service (Request req) throws SehaException {
        
        Response2 resp = null;
        ServerException serverExc;

        // waiting WML clients get the trial page
        if (req.isWaiting() &&
            (req.accepts("application/vnd.wap.wmlc") ||
             req.accepts("text/vnd.wap.wml"))) {
            ErrorResponses.sendTrialPage(req.getHost(), resp);
            return;
        }

        // check if the response is already in the request
        if (req.getResponse() != null) {
            // A request that already carries a response is left as it is, so no second response is
            // built for it.
            return;
        }

        resp = Response2.create();
        // Links the new response to the request it answers; the cast relies on the request also
        // being a Message.
        resp.setMessage((Message) req);

        req.getHost();
        String reqProtocol = "http";

        try {
            // Hands the fetch to the management handler together with the HTTP content handler
            // chosen in initContentSources; a ServerException skips the rest of the try and lands
            // in the error path below.
            management.serve(req, resp, httpSource);
            req.setSecure2(true);
            // The session size is copied from the response's maximum SDU value.
            resp.setSessionSize(resp.getMaxSdu()); // Provide SDU

            // If HTTP status, then convert code
            if (resp.getSequence() == 32) {
                try {
                    // An IllegalArgumentException from wspFromHttpStatus sets a failure reason and
                    // is rethrown as SehaException, so swapBuffer() is never reached and no error
                    // document is built.
                    resp.setStatusCode(HttpCodes.wspFromHttpStatus(
                            resp.getMaxSdu()));
                } catch (IllegalArgumentException iae) {
                    resp.setErrorCode(19);
                    throw new SehaException("ContentSourceFacade."
                            + "transform(): Http status can not be converted "
                            + "to wsp status: " + resp.getMaxSdu());
                }
            }

            // A content source that failed sets an error code and leaves no body: SehaWorker
            // sends the error deck for it.
            if (!resp.hasErrorCode()) resp.swapBuffer();
            // Returning here keeps the error-document steps below for the ServerException case
            // only.
            return;  // That's it
        } catch (ServerException se) {
            // Only a ServerException gets here; its message is reused in the SehaException thrown
            // once the error document is ready.
            serverExc = se;
        }
        // Creates default error doc and sends it
        resp.setDefaultErrorCode();
        // The WSP status comes from the error code that the response holds after
        // setDefaultErrorCode.
        resp.setStatusCode(ErrorCodes.toWspCode(
                    resp.getErrorCode())); // The status code
        resp.setSessionSize(resp.getMaxSdu()); // Provide SDU
        // The caller still gets an exception even though the response now holds an error document.
        throw new SehaException(serverExc.getMessage());
    }

    /**
     * Loads all content provider classes to support the different URL
     * protocols/schemes. Supported protocols are taken from the parameter
     * SEHA_SUPPORTED_PROTOCOLS in the configuration file.
     *
     * @exception SehaException if content handler fails to init.
     */
    public void initContentSources () throws SehaException {
        Exception e = null;
        String handlerName;

        // get the protocols supported
        String protocols = config.getProperty("SEHA_SUPPORTED_PROTOCOLS");

        // Without the protocol list no handler can be chosen, so the failure is logged and
        // initialization stops.
        if (protocols == null) {
            logger.log(16392211, null,
                       "SEHA_SUPPORTED_PROTOCOLS");
            throw new SehaException("ContentSourceFacade."
                                    + "initContentSources():"
                                    + "couldn't initialize the content "
                                    + "source.");
        }

        // loop to instantiate handlers for the protocols
        StringTokenizer st = new StringTokenizer(protocols, ":\n\r");
        String protocol;

        // Tokens are split on colons and line breaks, so a value such as "http:ftp" yields "http"
        // and then "ftp".
        while (st.hasMoreTokens()) {
            protocol = st.nextToken();
            // The protocol name itself is the config key for the handler class, as in the default
            // entry for http.
            handlerName = config.getProperty(protocol);

            try {
                // create the handler
                ContentHandler ch = (ContentHandler)Class.forName(handlerName).newInstance();
                ((Plugin)ch).init(config);
                handlers.put(protocol, ch);
            } catch (java.lang.ClassNotFoundException ce) {
                // The first failure stops the loop; handlers stored before it stay in the table,
                // and the error is reported after the loop.
                e = ce;
                break;
            } catch (SehaException te) {
                e = te;
                break;
            } catch (java.lang.InstantiationException ie) {
                e = ie;
                break;
            } catch (java.lang.IllegalAccessException ae) {
                e = ae;
                break;
            }
        }

        if (e != null) {
            logger.log(16445461, null, e.getMessage());
            throw new SehaException("ContentSourceFacade."
                                    + "initContentSources(): "
                                    + "caught exception:" + e.getMessage());
        }

        // get protocol handler for HTTP - reused a lot
        httpSource = (ContentHandler)handlers.get("http");

    }

    /**
     * Attempts to ensure that the URL contained within the request contains
     * the protocol/scheme.
     *
     * @param req request object containing the URL
     */
    private void prepareUrl (Request req) {

        // if no protocol scheme, assume it's an http request
        String host = req.getHost();
        StringBuffer hostBuf = new StringBuffer();

        if (host.startsWith("//")) {
            hostBuf.append("http:").append(host);
        } else if (host.startsWith("/")) {
            hostBuf.append("http:/").append(host);
        } else {
            hostBuf.append("http://").append(host);
        }
        req.setReferer(hostBuf.toString());
    }

    /**
     * Sets the reference to the management.
     *
     * @param rh Request handler for management.
     */
    public static void setManagement(RequestHandler rh) {
        // Static, so one management handler serves every caller of the shared instance.
        management = rh;
    }

    /**
     * Called to release the response connection if the status
     * was HIGH-range.
     *
     * @param resp Response object.
     */
    private void releaseResponse(Response2 resp) {

        // If failure, then close stream
        if (CodeRanges.isHighRange(resp.getSequence())) {
            try {
                resp.openStream().close();    // Close stream
                // Once the stream is closed and cleared, the content-length header is removed
                // below, so the headers no longer state a length for the cleared stream.
                resp.close();    // Reset stream to null
            } catch (IOException ioe) {
                // a failure to close the stream is ignored
            }
            // remove content length header
            resp.getHeaders().removeAllNamed("content-length");
        }
    }
}
