/*
 * Implements a servlet HttpSession whose state lives in plain fields plus a Hashtable of named
 * values, with the owning SessionManager also serving as its session context. Every public
 * HttpSession method first calls checkValid, so after invalidate they all throw
 * IllegalStateException. The protected accessors (getIdValue, getTimeout, isValid, getMaxInactive)
 * skip that check and stay readable after invalidation. touch is the only place the access time
 * and the "new" flag change, so a session reports isNew as true until something calls touch.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;

/** HttpSession implementation that belongs to a SessionManager,
 * which also serves as its session context.
 */
public class WapSession implements HttpSession {
    public static final int INVALID_TIMEOUT = -1;

    protected String id               = null; // Session ID
    protected long   lastAccessedTime;   // When this sess last accessed
    protected long   creationTime;       // When this sess created
    /**
     * Seeded from the manager's session timeout, not from the constructor's timeout argument; only
     * setMaxInactiveInterval changes it afterwards.
     */
    protected int    maxInactiveInterval; // Max thinking time for client

    private SessionManager manager;
    /**
     * Holds the constructor's timeout argument unchanged; getTimeout returns it and nothing in
     * this class reads it.
     */
    private int      timeout        = 0;  // Inactiveness timeout
    private boolean  valid;              // Valid?
    private boolean  isNewSession;       // Is session "new"?
    /**
     * Keys are always Strings, since putValue is the only method that inserts and it takes String
     * names.
     */
    private Hashtable attributes;        // Random k,v of app use

    /** The maximum inactive interval is taken from the session manager.
     * The access to session private data fields is made through javax.servlet.http.HttpSession methods.
     */
    WapSession(String id, int timeout, SessionManager manager) {
	this.id       = id;
	this.timeout  = timeout;
	this.manager  = manager;
	// Last access starts equal to creation, so a fresh session shows zero idle time until touch
	// runs.
	creationTime  = System.currentTimeMillis();
	lastAccessedTime = creationTime;
	valid         = true; 
	isNewSession  = true;
	attributes    = new Hashtable();
	maxInactiveInterval = manager.getSessionTimeout();
    }


    /** Return the session identifier assigned to this session.
    */
    public String getId() {
	checkValid();
       	return id;
    }

    /** Returns the session identifier without validity check.
     */
    protected String getIdValue() {
	// Unlike getId, this works after invalidate, when getId would throw.
	return id;
    }

    /** Returns the inactivity timeout value without any overrides.
     */
    protected int getTimeout() {
	return timeout;
    }

    /** Return the session context with which this session is associated (its session manager).
    */
    public HttpSessionContext getSessionContext() {
	checkValid();
	return manager;
    }

    /** Return the time when this session was created, in milliseconds
     * since midnight, January 1, 1970 GMT
     */
    public long getCreationTime() {
	checkValid();
	return creationTime;
    }

    /** Return the last time the client sent a request associated with this 
     * session, as the number of milliseconds since midnight January 1, 1970 GMT. 
     * Actions that your application takes, such as getting or setting a value 
     * associated with the session, do not affect the access time.
     */
    public long getLastAccessedTime() {
	checkValid();
	return lastAccessedTime;
    }

    /** Returns the maximum time interval, in seconds, that the 
     * servlet container will keep this session open between 
     * client accesses
     */
    public int getMaxInactiveInterval() {
	checkValid();
	return maxInactiveInterval;
    }

    /** Invalidate this session and unbind any objects bound to it. 
     * @throws IllegalStateException if session already invalidated
     */
    public void invalidate() {
	// The flag is cleared before any listener is notified, so a listener that calls a checked
	// method on this session gets IllegalStateException; the entries themselves stay in the table.
	synchronized (this) {
	    checkValid();
	    valid = false;
	}
	Enumeration enumV = attributes.keys();
	while (enumV.hasMoreElements()) {
	    Object key   = enumV.nextElement();
	    Object value = attributes.get(key);
	    if (value instanceof HttpSessionBindingListener) 
		((HttpSessionBindingListener) value).valueUnbound(new HttpSessionBindingEvent(this, (String) key));
	}
	// The manager is told only after every valueUnbound callback has returned.
	manager.removeSession(this); 
    }

    /** Binds the specified object into the session with the given name
     * and notifies it if it implements HttpSessionBindingListener.
     */
    public synchronized void putValue(String name, Object value) {
	checkValid();
	// Hashtable throws NullPointerException for a null name or value. A second put under the same
	// name replaces the earlier value, and only the new value receives valueBound.
	Object old = attributes.put(name, value);
	if (value instanceof HttpSessionBindingListener)
	    ((HttpSessionBindingListener) value).valueBound(new HttpSessionBindingEvent(this, name));
	if (old != value && old instanceof HttpSessionBindingListener)
	    ((HttpSessionBindingListener) old).valueUnbound(new HttpSessionBindingEvent(this, name));
    }

    /** Returns the object bound with the specified name in this session, 
     * or null if no object is bound under the name.
     */
    public synchronized Object getValue(String name) {
	checkValid();
	return attributes.get(name);
    }

    /** Remove a single object with the specified name from the attribute list.
     * If no object is bound under the name argument, this operation is a no-op. 
     * The valueUnbound method is invoked on the removed 
     * object if it implements HttpSessionBindingListener.
     */
    public void removeValue(String name) {
	checkValid();
	// remove returns null for an unknown name, and null fails the instanceof test, so nothing is
	// notified.
	Object value = attributes.remove(name);
	if (value instanceof HttpSessionBindingListener)
	    ((HttpSessionBindingListener) value).valueUnbound(new HttpSessionBindingEvent(this, name));
    }

    /** Returns the names of all of the objects bound to this session. 
    */
    public String[] getValueNames() {
	checkValid();
	Vector names = new Vector();
	Enumeration enumV = attributes.keys();
	while (enumV.hasMoreElements())
	    names.addElement(enumV.nextElement());
	// copyInto succeeds because every key is a String; a session with no values gives a
	// zero-length array.
	String rv[] = new String[names.size()];
	names.copyInto(rv);
	return rv;
    }

    /** Returns a boolean flag telling whether the client has 
     * just joined the session or not
     */
    public boolean isNew() {
	checkValid();
	return isNewSession;
    }

    /** Stores the maximum time interval 
     * (number of seconds) between client requests before 
     * the servlet container invalidates this session. 
     */
    public void setMaxInactiveInterval(int seconds) {
	checkValid();
	maxInactiveInterval = seconds;
    }

    /** Returns a boolean flag indicating the validity of the session */
    protected boolean isValid() {
	return valid; // Faster version, no checks!
    }

    /** Returns the stored inactivity value (in seconds) */
    protected int getMaxInactive() {
	return maxInactiveInterval;
    }

    /**
     * Guard shared by all public HttpSession methods; the message includes the session id.
     */
    private void checkValid() {
	if (!valid) {
	    throw new IllegalStateException("Session " + id + " has been invalidated.");
	}
    }

    /**
     * Synchronized like putValue and getValue; after the first call, isNew returns false for good.
     */
    protected synchronized void touch() {
	lastAccessedTime = System.currentTimeMillis();
	isNewSession = false;
    }

    // Servlet API 2.2 and later: attributes are the session's values.

    public javax.servlet.ServletContext getServletContext() {
	return null;
    }

    public Object getAttribute(String name) {
	return getValue(name);
    }

    public Enumeration getAttributeNames() {
	return new Vector(java.util.Arrays.asList(getValueNames())).elements();
    }

    public void setAttribute(String name, Object value) {
	putValue(name, value);
    }

    public void removeAttribute(String name) {
	removeValue(name);
    }
}
