/*
 * Builds the error, trial and unknown-header WML pages that are sent in place of a normal reply.
 * init must run first: it loads header and template text from properties with built-in defaults,
 * reads the handling mode, and stores the logger used throughout. sendErrorResponse and
 * transformResponse build a replacement response and push it through ResponseFilterFacade, falling
 * back step by step to smaller bodies when filtering fails. The two page senders fill a given
 * response directly.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;

import java.text.MessageFormat;
import java.util.Properties;

public class ErrorResponses {

	private static SehaLogger logger         = null;
	private static PropertyConfig  context        = null;
	private static Properties properties;

	private static String responseHeader;
	private static String errorTemplate;
	private static String trialTemplate;
	private static String unknownHeaderTemplate;

	private static boolean forceErrorPage    = false;
	/**
	 * Takes a value from 1 to 4 set by ERROR_RESPONSE_HANDLING. In transformResponse, 1 keeps any
	 * non-empty typed body, 2 keeps only WML or WMLC bodies, and 3 always uses a generated page; 4
	 * forces empty pages everywhere.
	 */
	private static int  handlingMode      = 1; // default

	private static final String TITLE                     = "Example Gateway";
	private static final String TRIAL_MESSAGE             = "This service is running on the Example Gateway 1.0 Trial version.";
	private static final String CONTINUE_LABEL            = "Continue";
	private static final String WARNING_TITLE             = "Warning";
	private static final String UNKNOWN_HEADER_MESSAGE    = "Message from WAP gateway: Phone sent an unknown header. Applications may not work correctly.  Do you want to continue anyway?";
	private static final String YES_LABEL                 = "Yes";
	private static final String NO_LABEL                  = "No";

	static void init(PropertyConfig ctx, Properties props) {
		context         = ctx;
		logger          = (SehaLogger)context.getLogger();
		properties      = props;

		// Missing header properties fall back to an XML declaration and the WML 1.1 doctype, and
		// the two parts are joined by a newline.
		String responseHeaderStart = props.getProperty("ErrorResponseHeader1");
		String responseHeaderEnd = props.getProperty("ErrorResponseHeader2");
		String tmpErrorTemplate  = props.getProperty("ErrorResponseTemplate");
		if (responseHeaderStart == null) {
			responseHeaderStart = "<?xml version=\"1.0\"?>";
		}
		if (responseHeaderEnd == null) {
			responseHeaderEnd = "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">";
		}
		responseHeader = responseHeaderStart + "\n" + responseHeaderEnd;
		// The {0} in the error template receives the per-error text from buildErrorBody.
		if (tmpErrorTemplate == null) tmpErrorTemplate = "<wml>" +
		                                                 "<card title=\"Error\">" +
		                                                 "<p>" +
		                                                 "<do type=\"prev\" name=\"back\"><prev/></do>" +
		                                                 "{0}" +
		                                                 "</p>" +
		                                                 "</card>" +
		                                                 "</wml>";
		errorTemplate = tmpErrorTemplate;
		// The trial and warning pages are always built from constants; their {0} is filled with
		// the escaped continue URL.
		trialTemplate = "<wml>" +
		                "<card title=\"" + TITLE + "\">" +
		                "<p align=\"center\">" +
		                "<do type=\"prev\" name=\"back\"><prev/></do>" +
		                TRIAL_MESSAGE +
		                "</p>" +
		                "<p align=\"center\">" +
		                "<a href=\"{0}\">" + CONTINUE_LABEL + "</a>" +
		                "</p>" +
		                "</card>" +
		                "</wml>";

		unknownHeaderTemplate = "<wml>" +
                "<card title=\"" + WARNING_TITLE + "\">" +
                "<p align=\"center\">" +
                "<do type=\"prev\" name=\"back\"><prev/></do>" +
                UNKNOWN_HEADER_MESSAGE +
                "</p>" +
                "<p align=\"center\">" +
                "<a href=\"{0}\">" + YES_LABEL + "</a> <anchor>" +
                NO_LABEL + "<prev/></anchor>" +
                "</p>" +
                "</card>" +
                "</wml>";

		String errorResponseHandlingString = ctx.getProperty("ERROR_RESPONSE_HANDLING");
		// A missing or non-numeric value leaves number at 0, which, like any value outside 1 to 4,
		// is logged and keeps the default of 1; "4" sets mode 4 and turns forceErrorPage on.
		int number = 0;
		try {
			number = Integer.parseInt(errorResponseHandlingString);
		} catch (Exception e) {}

		if ((number < 1) || (number > 4)) {
			logger.log(16392467, null,
					"ERROR_RESPONSE_HANDLING",
					"" + handlingMode);
		} else
			handlingMode = number;
			

		forceErrorPage = (handlingMode == 4);
	}

	public static Response2 sendErrorResponse(int error, Request request) {
		boolean done = false;
		boolean secondTry = false;
		// Makes at most two passes: first a generated WML page, then, if filtering throws, an
		// empty body with an empty content type. forceErrorPage goes straight to the empty pass,
		// and null is returned only when the empty pass fails too.
		while (!done) {
			byte[] body = null;
			int bodyLength = 0;
			String contentType = null;
			if ((forceErrorPage) || (secondTry)) {
				body = new byte[0];
				bodyLength = 0;
				contentType = "";
				done = true;
			} else {	
				// buildErrorBody returns an empty string when the error has no template property,
				// which gives a zero-length body still typed as WML.
				body = buildErrorBody(error).getBytes();
				bodyLength = body.length;
				contentType = "text/vnd.wap.wml"; // match error page headers to body
			}
			Response2 response = Response2.create();
			response.setKeepAlive(false);
	
			HttpHeader contentTypeHeader = new HttpHeader("Content-Type", contentType);
			HttpHeader contentLengthHeader = new HttpHeader("Content-Length",
				String.valueOf(bodyLength));
			HeaderList headers = new HeaderList();
			headers.addHeader(contentTypeHeader);
			headers.addHeader(contentLengthHeader);
			response.setHeaderAndBody((byte[])null, body);
			response.setHeaders(headers);

			// The status comes from the internal error code through toWspCode, and the request is
			// attached before the response is filtered.
			response.setStatusCode(ErrorCodes.toWspCode(error));
			response.setMessage((Message)request);
			try {
				ResponseFilterFacade.getInstance().filterResponse(response);
				logger.log(16453639, null, response);
				return response;
			} catch (SehaException sex) {
				logger.log(16449557,
				           null, sex.getMessage());
				secondTry = true;
			}
		}
		return null;

	}

	public static Response2 transformResponse(Request request,
		Response2 response) {

		boolean done = false;
		boolean secondTry = false;
		boolean danger = false;

		// The internal error is derived from the original response's getSequence and reused for
		// the status of every attempt.
		int error = ErrorCodes.fromWspCode(response.getSequence());
		// Each pass tries a smaller body: first the original body (unless mode is 3), then a
		// generated error page (danger), then an empty body (secondTry). A pass that fails
		// filtering or comes out too long moves one step down; in mode 1, an oversized WML body
		// leads to the error page, then the empty page, then sendErrorResponse.
		while (!done) {
			byte[] body = null;
			int bodyLength = 0;
			String contentType = null;
			if ((forceErrorPage) || (secondTry)) {
				body = new byte[0];
				bodyLength = 0;
				contentType = "";
				done = true;
			} else if ((handlingMode == 3) || (danger)) {
				body = buildErrorBody(error).getBytes();
				bodyLength = body.length;
				contentType = "text/vnd.wap.wml"; // match error page headers to body
				danger = true;
			} else {
				String type = response.getMediaType();
				byte[] data = response.getBodyBytes();
				// A missing type or an empty body jumps straight to the error-page pass without
				// building a response.
				if ((type == null) || (data.length == 0)) {
					danger = true;
					continue;
				} else if ((handlingMode == 2)
						&& (! type.equalsIgnoreCase("text/vnd.wap.wml"))
						&& (! type.equalsIgnoreCase("application/vnd.wap.wmlc"))) {
					danger = true;
					continue;						    
				} else {
					body = data;
					bodyLength = data.length;
					contentType = response.getContentType();
				}
			}
			
			Response2 rsp = Response2.create();
			rsp.setKeepAlive(false);

			HttpHeader contentTypeHeader = new HttpHeader("Content-Type", contentType);
			HttpHeader contentLengthHeader = new HttpHeader("Content-Length",
				String.valueOf(bodyLength));
			// The original response's header list is reused, with Content-Type and Content-Length
			// replaced to match the chosen body, so its other headers carry over into the new
			// response.
			HeaderList headers = response.getHeadersObject();
			headers.setHeader(contentTypeHeader);
			headers.setHeader(contentLengthHeader);

			rsp.setHeaderAndBody((byte[])null, body);
			rsp.setHeaders(headers);
			rsp.setStatusCode(ErrorCodes.toWspCode(error));
			rsp.setMessage((Message)request);
			try {
				ResponseFilterFacade.getInstance().filterResponse(rsp);
				// The filtered size, headers plus body, must not exceed request.getMode(); a
				// larger result is logged with both numbers and treated like a failure.
				int responseLength = rsp.getBodyBytes().length + rsp.getHeaderBytes().length;
				int mode = request.getMode();
				if (responseLength <= mode) {
					logger.log(16453639, null, rsp);
					return rsp;
				} else {
					logger.log(16433171, null,
							response.getType(),
							""+responseLength, ""+mode);
				}
			} catch (SehaException sex) {
				logger.log(16449557, null,
				           sex.getMessage());
			}
			// Advances one fallback step, from the original body to the error page or from the
			// error page to the empty page.
			if (danger) {
				secondTry = true;
			} else {
				danger = true;
			}
		}
		// Reached only when the empty pass has also failed or was too large.
		return sendErrorResponse(error, request);
	}

	// formats a simple error page using the headers and the given error code
	public static String buildErrorBody(int errorCode) {

		StringBuffer page  = new StringBuffer();
		// errorCode must be a valid index into ERROR_NAMES, whose entry is the property key; with
		// no such property the page is empty. The template text, WSP code and description fill
		// {0}, {1} and {2} of errorTemplate, though the default template uses only {0}.
		String name        = ErrorCodes.ERROR_NAMES[errorCode];
		String code        = "" + ErrorCodes.toWspCode(errorCode);
		String description = "" + ErrorCodes.describeError(errorCode);
		String template    = properties.getProperty(name);

		if (template != null) {
			Object[] args = {template, code, description};
			page.append(responseHeader + "\n");
			String html = MessageFormat.format(errorTemplate, args);
			page.append(html);
		}
		return page.toString();
	}

	// formats a simple trial information page using the headers and the
	// given continue link
	public static void sendTrialPage(String url, Response2 response) {
		String page = "";

		// The URL is escaped before MessageFormat inserts it into the href attribute.
		Object[] args = {escapeAttribute(url)};
		String html = MessageFormat.format(trialTemplate, args);
		page = responseHeader + "\n" + html;

		byte[] body = page.getBytes();
		int bodyLength = body.length;
		String contentType ="text/vnd.wap.wml"; 

		HeaderList headers = new HeaderList();
		headers.addHeader(new HttpHeader("Content-Type",contentType));
		headers.addHeader(new HttpHeader("Content-Length", String.valueOf(bodyLength)));
		// Cache-Control no-store keeps clients from storing this one-off page.
		headers.addHeader(new HttpHeader("Cache-Control", "no-store"));

		response.setHeaderAndBody((byte[])null, body);
		response.setHeaders(headers);		
	}

    // formats a simple unknown header warning using the headers and the
    // given continue link
    public static void sendUnknownHeaderWarning(String url, Response2 response) {
        String page = "";

        // Built like the trial page: the Yes link continues to the escaped URL and No goes back.
        Object[] args = {escapeAttribute(url)};
        String html = MessageFormat.format(unknownHeaderTemplate, args);
        page = responseHeader + "\n" + html;

        byte[] body = page.getBytes();
        int bodyLength = body.length;
        String contentType ="text/vnd.wap.wml"; 

        HeaderList headers = new HeaderList();
        headers.addHeader(new HttpHeader("Content-Type",contentType));
        headers.addHeader(new HttpHeader("Content-Length", String.valueOf(bodyLength)));
        headers.addHeader(new HttpHeader("Cache-Control", "no-store"));

        response.setHeaderAndBody((byte[])null, body);
        response.setHeaders(headers);
    }

    // encodes a value for use inside a quoted WML attribute
    private static String escapeAttribute(String value) {
        // Null yields an empty string. Markup characters become entities so the value stays inside
        // the quoted attribute, and $ is doubled because WML treats a single $ as the start of a
        // variable reference; a&b=$x becomes a&amp;b=$$x.
        if (value == null) return "";
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '$':  sb.append("$$");     break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }


}
