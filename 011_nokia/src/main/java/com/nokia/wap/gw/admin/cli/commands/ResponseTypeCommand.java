/*
 * Holds the four response-type codes shared by commands that set bearer response types, and turns
 * a code into a short label for display.
 */
package com.nokia.wap.gw.admin.cli.commands;

/**
 * Provides constants and other information for commands that set response types.
 */
public abstract class ResponseTypeCommand extends CommandBase
{	
	/** Define the type of bearer response. Use converted Origin Server response if possible. */
	protected static final int RESPONSE_ORIGIN_CONVERTED = 1;
	/** Define the type of bearer response. Use origin server response only if WML(c). */
	protected static final int RESPONSE_ORIGIN_WML = 2;
	/** Define the type of bearer response. Use a custom response. */
	protected static final int RESPONSE_CUSTOM = 3;
	/** Define the type of bearer response. Use status code only. */
	protected static final int RESPONSE_STATUS_ONLY = 4;

	/**
	 * Gets a short description of the given response type.
	 * @param responseType Type of response.
	 * @return Response type description.
	 */
	protected String getResponseDescription(int responseType)
	{
		// Codes outside 1 to 4 match no case, so the method returns null for values such as 0 or
		// 5.
		String description = null;
		switch(responseType)
		{
		// Each case uses the named constants, so changing a constant's value changes which number
		// maps to each label.
		case RESPONSE_ORIGIN_CONVERTED:
			description = "Origin server response if convertable";
			break;
		case RESPONSE_ORIGIN_WML:
			description = "Origin server response if WML or WMLC";
			break;
		case RESPONSE_CUSTOM:
			description = "Custom response";
			break;
		case RESPONSE_STATUS_ONLY:
			description = "Status code only";
			break;
		}
		return description;
	}
}
