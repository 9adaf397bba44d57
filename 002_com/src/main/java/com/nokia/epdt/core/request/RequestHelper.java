package com.nokia.epdt.core.request;

import com.nokia.epdt.core.command.Command;
import com.nokia.epdt.core.command.CommandFactory;

/**
 * The RequestHelper class will contain methods for getting the 
 * necessary parameters from the request object. 
 */
public class RequestHelper {

	/**
	 * The request is kept unchanged and passed on as is, null included.
	 */
	private final Request request;

	/**
	 * Creates &amp; initializes with the given arguments.
	 * @param request the request object which has the parameter(s) needed to perform the given tool action.
	 */
	private RequestHelper(Request request) {
		super();
		this.request = request;
	}	
	
	/**
	 * Create a new request helper object.
	 * @param request the request object which has the parameter(s) needed to perform the given tool action.
	 * @return the newly created request helper object.
	 */
	public static RequestHelper create(Request request) {
		return new RequestHelper(request);
	}
	
	/**
	 * Get the command object based on the given request. 
	 * @return the command to be executed.
	 */
	public Command getCommand() {
		// Each call delegates to CommandFactory again, and the helper keeps no command of its own.
		return CommandFactory.create(request);
	}
	
}
