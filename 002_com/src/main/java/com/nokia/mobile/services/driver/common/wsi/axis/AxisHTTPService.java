/*
 * Serves one HTTP request by running it through the Axis engine of the owning HTTPAxisServer and
 * writing the resulting SOAP message back. service builds a MessageContext that carries the
 * server, the request path and a transport URL. It resolves the target service from the path
 * through the server's resolver, attaches the request body and SOAPAction, and then invokes Axis.
 * Any failure before a response exists becomes a SOAP fault with status 401 or 500, and the second
 * phase serializes whichever message was chosen.
 */
package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPRequestMessage;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPResponseMessage;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerException;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPService;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPFault;
import org.apache.axis.soap.SOAP11Constants;

public class AxisHTTPService implements HTTPService
{
	/**
	 * Transport name set on every MessageContext this class creates.
	 */
	public static final String TRANSPORT_NAME = "NMS_HTTP";

	/**
	 * The name of SOAPAction HTTP header.
	 */
	public static final String HEADER_SOAP_ACTION = "SOAPAction";

	/**
	 * The name of Content-Location HTTP header.
	 */
	public static final String HEADER_CONTENT_LOCATION = "Content-Location";

	/**
	 * Shared by all instances and created by the first constructor run with logging enabled; it is
	 * only read under the same flag.
	 */
	private static Logger m_Logger = null;

	private HTTPAxisServer m_wsiServer = null;

	public AxisHTTPService(HTTPAxisServer wsiServer)
	{
		if (DebugFlags.isLogEnabled)
		{
			if (null == m_Logger)
			{
				m_Logger = Logger.getLogger(getClass().getName());
			}
		}
		m_wsiServer = wsiServer;
	}

	public void service(HTTPRequestMessage request,
			HTTPResponseMessage response) throws HTTPServerException
	{
		if (DebugFlags.isLogEnabled)
		{
			m_Logger.debug("entered AxisHTTPService.service method");
		}

		MessageContext ctx = null;
		Message responseMessage = null;
		AxisFault fault = null;
		int statusCode = HttpURLConnection.HTTP_OK;

		try
		{
			ctx = new MessageContext(m_wsiServer.getAxisServer());
			// Storing the server under SERVER_ID lets HTTPAxisServer.lookupServedWSIService
			// recognise requests this server is handling.
			ctx.setProperty(HTTPAxisServer.SERVER_ID, m_wsiServer);
			ctx.setTransportName(TRANSPORT_NAME);

			String path = request.getURI();
			ctx.setProperty("realpath", path);
			ctx.setProperty("path", path);
			ctx.setProperty("jws.classDir", "jwsClasses");

			if (DebugFlags.isLogEnabled)
			{
				m_Logger.debug("realpath=" + path);
				m_Logger.debug("path=" + path);
			}

 			String hostAddress = InetAddress.getLocalHost().getHostAddress();
			String transportUrl = "http://" + hostAddress + ":6000/" + path;
			ctx.setProperty("transport.url", transportUrl);

			// System properties of the same names override these WSDL generation settings, and
			// both fall back to the transport URL.
			ctx.setProperty("axis.wsdlgen.intfnamespace", 
				System.getProperty("axis.wsdlgen.intfnamespace", transportUrl));
			
			ctx.setProperty("axis.wsdlgen.serv.loc.url", 
				System.getProperty("axis.wsdlgen.serv.loc.url", transportUrl));

			String targetService = m_wsiServer.getTargetServiceResolver()
			                .resolveServiceName(path);
			
			// A null name from the resolver aborts the request; the generic Exception is caught
			// below and answered with status 500.
			if (null == targetService)
			{
				throw new Exception("Cannot resolve target service for the request");
			}
            
			ctx.setTargetService(targetService);
			
			if (DebugFlags.isLogEnabled)
            {
			    m_Logger.debug("Resolved service name: " + targetService);
            }
            
			String soapAction = request.getHeader(HEADER_SOAP_ACTION);
			if (soapAction != null)
			{
				// SOAPAction is set only when the header is present; an empty header value still
				// counts as present.
				ctx.setUseSOAPAction(true);
				ctx.setSOAPActionURI(soapAction);
				if (DebugFlags.isLogEnabled)
				{
					m_Logger.debug("soapAction=" + soapAction);
				}
			}

			String contentType = request.getContentType();
			String contentLocation = request
					.getHeader(HEADER_CONTENT_LOCATION);
			if (null == contentLocation)
			{
				contentLocation = "";
			}

			if (DebugFlags.isLogEnabled)
			{
				m_Logger.debug("contentType=" + contentType);
				m_Logger.debug("contentLocation=" + contentLocation);
			}

			// The body stream goes to Axis unread, and the false flag marks it as a whole SOAP
			// envelope rather than only the body.
			Message msg = new Message(request.getInputStream(), false,
					contentType, contentLocation);
			ctx.setRequestMessage(msg);

			TypeMapping defaultTM = ctx.getTypeMapping();
			// Copies the context's type mapping onto the description of the service chosen by
			// setTargetService above.
			ctx.getService().getServiceDescription().setTypeMapping(defaultTM);

			if (DebugFlags.isLogEnabled)
			{
				m_Logger.debug("invoking service in Axis");
			}
			
			m_wsiServer.getAxisServer().invoke(ctx);
			
			responseMessage = ctx.getResponseMessage();
			
			// An invocation that leaves no response is treated as a fault, so the send phase below
			// always has a message.
			if (responseMessage == null)
			{
				String err = "null response";
				if (DebugFlags.isLogEnabled)
                {
				    m_Logger.error(err);
                }
				fault = new AxisFault(err);
				throw fault;
			}
		}
		catch (Exception e)
		{
			if (DebugFlags.isLogEnabled)
            {
			    m_Logger.error("Failed to execute SOAP request", e);
            }

			if (e instanceof AxisFault)
			{
				fault = (AxisFault) e;
				if (DebugFlags.isLogEnabled)
                {
				    m_Logger.debug("server fault", fault);
                }
				// Only the fault code "Server.Unauthorized" maps to 401; every other AxisFault
				// gives 500, and so does every non-Axis exception, which makeFault wraps first.
				if("Server.Unauthorized".equals(fault.getFaultCode()))
				{
					statusCode = HttpURLConnection.HTTP_UNAUTHORIZED;
				} 
				else
				{
					statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
				}
			} 
			else
			{
				statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
				fault = AxisFault.makeFault(e);
			}

			responseMessage = ctx.getResponseMessage();
			// Without an existing response the fault becomes the whole message; with one, the body
			// is replaced by the fault and the headers stay.
			if (responseMessage == null)
			{
				responseMessage = new Message(fault);
			} 
			else
			{
				try
				{
					SOAPEnvelope env = responseMessage
							.getSOAPEnvelope();
					env.clearBody();
					env.addBodyElement(new SOAPFault(fault));
				} 
				catch (AxisFault af)
				{
					// the fault cannot be placed in the envelope; the response is sent as is
				}
			}
		}

		if (DebugFlags.isLogEnabled)
		{
			m_Logger.debug("sending response...");
		}

		try
		{
			response.setStatusCode(statusCode);
			response.setContentType(responseMessage
					.getContentType(new SOAP11Constants()));
			// The content type is computed for SOAP 1.1, and the content length is narrowed to
			// int.
			response.setContentLength((int) responseMessage.getContentLength());

			OutputStream os = response.getOutputStream();
			responseMessage.writeTo(os);
			os.flush();
		}
		catch (Exception e)
		{
			String err = "cannot send response message";
			if (DebugFlags.isLogEnabled)
            {
			    m_Logger.error(err, e);
            }
			// A failure while sending cannot be reported to the client, so it reaches the HTTP
			// layer as HTTPServerException.
			throw new HTTPServerException(err, e);
		}
	}

}
