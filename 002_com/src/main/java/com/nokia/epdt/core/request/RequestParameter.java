package com.nokia.epdt.core.request;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The RequestParameter class will hold all the parameters specific 
 * to the request. 
 * Access to this class should be protected with synchronization to 
 * avoid concurrent modification exceptions. 
 */
public class RequestParameter implements Serializable {

	/**
	 * This is a raw, unsynchronized HashMap, so any synchronization is left to callers. Null keys
	 * and values are allowed. Every value must be serializable, or writing the enclosing Request
	 * fails.
	 */
	private final HashMap param;

	/**
	 * Creates &amp; initializes an empty parameter map.
	 */
	private RequestParameter() {
		super();
		this.param = new HashMap();
	}

	/**
	 * Create a new request parameter object.
	 * @return the newly created request parameter object.
	 */
	public static RequestParameter create() {
		return new RequestParameter();
	}
	
	/**
	 * Get the parameter by the given key. 
	 * @param key the key of the parameter.
	 * @return the value of the parameter.
	 */
	public Object get(Object key) {
		return param.get(key);
	}
	
	/**
	 * Associates the specified value with the specified key.
	 * @param key key with which the specified value is to be associated
	 * @param value value to be associated with the specified key
	 * @return previous value associated with specified key, or {@code null} if there was no mapping for key. 
	 * A <tt>null</tt> return can also indicate that the HashMap previously associated <tt>null</tt> with the specified key.
	 */
	public Object put(Object key, Object value) {
		// An existing key is overwritten.
		return param.put(key, value);
	}
	
}
