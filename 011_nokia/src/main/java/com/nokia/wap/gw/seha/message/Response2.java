/*
 * Carries a response back through the transaction of a request. setMessage links it to that
 * request and copies the transaction id, and the packet accessors for message info and priority
 * delegate to the request. It also holds a status code with a max SDU derived from it, flags for
 * acceptance, pass-through, keep-alive and redirection, and a HeaderList parsed from text.
 * isAllowed combines a media-type exemption, the request's accept check and a configured list of
 * content types to decide whether the response may be sent.
 */
package com.nokia.wap.gw.seha.message;

import com.nokia.wap.gw.b.Packet;
import com.nokia.wap.gw.seha.SehaManager;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * A HTTP response message.
 *
 */
//=====================================================================================================
public class Response2 extends ElementList implements MessageContext, Packet
//=====================================================================================================
{
	/**
	 * Null until setMessage. isHostAllowed and getType treat null as having no request, while the
	 * methods that cast to Request need it set.
	 */
	protected Message message = null;
	int transactionId = 0;
	/**
	 * Returned by getSequence; setStatusCode also recomputes maxSdu from it.
	 */
	int statusCode = 32;
	int maxSdu = 200;
	int sessionSize = 200;
	String reasonPhrase = "";

	/**
	 * Starts true and is only ever cleared, by reject.
	 */
	private boolean accepted = true;

	/**
	 * Whether the response is passed through.
	 */
	private boolean passThrough = false;

	/**
	 * If true, the response keeps the session alive.<br>
	 * Default value is true.
	 */
	private boolean keepAlive = true;

	/**
	 * Headers of the response in HeaderList form.
	 */
	private HeaderList headers2 = null;

	/**
	 * Tells if the connection was redirected to another host.
	 */
	private boolean redirected = false;

//-------------------------------------
// Constructors
//-------------------------------------

	public Response2()
	{
		accepted = true;
	}

	//-------------------------------------------------------------------------
	public static Response2 create()
	//-------------------------------------------------------------------------
	{
		Response2 responseObject = new Response2();
		//message is to be set elsewhere, keep that in mind
		return responseObject;
	}

//-------------------------------------
// Reading
//-------------------------------------

	//----------------------------------------------------------------------------------
	public void read(HeaderList headers, InputStream content) throws IOException
	//----------------------------------------------------------------------------------
	{
		// readStream and setHeaders(HeaderList) are inherited; the private headers2 field is not
		// touched here.
		readStream(content, false);

		setHeaders(headers);
	}

	//----------------------------------------------------------------------------------
	public void read(HeaderList headers, byte[] content) throws IOException
	//----------------------------------------------------------------------------------
	{
		setBodyOnly(content);

		setHeaders(headers);
	}

//-------------------------------------
// Methods for transaction context...
//-------------------------------------

	public void setMessage(Message request)
	{
		this.message = request;
		// The request must also be a Request, since it is cast to attach this response. Otherwise
		// ClassCastException is thrown after message and transactionId have already been set.
		this.transactionId = request.getTransactionId();
		((Request)request).setResponse(this);
	}

	public Message getRequest()
	{
		return message;
	}

	/**
	 * Returns the charset parameter value from the Content-Type header; the charset
	 * value can be quoted but need not to be. Returns null if there is no charset
	 * parameter, no '=' after it or nothing after the '=', or if a quoted value is blank.
	 *
	 * EXAMPLES--> From content type "text/vnd.wap.wml; charset=\"ISO-8859-1\"", we
	 * get charset "ISO-8859-1", and from content type "text/plain; charset=ISO-8859-1",
	 * we get charset "ISO-8859-1".
	 *
	 * Throws if there is no Content-Type.
	 */
	//-------------------------------------------------------------------------
	public String getTarget()
	//-------------------------------------------------------------------------
	{
		String charsetValue = null;
		// getContentType must not return null here, or toLowerCase throws.
		String typeHeader = getContentType();
		// Searching happens in a lower-cased copy so that CHARSET or Charset also match, but the
		// value is cut from the original text below so it keeps its case.
		typeHeader = typeHeader.toLowerCase();

		int charsetIndex = typeHeader.indexOf("charset");
		// if Content-Type doesn't contain charset
		if (charsetIndex < 0)
		{
			return null;
		}

		int equalSingIndex = typeHeader.indexOf("=", charsetIndex);
		// This search runs before the check for '='; when '=' is missing its result is never used.
		int breakIndex = typeHeader.indexOf(";", equalSingIndex);
		// if Content-Type doesn't contain "="
		if (equalSingIndex < 0)
		{
			return null;
		}

		// nothing after the "="
		if(typeHeader.length() == equalSingIndex + 1)
		{
			return null;
		}

		if(breakIndex < 0)               //don't include closing ';' in return value
		{
			// For "text/plain; charset=ISO-8859-1", '=' is at 19 and no ';' follows, so the value
			// is everything from 20 on: "ISO-8859-1".
			charsetValue = getContentType().substring(equalSingIndex + 1);
		}
		else
		{
			charsetValue = getContentType().substring(equalSingIndex + 1, breakIndex);
		}

		// A value of length 0 or 1 can't be a quoted pair and comes back unchanged.
		if (charsetValue.length() == 0 || charsetValue.length() == 1)
		{
			return charsetValue;
		}
		if (charsetValue.charAt(0) == '"' && charsetValue.charAt(charsetValue.length() - 1) == '"') // if value is quoted
		{
			// Only a value quoted at both ends loses its quotes, so "\"ISO-8859-1\"" becomes
			// "ISO-8859-1"; a blank quoted value gives null.
			charsetValue = charsetValue.substring(1, charsetValue.length() - 1);
			if (charsetValue.length() == 0 || charsetValue.trim().length() == 0)
			{
				return null;
			}
		}
		return charsetValue;
	}

	public int getSequence()
	{
		return statusCode;
	}

	/**
	 * Sets the status code and sets the max SDU to the HTTP
	 * status mapped from it.
	 */
	public void setStatusCode(int status)
	{
		statusCode = status;
		// maxSdu takes the status mapped by HttpCodes.httpFromWspStatus and replaces any earlier
		// setMaxSdu value; a later setMaxSdu call replaces it in turn.
		setMaxSdu(HttpCodes.httpFromWspStatus(status));
	}

	public void setSequence(int i)
	{
		setStatusCode(i);
	}

	public void setMaxSdu(int value)
	{
		maxSdu = value;
	}

	public void setSessionSize(int value)
	{
		sessionSize = value;
	}

	public int getMaxSdu()
	{
		return maxSdu;
	}

	public int getSessionSize()
	{
		return sessionSize;
	}

	public String getReason()
	{
		return reasonPhrase;
	}

	public void setReason(String phrase)
	{
		reasonPhrase = phrase;
	}

	public int getLength()
	{
		// Returns the transaction id copied in setMessage, which is 0 before that call.
		return transactionId;
	}

	public void reject()
	{
		accepted = false;
	}

	/**
	 * Returns false once the response has been rejected.
	 */
	public boolean isAccepted()
	{
		return accepted;
	}

	//-------------------------------------------------------------------------
	public synchronized void write(OutputStream destination) throws IOException
	//-------------------------------------------------------------------------
	{
		// The code is written in lowercase hex without padding, so 255 appears as 0xff, and the
		// line ends with CRLF before the inherited output.
		destination.write(("WSP response status code = 0x" +
			Integer.toHexString(statusCode)).getBytes());
		destination.write(("\r\n").getBytes());

		super.writeTo(destination);
	}

	/**
	 * Returns the content bytes. If there are none, the headers are
	 * written as the content and returned instead.
	 */
	//-------------------------------------------------------------------------
	public byte[] getRawData()
	//-------------------------------------------------------------------------
	{
		byte[] data = this.getHeaderBytes();
        // Null or empty content falls back to the headers written as bytes. Those bytes are stored
        // through setBytes, so later calls return them without writing the headers again.
        if (data == null || data.length == 0)
        {
            ByteArrayOutputStream streamIn = new ByteArrayOutputStream();

            try
            {
                // An IOException here leaves data with the null or empty value read above.
                getHeadersObject().write(streamIn);
                setBytes(streamIn.toByteArray());
                data = this.getHeaderBytes();
            }
            catch(IOException ie)
            {
                // keep the data as it was
            }
        }
        return data;
	}

	//-------------------------------------------------------------------------
	public byte[] getEncodedData()
	//-------------------------------------------------------------------------
	{
		return this.getBodyBytes();
	}

	//-------------------------------------------------------------------------------------------------------------
	public com.nokia.wap.gw.b.Message getMessage()
    //-------------------------------------------------------------------------------------------------------------
    {
    	// Requires setMessage to have been called with a Request, or this throws
    	// NullPointerException; getPriority and setPriority share that need.
    	return ((Request)this.getRequest()).getRequestInfo();
    }

	//-------------------------------------------------------------------------
	public int getPriority()
	//-------------------------------------------------------------------------
	{
		return ((Request)this.getRequest()).getPriority();
	}

	//-------------------------------------------------------------------------
	public void setPriority(int priority)
	//-------------------------------------------------------------------------
	{
		((Request)this.getRequest()).setPriority(priority);
	}

	//-------------------------------------------------------------------------
	public void setPassThrough(boolean value)
	//-------------------------------------------------------------------------
	{
		passThrough = value;
	}

	//-------------------------------------------------------------------------
	public boolean isPassThrough()
	//-------------------------------------------------------------------------
	{
		return passThrough;
	}

	/**
	 * Returns whether the request accepts the media type of this response.
	 * Returns true if there is no request.
	 */
	//-------------------------------------------------------------------------
	public boolean isHostAllowed()
	//-------------------------------------------------------------------------
	{
		if (message == null)
		{
			return true;
		}

		// The request decides through Request.accepts whether it takes this media type.
		String mediaType = this.getMediaType();

		return ((Request)message).accepts(mediaType);
	}

	/**
	 * Returns false if the media type matches none of the configured
	 * content types.
	 */
	//-------------------------------------------------------------------------
	public boolean isTypeAllowed()
	//-------------------------------------------------------------------------
	{
		// A null list from SehaManager means no restriction, so every type is allowed.
		String[] allowedTypes = SehaManager.getSendOnlyContentTypes();
		if (allowedTypes == null)
		{
			return true;
		}

		String mediaType = this.getMediaType();
		// A response with no media type passes.
		if (mediaType == null || mediaType.length() == 0)
		{
			return true;
		}
		for (int i = 0; i < allowedTypes.length; i++)
		{
			String simplePattern = allowedTypes[i];
			if (MimeTypeMatcher.matches(simplePattern, mediaType) == true)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the response may be sent. Responses without a
	 * media type or of type WMLC are always allowed.
	 */
	//-------------------------------------------------------------------------
	public boolean isAllowed()
	//-------------------------------------------------------------------------
	{
		String mediaType = this.getMediaType();

		//allow not specified, or WMLC
		if (mediaType == null || mediaType.length() == 0
			|| mediaType.equalsIgnoreCase("application/vnd.wap.wmlc"))
		{
			return true;
		}

		// Both checks must pass: the request must accept the media type, and the type must match
		// the configured list.
		if (this.isHostAllowed() == true)
		{
			//return with typeAllowed
			return this.isTypeAllowed();
		}
		return false;
	}

	//-------------------------------------------------------------------------
	public void setKeepAlive(boolean value)
	//-------------------------------------------------------------------------
	{
		this.keepAlive = value;
	}

	//-------------------------------------------------------------------------
	public boolean isKeepAlive()
	//-------------------------------------------------------------------------
	{
		return keepAlive;
	}

	/**
	 * Parses the given headers; unparsable headers are ignored.
	 */
	//-------------------------------------------------------------------------
	public void setHeaders(String headers)
	//-------------------------------------------------------------------------
	{
		try
		{
			// On ParseException the error is dropped and headers2 keeps its previous value.
			this.headers2 = new HeaderList(headers);
		}
		catch (ParseException pe)
		{

		}

	}

	//-------------------------------------------------------------------------
	public HeaderList getHeaders()
	//-------------------------------------------------------------------------
	{
		// Null until setHeaders(String) parses successfully.
		return this.headers2;
	}

	/**
	 * Returns the reason of the request, or null if there is no request.
	 */
	//-------------------------------------------------------------------------
	public String getType()
	//-------------------------------------------------------------------------
	{
		if (message != null)
		{
			// Returns the reason of the linked request, not of this response.
			return message.getReason();
		}

		return null;
	}

	//-------------------------------------------------------------------------
	public void setRedirected(boolean value)
	//-------------------------------------------------------------------------
	{
		this.redirected = value;
	}

	//-------------------------------------------------------------------------
	public boolean isRedirected()
	//-------------------------------------------------------------------------
	{
		return redirected;
	}
}
