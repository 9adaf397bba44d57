/*
 * Holds a terminal's id, trusted flag and access flag as plain local values. The values are either
 * read once from a remote terminal through three authenticated calls, or set directly for a
 * terminal that does not exist yet.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 * Wrapper for an allowed terminal.
 */
public class TerminalInfo
{
	private String terminalId;
	private boolean trusted;
	private boolean allowed;

	/**
	 * Constructor to wrap an existing remote terminal.
	 * @param a_terminal Instance to wrap.
	 * @param a_authToken Authentication token for the current user.
	 */
	public TerminalInfo(I_RemoteTerminal a_terminal, String a_authToken) throws RemoteException, ServerException
	{
		populate( this, a_terminal, a_authToken);
	}

	/**
	 * Constructor to use if the terminal does not exist yet.
	 * @param a_terminalId Terminal id.
	 * @param a_trusted Whether the terminal is trusted.
	 */
	public TerminalInfo(String a_terminalId, boolean a_trusted )
	{
		terminalId = a_terminalId;
		trusted = a_trusted;
		// A terminal built this way is always marked allowed. No setter exists for this flag, so
		// only populate can make it false.
		allowed = true;
	}

	public static TerminalInfo[] fromTerminals(I_RemoteTerminal[] a_terminals, String authToken) throws RemoteException, ServerException
	{
		// Null input gives null, not an empty array. An empty input array gives an empty result.
		if ( a_terminals == null )
			return null;
		TerminalInfo[] info = new TerminalInfo[a_terminals.length];
		// Each element costs three remote calls. The first RemoteException or ServerException
		// aborts the whole conversion, and no partial array is returned.
		for( int index = 0; index < a_terminals.length; ++index )
			info[index] = new TerminalInfo(a_terminals[index], authToken);
		return info;
	}

	public String getTerminalId()  { return terminalId; }

	public boolean isTrusted()     { return trusted;    }

	public boolean isAllowed()     { return allowed;    }

	public void setTrusted( boolean value )        { trusted = value; }

	public void setTerminalId( String value )      { terminalId = value; }

	private static void populate( TerminalInfo a_localTerminal, I_RemoteTerminal a_ldapTerminal, String a_authToken ) throws RemoteException, ServerException
	{
		// Each field comes from a separate remote call with the same token, in this order. If a
		// call fails, the exception leaves the constructor, so the half-filled object is never
		// handed out.
		a_localTerminal.terminalId = a_ldapTerminal.getId(a_authToken);
		a_localTerminal.trusted    = a_ldapTerminal.isTrusted(a_authToken);
		a_localTerminal.allowed    = a_ldapTerminal.hasAccess(a_authToken);
	}
}
