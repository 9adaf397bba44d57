/*
 * Declares the user database operations. They cover looking up, creating, enabling, unlocking and
 * removing users, and adding, finding, assigning and removing terminals. There are also password
 * and key checks, control of auto-commit, and registration of a push session handler. Every data
 * method reports failure by throwing ServerException, and the RESULT_ constants are result codes
 * shared by implementers and callers.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.PushSessionControl;

import java.util.Vector;

/**
 * This interface defines the methods of the user database.
 */
public interface UserDatabase2 {

    // Result codes
    int RESULT_SUCCESS = 0x01;
    /**
     * Success, warning and skipped are the small positive values 1 to 3.
     */
    int RESULT_WARNING = 0x02;
    int RESULT_SKIPPED = 0x03;
    
    /**
     * As an int, 0xFFFFFFFF is -1 and RESULT_FATAL's 0xFFFFFFFE is -2, so both error codes are
     * negative and a test such as result < 0 separates them from the positive codes.
     */
    int RESULT_ERROR = 0xFFFFFFFF;
    int RESULT_FATAL = 0xFFFFFFFE;

    int findUserId(String username) throws ServerException;
    
    int createUser(String username) throws ServerException;

    int addTerminal(String terminalAddress, String isdn) throws ServerException;
    
    boolean hasTerminal(int termid, String terminal) throws ServerException;

    boolean checkTerminals(int userid, String[] terminals, String provedTerminal)
        throws ServerException;

    Vector listUsers() throws ServerException;
    
    Terminal getUser(String username) throws ServerException;

    boolean isOpen() throws ServerException;
    
    void setAutoCommit(boolean value) throws ServerException;
    
    void setUserEnabled(String userName, boolean enabled)
        throws ServerException;

    /**
     * Combines a lookup with two flags, checkTreshold and enabledOnly, which implementations apply
     * to the search.
     */
    Terminal findUserWithFlags(String username, boolean checkTreshold, boolean enabledOnly) throws ServerException;
    
    Terminal loadUser(String value, boolean readOnly) throws ServerException;
    
    void setUserProperty(String name, String password)
        throws ServerException;
        
    void removeUser(String username)
        throws ServerException;
        
    Vector listTerminals() throws ServerException;
    
    UrlAccess getTerminal(String terminal)
        throws ServerException;
    
    UrlAccess findTerminal(String terminal)
        throws ServerException;
    
    UrlAccess findTerminalByUser(String username, String terminal)
        throws ServerException;
    
    void removeTerminal(String terminal)
        throws ServerException;
    
    void clearUserData(String username)
        throws ServerException;
    
    void unlockUser(String username) 
        throws ServerException;

    /**
     * Takes a list of terminal strings and a numeric user id, while most other user methods key on
     * the username string.
     */
    void assignTerminals(String[] terminals, int userid) 
        throws ServerException;

    void deleteUserById(int userid) 
        throws ServerException;

    void connectUser(String username)
        throws ServerException;

    /**
     * The final modifier on an interface parameter binds no implementation; each implementation
     * may declare its own parameter non-final.
     */
    void registerProhaHandler(final PushSessionControl psc);

    /**
     * Takes digest bytes rather than a password string, so callers pass already-digested password
     * information.
     */
    boolean verifyPassword(String username, byte[] digestPasswordInfo)
	throws ServerException;

    boolean compareKeys(byte[] key0, byte[] key1)
    	throws ServerException;

}
