/*
 * Remote service for a server's user store. It creates, updates, finds and removes users, manages
 * user groups and their members, attaches terminals to users, manages administrator accounts with
 * country and language codes, and configures and tests the database connection. Users and groups
 * come back as remote I_RemoteUser and I_RemoteUserGroup references, while most changes take a
 * numeric user id or a group name, so a caller usually reads the id with I_RemoteUser.getUserId
 * before changing memberships. Every method takes the server name first and can fail with
 * RemoteException or ServerException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteUserManagement extends Remote {
 
    public I_RemoteUser createUser(String serverName, String username, 
                     	byte[] userPassword, String lastName, String firstName, String userStreetAddress)
        		throws RemoteException,ServerException;
    
    /**
     * The user is chosen by userId, and every field is passed again rather than only the changed
     * ones, so any field a caller wants to keep should be passed with its current value, for
     * example as read from the I_RemoteUser getters.
     */
    public I_RemoteUser updateUser(String serverName, int userId, String username, 
                     	byte[] userPassword, String lastName, String firstName, String userStreetAddress)
        		throws RemoteException,ServerException;
        
    public void removeUser(String serverName, int userId)
     		throws RemoteException,ServerException;

    /**
     * The two overloads pick the group either by remote reference or by name; getAllUsers returns
     * users with no group filter.
     */
    public I_RemoteUser[] getUsers(String serverName, I_RemoteUserGroup userGroup)
		throws RemoteException,ServerException;

    public I_RemoteUser[] getUsers(String serverName, String userGroup)
		throws RemoteException,ServerException;

    public I_RemoteUser[] getAllUsers(String serverName)
		throws RemoteException,ServerException;

    public I_RemoteUser getUser(String serverName, int userId)
		throws RemoteException,ServerException;

    public I_RemoteUser getUserbyName(String serverName, String userName)
        throws RemoteException,ServerException;

    /**
     * Finds a user through one of their terminals, given an address and an int address type whose
     * meaning this interface does not fix.
     */
    public I_RemoteUser getUserbyTerminal(String serverName,String address, int addressType)
        throws RemoteException,ServerException;

    // ---------------------------------------- USER GROUPS ----------------------------------------
    
    public I_RemoteUserGroup createUserGroup(String serverName, String name)
		throws RemoteException,ServerException;

    /**
     * editGroup and copyGroup have the same parameter list, so swapping the two calls still
     * compiles, and only the method name separates one from the other.
     */
    public void editGroup(String serverName, String oldName, String newName)
		throws RemoteException,ServerException;

    public void copyGroup(String serverName, String oldName, String newName)
		throws RemoteException,ServerException;

    public void removeGroup(String serverName, String name)
		throws RemoteException,ServerException;

    public I_RemoteUserGroup[] getUserGroups(String serverName)
		throws RemoteException,ServerException; 

    public String[] getUserGroupNames(String serverName)
		throws RemoteException,ServerException; 
    
    public I_RemoteUserGroup getUserGroup(String serverName, String groupName)
		throws RemoteException,ServerException; 
	
    public void addUserToGroup(String serverName, int userId, String groupName)
		throws RemoteException,ServerException; 

    public void addUsersToGroup(String serverName, int[] userIds, String groupName)
		throws RemoteException,ServerException; 
	
    /**
     * This five-argument form sets both the trusted flag and the access flag that I_RemoteTerminal
     * reports, and returns void. The four-argument form below sets only the trusted flag and
     * returns a boolean.
     */
    public void addUserTerminal(String serverName, int userId, String terminalId,boolean trusted, boolean access) 
		throws RemoteException,ServerException;

    // returns whether a user could be created, this is done if one of the other
    // terminal fields is filled
    public boolean addUserTerminal(String serverName, int userId, String terminalId,boolean trusted)
		throws RemoteException,ServerException;

    
    
    // ---------------------------------------- MISCELLANEOUS ----------------------------------------
    
    public I_RemoteUser getCopyOfUser(String serverName, I_RemoteUser user)
		throws RemoteException,ServerException; 
    


    // ---------------------------------------- ADMIN USERS ----------------------------------------
    
    public String[] getAdminUsers(String serverName)
		throws RemoteException,ServerException; 
    
    public String[] getCountries(String serverName)
		throws RemoteException,ServerException; 
    
    public String[] getLanguages(String serverName)
		throws RemoteException,ServerException; 
       
    public void addAdminUser(String serverName, String username)
		throws RemoteException,ServerException; 
    
    /**
     * The password is passed as bytes, like user passwords, and the returned I_RemoteAdminUser is
     * the administrator record after this call.
     */
    public I_RemoteAdminUser updateAdminUser(String serverName, String username, byte[] password, String countryCode, String languageCode)
		throws RemoteException,ServerException; 
    
    public void removeAdminUser(String serverName, String username)
		throws RemoteException,ServerException; 
    
    public I_RemoteAdminUser getAdminUser(String serverName, String username)
		throws RemoteException,ServerException; 
    
    
    
    // ---------------------------------------- DATABASE ----------------------------------------
    
    public String getParameter(String serverName, int type)
		throws RemoteException,ServerException; 
    
    /**
     * getParameter and setParameter read and write one database setting chosen by an int type,
     * alongside the named getters and setters below, each of which handles one setting.
     */
    public void setParameter(String serverName, int type, String parameter) 
		throws RemoteException,ServerException; 
    
    public void setDatabaseConnectString(String serverName, String connectString)
		throws RemoteException,ServerException; 
    
    public String getDatabaseConnectString(String serverName)
		throws RemoteException,ServerException; 
                  
    public void setDatabaseDriver(String serverName, String driver)
		throws RemoteException,ServerException; 
    
    public String getDatabaseDriver(String serverName)
		throws RemoteException,ServerException; 
                
    public void setDatabaseUsername(String serverName, String username)
		throws RemoteException,ServerException; 
    
    public String getDatabaseUsername(String serverName)
		throws RemoteException,ServerException; 
                
	/**
	 * Unlike user and administrator passwords, which travel as byte arrays, the database password
	 * is a plain String in both directions.
	 */
	public void setDatabasePassword(String serverName, String password)
		throws RemoteException,ServerException;
	
	public String getDatabasePassword(String serverName)
		throws RemoteException,ServerException;
	
	public void setDatabaseOdbc(String serverName, String odbc)
		throws RemoteException,ServerException;
	
	public String getDatabaseOdbc(String serverName)
		throws RemoteException,ServerException;
               
	/**
	 * testDatabaseConnection takes the connect string, driver, username and password as arguments,
	 * so a set of values can be tried before it is stored with the setters.
	 */
	public void restoreDatabaseDefaults(String serverName)
		throws RemoteException,ServerException; 
    
    /**
     * Tests if the connection can be made to the specified database.
     *
     * @param	dbConnectString database connect string
     * @param	dbDriver database driver
     * @param	dbUserName user name to use for connection
     * @param	dbPassword password to use for connection
     * @return  whether the connection was succesful
     */
    public boolean testDatabaseConnection(String serverName, String dbConnectString, String dbDriver,
    	String dbUserName, String dbPassword) throws RemoteException,ServerException; 
}
