/*
 * Carries one push message's delivery data: a push type, message id, client address and port,
 * content bytes with a content type code, and urgency, trust and a flag passed in as secure. It
 * implements Response, so its getters feed that interface, but each getter returns whichever field
 * its code names, not the field its own name suggests. The caller fills the object through
 * initialize before reading it. The fields are package-visible, so other classes in the package
 * can read them or set the ones initialize leaves alone.
 */
package com.nokia.wap.gw.push;

import com.nokia.wap.gw.b.Response;

public class PushMessage2 implements Response{
	
	int messageId;
	int contentType;
	int pushType;
	int clientPort;
	int sessionId;
	String clientAddress;
	byte[] content;
	String serverAddress;
	String headers;
	boolean reliable;
	boolean persistent;
	boolean urgent;
	boolean trusted;
	
	/**
	 * The secure argument is stored in persistent. Headers, serverAddress, sessionId and reliable
	 * are not set here, so they keep null, 0 or false unless something else in the package assigns
	 * them.
	 */
	public void initialize(int pushType,
							int messageId,
							String address,
							int port,
							byte[] message,
							int contentType,
							boolean secure,
							boolean urgent,
							boolean trusted){
		this.persistent=secure;
		this.urgent=urgent;
		this.trusted=trusted;
		this.messageId=messageId;
		this.pushType=pushType;
		this.clientAddress=address;
		this.clientPort=port;
		this.content=message;
		this.contentType=contentType;
	}

	/**
	 * Returns clientAddress. In the same way, getStatusCode returns clientPort, getLength returns
	 * contentType, getPriority returns pushType and getTimeout returns messageId.
	 */
	public String getContentType(){
		return this.clientAddress;
	}

	public int getStatusCode(){
		return this.clientPort;
	}

	public String getReason(){
		return this.headers;
	}

	public byte[] getBody(){
		return this.content;
	}

	public int getLength(){
		return this.contentType;
	}

	public String getCharset(){
		return this.serverAddress;
	}

	public int getFlags(){
		return this.sessionId;
	}

	public int getPriority(){
		return this.pushType;
	}

	public int getTimeout(){
		return this.messageId;
	}

	public boolean isEncoded(){
		return this.reliable;
	}

	public boolean isSecure() {
		return this.persistent;
	}

	public boolean isChunked(){
		return this.urgent;
	}

	public boolean isCompressed(){
		return this.trusted;
	}

	/**
	 * Maps pushType 1, 2 or 3 to a label, so pushType 2 gives "Push Connection-Oriented"; any
	 * other value gives an empty string.
	 */
	public String getId() {
		String id= "";
		switch(pushType) {
			case 1:
					id = "Push Connectionless";
					break;
			case 2:
					id = "Push Connection-Oriented";
					break;
			case 3:
					id = "Push Confirmed";
					break;
			default:
					break;
		}
		return id;
	}
	/**
		Returns a string representation of this Class.
		@return A String representation of this object.
	*/
	public String toString() {
		StringBuffer bufferForString = new StringBuffer(400);
		bufferForString.append("Push Message: ");
		bufferForString.append("clientAddress: " + clientAddress);
		bufferForString.append(" clientPort: " +clientPort);
		bufferForString.append(" headers: " + headers);
		// The content bytes are decoded with the platform default charset.
		bufferForString.append(" content: " + new String(content));
		return bufferForString.toString();
	}

}
