package com.nokia.epdt.core.request;

import java.io.Serializable;

/**
 * The Request class will contain the necessary parameters to perform
 * the desired tool action. The request will be sent as a serialized  
 * object to the server side.
 */
public class Request implements Serializable {

	/**
	 * No serialVersionUID is declared, so changing this class's members changes the default serial
	 * version. A receiver built from a different version then fails to deserialize it.
	 */
	private final RequestParameter param;

	/**
	 * Creates &amp; initializes with the given arguments.
	 * @param param the request parameter(s) needed to perform the given tool action.
	 */
	private Request(RequestParameter param) {
		super();
		// The parameter object is stored as given, not copied, so later puts by the caller show
		// through getParam.
		this.param = param;
	}

	/**
	 * Create a new request object.
	 * @param param the request parameter(s) needed to perform the given tool action.
	 * @return the newly created request object.
	 */
	public static Request create(RequestParameter param) {
		return new Request(param);
	}
	
	/**
	 * Returns the request parameter(s) needed to perform the given tool action.
	 * @return the request parameter(s) needed to perform the given tool action.
	 */
	public RequestParameter getParam() {
		return param;
	}

}
