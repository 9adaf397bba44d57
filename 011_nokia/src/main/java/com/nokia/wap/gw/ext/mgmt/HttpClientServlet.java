/*
 * Relays GET and POST requests through an HTTPManager taken from the servlet context and writes
 * the result into the servlet response. Each handler builds an HTTPRequest from the incoming
 * servlet path, path info, query string and headers, plus the body for POST, and runs it with
 * redirects disabled. It then copies the response headers, the body and finally the status. init
 * must run first, because both handlers use the manager it stores.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.server.HTTPManager;
import com.nokia.wap.server.HTTPRequest;
import com.nokia.wap.server.HTTPResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that forwards requests through the wapserver HTTPManager and
 * copies the responses back.
 */

public class HttpClientServlet extends HttpServlet {

	HTTPManager manager;

	/**
	 * Looks up the HTTPManager from the servlet context.
	 */

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// getAttribute returns null when no such attribute exists, leaving manager null.
		manager = (HTTPManager) config.getServletContext().getAttribute(
				"com.nokia.wap.server.HTTPManager");
	}

	/**
	 * Forwards a GET request.
	 */

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		HTTPRequest req = manager.createRequest();

		String newUrl = buildRequestUrl(request); // get request url as is
		copyRequestHeaders(request, req); // get request headers as is
		req.setMethod("GET");
		req.setURL(newUrl); // set request url
		// Redirects are not followed, so a 3xx status and its headers pass back to the client as
		// received.
		req.setFollowRedirects(false);

		// run the request
		HTTPResponse resp = manager.runRequest(req);
		int status = resp.getStatus();
		debug("***\nResponse status: " + status);
		copyResponseHeaders(resp, response);
		copyResponseBody(resp, response);

		response.setStatus(status);
	}

	/*
	 * Forwards a POST request together with its body.
	 */

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		HTTPRequest req = manager.createRequest();

		String newUrl = buildRequestUrl(request);
		copyRequestHeaders(request, req);
		copyRequestBody(request, req);
		req.setMethod("POST");
		req.setURL(newUrl);
		req.setFollowRedirects(false);

		// run the request
		HTTPResponse resp = manager.runRequest(req);
		int status = resp.getStatus();
		debug("***\nResponse status: " + status);
		copyResponseHeaders(resp, response);
		copyResponseBody(resp, response);

		response.setStatus(status);
	}

	/**
	 * Return the servlet info.
	 */

	public String getServletInfo() {
		return "The HTTP client servlet.";
	}

	/** Build the requestURL. */
	private String buildRequestUrl(HttpServletRequest request) {
		String servletPath = request.getServletPath();
		if (servletPath == null)
			servletPath = "";
		debug("servletPath: " + servletPath);
		String pathInfo = request.getPathInfo();
		if (pathInfo == null)
			pathInfo = "";
		debug("pathInfo: " + pathInfo);
		String queryString = request.getQueryString();
		if (queryString == null)
			queryString = "";
		debug("queryString: " + queryString);
		// Example: servlet path /news, path info /today.wml and query id=3 give
		// /news/today.wml?id=3; without a query no ? is added, and scheme and host are never
		// included.
		String url = servletPath + pathInfo
				+ (queryString.length() > 0 ? "?" + queryString : "");
		debug("newUrl: " + url);
		return url;
	}

	/** Copy the request headers. */
	private void copyRequestHeaders(HttpServletRequest request,
			HTTPRequest req) {
		for (Enumeration e = request.getHeaderNames(); e.hasMoreElements();) {
			String headerName = (String) e.nextElement();
			// getHeader returns only the first value, so a repeated request header is forwarded
			// once.
			String headerValue = request.getHeader(headerName);
			debug(headerName + " : " + headerValue);
			req.setHeaderField(headerName, headerValue);
		}
	}

	/** Copy the response headers. */
	private void copyResponseHeaders(HTTPResponse response,
			HttpServletResponse servletResponse) {
		String[] headers = response.getHeaders();
		for (int i = 0; i < headers.length; i++) {
			String headerName = headers[i];
			String headerValue = response.getHeader(headerName);
			debug(headerName + " : " + headerValue);
			servletResponse.setHeader(headerName, headerValue);
		}
	}

	/** Copy request body to new request. */
	private void copyRequestBody(HttpServletRequest request, HTTPRequest req) {
		// only bodies with a known length are copied
		if (request.getContentLength() < 1) {
			debug("no request content");
			return;
		}

		try {
			ServletInputStream stream = request.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();

			final int bufSize = 650;
			byte[] buf = new byte[bufSize];
			int read;
			// Reads in 650-byte chunks until read returns -1 or 0, holding the whole body in
			// memory; if reading fails, setContentBody is skipped and the request goes without a
			// body.
			while ((read = stream.read(buf)) > 0) {
				debug("ok");
				content.write(buf, 0, read);
			}
			content.flush();
			req.setContentBody(content.toByteArray());
		} catch (IOException ioe) {
		}
	}

	/** Copy response body contents from new request . */
	private void copyResponseBody(HTTPResponse httpResponse,
			HttpServletResponse servletResponse) {
		if (!httpResponse.hasInputStream()) {
			debug("no response content");
			return;
		}

		try {
			InputStream stream = httpResponse.getInputStream();
			ServletOutputStream output = servletResponse.getOutputStream();

			// read it all
			int blockSize = 6 * 300;
			byte[] buf = new byte[blockSize];
			int read = stream.read(buf);
			int total = 0;
			while (read != -1) {
				debug("read: " + read);
				total += read;

				// The buffer starts at 1800 bytes and doubles when full: after 1800 bytes it
				// becomes 3600 and the next read fills from offset 1800. The whole body is
				// gathered before the single write.
				if (total == buf.length) {
					byte[] larger = new byte[buf.length * 2];
					System.arraycopy(buf, 0, larger, 0, total);
					buf = larger;
				}
				read = stream.read(buf, total, buf.length - total);

			}
			debug("Number of bytes:" + total);
			// An IOException ends the copy silently; the caller still sets the status afterwards.
			output.write(buf, 0, total);

			output.flush();
		} catch (IOException ioe) {

		}

	}

	// Debug output is disabled.
	private static void debug(String message) {
	}
}
