/*
 * Implements UserDatabase2 with fixed answers. Lookups and checks return constants such as 1, -1
 * or true, updates do nothing, and every user lookup returns the same FakeTerminal created in the
 * constructor. Nearly every method first calls checkNotClosed, which throws ServerException(0)
 * once closed is set. The only effects beyond this object are suspending the registered push
 * session handler in configure and the policy writes that assignTerminals makes through
 * UrlAccess.setType.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;

import java.io.Serializable;
import java.util.Vector;

/**
 * User database stub that accepts every request.
 */
public class UserManager3 implements UserDatabase2, Serializable {

	/**
	 * Both constants hold the same "*" value.
	 */
	public static final String WILDCARD = "*";

	public static final String ALL_TERMINALS = "*";

	/**
	 * This single Terminal is the answer to getUser, loadUser and findUserWithFlags, and it is the
	 * only element of the list that listUsers returns.
	 */
	public UserManager3() {
		defaultTerminal = new Terminal("FakeTerminal", true, true);
		terminals = new Vector();
		terminals.add(defaultTerminal);
	}

	/**
	 * The configuration arguments are ignored; a handler is only suspended if registerProhaHandler
	 * was called before this.
	 */
	public void configure(ConfigStore configuration, GatewayContext context) throws ServerException {
		checkNotClosed();
		if (listener != null) {
			listener.suspend();
		}
	}

	public int findUserId(String name) throws ServerException {
		checkNotClosed();
		return 1;
	}

	public int createUser(String name) throws ServerException {
		checkNotClosed();
		return -1;
	}

	public int addTerminal(String name, String msisdn) throws ServerException {
		checkNotClosed();
		return -1;
	}

	public boolean hasTerminal(int terminalId, String msisdn) throws ServerException {
		checkNotClosed();
		return true;
	}

	public boolean checkTerminals(int terminalId, String[] possibleIds, String possibleMsisdn)
		throws ServerException {
		checkNotClosed();
		return true;
	}

	/**
	 * Returns the internal Vector itself, so a caller that modifies it changes what later calls
	 * see.
	 */
	public Vector listUsers() throws ServerException {
		checkNotClosed();
		return terminals;
	}

	public Terminal getUser(String id) throws ServerException {
		checkNotClosed();
		return defaultTerminal;
	}

	public boolean isOpen() throws ServerException {
		checkNotClosed();
		return true;
	}

	public void setAutoCommit(boolean flag) throws ServerException {
		checkNotClosed();
	}

	public void setUserEnabled(String name, boolean flag) throws ServerException {
		checkNotClosed();
	}

	public void setLevel(String name, boolean allowed, int bit) throws ServerException {
		checkNotClosed();
	}

	public Terminal loadUser(String name, boolean create) throws ServerException {
		checkNotClosed();
		return defaultTerminal;
	}

	public Terminal findUserWithFlags(String name, boolean createIfNotFound, boolean returnDeleted)
		throws ServerException {
		checkNotClosed();
		return defaultTerminal;
	}

	public void setUserProperty(String name, String value) throws ServerException {
		checkNotClosed();
	}

	public void removeUser(String name) throws ServerException {
		checkNotClosed();
	}

	/**
	 * Returns a new empty Vector on each call, unlike listUsers.
	 */
	public Vector listTerminals() throws ServerException {
		checkNotClosed();
		return new Vector(0);
	}

	/**
	 * Each call builds a fresh UrlAccess at ACCESS_LEVEL_1 from the given URL without reading the
	 * database.
	 */
	public UrlAccess getTerminal(String url) throws ServerException {
		checkNotClosed();
		return new UrlAccess(url);
	}

	public UrlAccess findTerminal(String url) throws ServerException {
		checkNotClosed();
		return new UrlAccess(url);
	}

	/**
	 * Uses its second argument as the URL of the returned entry.
	 */
	public UrlAccess findTerminalByUser(String password, String dummy) throws ServerException {
		checkNotClosed();
		return new UrlAccess(dummy);
	}

	public void removeTerminal(String password) throws ServerException {
		checkNotClosed();
	}

	public void clearUserData(String id) throws ServerException {
		checkNotClosed();
	}

	public void unlockUser(String name) throws ServerException {
		checkNotClosed();
	}

	/**
	 * Has no closed check of its own, but getTerminal performs one for each element. Each URL's
	 * level is set to timer through setType, which saves the policy and updates the access flags.
	 * A null array does nothing, and a failure stops the loop with the earlier URLs already saved.
	 */
	public void assignTerminals(String[] user, int timer) throws ServerException {
		if (user != null) {
			for (int i = 0; i < user.length; i++) {
				getTerminal(user[i]).setType(timer);
			}
		}
	}

	public void deleteUserById(int id) throws ServerException {
		checkNotClosed();
	}

	public void connectUser(String name) throws ServerException {
		checkNotClosed();
	}

	/**
	 * Not guarded by checkNotClosed; a later call replaces the earlier handler.
	 */
	public void registerProhaHandler(PushSessionControl handler) {
		listener = handler;
	}

	public void setTerminalLevel(Terminal terminal, int level) throws ServerException {
		checkNotClosed();
	}

	public boolean verifyPassword(String test, byte[] reference) throws ServerException {
		checkNotClosed();
		return true;
	}

	public boolean compareKeys(byte[] key2, byte[] key1) throws ServerException {
		checkNotClosed();
		return true;
	}

	private void checkNotClosed() throws ServerException {
		if (closed) {
			throw new ServerException(0);
		}
	}

	private PushSessionControl listener;
	private boolean closed = false;

	private Terminal defaultTerminal = null;
	private Vector terminals = null;
}
