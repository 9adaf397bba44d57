package com.nokia.phone.installer;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * MessageParser class, which is used for creating the XML -message, which is used
 * for interacting with the Service Server, as well for interpreting the incoming reply.<p>
 * <code>MesssageParserEvent</code> is fired when some of the operation, which this
 * method uses, completes.<br>
 * The method names are divided into different protocol versions, which are used in the XML
 * message. If the protocol version used is not supported, a <code>MessageParserEvent</code> will be fired with status value
 * <code>MessageParserEvent.PROTOCOL_VERSION_NOT_SUPPORTED</code></p>
 */
public class MessageParser {
	
	/** The username of the end user. */
	private String myUser = null;
	
	/** The password required for the Service Application. */
	private String myPasswd = null;
	
	/** The product of the phone, which is being registered to the web service. */
	private String myProductID = null;
	
	/** An listener object, which will receive the <code>MessageParserEvents</code> fired by the class. */
	MessageParserListener myListener = null;
	
	/**
	 * This class does not have an default constructor, as this needs 
	 * to be notified about the events occured to the it. Therefore an object
	 * implementing the interface <code>MessageParserListener</code> must be given. 
	 * @param mpl The <code>MessageParserListener</code>.
	 * @throws <code>NullPointerException</code> If the method parameter is null.
	 */
	public MessageParser(MessageParserListener mpl) {
		// A listener is required because every result is delivered only through an event.
		if (mpl == null) {
			throw new NullPointerException("MessageParserListener cannot be null");
		} else {
			myListener = mpl;
			Utilities.log(this.getClass().toString() + " - " + "MessageParser instantiated");
		}
	}
	
	/**
	 * Creates the string from the given client information, which can
	 * be sent to the server later on. This is to provide better consistency
	 * if other protocol versions with different form of the message. The value is reported
	 * via <code>MessageParserEvent</code>'s, which are fired, when the operation completes.
	 * @param user Username of theh end-user.
	 * @param passwd The password which is provided from the end user.
	 * @param productID The ID of the product, for example the phone.
	 * @param protocolVersion The XML-protocol version, which will be 
	 * used to construct the message to be sent.
	 * @throws <code>NullPointerException</code> If some of the parameters were null. This is because all of them are mandatory.
	 */
	public void generateStringMessage(String user, String passwd, String productID, String protocolVersion) {
		String parsedMessage = null;
		
		this.myUser = user;
		this.myPasswd = passwd;
		this.myProductID = productID;
		
		Utilities.log(this.getClass().toString() + " - " + "Generating XML-request with data: User: " + myUser + " " +
						"product: " + myProductID + " Protocol version: " + protocolVersion);
		// The fields are already assigned when this check throws, so a rejected call still
		// overwrites the previous values.
		if (myUser == null || myPasswd == null || myProductID == null || protocolVersion == null) {
			// This is a special case. All of the parameters should have a value.
			throw new NullPointerException("MessageParser.generateStringMessage: Some of the parameters was null. Cannot continue.");
		} else if (protocolVersion.compareTo("1") == 0) {
			Utilities.log(this.getClass().toString() + " - " + "Got XML-protocol version 1, starting to generate request");
			parsedMessage = generateMessageForVersionOne();
			// The request holds the password, so its content is not logged
			Utilities.log(this.getClass().toString() + " - " + "Returning parsed request message");
			fireParseCompletedEvent(MessageParserEvent.GENERATE_OPERATION_OK, null, parsedMessage);
		} else {
			/* This case if the protocol version was not supported. */
			fireParseCompletedEvent(MessageParserEvent.PROTOCOL_VERSION_NOT_SUPPORTED, null, null);
		}
	}
	
	/**
	 * Interpretes the incoming string message, which is being sent from the
	 * server to the calling application. The method name does not include the protocol version
	 * for future compatility, probably not needed though. As the result, the method fires a 
	 * <code>MessageParserEvent</code>, which includes details about what happened in
	 * the interpretation phase.
	 * @param message The incoming reply message from the server.
	 * @param protocolVersion The XML-protocol version, which is used for interpreting the message.
	 */
	public void interpretMessage(String message, String protocolVersion) {
		
		Utilities.log(this.getClass().toString() + " - " + "Interpreting the response: " + message + 
                             " XML-protocol version: " + protocolVersion);
		// Line feeds and tabs are stripped before tokenizing so they do not end up inside tag
		// names or values.
		message = Utilities.stripLineFeedsAndTabs(message);
		Utilities.log(this.getClass().toString() + " - " + "Stripped possible linefeeds from response message. " +
						"Message:" + message);
		
		String returnMsg = null;
		
		// Only the exact text "1" is supported. "1.0" is reported as
		// PROTOCOL_VERSION_NOT_SUPPORTED.
		if (protocolVersion.compareTo("1") == 0) {
			Utilities.log(this.getClass().toString() + " - " + "Got XML-protocol version 1, starting to interpret reply");
			interpretMessageForVersionOne(message);
		} else {
			Utilities.log(this.getClass().toString() + " - " + "Got unsupporetd protocol version " + 
						", informing listener");
				fireParseCompletedEvent(MessageParserEvent.PROTOCOL_VERSION_NOT_SUPPORTED, null, null);
		}
		
		Utilities.log(this.getClass().toString() + " - " + "Interpreted reply");
		
	}
	
	/*
	 * Method, which is used for creating the License Request message, which is used
	 * for issuing a license request from the Service server. 
	 * <p>Produces the following string:</p>
	 * <p><code>&lt;license-request version="1"&gt;&lt;username&gt;XXX&lt;/username&gt;&lt;password&gt;YYYY&lt;/password&gt;&lt;software&gt;ZZZZ&lt;/software&gt;&lt;software-version&gt;&lt;/software-version&gt;&lt;/license-request&gt;
	 */
	private String generateMessageForVersionOne() {
		Utilities.log(this.getClass().toString() + " - " + "generateMessageForVersionOne");
		StringBuffer strb = new StringBuffer();
		
		// The root start tag carries the attribute, so its end tag must use only the element name.
		strb.append(createStartTag("license-request version=\"1\"")); //Root tag, the version should already be checked before this
		
		strb.append(createStartTag("username"));
		// Values are escaped, so a password "a<b&c" is sent as "a&lt;b&amp;c". Tag names are not
		// escaped and must be literal.
		strb.append(escapeXml(myUser));
		strb.append(createEndTag("username"));
		
		strb.append(createStartTag("password"));
		strb.append(escapeXml(myPasswd));
		strb.append(createEndTag("password"));
		
		strb.append(createStartTag("software"));
		strb.append(escapeXml(myProductID));
		strb.append(createEndTag("software"));
		
		strb.append(createStartTag("software-version"));
		//Always an empty tag... Not used at the moment.
		strb.append(createEndTag("software-version"));
		
		strb.append(createEndTag("license-request")); //This must match with the first START tag which is inserted
		
		return strb.toString();
	}
	
	/*
	 * Parses the response of the service application into more sensible format. This does not
	 * return any values, but instead is responsible of notifying the calling application
	 * of the interpretations made. This is done via MessageParserEvent objects. Please see
	 * the class documentation for the proper events and their values.<p>
	 * <b>The interpreted message contains tags like:</b></p>
	 * <code>
	 * &lt;response&gt;OK&lt;/response&gt;&lt;email&gt;user@mail.example&lt;/email&gt;
	 * </code>
	 * @param message The incoming reply message, which is received from the server.
	 */
	private void interpretMessageForVersionOne(String message) {
		Utilities.log(this.getClass().toString() + " - " + "Interpret message for version 1");
		
		Hashtable ht = getValuesOfTags(message);
		String responseCode = (String)ht.get("response");
		String email = null;

		if (responseCode != null) {
			Utilities.log(this.getClass().toString() + " - " + "Some response code found");
			// Lower-casing makes "OK", "Ok" and "ok" match alike. Any other code fires no event,
			// so the listener hears nothing.
			responseCode = responseCode.toLowerCase();
			
			// Other response codes are ignored
			if (responseCode.compareTo("ok") == 0) {
				Utilities.log(this.getClass().toString() + " - " + "Found OK response code");
				// The email is null when the reply had no email tag, and the event then carries
				// null.
				email = (String)ht.get("email");
				fireParseCompletedEvent(MessageParserEvent.INTERPRET_OPERATION_OK, null, email);
			} else if (responseCode.compareTo("nok") == 0) {
				Utilities.log(this.getClass().toString() + " - " + "Found NOK response code");

				fireParseCompletedEvent(MessageParserEvent.RESPONSE_NOK, null, "");
			}
		} else {
			// Fired when no response tag was found, including when tokenizing stopped early.
			fireParseCompletedEvent(MessageParserEvent.INTERPRET_REPLY_ERROR, null, 
							"Most propably the response from the server is in incorrect form");
		}
	}
	
	
	/*
	 * Creates a simple XML-start tag with the given "tag" String. This is a helper method, which is
	 * used through this class. The tags are added with angle brackets.
	 * All tags should be closed with the createEndTag() -method.
	 */
	private String createStartTag(String tag) {
		StringBuffer strb = new StringBuffer();
		strb.append("<");
		strb.append(tag);
		strb.append(">");
		return strb.toString();
	}
	
	/*
	 * See the documentation for createStartTag();
	 */
	private String createEndTag(String tag) {
		StringBuffer strb = new StringBuffer();
		strb.append("</");
		strb.append(tag);
		strb.append(">");
		return strb.toString();
	}
	
	/*
	 * Escapes the XML special characters of a value placed inside a tag.
	 */
	private String escapeXml(String value) {
		StringBuffer strb = new StringBuffer();
		// A null value would throw here. generateStringMessage rejects nulls before reaching this
		// point.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
				case '&': strb.append("&amp;"); break;
				case '<': strb.append("&lt;"); break;
				case '>': strb.append("&gt;"); break;
				case '"': strb.append("&quot;"); break;
				case '\'': strb.append("&apos;"); break;
				default: strb.append(chars[i]);
			}
		}
		return strb.toString();
	}
	
	/*
	 * Helper method, which is used to interpret the answer from the service application.
	 * Takes values from the angle brackets, for example if we have: <tag>value</tag>, the returned
	 * table will map tag to value.
	 */
	private Hashtable getValuesOfTags(String message) {
		Hashtable ht = new Hashtable();
		String hashKey, hashValue;
		/*
		 * This is the partitioner. In the XML-reply document, each tag is separated
		 * by an angle bracket. Therefore we can loop through the document and return
		 * a list of each tag and the value associated to it (if any).
		 */
		StringTokenizer st = new StringTokenizer(message, ">", false);
		try {
			while (st.hasMoreElements()) {
				// Tokens are consumed in key/value pairs. With an odd count, the second
				// nextElement throws and the loop ends.
				hashKey = (String)st.nextElement();
				Utilities.log(this.getClass().toString() + " - " + "Got hashKey: " + hashKey);
				hashValue = (String)st.nextElement();
				Utilities.log(this.getClass().toString() + " - " + "Got hashValue: " + hashValue);

				//Remove the startof the tag, because otherwise we will always get < -characters in the value
				hashKey = hashKey.substring(1, hashKey.length());
				
				//Cut the value at the start of the closing tag
				int indexOf = hashValue.indexOf("<");
				// The value ends at the first '<'. "<response>OK</response><email>a@b</email>"
				// tokenizes to "<response", "OK</response", "<email", "a@b</email" and maps
				// response to "OK" and email to "a@b". An empty element gives "".
				// A value without its closing tag, as in a truncated reply, ends the parsing.
				if (indexOf < 0) {
					break;
				}
				hashValue = hashValue.substring(0, indexOf);
				
				
				// A tag that appears twice keeps the value from its last occurrence.
				ht.put(hashKey, hashValue);
			}
		} catch (NoSuchElementException nsee) {
			Utilities.log(this.getClass().toString() + " - " + "NoSuchElementException caught. Most propably we don't have" +
							" properly formatted response");
		}
		return ht;
	}
	
	/*
	 * This method, which fires the MessageParserEvent - events, which is used to notify of the
	 * success/fail of the methods this class includes.
	 * @param id int The ID of the type of the MessageParserEvent.
	 * @param e Exception The Exception happened.
	 * @param details String The details of the event occured.
	 */
	private void fireParseCompletedEvent(final int id, final Exception e, final String details) {
		//Always do this in the EventDispatcherThread.
		Toolkit.getDefaultToolkit().getSystemEventQueue();
		// invokeLater queues the callback on the AWT event dispatch thread. The listener therefore
		// runs after this method has returned, and events from successive calls arrive in call
		// order.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Inside the Runnable, this refers to the Runnable itself, so the enclosing
				// MessageParser is named explicitly as the event source.
				myListener.parseCompleted(new MessageParserEvent(MessageParser.this, e, id, details));
			}
		});
	
	}
}
