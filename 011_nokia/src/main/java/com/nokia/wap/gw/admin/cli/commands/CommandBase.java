/*
 * Defines the contract every console command fulfils and the parsing and formatting helpers they
 * share. A command names itself through getName and checks its raw input line in validate;
 * subclasses index tokens in execute without rechecking the count, so validate must pass first.
 * Arguments are tokenized after skipping the command name by its length. tokenize walks the line
 * with a cursor, alternating between skipSeparators and either readQuoted or readToken; each
 * helper appends to one shared Vector and returns the new cursor. The other helpers check and
 * parse numbers, durations and dates from tokens and format durations back into text.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.ServerIllegalDateException;

import java.util.Date;
import java.util.Vector;

/**
 * This class is the base class for all console management commands.
 * provides several useful methods for validation and some common helper methods.
 */
public abstract class CommandBase
{
	// -----------------------//
	// Abstract methods       //
	// -----------------------//

	/**
	 * Get the name of the command.
	 */
	public abstract String getName();

	/**
	 * This methods performs validation
	 */
	public abstract boolean validate(String strInput, ParamList pParams);


	/**
	 * Executes the command
	 */
	public abstract void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams);

	/**
	 * Prints usage for this command.
	 */
	public abstract void printUsage(ParamList p);

	// --------------------------------//
	// Validation related methods   //
	// --------------------------------//

	/**
	 * Helper method for validation, validates the input given to the command.
	 * @param strCommand the command
	 * @param arrNums an array indicating for each token whether it is number or not.
	 * @return TRue if the validation succeeded, false otherwise.
	 */
	protected boolean validateArgs(String strInput, String strCommand, boolean[] arrNums, ParamList pParams)
	{
		// Tokens come from split, so a quoted argument counts as one token and its quotes are
		// already removed.
		String[] tokens=CommandBase.split(strInput, strCommand);
		if (tokens.length!=arrNums.length)
		{
			ConsoleOutput.printMessage("Invalid syntax: "+strInput, pParams);
			printUsage(pParams);
			return (false);
		}
		boolean checkOK=true;

		// If the user did some additional white spaces, then it's wrong:
		if (tokens.length>0)
		{
			// The character right after the command name must be a space. For example, "copy
			// group,a,b" splits into two tokens but is rejected here because a comma follows the
			// name. Whenever any token exists, strInput is longer than strCommand, so charAt stays
			// in range.
			if (strInput.charAt(strCommand.length())!=' ')
				checkOK=false;
		}

		// Only positions flagged true are parsed as integers, and the loop stops at the first bad
		// number because one failure is enough to reject.
		for (int i=0; i<arrNums.length; i++)
		{
			if (arrNums[i])
			{
				if (!checkInt(tokens[i], pParams))
				{
					checkOK=false;
					break;
				}
			}
		}
		if (checkOK)
		{
			return (true);
		}
		ConsoleOutput.printMessage("Invalid syntax: "+strInput, pParams);
		printUsage(pParams);
		return (false);
	}

	/**
	 * Helper method to check whteher a given string is integer.
	 */
	protected static boolean checkInt(String strPar, ParamList pParams)
	{
		try
		{
			// Succeeds only for an optional sign followed by digits within the int range;
			// "2147483648" fails and can trigger the too-big note.
			Integer.parseInt(strPar);
			return (true);
		}
		catch (NumberFormatException e)
		{
			reportNumberTooBig(strPar, pParams);
			return (false);
		}
	}

	/**
	 * Helper method to parse a given string as integer.
	 * @return the parsed value, -1 if parsing fails
	 */
	protected static int parseIntOrMinusOne(String strPar)
	{
		// Starts at -1, so a failed parse and an input of "-1" give the same result.
		int nRet=-1;
		try
		{
			nRet=Integer.parseInt(strPar);
		}
		catch (Exception e)
		{
			System.out.println("Error in parsing "+strPar+"to number");
		}
		return (nRet);
	}

	/**
	 * Helper method to check whteher a given string is long.
	 */
	protected static boolean checkLong(String strPar, ParamList pParams)
	{
		try
		{
			// Same check as checkInt but against the long range, and any exception counts as
			// failure.
			Long.parseLong(strPar);
			return (true);
		}
		catch (Exception e)
		{
			reportNumberTooBig(strPar, pParams);
			return (false);
		}
	}

	/**
	 * Helper method to parse a given string as long.
	 * @return the parsed value, -1 if parsing fails
	 */
	protected static long parseLongOrMinusOne(String strPar)
	{
		long nRet=-1;
		try
		{
			nRet=Long.parseLong(strPar);
		}
		catch (Exception e)
		{
			System.out.println("Error in parsing "+strPar+"to number");
		}
		return (nRet);
	}



	/**
	 * @return number of hours specified, -1 if invalid
	 */
	protected int parseHoursOrDays(String[] arrTokens)
	{
		// Passing null params keeps checkInt silent, so a bad count simply yields -1.
		if (arrTokens.length==2 && checkInt(arrTokens[0], null))
		{
			int nMultiplyer=1;
			int nCount=parseIntOrMinusOne(arrTokens[0]);
			// Negative counts are rejected, which keeps -1 free as the failure value; 0 is
			// accepted.
			if (nCount<0)
				return (-1);
			if (arrTokens[1].equals("h") || arrTokens[1].equals("hours"))
			{
				//Nothing more to do.
			}
			else if (arrTokens[1].equals("d") || arrTokens[1].equals("days"))
			{
				nMultiplyer=24;
			}
			else
				return (-1);

			// E.g. "3 days" gives 3*24=72 and "5 h" gives 5.
			return (nCount*nMultiplyer);
		}
		return (-1);
	}

	/**
	 * @return number of hours specified by the tokens starting at nFrom, -1 if invalid
	 */
	protected int parseHoursOrDaysFrom(String[] arrTokens, int nFrom)
	{
		if (arrTokens.length<=nFrom)
			return (-1);
		// Copies the tail starting at nFrom. For example, tokens {"keep", "2", "d"} with nFrom 1
		// become {"2", "d"}, which gives 48.
		String[] arrSub=new String[arrTokens.length-nFrom];
		for (int i=nFrom; i<arrTokens.length; i++)
		{
			arrSub[i-nFrom]=arrTokens[i];
		}
		return (parseHoursOrDays(arrSub));
	}
	/**
	 * @return number of minutes specified, -1 if invalid
	 */
	protected int parseMinutesOrHours(String[] arrTokens)
	{
		if (arrTokens.length==2 && checkInt(arrTokens[0], null))
		{
			int nMultiplyer=1;
			int nCount=parseIntOrMinusOne(arrTokens[0]);
			if (nCount<0)
				return (-1);
			// Any prefix of "minutes" counts as minutes, such as "m", "min" or "minutes", while
			// hours needs "h" or "hours" exactly. "90 min" gives 90 and "2 h" gives 2*60=120.
			if ("minutes".startsWith(arrTokens[1]))
			{
				//Nothing more to do.
			}
			else if (arrTokens[1].equals("h") || arrTokens[1].equals("hours"))
			{
				nMultiplyer=60;
			}
			else
				return (-1);

			return (nCount*nMultiplyer);
		}
		return (-1);
	}

	protected Date parseDate(String[] arrTokens)
	{
		try
		{
			// The tokens are rejoined with single spaces, because splitting lost the original
			// spacing between them.
			String strInput="";
			for (int i=0; i<arrTokens.length; i++)
			{
				if (i==0)
				{
					strInput=arrTokens[0];
				}
				else
				{
					strInput+=" "+arrTokens[i];
				}
			}
			return (DateFormats.parseDate(strInput));
		}
		catch (ServerIllegalDateException e)
		{
			// An unparseable date becomes null, which is the failure value callers must check.
			return (null);
		}
	}

	/**
	 * @return the date specified by the tokens starting at nFrom, null if invalid
	 */
	protected Date parseDateFrom(String[] arrTokens, int nFrom)
	{
		// Same tail copy as parseHoursOrDaysFrom; a start index at or past the end gives null.
		if (arrTokens.length<=nFrom)
			return (null);
		String[] arrSub=new String[arrTokens.length-nFrom];
		for (int i=nFrom; i<arrTokens.length; i++)
		{
			arrSub[i-nFrom]=arrTokens[i];
		}
		return (parseDate(arrSub));
	}



	/**
	 * Formats the given amount of hours.
	 */
	protected String formatHours(int nHours)
	{
		// Splits the value into whole days and leftover hours. For example, 50 gives "2 days 2
		// hours." and 48 gives "2 days.".
		int nDays=nHours/24;
		nHours=nHours%24;
		String strTime;

		if (nHours==0 && nDays==0)
		{
			strTime="0 hours.";
		}
		else if (nHours==0)
		{
			strTime=+nDays+" days.";
		}
		else if (nDays==0)
		{
			strTime=nHours+" hours.";
		}
		else
		{
			strTime=+nDays+" days "+nHours+" hours.";
		}
		return (strTime);
	}

	/**
	 * Formats the given amount of millis.
	 */
	protected String formatMillis(long lDuration)
	{
		// Breaks the duration into days, hours and minutes and drops leftover seconds and millis.
		// For example, 90061000 ms gives 1 days 1 hours 1 minutes, and anything under 60000 ms
		// gives "0 minutes".
		long lDays=lDuration/DAY_MILLIS;
		long lTemp=lDuration%DAY_MILLIS;
		long lHours=lTemp/HOUR_MILLIS;
		lTemp=lTemp%HOUR_MILLIS;
		long lMinutes=lTemp/MINUTE_MILLIS;
		String strTime="";
		if (lDays==0 && lHours==0 && lMinutes==0)
		{
			strTime="0 minutes";
		}
		else
		{
			// Zero units are left out, so exactly two days prints "2 days".
			if (lDays!=0)
			{
				strTime+=lDays+" days";
			}
			if (lHours!=0)
			{
				strTime+=(strTime.length()>0 ? " " : "")+lHours+" hours";
			}
			if (lMinutes!=0)
			{
				strTime+=(strTime.length()>0 ? " " : "")+lMinutes+" minutes";
			}
		}
		return (strTime);
	}


	/**
	 * Asks confirmation from the user.
	 */
	protected boolean checkNumber(String strMessage, ParamList pParams)
	{
		return (ConsoleOutput.confirm(strMessage, pParams));
	}

	protected void printWarning(int nID, String strWarning, ParamList pParams)
	{
		ConsoleOutput.printMessage(strWarning, pParams);
		// nID 0 adds nothing, 1 adds the restart note, and any other id is printed as an unknown
		// warning after the message.
		switch (nID)
		{
			case (0): break;
			case (1):
				ConsoleOutput.printMessage("Server needs restarting before setting is effective.", pParams);
				break;
			default:
				ConsoleOutput.printMessage("Unknown warning from the server: "+nID, pParams);
		}
	}

	/**
	 * Splits the given command into tokens. Tokens are all the string separated by white space or comma,
	 * and quoted strings if the user choose to put string as one token. The doble quoting should be preceeded
	 * by escape sequence (\) if user wants to put double quoting marks. Quoting characters are removed from the tokens.
	 * @param strCommand
	 * @param strPrefix The prefix which must be stripped from the beginning of the command
	 * @return an array of tokens
	 */
	public static String[] split(String strCommand, String strPrefix)
	{
		// Quotes are removed, e.g. input show users "pr group" with prefix "show users" gives the
		// single token pr group.
		return (tokenize(strCommand, strPrefix, false));
	}

	/**
	 * Splits the given command into tokens. Tokens are all the string separated by white space or comma,
	 * and quoted strings if the user choose to put string as one token. The doble quoting should be preceeded
	 * by escape sequence (\) if user wants to put double quoting marks. The returning token may still contain quoted and escaped quoting.
	 * @param strCommand
	 * @param strPrefix The prefix which must be stripped from the beginning of the command
	 * @return an array of tokens
	 */
	public static String[] splitKeepQuotes(String strCommand, String strPrefix)
	{
		// Follows the same walk as split, but quote and backslash characters stay in the token,
		// and repeated commas yield "," tokens instead of empty ones.
		return (tokenize(strCommand, strPrefix, true));
	}


	/**
	 * Splits the given command into tokens. Tokens are all the string separated by white space or comma,
	 * and quoted strings if the user choose to put string as one token. The doble quoting should be preceeded
	 * by escape sequence (\) if user wants to put double quoting marks. If isSecure is set, the returning token
	 * may still contain quoted and escaped quoting.
	 * @param strCommand
	 * @param strPrefix The prefix which must be stripped from the beginning of the command
	 * @return an array of tokens
	 */
	private static String[] tokenize(String strCommand, String strPrefix, boolean isSecure)
	{
		int nLength=strCommand.length();
		// The prefix is skipped by its length only and is not compared with the start of
		// strCommand.
		int cursor=strPrefix.length();
		// Input no longer than the prefix has no arguments, so "show users" alone gives an empty
		// array.
		if (nLength<cursor+1)
		{
			return (new String[0]);
		}


		Vector vTokens=new Vector();
		while (cursor<nLength)
		{
			// Each pass first consumes separators, which may add tokens for repeated commas, and
			// then reads at most one token. Each reader returns a cursor past at least one
			// character, so the loop always advances.
			cursor=skipSeparators(strCommand, cursor, isSecure, vTokens);
			if (cursor<nLength)
			{
				// Only a token that starts with a quote is read as quoted; a quote inside an
				// unquoted token stays an ordinary character.
				if (strCommand.charAt(cursor)==DOUBLE_QUOTING.charAt(0))
				{
					cursor=readQuoted(strCommand, cursor, isSecure, vTokens);
				}
				else
				{
					cursor=readToken(strCommand, cursor, vTokens);
				}
			}
		}

		// Create the return array and return
		String[] arrTokens=new String[vTokens.size()];
		vTokens.copyInto(arrTokens);
		return (arrTokens);
	}

	/**
	 * A helper method, skips spaces and commas. Consecutive commas produce additional tokens.
	 * @return the position after the separators
	 */
	private static int skipSeparators(String strCommand, int cursor, boolean isSecure, Vector vTokens)
	{
		int nLength=strCommand.length();
		boolean boolFoundComma=false;
		boolean boolCommaIncluded=false;
		// Spaces and commas form one separator run, so "a, b" yields two tokens. Within a run,
		// each comma after the first adds a token: an empty one in split mode, e.g. "a,,b" gives
		// a, "", b. In keep-quotes mode each adds ",", with one extra "," on the first such comma.
		while (cursor<nLength && (strCommand.charAt(cursor)==' ' || strCommand.charAt(cursor)==','))
		{
			if (strCommand.charAt(cursor)==',')
			{
				if (boolFoundComma)
				{
					if (isSecure)
					{
						vTokens.add(",");
						if (!boolCommaIncluded)
						{
							vTokens.add(",");
							boolCommaIncluded=true;
						}
					}
					else
					{
						vTokens.add("");
					}
				}
				boolFoundComma=true;
			}
			cursor++;
		}
		return (cursor);
	}

	/**
	 * A helper method, reads a quoted, may contain quoted, string from the input stream
	 * @return the position after the quoted string
	 */
	private static int readQuoted(String strCommand, int cursor, boolean isSecure, Vector vTokens)
	{
		/* Unescaped case need unescaping characters. We need to check it character by character */
		String strToken="";
		int nLength=strCommand.length();
		// The search starts after the opening quote; with no closing quote the token runs to the
		// end of the line.
		int nNextQuot=findClosingQuote(strCommand, cursor+1);
		if (nNextQuot>=0)
		{
			// nLength becomes the index just past the closing quote, so both quote characters also
			// pass through unescapeChar.
			nLength=nNextQuot+1;
		}
		for (int i=cursor; i<nLength; i++)
		{
			// In split mode, unescaped quotes and backslashes before quotes are dropped; in
			// keep-quotes mode every character is kept. For example, the characters "say \"hi\""
			// yield the token say "hi".
			strToken+=unescapeChar(strCommand, i, isSecure);
		}
		vTokens.add(strToken);
		// Returns the index after the closing quote, so text glued to it, as in "a"b, is read as a
		// separate token b.
		return (nLength);
	}

	/**
	 * Converts the character in the given position to the unescaped String buffer. Also discards the unneeded quoting characters
	 * @return String buffer with one character.
	 */
	private static String unescapeChar(String strCommand, int nPos, boolean isSecure)
	{
		char c=strCommand.charAt(nPos);
		if (!isSecure)
		{
			if (c==DOUBLE_QUOTING.charAt(0))
			{
				// A quote counts as escaped only if the character just before it is a backslash;
				// an escaped quote is kept and any other quote is removed.
				if (!(nPos>0 && strCommand.charAt(nPos-1)==ESCAPE_SEQUENCE.charAt(0)))
				{
					return ("");
				}
			}
			else if (c==ESCAPE_SEQUENCE.charAt(0) && nPos<(strCommand.length()-1) && strCommand.charAt(nPos+1)==DOUBLE_QUOTING.charAt(0))
			{
				// A backslash directly before a quote is dropped so only the quote remains; other
				// backslashes are kept, so a\b stays a\b.
				return ("");
			}
		}
		return (""+c);
	}


	/**
	 * A helper method, finds the correct closing quote of a quoted String.
	 * The correct quote is the first one, which is not preceeded by escape sequence.
	 * @return The position of the first closing quote, -1 if no closing quote
	 */
	private static int findClosingQuote(String strCommand, int nStart)
	{
		int nNextQuot=strCommand.indexOf(DOUBLE_QUOTING, nStart);
		// A quote preceded by a backslash is skipped and the search resumes after it. A quote
		// found exactly at nStart is taken without this check, so an empty pair "" closes at once
		// and gives an empty token.
		if (nNextQuot>=0 && nNextQuot>nStart && strCommand.charAt(nNextQuot-1)==ESCAPE_SEQUENCE.charAt(0))
		{
			nNextQuot=findClosingQuote(strCommand, nNextQuot+1);
		}
		return (nNextQuot);
	}

	/**
	 * A helper method, reads token until the first space or comma
	 * @return the position after the token
	 */
	private static int readToken(String strCommand, int cursor, Vector vTokens)
	{
		// The token ends at whichever comes first, a space or a comma, so "a,b c" ends the first
		// token at the comma.
		int nNextEnd=strCommand.indexOf(" ", cursor);
		int nNextComma=strCommand.indexOf(",", cursor);
		if (nNextComma!=-1 && (nNextEnd>nNextComma || nNextEnd==-1))
		{
			nNextEnd=nNextComma;
		}
		String strToken;
		if (nNextEnd!=-1)
		{
			strToken=strCommand.substring(cursor, nNextEnd);
			cursor=nNextEnd;
		}
		else
		{
			strToken=strCommand.substring(cursor);
			// When no separator is left, the token runs to the end of the input.
			cursor=strCommand.length();
		}
		vTokens.add(strToken);
		return (cursor);
	}


	private static void reportNumberTooBig(String strNumber, ParamList pParams)
	{
		// With null params nothing is printed, which lets the duration parsers call checkInt
		// silently.
		if (pParams!=null)
		{
			// Check if the string is numeric
			if (strNumber!=null && strNumber.length()>0)
			{
				boolean boolIsNumber=true;
				for (int i = 0; i < strNumber.length(); i++)
				{
					char c=strNumber.charAt(i);
					// A string of digits with an optional leading minus that still failed to parse
					// must be out of range, e.g. 3000000000 for int. Any other string gets no note
					// here, because callers print their own syntax error.
					if (!Character.isDigit(c) && !(i==0 && c=='-'))
					{
						boolIsNumber=false;
						break;
					}
				}
				if (boolIsNumber)
					ConsoleOutput.printMessage("The number value is too big.\n", pParams);
				return;
			}
		}
	}

	// --------------------------------//
	// Member variables     //
	// --------------------------------//

	protected static final long MINUTE_MILLIS=60*1000;
	/**
	 * Derived millisecond units: 3600000 per hour and 86400000 per day, used by formatMillis.
	 */
	protected static final long HOUR_MILLIS=MINUTE_MILLIS*60;
	protected static final long DAY_MILLIS=HOUR_MILLIS*24;

	/**
	 * Only the first character, a single backslash, is used as the escape marker.
	 */
	private static final String ESCAPE_SEQUENCE="\\";

	private static final String DOUBLE_QUOTING="\"";
}
