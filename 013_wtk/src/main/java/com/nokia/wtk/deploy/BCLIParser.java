package com.nokia.wtk.deploy;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class <code>BCLIParser</code> parses and handles basic responses from 
 * the BCLI interface of a device emulator.
 * <br /><br /> 
 * Caution to multi-threaded access.
 */
final class BCLIParser
{
	
	// Tokens for the rules
	
	private static final String RE_SPACE = " ";
	
	/**
	 * Wrapped in a group, so the spaces after it apply to the whole space; appended after each
	 * token, it lets any number of spaces appear between tokens, including none.
	 */
	private static final String RE_OPT_SPACES = "( )*";
	
	/**
	 * At least one digit, with leading zeros allowed; "007" passes and is returned as written.
	 */
	private static final String RE_INSTANCE_ID = "[0-9][0-9]*";
	
	private static final String RE_OR = "|";
	
	private static final String RE_STAR = "*";
	
	private static final String RE_LPARAN = "(";
	
	private static final String RE_RPARAN = ")";
	
	// Tokens for separators
	
	private static final String TK_RESP_DELIM = "%%-->>";
	
	private static final String TK_INSTANCE = "instance";
	
	private static final String TK_COLON = ":";
	
	private static final String TK_ERROR = "error";
	
	// Tokens for response values and errors
	
	private static final String TK_UNKNOWN = "unknown";
	
	private static final String TK_UNSUPPORTED = "unsupported";
	
	private static final String TK_INVOKE = "invoke";
	
	private static final String TK_TOOMANY = "toomany";
	
	private static final String TK_NONEXISTENT = "nonexistent";
	
	private static final String TK_NOATTACH = "noattach";
	
	private static final String TK_NONE = "none";
	
	private static final String TK_COMMA = ",";
	
	private static final String TK_UNKNOWNTYPE = "unknowntype";
	
	private static final String TK_REJECTED = "rejected";
	
	private static final String TK_LOAD = "load";
	
	private static final String TK_OK = "ok";
	
	private static final String TK_EXITING = "exiting";
	
	private static final String TK_DETACHING = "detaching";
	
	private static final String TK_INVALID = "<invalid>";
	
	// Regular expressions for the BCLI responses
	
	private static final Matcher RESP_DEFAULT;
		
	private static final Matcher RESP_ERROR_DEFAULT;
		
	private static final Matcher RESP_NEW;
	
	private static final Matcher RESP_ERROR_NEW;
	
	private static final Matcher RESP_USE;
	
	private static final Matcher RESP_ERROR_USE;
	
	private static final Matcher RESP_QINST;
	
	private static final Matcher RESP_ERROR_QINST;
	
	private static final Matcher RESP_LOAD;
	
	private static final Matcher RESP_ERROR_LOAD;
	
	private static final Matcher RESP_CLOSE;
	
	private static final Map ERROR_MESSAGES;
	
	// Prevents instantiation
	private BCLIParser() throws IllegalAccessException
	{
		throw new IllegalAccessException(
			"Illegal to construct!"
		);
	}
	
	/**
	 * Each matcher starts on an empty string and is reset to the real response on every call. That
	 * reuse makes them shared mutable state, so every parse holds a monitor while resetting and
	 * matching.
	 */
	static
	{
		// Initializes all the static variables here
	
		StringBuffer patDefault = new StringBuffer();
		
		patDefault.append(TK_RESP_DELIM);
		patDefault.append(RE_OPT_SPACES);
		patDefault.append(TK_INSTANCE);
		patDefault.append(RE_OPT_SPACES);
		patDefault.append(TK_COLON);
		patDefault.append(RE_OPT_SPACES);
		patDefault.append(RE_LPARAN);
		patDefault.append(RE_INSTANCE_ID);
		patDefault.append(RE_OR);
		patDefault.append(TK_UNKNOWN);
		patDefault.append(RE_RPARAN);
		
		RESP_DEFAULT =
			Pattern.compile(patDefault.toString()).matcher("");
			
		StringBuffer patErrorDefault = new StringBuffer();
		
		patErrorDefault.append(TK_RESP_DELIM);
		patErrorDefault.append(RE_OPT_SPACES);
		patErrorDefault.append(TK_INSTANCE);
		patErrorDefault.append(RE_OPT_SPACES);
		patErrorDefault.append(TK_COLON);
		patErrorDefault.append(RE_OPT_SPACES);
		// Error patterns need one literal space after "error" plus optional extra ones; throwError
		// depends on that single space.
		patErrorDefault.append(TK_ERROR);
		patErrorDefault.append(RE_SPACE);
		patErrorDefault.append(RE_OPT_SPACES);
		patErrorDefault.append(RE_LPARAN);
		patErrorDefault.append(TK_INVOKE);
		patErrorDefault.append(RE_OR);
		patErrorDefault.append(TK_NOATTACH);
		patErrorDefault.append(RE_RPARAN);
		
		RESP_ERROR_DEFAULT =
			Pattern.compile(patErrorDefault.toString()).matcher("");
			
		StringBuffer patNew = new StringBuffer();
		
		patNew.append(TK_RESP_DELIM);
		patNew.append(RE_OPT_SPACES);
		patNew.append(TK_INSTANCE);
		patNew.append(RE_OPT_SPACES);
		patNew.append(TK_COLON);
		patNew.append(RE_OPT_SPACES);
		patNew.append(RE_INSTANCE_ID);
		
		RESP_NEW =
			Pattern.compile(patNew.toString()).matcher("");
			
		StringBuffer patErrorNew = new StringBuffer();
		
		patErrorNew.append(TK_RESP_DELIM);
		patErrorNew.append(RE_OPT_SPACES);
		patErrorNew.append(TK_INSTANCE);
		patErrorNew.append(RE_OPT_SPACES);
		patErrorNew.append(TK_COLON);
		patErrorNew.append(RE_OPT_SPACES);
		patErrorNew.append(TK_ERROR);
		patErrorNew.append(RE_SPACE);
		patErrorNew.append(RE_OPT_SPACES);
		patErrorNew.append(RE_LPARAN);
		patErrorNew.append(TK_UNSUPPORTED);
		patErrorNew.append(RE_OR);
		patErrorNew.append(TK_INVOKE);
		patErrorNew.append(RE_OR);
		patErrorNew.append(TK_TOOMANY);
		patErrorNew.append(RE_RPARAN);
		
		RESP_ERROR_NEW =
			Pattern.compile(patErrorNew.toString()).matcher("");
			
		StringBuffer patUse = new StringBuffer();
		
		patUse.append(TK_RESP_DELIM);
		patUse.append(RE_OPT_SPACES);
		patUse.append(TK_INSTANCE);
		patUse.append(RE_OPT_SPACES);
		patUse.append(TK_COLON);
		patUse.append(RE_OPT_SPACES);
		patUse.append(RE_INSTANCE_ID);
		
		RESP_USE =
			Pattern.compile(patUse.toString()).matcher("");
			
		StringBuffer patErrorUse = new StringBuffer();
		
		patErrorUse.append(TK_RESP_DELIM);
		patErrorUse.append(RE_OPT_SPACES);
		patErrorUse.append(TK_INSTANCE);
		patErrorUse.append(RE_OPT_SPACES);
		patErrorUse.append(TK_COLON);
		patErrorUse.append(RE_OPT_SPACES);
		patErrorUse.append(TK_ERROR);
		patErrorUse.append(RE_SPACE);
		patErrorUse.append(RE_OPT_SPACES);
		patErrorUse.append(RE_LPARAN);
		patErrorUse.append(TK_UNSUPPORTED);
		patErrorUse.append(RE_OR);
		patErrorUse.append(TK_NONEXISTENT);
		patErrorUse.append(RE_OR);
		patErrorUse.append(TK_NOATTACH);
		patErrorUse.append(RE_RPARAN);
		
		RESP_ERROR_USE =
			Pattern.compile(patErrorUse.toString()).matcher("");
			
		StringBuffer patQinst = new StringBuffer();
		
		patQinst.append(TK_RESP_DELIM);
		patQinst.append(RE_OPT_SPACES);
		patQinst.append(TK_INSTANCE);
		patQinst.append(RE_OPT_SPACES);
		patQinst.append(TK_COLON);
		patQinst.append(RE_OPT_SPACES);
		// Matches either "none" or a comma list of ids with optional spaces around each comma,
		// e.g. "1, 2 ,3".
		patQinst.append(RE_LPARAN);
		patQinst.append(TK_NONE);
		patQinst.append(RE_OR);
		patQinst.append(RE_INSTANCE_ID);
		patQinst.append(RE_LPARAN);
		patQinst.append(RE_OPT_SPACES);
		patQinst.append(TK_COMMA);
		patQinst.append(RE_OPT_SPACES);
		patQinst.append(RE_INSTANCE_ID);
		patQinst.append(RE_RPARAN);
		patQinst.append(RE_STAR);
		patQinst.append(RE_RPARAN);
		
		RESP_QINST =
			Pattern.compile(patQinst.toString()).matcher("");
			
		StringBuffer patErrorQinst = new StringBuffer();
		
		patErrorQinst.append(TK_RESP_DELIM);
		patErrorQinst.append(RE_OPT_SPACES);
		patErrorQinst.append(TK_INSTANCE);
		patErrorQinst.append(RE_OPT_SPACES);
		patErrorQinst.append(TK_COLON);
		patErrorQinst.append(RE_OPT_SPACES);
		patErrorQinst.append(TK_ERROR);
		patErrorQinst.append(RE_SPACE);
		patErrorQinst.append(RE_OPT_SPACES);
		patErrorQinst.append(TK_UNSUPPORTED);
		
		RESP_ERROR_QINST =
			Pattern.compile(patErrorQinst.toString()).matcher("");
			
		StringBuffer patLoad = new StringBuffer();
		
		patLoad.append(TK_RESP_DELIM);
		patLoad.append(RE_OPT_SPACES);
		patLoad.append(TK_LOAD);
		patLoad.append(RE_OPT_SPACES);
		patLoad.append(TK_COLON);
		patLoad.append(RE_OPT_SPACES);
		patLoad.append(TK_OK);
		
		RESP_LOAD =
			Pattern.compile(patLoad.toString()).matcher("");
			
		StringBuffer patErrorLoad = new StringBuffer();
		
		patErrorLoad.append(TK_RESP_DELIM);
		patErrorLoad.append(RE_OPT_SPACES);
		patErrorLoad.append(TK_LOAD);
		patErrorLoad.append(RE_OPT_SPACES);
		patErrorLoad.append(TK_COLON);
		patErrorLoad.append(RE_OPT_SPACES);
		patErrorLoad.append(TK_ERROR);
		patErrorLoad.append(RE_SPACE);
		patErrorLoad.append(RE_OPT_SPACES);
		patErrorLoad.append(RE_LPARAN);
		patErrorLoad.append(TK_UNSUPPORTED);
		patErrorLoad.append(RE_OR);
		patErrorLoad.append(TK_UNKNOWNTYPE);
		patErrorLoad.append(RE_OR);
		patErrorLoad.append(TK_REJECTED);
		patErrorLoad.append(RE_RPARAN);
		
		RESP_ERROR_LOAD =
			Pattern.compile(patErrorLoad.toString()).matcher("");
			
		// Close responses have no error form; anything other than "exiting" or "detaching" after
		// the delimiter is reported as invalid.
		StringBuffer patClose = new StringBuffer();
		
		patClose.append(TK_RESP_DELIM);
		patClose.append(RE_OPT_SPACES);
		patClose.append(RE_LPARAN);
		patClose.append(TK_EXITING);
		patClose.append(RE_OR);
		patClose.append(TK_DETACHING);
		patClose.append(RE_RPARAN);
		
		RESP_CLOSE =
			Pattern.compile(patClose.toString()).matcher("");
			
		// Every alternative inside an error pattern must have an entry here. If a token is added
		// to a pattern without one, getErrorMessage returns null and the exception carries a null
		// message. The map is only written during static init.
		ERROR_MESSAGES = new Hashtable();
		ERROR_MESSAGES.put(
			TK_UNSUPPORTED,
			"BCLI operation not supported."
		);
		ERROR_MESSAGES.put(
			TK_INVOKE,
			"Instance cannot be invoked."
		);
		ERROR_MESSAGES.put(
			TK_TOOMANY,
			"Too many instances already."
		);
		ERROR_MESSAGES.put(
			TK_NONEXISTENT,
			"Instance does not exist."
		);
		ERROR_MESSAGES.put(
			TK_NOATTACH,
			"Instance attachment failed."
		);
		ERROR_MESSAGES.put(
			TK_UNKNOWNTYPE,
			"Content type is not supported."
		);
		ERROR_MESSAGES.put(
			TK_REJECTED,
			"Content URI rejected."
		);
		// The value ends with ": " because throwInvalidError appends the raw response to it.
		ERROR_MESSAGES.put(
			TK_INVALID,
			"Invalid BCLI response: "
		);
	
	}
	
	/**
	 * Parses the response of the "-default" command. The result is
	 * returned as the string representation of a
	 * <code>java.lang.Integer</code>. The <code>null</code> value is
	 * returned when response reports the default instance as "unknown".
	 *
	 * @param response response from the BCLI server
	 *
	 * @return string object containing the default instance id
	 *
	 * @exception BCLIException if the input is null, the response was not
	 * formed properly or if any errors were reported by the server
	 */
	public static String getDefaultResponse(String response)
		throws BCLIException
	{
		if(response == null)
		{
			throw new BCLIException(
				"BCLI Default Instance Selection response not sent by " +
				"the emulator."
			);
		}
		
		// matches() must cover the whole string, so surrounding whitespace or a trailing newline
		// would otherwise make a valid response invalid.
		response = response.trim();
		
		// This block uses RESP_DEFAULT and RESP_ERROR_DEFAULT but holds the RESP_NEW monitor, so
		// default and new parsing share one lock.
		synchronized(RESP_NEW)
		{
			RESP_DEFAULT.reset(response);
			
			RESP_ERROR_DEFAULT.reset(response);
			
			boolean defaultMatched = RESP_DEFAULT.matches();
		
			if(defaultMatched)
			{
				// Takes the text after the first colon, which is the one following "instance". For
				// example, "%%-->> instance : 2" gives "2".
				response = response.substring(
					response.indexOf(TK_COLON) + 1
				).trim();
				
				// An "unknown" default is returned as null, not as a string.
				if(response.equals(TK_UNKNOWN))
				{
					response = null;
				}
			}
			else if(RESP_ERROR_DEFAULT.matches())
			{
				// Only reached when the error pattern matched, so the error token is always a key
				// of ERROR_MESSAGES.
				throwError(response);
			}
			else
			{
				throwInvalidError(response);
			}
		}
		
		return response;
	}
	
	/**
	 * Parses the response of the "-new" command. The result is returned
	 * as the string representation of a <code>java.lang.Integer</code>.
	 *
	 * @param response response from the BCLI server
	 *
	 * @return string object containing the new instance id
	 *
	 * @exception BCLIException if the input is null, the response was not
	 * formed properly or if any errors were reported by the server
	 */
	public static String getNewResponse(String response)
		throws BCLIException
	{
		if(response == null)
		{
			throw new BCLIException(
				"BCLI -new response not sent by the phone emulator."
			);
		}
		
		response = response.trim();
		
		synchronized(RESP_NEW)
		{
			RESP_NEW.reset(response);
			
			RESP_ERROR_NEW.reset(response);
			
			boolean newMatched = RESP_NEW.matches();
		
			if(newMatched)
			{
				response = response.substring(
					response.indexOf(TK_COLON) + 1
				).trim();
			}
			else if(RESP_ERROR_NEW.matches())
			{
				throwError(response);
			}
			else
			{
				throwInvalidError(response);
			}
		}
		
		return response;
	}
	
	/**
	 * Parses the response of the "-use" command. The result is returned
	 * as the string representation of a <code>java.lang.Integer</code>.
	 *
	 * @param response response from the BCLI server
	 *
	 * @return string object containing the activated instance
	 *
	 * @exception BCLIException if the input is null, the response was not
	 * formed properly or if any errors were reported by the server
	 */
	public static String getUseResponse(String response)
		throws BCLIException
	{
		if(response == null)
		{
			throw new BCLIException(
				"BCLI -use response not sent by the phone emulator."
			);
		}
		
		response = response.trim();
		
		// Each of the other methods locks the matcher it resets, so different commands can be
		// parsed in parallel.
		synchronized(RESP_USE)
		{
			RESP_USE.reset(response);
			
			RESP_ERROR_USE.reset(response);
			
			boolean useMatched = RESP_USE.matches();
		
			if(useMatched)
			{
				response = response.substring(
					response.indexOf(TK_COLON) + 1
				).trim();
			}
			else if(RESP_ERROR_USE.matches())
			{
				throwError(response);
			}
			else
			{
				throwInvalidError(response);
			}
		}
	
		return response;
	}
	
	/**
	 * Parses the response of the "-qinst" command. The result is
	 * returned as a string array where each element is the string
	 * representation of an instance id as a
	 * <code>java.lang.Integer</code>. The array may be empty (no
	 * elements) signifying no instances in the emulator.
	 *
	 * @param response response from the BCLI server
	 *
	 * @return array of string objects containing instance ids
	 *
	 * @exception BCLIException if the input is null, the response was not
	 * formed properly or if any errors were reported by the server
	 */
	public static String[] getQinstResponse(String response)
		throws BCLIException
	{
		if(response == null)
		{
			throw new BCLIException(
				"BCLI -qinst response not sent by the phone emulator."
			);
		}
		
		response = response.trim();
		
		// Stays empty both for "none" and when the loop below is skipped.
		String[] ids = new String[ 0 ];
		
		synchronized(RESP_QINST)
		{
			RESP_QINST.reset(response);
			RESP_ERROR_QINST.reset(response);
			
			boolean qinstMatched = RESP_QINST.matches();
		
			if(qinstMatched)
			{
				response = response.substring(
					response.indexOf(TK_COLON) + 1
				).trim();
				
				// Otherwise a comma separated list of instance ids
				
				if(!response.equals(TK_NONE))
				{
					// Splitting on commas and trimming each piece removes the optional spaces the
					// pattern allows. "1, 2 ,3" becomes {"1", "2", "3"}, and countTokens sizes the
					// array exactly.
					StringTokenizer tk =
						new StringTokenizer(response, TK_COMMA);
						
					ids = new String[ tk.countTokens() ];
					
					for(int i = 0; tk.hasMoreTokens(); i++)
					{
						ids[ i ] = tk.nextToken().trim();
					}
				}
			}
			else if(RESP_ERROR_QINST.matches())
			{
				throwError(response);
			}
			else
			{
				throwInvalidError(response);
			}
		}
	
		return ids;
	}
	
	/**
	 * Parses the response from the "-load" command. If the response is
	 * positive, a value <code>true</code> is returned. Otherwise a
	 * <code>BCLIException</code> is thrown.
	 *
	 * @param response response from the BCLI server
	 *
	 * @return load command result
	 *
	 * @exception BCLIException if the input is null, the response was not
	 * formed properly or if any errors were reported by the server
	 */
	public static boolean loaded(String response)
		throws BCLIException
	{
		if(response == null)
		{
			throw new BCLIException(
				"BCLI load response not sent by the phone emulator."
			);
		}
		
		response = response.trim();
		
		synchronized(RESP_LOAD)
		{
			RESP_LOAD.reset(response);
			
			RESP_ERROR_LOAD.reset(response);
			
			boolean loaded = RESP_LOAD.matches();
		
			if(loaded)
			{
				// Returning from inside the synchronized block releases the monitor.
				return true;
			}
			else if(RESP_ERROR_LOAD.matches())
			{
				throwError(response);
			}
			else
			{
				throwInvalidError(response);
			}
		}
	
		// Cannot be reached at run time, because both throw helpers always throw. It is there
		// because the compiler cannot see that.
		return false;
	}
	
	/**
	 * Parses the response from the "-close" command. If the response is
	 * positive, a value <code>true</code> is returned. Otherwise a
	 * <code>BCLIException</code> is thrown.
	 *
	 * @param response response from the BCLI server
	 *
	 * @return close command result
	 *
	 * @exception BCLIException if the input is null or the response was
	 * not formed properly
	 */
	public static boolean closed(String response)
		throws BCLIException
	{
		if(response == null)
		{
			throw new BCLIException(
				"BCLI close response not sent by the phone emulator."
			);
		}
		
		response = response.trim();
		
		synchronized(RESP_CLOSE)
		{
			RESP_CLOSE.reset(response);
			
			boolean closed = RESP_CLOSE.matches();
		
			if(closed)
			{
				return true;
			}
			else
			{
				throwInvalidError(response);
			}
		}
	
		// Not reachable for the same reason as in loaded.
		return false;
	}
	
	/**
	 * Always throws. The caller must have matched an error pattern first.
	 */
	private static void throwError(String response)
		throws BCLIException
	{
		// Skips the error token and the space following it
		String errStr = response.substring(
			response.indexOf(TK_ERROR) + TK_ERROR.length() + 1
		).trim();
		
		throw new BCLIException(
			getErrorMessage(errStr)
		);
	}
	
	private static void throwInvalidError(String response)
		throws BCLIException
	{
		throw new BCLIException(
			getErrorMessage(TK_INVALID) + response
		);
	}
	
	private static String getErrorMessage(String key)
	{
		// Returns null for a key that has no entry.
		return (String) ERROR_MESSAGES.get(key);
	}
	
	/**
	 * Demonstration only. This input matches the default error pattern and prints "Instance
	 * attachment failed.".
	 */
	public static void main(String[] args)
	{
		try
		{
			System.out.println(
				"ID=" +
				getDefaultResponse("%%-->> instance : error noattach")
			);
		}
		catch(BCLIException e)
		{
			System.out.println(e.getMessage());
		}
		
	}
}
