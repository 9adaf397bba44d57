/*
 * Collects a servlet's status, headers, cookies and body bytes in memory and passes them to the
 * gateway's Response2 only when commitResponse is called. Body bytes go into a BodyBuffer, reached
 * either directly through getOutputStream or through a PrintWriter that getWriter builds over it
 * with the encoding current at that moment. writeMode records which of the two was taken, and
 * asking for the other throws. While enterDispatch has raised dispatchDepth above zero, every
 * mutator returns without effect. reset returns the fields to their constructor values after
 * handing the current status to the request.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import com.nokia.wap.gw.manager.ProductInfo;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Response2;

/**
 * An implementation of the HttpServletResponse interface for the wap gateway.
 * 
 * <p>
 * The content written to this response is buffered. The status, headers and
 * contents are passed to the gateway (seha) when the response is committed.
 * 
 * <p>
 * Error responses are generated when the sendError methods are called. A
 * specified message is embedded in a minimal WML document structure.
 * 
 * <p>
 * Calls that change the response are ignored while a request is being
 * dispatched.
 * 
 * @see javax.servlet.http.HttpServletResponse
 */
public class BufferedHttpResponse implements HttpServletResponse {

	private static final int STATE_NONE = 0;

	private static final int STATE_WRITER = 1;

	private static final int STATE_STREAM = 2;

	/**
	 * Output modes: MODE_UNUSED until output is obtained, MODE_FIRST once getWriter has run,
	 * MODE_LAST once getOutputStream has run.
	 */
	private static final int MODE_UNUSED = 0;

	private static final int MODE_FIRST = 1;

	private static final int MODE_LAST = 2;

	/**
	 * Created by the first getWriter call and returned on later calls; it encodes characters into
	 * body.
	 */
	private PrintWriter writer;

	/**
	 * Holds every written body byte until commitResponse; reset replaces it with a fresh buffer.
	 */
	private BodyBuffer body;

	// state variables corresponding to HttpServletResponse

	private int status;

	private int contentLength;

	/**
	 * When still null at commit, the content type sent is text/vnd.wap.wml.
	 */
	private String contentType;

	/**
	 * Starts as ISO-8859-1 and changes only through parseCharset, called from setContentType.
	 */
	private String characterEncoding;

	private HeaderList headers; // HttpHeader

	private String errorMessage; // generated element of error response

	private Vector cookies; // Cookie

	/**
	 * Set by either sendError; at commit it makes the buffered body be ignored in favour of
	 * errorMessage or an empty body.
	 */
	private boolean errorSent;

	private int pendingFlags;

	// seha connection

	private Response2 output;

	private WapServletRequest request;

	private int writeMode = MODE_UNUSED;

	/**
	 * Count of enterDispatch calls not yet matched by exitDispatch.
	 */
	private int dispatchDepth = 0;

	/**
	 * Sent as the server header, on non-error responses only.
	 */
	private String serverHeader = ProductInfo.getProductName() + " "
			+ ProductInfo.getVersionString();

	private static SimpleDateFormat cookieDateFormat;

	static {
		// Shared by all instances for cookie expiry dates; with the GMT zone, new Date(0) formats
		// as Thu, 01-Jan-1970 00:00:00 GMT.
		cookieDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zz",
				Locale.US);
		cookieDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public BufferedHttpResponse(Response2 output, WapServletRequest request) {
		this.status = HttpServletResponse.SC_OK;
		this.contentLength = 0;
		this.contentType = null;
		this.characterEncoding = "ISO-8859-1";
		this.errorMessage = null;
		this.cookies = null;
		this.pendingFlags = 0;
		this.output = output;
		this.request = request;
		this.body = new BodyBuffer();
		this.headers = new HeaderList();
		this.errorSent = false;
	}

	// The cookies are turned into Set-Cookie headers on commit.
	public void addCookie(Cookie cookie) {
		if (dispatchDepth != 0) {
			return;
		}
		// Created lazily, so commit skips the cookie loop when no cookie was added.
		if (cookies == null) {
			cookies = new Vector(4);
		}
		cookies.addElement(cookie);
	}

	public boolean containsHeader(String name) {
		return headers.hasHeader(name);
	}

	// Deprecated. The status message is ignored.
	public void setStatus(int sc, String sm) {
		if (dispatchDepth != 0) {
			return;
		}
		this.status = sc;
	}

	public void setStatus(int sc) {
		if (dispatchDepth != 0) {
			return;
		}
		status = sc;
	}

	public void setHeader(String name, String value) {
		if (dispatchDepth != 0) {
			return;
		}
		if (name == null) {
			return;
		}
		// Unlike setContentType, this path never takes a charset into characterEncoding, and it is
		// blocked once either the writer or the stream has been obtained.
		if (name.equalsIgnoreCase("content-type")) {
			// Don't allow the Content-Type to be changed after the output has
			// been obtained
			if (writeMode != MODE_UNUSED) {
				return;
			}
			// Also kept in contentType because commitResponse rewrites the content-type header
			// from that field.
			contentType = value;
		}
		HttpHeader header = new HttpHeader(name, value);
		headers.setHeader(header);
	}

	public void setIntHeader(String name, int value) {
		if (dispatchDepth != 0) {
			return;
		}
		HttpHeader header = new HttpHeader(name, value);
		headers.setHeader(header);
	}

	public void setDateHeader(String name, long datetime) {
		if (dispatchDepth != 0) {
			return;
		}
		Date date = new Date(datetime);
		HttpHeader header = new HttpHeader(name, date);
		headers.setHeader(header);
	}

	// The message is wrapped in a minimal WML card.
	public void sendError(int sc, String msg) throws IOException {
		if (dispatchDepth != 0) {
			return;
		}
		// Only status and message are recorded; nothing is sent until commitResponse.
		status = sc;
		errorMessage = wrapInWml(msg);
		errorSent = true;
	}

	public void sendError(int sc) throws IOException {
		if (dispatchDepth != 0) {
			return;
		}
		// Without a message, commit sends an empty body with content-length 0.
		status = sc;
		errorSent = true;
	}

	public void sendRedirect(String location) throws IOException {
		if (dispatchDepth != 0) {
			return;
		}
		// Only the status and Location header change; any buffered body is still sent at commit.
		status = HttpServletResponse.SC_MOVED_TEMPORARILY;
		HttpHeader header = new HttpHeader("Location", location);
		headers.setHeader(header);
	}

	public String encodeURL(String url) {
		// getSession(false) never creates a session, so a URL stays unchanged until one exists;
		// with a session whose id came from the URL, a.wml becomes a.wml?nwssid=<id>.
		WapSession session = (WapSession) request.getSession(false);

		if (session == null || request.isRequestedSessionIdFromCookie()) {
			// We don't need to append session id info to the URL if we get the
			// session ID from a cookie or if we don't have a session yet.
			return url;
		} else {
			// Append the session id
			return SessionManager.appendSessionId(url, session.getIdValue());
		}
	}

	public String encodeRedirectURL(String url) {
		WapSession session = (WapSession) request.getSession(false);

		if (session == null || request.isRequestedSessionIdFromCookie()) {
			// We don't need to append session id info to the URL if we get the
			// session ID from a cookie or if we don't have a session yet.
			return url;
		} else {
			// Append the session id
			return SessionManager.appendSessionId(url, session.getIdValue());
		}
	}

	// Deprecated alias of encodeURL.
	public String encodeUrl(String url) {
		return encodeURL(url);
	}

	// Deprecated alias of encodeRedirectURL.
	public String encodeRedirectUrl(String url) {
		return encodeRedirectURL(url);
	}

	// Other functions

	public void setContentLength(int len) {
		if (dispatchDepth != 0) {
			return;
		}
		contentLength = len;
	}

	public void setContentType(String type) {
		if (dispatchDepth != 0) {
			return;
		}
		// Only the writer locks the type here; after getOutputStream the type and encoding can
		// still change.
		if (writeMode == MODE_FIRST) {
			return; // The call is ignored because the writer is already in use
		}
		contentType = type;
		// A writer created after this call encodes with the charset found in type.
		parseCharset(type);
	}

	public ServletOutputStream getOutputStream() throws IOException {
		// Repeated calls are allowed and return the same buffer.
		if (writeMode == MODE_FIRST) {
			throw new IllegalStateException(
					"getWriter has been called on this same request.");
		}
		writeMode = MODE_LAST;
		return body;
	}

	public PrintWriter getWriter() throws IOException {
		if (writeMode == MODE_LAST) {
			throw new IllegalStateException("Output stream used.");
		}
		// The encoding is fixed when the writer is built.
		if (writeMode == MODE_UNUSED) {
			OutputStreamWriter out = new OutputStreamWriter(new OutputStream() {
				public void write(int b) throws IOException {
					body.write(b);
				}

				public void write(byte[] b, int off, int len) throws IOException {
					body.write(b, off, len);
				}

				public void flush() throws IOException {
					body.flush();
				}
			}, getCharacterEncoding());
			writer = new PrintWriter(out);
			writeMode = MODE_FIRST;
		}
		return writer;
	}

	public String getCharacterEncoding() {
		// Side effect: once this runs, for example through getWriter, a normal commit sends
		// text/plain instead of the WML default.
		if (contentType == null) {
			contentType = "text/plain; charset=ISO-8859-1";
		}
		return characterEncoding;
	}

	/** Returns the body size. */
	protected int getBodySize() {
		return body.size();
	}

	/** Returns the contenttype. */
	public String getContentType() {
		return contentType;
	}

	protected InputStream getBodyStream() {
		InputStream is;

		int size = body.size();

		if (size != 0) {
			is = new ByteArrayInputStream(body.getBuffer(), 0, size);
		} else {
			is = new ByteArrayInputStream(new byte[0]);
		}
		return is;
	}

	// Other functions

	public void reset() {
		// The status reached so far is handed to the request before it is cleared.
		request.setStatus(status);
		status = HttpServletResponse.SC_OK;
		contentLength = 0;
		contentType = null;
		characterEncoding = "ISO-8859-1";
		errorMessage = null;
		cookies = null;
		pendingFlags = 0;
		// writer keeps its old object, but with the mode back to unused the next getWriter builds
		// a new one on the new body; dispatchDepth is not reset.
		writeMode = MODE_UNUSED;

		body = new BodyBuffer();
		headers = new HeaderList();
		errorSent = false;
	}

	protected HeaderList getHeaders() {
		return headers;
	}

	protected boolean isErrorSent() {
		return errorSent;
	}

	public void commitResponse() throws IOException {
		// Flushed (with what the writer still holds) before its size is read; each cookie then
		// becomes its own Set-Cookie header via addHeader.
		if (writer != null)
			writer.flush();
		body.flush();
		if (cookies != null) {
			for (Enumeration e = cookies.elements(); e.hasMoreElements();) {
				Cookie cookie = (Cookie) e.nextElement();
				HttpHeader header = new HttpHeader("Set-Cookie",
						formatSetCookie(cookie));
				headers.addHeader(header);
			}
		}
		if (errorSent) {
			// Error path: the status goes to output.setMaxSdu, and the buffered body and server
			// header are left out.
			output.setMaxSdu(status);

			if (errorMessage == null) {
				headers.setHeader(new HttpHeader("content-length", 0));
				// Commit the request (headers must be sent even if there is no
				// more data).
				output.read(headers, new byte[0]);
			} else {
				// Encoded with the current encoding so content-length counts bytes, not
				// characters.
				byte[] binaryContent = errorMessage
						.getBytes(getCharacterEncoding());
				headers.setHeader(new HttpHeader("content-length",
						binaryContent.length));
				headers
						.setHeader(new HttpHeader("content-type",
								"text/vnd.wap.wml"));
				output.read(headers, binaryContent);
			}
		} else {
			int size = body.size();
			// With an empty body no content-length is added here, so only one already in the
			// header list is sent.
			if (size != 0) {
				headers.setHeader(new HttpHeader("content-length", size));
			}

			if (contentType != null) {
				headers.setHeader(new HttpHeader("content-type", contentType));
			} else {
				headers
						.setHeader(new HttpHeader("content-type",
								"text/vnd.wap.wml"));
			}
			headers.setHeader(new HttpHeader("server", serverHeader));
			output.setMaxSdu(status);

			body.close();
			if (size != 0) {
				// Copy only the written part of the buffer
				byte[] binaryContent = new byte[size];
				System.arraycopy(body.getBuffer(), 0, binaryContent, 0, size);
				output.read(headers, binaryContent);
			} else {
				// No body exists to send to the client.
				output.read(headers, new byte[0]);
			}
		}
	}

	/** Returns true if we haven't yet used a Writer or OutputStream. */
	protected boolean isOutputUnused() {
		if (writeMode == MODE_UNUSED)
			return true;
		return false;
	}

	/** Increase dispatched depth, and throw exception if too deeply nested. */
	protected void enterDispatch() throws ServletException {
		// The depth is raised before the check: five nested entries pass, the sixth throws, and
		// the count stays raised until exitDispatch.
		dispatchDepth++;
		if (dispatchDepth > 5) {
			throw new ServletException("Request Dispatcher loop");
		}
	}

	/** Decrease dispatched depth. */
	protected void exitDispatch() {
		dispatchDepth--;
	}

	/** Parses the charset from the content type. */
	private void parseCharset(String requestContentType) {
		int charsetIndex, semicolonIndex;

		if (requestContentType != null) {
			// Reads the contentType field, which setContentType has just set to this value; the
			// match is case-sensitive. Example: text/vnd.wap.wml; charset=UTF-8; level=1 gives
			// UTF-8, taken after the 8 characters of charset= up to the next semicolon. Without
			// charset= the encoding is unchanged.
			charsetIndex = contentType.indexOf("charset=");
			if (charsetIndex != -1) {
				String charsetpart = contentType.substring(charsetIndex + 8);
				if ((semicolonIndex = charsetpart.indexOf(";")) > -1) {
					characterEncoding = charsetpart.substring(0,
							semicolonIndex);
				} else {
					characterEncoding = charsetpart;
				}
			}

		}
	}

	// Helper functions

	private static String wrapInWml(String html) {
		// The text goes unchanged into the p element of a single card, after an XML declaration
		// and the WML 1.1 doctype.
		return new String(
				"<?xml version=\"1.0\"?>\n"
						+ "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
						+ "<wml><card id=\"card1\">\n" + "<p>\n" + html + "\n"
						+ "</p>\n" + "</card>\n" + "</wml>\n");
	}

	/** Formats a cookie as the value of a Set-Cookie header. */
	private static String formatSetCookie(Cookie cookie) {
		StringBuffer ret = new StringBuffer(cookie.getName());
		ret.append('=');
		ret.append(cookie.getValue());
		long maxage = cookie.getMaxAge();
		// Max age is in seconds: 3600 gives an expires date one hour from now, zero gives the 1970
		// date, which lies in the past, and a negative value adds no expires attribute.
		if (maxage > 0) {
			ret.append("; expires=");
			synchronized (cookieDateFormat) {
				ret.append(cookieDateFormat.format(new Date(System
						.currentTimeMillis()
						+ (maxage * 1000))));
			}
		} else if (maxage == 0) {
			ret.append("; expires=");
			synchronized (cookieDateFormat) {
				ret.append(cookieDateFormat.format(new Date(0)));
			}
		}
		// Domain, path and secure are written only when set; other cookie fields are not written.
		if (cookie.getDomain() != null) {
			ret.append("; domain=");
			ret.append(cookie.getDomain());
		}
		if (cookie.getPath() != null) {
			ret.append("; path=");
			ret.append(cookie.getPath());
		}
		if (cookie.getSecure()) {
			ret.append("; secure");
		}
		return ret.toString();
	}

	// Servlet API 2.2 and later: the response is buffered whole until commitResponse.

	public void addDateHeader(String name, long date) {
		if (dispatchDepth == 0)
			headers.addHeader(new HttpHeader(name, new Date(date)));
	}

	public void addHeader(String name, String value) {
		if (dispatchDepth == 0)
			headers.addHeader(new HttpHeader(name, value));
	}

	public void addIntHeader(String name, int value) {
		if (dispatchDepth == 0)
			headers.addHeader(new HttpHeader(name, value));
	}

	public void setCharacterEncoding(String charset) {
		if (writeMode == MODE_UNUSED)
			characterEncoding = charset;
	}

	public void setBufferSize(int size) {
	}

	public int getBufferSize() {
		return body.size();
	}

	public void flushBuffer() {
	}

	public void resetBuffer() {
		if (writer != null)
			writer.flush();
		body = new BodyBuffer();
	}

	public boolean isCommitted() {
		return false;
	}

	public void setLocale(Locale locale) {
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}
}
