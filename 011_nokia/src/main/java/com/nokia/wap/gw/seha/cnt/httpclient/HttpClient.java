/*
 * Sends a WSP/SEHA request through the gateway's HTTP manager and maps the outcome back onto the
 * response. service drives the steps in order: convertToHttp copies method, URL (scheme forced to
 * http), headers, body and session options into a fresh HTTP request context. runRequest then
 * executes it synchronously and turns any non-success manager status into an error code plus
 * SehaException. convertToWsp copies status, headers and buffered body into the Response2. The
 * manager reference is static and filled by init, so init must run before service and all
 * instances share the latest lookup. service never throws; every failure ends as an error code and
 * matching WSP status on the response.
 */
package com.nokia.wap.gw.seha.cnt.httpclient;

import com.nokia.wap.gw.seha.ErrorCodes;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.cnt.ContentHandler;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpCodes;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.serverimpl.http.HttpHandler;
import com.nokia.wap.serverimpl.http.HttpRequest;
import com.nokia.wap.serverimpl.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Enumeration;

public class HttpClient extends AbstractPlugin implements ContentHandler {

    /**
     * Returned by getInfo.
     */
    static final String m_info = "HttpClient";

    /**
     * Reference to gateway's HTTPManager
     */
    static HttpHandler m_httpManager = null;

    // Optional property: name of the header to which the response URL is added
    private static final String AUTO_REDIRECT_HEADER = "SEHA_AUTOREDIRECT_LOCATION_HEADER";
    /**
     * Name of the header that receives the final URL; null when the property is unset or blank,
     * which turns the feature off in convertToWsp.
     */
    private String redirectLocation = null;

    /**
     * Initialization method
     * @param config Configuration
     */
    public void init(PluginConfig config) throws SehaException {
        super.init(config);
        redirectLocation = config.getProperty(AUTO_REDIRECT_HEADER);
        // A blank value counts as absent, so convertToWsp only has to test for null.
        if (redirectLocation!=null && redirectLocation.trim().length()==0) redirectLocation = null;

        // Static field: each init overwrites it for every instance, and service depends on it
        // being set.
        m_httpManager = (HttpHandler) config.getLogger().getContext().getAttributes().getAttribute("com.nokia.wap.serverimpl.http.HTTPManager");
    }

    public void service(Request req, Response2 res) {

        try {
            // numeric log arguments are message ids
            logger.log(16457735, null, req.getReason());
            HttpRequest httpReq = m_httpManager.createRequestContext();
            HttpResponse httpRes = m_httpManager.createResponseContext();

            // On an I/O or URL problem this sets error code 1 before throwing, so the
            // SehaException branch below keeps that code.
            convertToHttp(req, httpReq, res);

            // Must be a ByteArrayOutputStream because convertToWsp casts getOutput() back to read
            // the body bytes.
            httpRes.setOutput(new ByteArrayOutputStream());

            // invokes the HTTP Manager
            runRequest(httpReq, httpRes, res);
            // Only reached when runRequest saw manager status 1; otherwise it has already thrown.
            convertToWsp(httpRes, res);

            // The cast requires the request object to also be a Message; otherwise the general
            // catch below applies.
            res.setMessage((Message)req);

            logger.log(16461831, null, req.getReason());

        } catch (SehaException sx) {
            // Keeps the code the failing helper set; 0 means none was set, so 17 is used. Example:
            // status 11 without proxy leaves 31 and it is kept, while a ParseException in
            // convertToWsp sets nothing and becomes 17.
            int code = res.getErrorCode();
            if (code==0) code = 17;
            res.setErrorCode(code);
            res.setStatusCode(ErrorCodes.toWspCode(code));
        } catch (Exception ex) {
            // Unexpected exceptions are logged with their cause and always replace any earlier
            // code with 17.
            logger.log(16465937, null, req.getReason(), ex);

            int code = 17;
            res.setErrorCode(code);
            res.setStatusCode(ErrorCodes.toWspCode(code));

        }
    }

    /**
     * Runs the request object.
     * @param httpReq HttpRequest instance
     * @param httpRes HttpResponse instance
     * @param res Response object, to which the error code is set on failure.
     * @exception SehaException Request failed.
     */
    protected void runRequest(
        HttpRequest httpReq,
        HttpResponse httpRes,
        Response2 res) throws SehaException {

        // we have the packet to request, perform it, use current thread.
        m_httpManager.handleRequest(httpReq, httpRes);

        // get status from the response, if succeeded go on,
        // otherwise set the WSP error code
        int status = httpRes.getCode();

        // 1 is the manager's success status, which wspStatusFor maps to 0.
        if (status!=1) {
            // With a proxy configured, statuses 10, 11 and 16 are logged against the proxy
            // host:port rather than the origin details.
            if (httpReq.hasProxy()
             &&(status==10
             || status==11
             || status==16)
                ) {
                logger.log(16470033, null,
                  httpReq.getProxyHost()+":"+httpReq.getProxyPort());
            } else {
                logHttpError(httpReq, status);
            }
            // Example: status 10 gives 30 through a proxy and 29 without one; service reads this
            // code after catching the exception.
            res.setErrorCode(wspStatusFor(status, httpReq.hasProxy()));


            throw new SehaException("Error in HTTP Connection: "+status);
        }

        // Successful proxied requests get their own log entry.
        if (httpReq.hasProxy()) logger.log(16470023, null);
    }

    /**
     * Converts WSP/SEHA request to HTTP. The scheme of the WSP/SEHA URL is
     * replaced with http; a URL without a scheme causes an exception.
     * @param req WSP/SEHA Request from client
     * @param httpReq new HTTP request
     * @param res Response object, to which the error code is set on failure
     * @exception SehaException
     */
    protected void convertToHttp(Request req,
      HttpRequest httpReq,
      Response2 res)
      throws SehaException {
        try {
            // A URL lacking "://" raises MalformedURLException, an IOException, so it ends as
            // error code 1 below.
            URL url = toHttpUrl(req.getHost());

            // we have valid method and URL, time to set session data.
            httpReq.setRequestLine(req.getMethod(), url);

            // copy headers
            Enumeration e = req.getHeadersObject().getHeaders();
            // Every header of the incoming request is copied by name and value in enumeration
            // order.
            for(; e.hasMoreElements();) {
                HttpHeader h = (HttpHeader)e.nextElement();
                httpReq.setHeader(h.getName(), h.getValue());
            }

            // A zero-length body is never set on the HTTP request.
            if (req.getStatusCode() > 0)
                httpReq.setBody(req.getBodyBytes());

            httpReq.setOptions(req.getSession());
        } catch(IOException ox) {
            res.setErrorCode(1);
            throw new SehaException(ox.getMessage());
        }
    }

    /**
     * Converts HTTP response to WSP/SEHA.
     * @param httpRes HTTP response
     * @param res WSP/SEHA Response
     * @exception SehaException
     */
    protected void convertToWsp(HttpResponse httpRes,
      Response2 res)
        throws SehaException {

        // wspFromHttpStatus may throw IllegalArgumentException for a status it cannot map; that is
        // caught below as error code 19.
        try {
            // copy http status code to wsp code
            res.setStatusCode(HttpCodes.wspFromHttpStatus(httpRes.getStatus()));
            res.setPassThrough(httpRes.isSent());
            byte[] buf = ((ByteArrayOutputStream)
              httpRes.getOutput()).toByteArray();

            HeaderList hdrs = new HeaderList(httpRes.getHeaderBlock());
            // The final URL is added only when the feature is on, the origin response lacks that
            // header and the manager reports a URL, so an origin-supplied value is kept.
            if (redirectLocation!=null && hdrs.getHeader(redirectLocation)==null 
             && httpRes.getUrl()!=null) {
                hdrs.addHeader(new HttpHeader(redirectLocation, httpRes.getUrl() ));
            }
            res.read(hdrs,buf);

        } catch(IllegalArgumentException ix) {
            res.setErrorCode(19);
            throw new SehaException("HttpClient: Http status can not be " +
              "converted to wsp status: " + res.getMaxSdu());
        } catch(ParseException px) {
            // Parse and I/O failures set no error code here, so service falls back to 17.
            throw new SehaException(px.getMessage());
        } catch(IOException ix) {
            throw new SehaException(ix.getMessage());
        }
    }

    public void destroy() {
    }

    public String getInfo(){
        return m_info;
    }

    //--------------------------------------------------------------
    //     Private helper methods
    //--------------------------------------------------------------

    // Maps the HTTP manager's status to a WSP error code.
    private int wspStatusFor(int httpStatusCode, boolean hasProxy) {
        // 1 maps to 0; 10 and 11 depend on the proxy flag; 12 and 14 give 19, 15 gives 14, 16
        // gives 30, 18 gives 29; any other status gives 17.
        switch (httpStatusCode) {
           case 1: return 0;
           case 10:
            return hasProxy?30:29;
           case 11:
            return hasProxy?32:31;
           case 12:
           case 14:
            return 19;
           case 15:
            return 14;
           case 16:
            return 30;
           case 18:
            return 29;
           default:
            return 17;
        }
    }

    private URL toHttpUrl(String url) throws MalformedURLException {
        int pos = url.indexOf("://");
        if (pos == -1) throw new MalformedURLException();

        String scheme = url.substring(0, pos);
        String newUrl = url;

        // we need to construct new url?
        if (!scheme.equalsIgnoreCase("http")) {
            newUrl = "http" + url.substring(pos);
        }

        return new URL(newUrl);
    }

    private void logHttpError(HttpRequest httpReq, int status) {
        // Picks the log message by status: 10 logs connect host and port, 11 the host only, 12, 14
        // and 15 the URL, and anything else the URL plus the numeric status.
        switch (status) {
            case 10:
              logger.log(16596998, null,
                httpReq.getConnectHost()+":"+httpReq.getPortOrDefault());
              break;
            case 11:
              logger.log(16601094, null,
                httpReq.getConnectHost());
              break;
            case 12:
              logger.log(16605188, null,
                httpReq.getUrl());
              break;
            case 14:
              logger.log(16609284, null,
                httpReq.getUrl());
              break;
             case 15:
              logger.log(16613382, null,
                httpReq.getUrl());
              break;
            default:
              logger.log(16592903, null,
                httpReq.getUrl(), new Integer(status));
        }
    }
}
