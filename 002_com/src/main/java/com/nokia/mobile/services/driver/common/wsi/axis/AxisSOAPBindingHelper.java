/*
 * Gives driver code access to SOAP headers and attachments on both sides of an Axis exchange.
 * Methods without a Stub act on the Axis MessageContext bound to the current thread, which
 * getMessageContext finds, and they fail with DriverException when there is none. The Stub
 * variants read and write properties on the client stub. Outgoing headers go into a Vector under
 * SOAP_HEADERS_OUT_PROPERTY, and incoming headers and attachments are read from the IN properties.
 * Attachments added on the server side collect in a context property under
 * ATTACHMENTS_OUT_PROPERTY.
 */
package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.common.wsi.SOAPBindingHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Stub;
import javax.xml.soap.AttachmentPart;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.utils.SessionUtils;

public class AxisSOAPBindingHelper implements SOAPBindingHelper
{

	/**
	 * Property names under which Vectors of attachments or header elements are kept on a
	 * MessageContext or a Stub.
	 */
	public static final String ATTACHMENTS_IN_PROPERTY = "com.nokia.mobile.services.driver.common.wsi.axis.attachments.in";
	public static final String ATTACHMENTS_OUT_PROPERTY = "com.nokia.mobile.services.driver.common.wsi.axis.attachments.out";
	public static final String SOAP_HEADERS_IN_PROPERTY = "com.nokia.mobile.services.driver.common.wsi.axis.headers.in";
	public static final String SOAP_HEADERS_OUT_PROPERTY = "com.nokia.mobile.services.driver.common.wsi.axis.headers.out";
	
	private static Logger m_Logger = null;
	
	public AxisSOAPBindingHelper()
	{
		if (DebugFlags.isLogEnabled)
		{
			if (null == m_Logger)
			{
				m_Logger = Logger.getLogger(getClass().getName());
			}
		}
	}
	
	public void addAttachmentPart(AttachmentPart attachmentPart) throws DriverException
	{
		org.apache.axis.MessageContext ctx = (org.apache.axis.MessageContext) getMessageContext();
		
		// The Vector is created on first use and then shared by later calls in the same context,
		// so parts build up in call order.
		Vector attachments = (Vector) ctx.getProperty(ATTACHMENTS_OUT_PROPERTY);
		if (null == attachments)
		{
			attachments = new Vector();
			ctx.setProperty(ATTACHMENTS_OUT_PROPERTY, attachments);
		}

		attachments.add(attachmentPart);
	}

	public void addAttachmentPart(Stub stub, AttachmentPart attachmentPart)
			throws DriverException
	{
		((org.apache.axis.client.Stub) stub).addAttachment(attachmentPart);
	}

	public void addHeaderElement(QName name, String value, boolean isInput)
			throws DriverException
	{
		org.apache.axis.MessageContext msgContext = (org.apache.axis.MessageContext) getMessageContext();
		SOAPHeaderElement headerElement = new SOAPHeaderElement(
				name.getNamespaceURI(), name.getLocalPart(), value);

		try
		{
			// isInput picks the request message; otherwise the header goes on the response
			// message, which must already exist.
			if (isInput)
			{
				msgContext.getRequestMessage().getSOAPEnvelope().addHeader(
						headerElement);
			}
			else
			{
				msgContext.getResponseMessage().getSOAPEnvelope().addHeader(
						headerElement);
			}
		}
		catch (AxisFault e)
		{
			String err = "cannot add SOAP header element " + name;
			if (DebugFlags.isLogEnabled)
			{
				m_Logger.error(err, e);
			}
			// The AxisFault is logged but not chained, so only the message text reaches the
			// caller.
			throw new DriverException(err);
		}
	}

	public void addHeaderElement(Stub stub, QName name, String value)
			throws DriverException
	{
		SOAPHeaderElement headerElement = new SOAPHeaderElement(
				name.getNamespaceURI(), name.getLocalPart(), value);

		// Headers are only queued on the stub here, and they build up across calls on the same
		// stub.
		Vector headers = (Vector) stub._getProperty(SOAP_HEADERS_OUT_PROPERTY);
		if (null == headers)
		{
			headers = new Vector();
			stub._setProperty(SOAP_HEADERS_OUT_PROPERTY, headers);
		}

		headers.add(headerElement);
	}

	public AttachmentPart createAttachmentPart()
	{
		return new org.apache.axis.attachments.AttachmentPart();
	}

	public String createTransactionID() throws DriverException
	{
		// Uses the Axis session ID generator as the transaction ID.
		return SessionUtils.generateSessionId();
	}

	public javax.xml.soap.SOAPHeaderElement extractHeaderElement(QName name,
			boolean required) throws DriverException
	{
		org.apache.axis.MessageContext msgContext = (org.apache.axis.MessageContext) getMessageContext();
		SOAPHeaderElement headerElement = null;

		try
		{
			// Looks the header up by namespace URI and local name in the request envelope; when
			// required is false, a missing header yields null.
			headerElement = msgContext
					.getRequestMessage().getSOAPEnvelope().getHeaderByName(
							name.getNamespaceURI(), name.getLocalPart());
		}
		catch (AxisFault e)
		{
			String err = "cannot extract SOAP header element " + name;
			if (DebugFlags.isLogEnabled)
			{
				m_Logger.error(err, e);
			}
			throw new DriverException(err);
		}

		if (null == headerElement && required)
		{
			String err = "missing SOAP head element " + name;
			if (DebugFlags.isLogEnabled)
			{
				m_Logger.error(err);
			}
			throw new DriverException(err);
		}

		return headerElement;
	}

	public javax.xml.soap.SOAPHeaderElement extractHeaderElement(Stub stub,
			QName name, boolean required) throws DriverException
	{
		Vector headers = (Vector) stub._getProperty(SOAP_HEADERS_IN_PROPERTY);
		SOAPHeaderElement headerElement = null;

		if (null != headers)
		{
			for (Iterator i = headers.iterator(); i.hasNext();)
			{
				SOAPHeaderElement element = (SOAPHeaderElement) i.next();
				// The first header whose namespace URI and local name both match is returned, and
				// later duplicates are ignored.
				if (element.getNamespaceURI()
						.equals(name.getNamespaceURI())
						&& element.getName().equals(name.getLocalPart()))
				{
					headerElement = element;
					break;
				}
			}
		}

		if (null == headerElement && required)
		{
			String err = "missing SOAP head element " + name;
			if (DebugFlags.isLogEnabled)
			{
				m_Logger.error(err);
			}
			throw new DriverException(err);
		}

		return headerElement;
	}

	public AttachmentPart[] extractAttachments() throws DriverException
	{
		org.apache.axis.MessageContext msgContext = (org.apache.axis.MessageContext) getMessageContext();
		Vector attachments = (Vector) msgContext.getProperty(ATTACHMENTS_IN_PROPERTY);
		
		if (null == attachments)
		{
			// With no Vector stored in the context, the attachments of the current message are
			// collected instead, so this path never returns null; for example, a message with two
			// parts gives an array of length 2.
			Iterator axisAttachments = msgContext.getCurrentMessage().getAttachments();
			ArrayList arrayList = new ArrayList();
			while (axisAttachments.hasNext())
			{
				arrayList.add(axisAttachments.next());
			}
			return (AttachmentPart[]) arrayList.toArray(new AttachmentPart[0]);
		}
		
		return mapAttachments(attachments);
	}

	private AttachmentPart[] mapAttachments(Vector attachments)
	{
		// Returns null rather than an empty array when no Vector was stored, so
		// extractAttachments(Stub) can return null.
		AttachmentPart[] attParts = null;

		if (null != attachments)
		{
			attParts = new AttachmentPart[attachments.size()];
			for (int i = 0; i < attachments.size(); i++)
			{
				attParts[i] = (AttachmentPart) attachments.elementAt(i);
			}
			
			return attParts;
		}
		
		return attParts;
	}

	public AttachmentPart[] extractAttachments(Stub stub) throws DriverException
	{
		Vector attachments = (Vector) stub
				._getProperty(ATTACHMENTS_IN_PROPERTY);
		return mapAttachments(attachments);
	}

	public javax.xml.rpc.handler.MessageContext getMessageContext()
			throws DriverException
	{
		MessageContext currentContext = org.apache.axis.MessageContext
				.getCurrentContext();

		// A call from a thread with no bound Axis context ends here with a DriverException naming
		// the thread.
		if (null == currentContext)
		{
			String err = "there is no MessageContext associated with thread "
					+ Thread.currentThread().getName();
			if (DebugFlags.isLogEnabled)
			{
				m_Logger.error(err);
			}
			throw new DriverException(err);
		}

		return currentContext;
	}
}
