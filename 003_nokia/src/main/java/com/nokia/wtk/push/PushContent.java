package com.nokia.wtk.push;

import java.io.IOException;

/** The base class for all Pushed content.
 */

public abstract class PushContent {

    /** Set to true when this content has been invoked. */
    protected boolean m_isInvoked = false;
    /** Indicates zombie status. */
    protected boolean m_isZombie = false;
    /** Set to a String ID which uniquely identifies the content. */
    protected String m_id = null;
    /** The raw message data as a sequence of bytes. */
    protected byte[] m_data;
    /** Encoding type identifier; -1 when unknown. */
    protected int m_wbxml_type;
    /** The envelope */
    protected PushMessage m_envelope = null;

    /**
     * Null until setCharEncoding is called; this class only stores it.
     */
    private String mCharEnc = null;

    /** Constructor.
     * @param message the WBXML message text
     */
    public PushContent (byte[] message) {
	// this() runs first and resets type and data, so setData must come after it.
	this ();
	setData(message);
    }


    /** Default Constructor. */
    public PushContent () {
	// Subclasses calling super() start with unknown encoding and no data.
	m_wbxml_type = -1;
	m_data = null;
    }


    /** Returns the (WAP) content type of this PushContent object.
     */
    public abstract String getContentType ();


    /** Invoke the effect of this Pushed object on the system.
    */
    public abstract void invoke ();


    /** Returns a String needed to get human readable information.
     * Can be null.
    */
    public abstract String getDisplayMsg();


    /** Returns a specific action which should be performed on this object.
	The return value is implementation specific. Can be null.
    */
    public abstract String getAction();

    /** Returns a date associated with this Pushed object. The date can be
	implementation specific. Can be null.
    */
    public abstract String getDate();


    /** Return true if this object should replace the specified object.
     */
    public abstract boolean replaces (PushContent message);


    /** Checks if this Pushed object has expired.
	Returns: true if it has, false otherwise.
    */
    public abstract boolean hasExpired ();


    /** Returns True if this push content allows for execution immediately after arrival.
    */
    public boolean invokeImmediately () { return true; }


    /** Converts this Push content to XML text.
     */
    public abstract String toXML ();



    /** Converts this Push content into binary content.
     */
    public abstract byte[] toBXML () throws IOException;


    /** Get the invoked state.
	@return true if this object has already been invoked, false if not.
    */
    public boolean isInvoked () { return (m_isInvoked); }

    /** Set the invoked state.
	@param isInvoked true if this object has been invoked, false if not.
    */
    public void setInvoked (boolean isInvoked) { m_isInvoked = isInvoked; }

    /** Get the zombie state.
	@return true if this object has been deleted by the user, but remains.
    */
    public boolean isZombie () { return (m_isZombie); }

    /** Set the zombie state.
	@param isZombie true if this object has been deleted by the user.
    */
    public void setZombie (boolean isZombie) { m_isZombie = isZombie; }

    /** Get the raw data for this protocol/bearer/encoding version
     */
    public byte[] getData () { return (m_data); }

    /** Set the data for this protocol/bearer/encoding version.
     */
    public void setData (byte[] data) {
      // Stores the array itself, not a copy. getData returns the same array, so later changes by
      // either side are shared.
      m_data = data;
    }

    /** Get the Encoding (WBXML/XML) for this Push Content.
     */
    public int getEncType () { return (m_wbxml_type); }

    /** Set the Encoding (WBXML/XML) for this Push Content.
     * @param type the new type.
     */
    public void setEncType (int type) { m_wbxml_type = type; }

    /** Get the ID for this Push Content.
     */
    public String getID () {
        // Subclasses may override this (CacheOperation returns a fixed value). toString below
        // reads m_id directly.
        return m_id;
    }

    /** Set the ID for this push message.
     */
    public void setID (String id) {
	m_id = id;
    }

    /** Get the MIME envelope for this Push Content.
     */
    public PushMessage getEnvelope () { return (m_envelope); }

    /** Set the MIME envelope for this Push Content.
     * @param message the new envelope
     */
    public void setEnvelope (PushMessage message) { m_envelope = message; }


    public String getCharEncoding() {
    	return mCharEnc;
    }


    public void setCharEncoding(String enc) {
    	mCharEnc = enc;
    }


    /** Formats this Push content as human readable
     * <tt>String</tt>.
     */
    public String toString () {
	// For a subclass whose date and action are null and whose display message is " ", the result
	// is "[Pushed Content:][ID:none]\n[Date:null]\n[Action:null]\n[Message: ] ".
	StringBuffer res = new StringBuffer ();

	res.append ("[Pushed Content:]");
	if (m_isInvoked) res.append ("[Invoked]");
	if (m_isZombie) res.append ("[Zombie]");
	res.append ("[ID:");
	if (m_id == null)
	  res.append ("none");
	else
	    res.append (m_id);

	// A null date or action is printed as "null", while a null ID or message is printed as "none".
	res.append ("]\n[Date:");
	res.append (this.getDate());

	res.append ("]\n[Action:");
	res.append (this.getAction());

	res.append ("]\n[Message:");
	// getDisplayMsg is called twice here, so a subclass returning a different value on each call
	// could print "null".
	if (this.getDisplayMsg() == null)
	  res.append ("none");
	else
	    res.append (this.getDisplayMsg());

	res.append ("] ");
	return res.toString ();
    }


} // PushContent
