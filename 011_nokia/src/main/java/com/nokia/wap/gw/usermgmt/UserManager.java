/*
 * Manages gateway users, groups, terminals and administrators by checking input here and handing
 * storage to the static UserDatabaseManager. initialize must run first: it supplies the
 * ConfigStore and the UserDatabase2 listener that later calls use, and makes sure the "Everyone"
 * group exists. Every new user is put in "Everyone", and only members of "Everyone" can be added
 * to other groups. One default administrator is kept in the "Admin" configuration section rather
 * than in the database, and the admin methods merge and tell the two apart with isCompressed().
 * Most failures are thrown as UserManagerException with a numeric code and the offending value.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import java.util.Base64;

public class UserManager
    implements UserManagerInterface, NameSource, Serializable
{
    public static final String EVERYONE = "Everyone";
    /**
     * Set by initialize; removeUser and removeGroup call it after the database change, so those
     * fail before initialize has run.
     */
    private UserDatabase2 listener;
    /**
     * Read by the default-administrator helpers, which each load the "Admin" section again on
     * every call.
     */
    com.nokia.wap.gw.util.confmgmt.ConfigStore config;
    /**
     * The first entry of this array and of languages becomes the country and language of a new
     * admin in addAdministrator. The getters return these arrays themselves, not copies.
     */
    private String[] countries = {"United States", "United Kingdom", "Finland"};
    private String[] languages = {"English", "Finnish", "Savo"};

    public UserManager()
    {
    }

    public void initialize(UserDatabase2 userDatabase,
                           com.nokia.wap.gw.util.confmgmt.ConfigStore configStore,
                           GatewayContext context)
        throws ServerException
    {
        // Both fields are stored before the database is set up, so later calls can rely on them.
        listener = userDatabase;
        config = configStore;
        UserDatabaseManager.initialize(configStore, context);
        // Creates "Everyone" only when it is missing, so calling initialize again on an existing
        // database adds no duplicate.
        if(UserDatabaseManager.getGroupByName("Everyone") == null)
            addGroup("Everyone");
    }

    public UserDirectory2 addUser(String username, byte password[], String fullName, String department, String email)
        throws ServerException
    {
        // Lower-cases and checks the name, so "Alice7" is stored as "alice7". An empty name passes
        // through unchanged.
        username = normalizeUsername(username);
        validateUserFields(password, fullName, department, email);
        Object user = null;
        // An empty username skips the duplicate check, so many users may share the empty name;
        // copyUser relies on this.
        if(username.length() > 0)
            user = UserDatabaseManager.findUserByName(username);
        if(user != null)
            throw new UserManagerException(9010, "User " + username + " already exists", username);
        user = UserDatabaseManager.addUser(username, password, fullName, department, email);
        // Every new user joins "Everyone", which addUsersToGroupChecked needs before the user can
        // enter any other group.
        UserDatabaseManager.setGroupName(((UserDirectory2) (user)).getId(), "Everyone");
        return ((UserDirectory2) (user));
    }

    public UserDirectory2 updateUser(int id, String username, byte password[], String fullName, String department, String email)
        throws ServerException
    {
        username = normalizeUsername(username);
        validateUserFields(password, fullName, department, email);
        // Called only so that it throws 9007 when id is unknown, before anything is written.
        getUser(id);
        Object existing = null;
        if(username.length() > 0)
        {
            existing = UserDatabaseManager.findUserByName(username);
            // A match on the user's own id is allowed, so saving a user under an unchanged name
            // does not count as a clash.
            if(existing != null && id != ((UserDirectory2) (existing)).getId())
                throw new UserManagerException(9010, "User " + username + " already exists", username);
        }
        return UserDatabaseManager.addUserWithKey(id, username, password, fullName, department, email);
    }

    public void removeUser(int id)
        throws ServerException
    {
        UserDirectory2 user = getUser(id);
        Vector groupVector = user.getUserGroups();
        // Copies the memberships into an array first, so the loop works on a fixed snapshot while
        // each group is changed.
        UserGroup3 groups[] = new UserGroup3[groupVector.size()];
        groupVector.copyInto(groups);
        for(int j = 0; j < groups.length; j++)
            groups[j].setUserAdmin(id, true);

        UserDatabaseManager.deleteUser(id);
        // The listener is told about the deletion only after UserDatabaseManager has deleted the
        // user.
        listener.deleteUserById(user.getId());
    }

    public Vector getGroupMembers(UserGroup2 group)
        throws ServerException
    {
        return group.getUsers();
    }

    public Vector getGroupMembers(String groupName)
        throws ServerException
    {
        return getGroup(groupName).getUsers();
    }

    public Vector getAllUsers()
        throws ServerException
    {
        return UserDatabaseManager.listUsers();
    }

    public UserDirectory2 getUser(int id)
        throws ServerException
    {
        UserDirectory2 user = UserDatabaseManager.getUser(id);
        if(user == null)
            throw new UserManagerException(9007, "User " + id + " not found.", "" + id);
        else
            return user;
    }

    public UserDirectory2 getUser(String username)
        throws ServerException
    {
        UserDirectory2 user = UserDatabaseManager.findUserByName(username);
        // Tries the raw name first, then the normalized one, so "Alice" finds "alice". A name that
        // normalizeUsername rejects throws 9017 here instead of 9007.
        if(user == null)
            user = UserDatabaseManager.findUserByName(normalizeUsername(username));
        if(user == null)
            throw new UserManagerException(9007, "User " + username + " not found.", username);
        else
            return user;
    }

    public UserDirectory2 findUser(String alias, int kind)
        throws ServerException
    {
        return UserDatabaseManager.getUserByAlias(alias);
    }

    public UserDirectory2 copyUser(UserDirectory2 source)
        throws ServerException
    {
        // Each source terminal is checked with checkTrustedTerminal before the copy is made, so a
        // refused copy leaves no user behind.
        Enumeration enumeration = source.getTerminals().elements();
        while(enumeration.hasMoreElements())
            checkTrustedTerminal((Terminal)enumeration.nextElement(), -1);
        // The copy gets an empty username and the digest of an empty password. Only full name,
        // department and email are carried over.
        UserDirectory2 copy = UserDatabaseManager.addUser("", (new ShaDigest()).digestString(""), source.getFullName(), source.getDepartment(), source.getEmail());
        enumeration = source.getTerminals().elements();
        Object terminal;
        // Each source terminal is then stored on the copy with addTerminal.
        for(; enumeration.hasMoreElements(); copy.addTerminal((Terminal)terminal, true))
            terminal = (Terminal)enumeration.nextElement();

        enumeration = source.getUserGroups().elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Object group = (UserGroup3)enumeration.nextElement();
            ((UserGroup3) (group)).addUser(copy.getId());
        } while(true);
        return copy;
    }

    public void addTerminal(int userId, String terminalName, boolean restricted, boolean extraFlag)
        throws ServerException
    {
        // Delegates to registerTerminal and discards its boolean result.
        registerTerminal(userId, terminalName, restricted);
    }

    public boolean registerTerminal(int userId, String terminalName, boolean restricted)
        throws ServerException
    {
        // The third constructor argument is always true for terminals registered here.
        Terminal terminal = new Terminal(terminalName, restricted, true);
        // Throws 9007 for an unknown user before any terminal check runs.
        UserDirectory2 user = getUser(userId);
        checkTrustedTerminal(terminal, userId);
        // Stores the terminal before the enabled check, so it stays stored even when the method
        // returns false.
        user.addTerminal(terminal, true);
        // Looks for a stored record whose name or "*" pattern matches. The method returns false
        // only when one is found and it is not enabled; no match returns true.
        terminal = findMatchingTerminal(terminalName);
        if(terminal != null && !terminal.isEnabled())
            return false;
        else
            return true;
    }

    public UserGroup2 addGroup(String groupName)
        throws ServerException
    {
        validateGroupName(groupName);
        // Rejects a name already in use with 9011. Otherwise the group returned by
        // UserDatabaseManager.getGroup is handed back.
        if(UserDatabaseManager.getGroupByName(groupName) != null)
            throw new UserManagerException(9011, "Group " + groupName + " already exists", groupName);
        else
            return UserDatabaseManager.getGroup(groupName);
    }

    public UserGroup2 renameGroup(String oldName, String newName)
        throws ServerException
    {
        // Checks run in this order: length of the new name, the "Everyone" guard, a clash with the
        // new name (9011), then existence of the old name (9008).
        validateGroupName(newName);
        if(oldName.equals("Everyone"))
            throw new UserManagerException(9015, "Cannot edit group for everyone.");
        if(UserDatabaseManager.getGroupByName(newName) != null)
            throw new UserManagerException(9011, "Group " + newName + " already exists.", newName);
        getGroup(oldName);
        return UserDatabaseManager.findGroup(oldName, newName);
    }

    public void copyGroup(String sourceName, String targetName)
        throws ServerException
    {
        validateGroupName(targetName);
        // Both names are checked before getGroup(targetName) runs, so a missing source throws 9008
        // without obtaining the target group.
        if(UserDatabaseManager.getGroupByName(targetName) != null)
            throw new UserManagerException(9011, "Group " + targetName + " already exists.", targetName);
        UserGroup2 source = UserDatabaseManager.getGroupByName(sourceName);
        if(source == null)
            throw new UserManagerException(9008, "Group " + sourceName + " not found.", sourceName);
        UserGroup2 target = UserDatabaseManager.getGroup(targetName);
        Enumeration enumeration = source.getUsers().elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            UserDirectory2 user = (UserDirectory2)enumeration.nextElement();
            // Members are added one by one by id, and the source group stays unchanged.
            target.addUser(user.getId());
        } while(true);
    }

    public void removeGroup(String groupName)
        throws ServerException
    {
        // "Everyone" can never be removed, since every user must stay in it.
        if(groupName.equals("Everyone"))
            throw new UserManagerException(9016, "Can't remove group for everyone.");
        UserGroup2 group = getGroup(groupName);
        Vector memberVector = group.getUsers();
        // Snapshots the members into an array before changing them, as removeUser does.
        UserAccount members[] = new UserAccount[memberVector.size()];
        memberVector.copyInto(members);
        for(int i = 0; i < members.length; i++)
            group.setUserAdmin(members[i].getId(), true);

        UserDatabaseManager.removeGroup(groupName);
        // The listener gets the name of the removed group after the database removal.
        listener.connectUser(group.getName());
    }

    public Vector getGroups()
        throws ServerException
    {
        return UserDatabaseManager.listGroups();
    }

    public String[] getGroupNames()
        throws ServerException
    {
        return UserDatabaseManager.getGroupNames();
    }

    public UserGroup2 getGroup(String groupName)
        throws ServerException
    {
        UserGroup2 group = UserDatabaseManager.getGroupByName(groupName);
        if(group == null)
            throw new UserManagerException(9008, "Group " + groupName + " not found.", groupName);
        else
            return group;
    }

    public void addUserToGroup(int userId, String groupName)
        throws ServerException
    {
        // Wraps the single id in an array so one checked path handles single and bulk adds.
        int userIds[] = {
            userId
        };
        addUsersToGroupChecked(userIds, groupName);
    }

    public void addUsersToGroup(int userIds[], String groupName)
        throws ServerException
    {
        addUsersToGroupChecked(userIds, groupName);
    }

    public Vector getAdministrators()
        throws ServerException
    {
        // Database credentials plus the configuration default admin, added only if the list has
        // none marked isCompressed().
        Vector admins = UserDatabaseManager.listCredentials();
        addAdminToList(admins);
        return admins;
    }

    public String[] getCountries()
        throws ServerException
    {
        return countries;
    }

    public String[] getLanguages()
        throws ServerException
    {
        return languages;
    }

    public void addAdministrator(String username)
        throws ServerException
    {
        username = normalizeUsername(username);
        Attachment stored = UserDatabaseManager.getCredential(username);
        Attachment defaultAdmin = findDefaultAdmin(username);
        // Rejects a name that already exists either in the database or as the configuration
        // default admin.
        if(stored == null && defaultAdmin == null)
        {
            // The new admin gets the digest of an empty password and the first country and
            // language.
            UserDatabaseManager.createCredential(username, (new ShaDigest()).digestString(""), countries[0], languages[0]);
            return;
        } else
        {
            throw new UserManagerException(9010, "Admin user " + username + " already exists.", username);
        }
    }

    public Attachment createAdmin(String username, byte password[], String country, String language)
        throws ServerException
    {
        username = normalizeUsername(username);
        validateAdminFields(password, country, language);
        Attachment admin = null;
        // getAdmin throws 9007 for an unknown name, so createAdmin only rewrites existing admins
        // and never creates one.
        if(getAdmin(username).isCompressed())
        {
            // The default administrator lives in the configuration, not in the database
            admin = new Attachment(username, password, country, language);
            saveDefaultAdmin(admin);
        } else
        {
            admin = UserDatabaseManager.storeCredential(username, password, country, language);
        }
        return admin;
    }

    public void removeAdmin(String username)
        throws ServerException
    {
        // The count includes the default admin, so at least two admins must exist before any can
        // be removed.
        if(getAdministrators().size() <= 1)
            throw new UserManagerException(9018, "Cannot remove the last administrator.");
        Attachment admin = getAdmin(username);
        // The default admin, which is kept in the configuration, is refused with 9022.
        if(admin.isCompressed())
            throw new UserManagerException(9022, "Cannot remove the default administrator.");
        UserDatabaseManager.addCredential(admin);
    }

    public Attachment getAdmin(String username)
        throws ServerException
    {
        // The configuration default admin is checked first, so it wins over a database record with
        // the same name.
        Attachment admin = findDefaultAdmin(username);
        if(admin == null)
        {
            admin = UserDatabaseManager.getCredential(username);
            if(admin == null)
                throw new UserManagerException(9007, "Admin user " + username + " not found", username);
        }
        return admin;
    }

    public String getUsername(int id)
        throws ServerException
    {
        // Each method from here to isValidAdmin delegates straight to the UserDatabaseManager call
        // it makes and adds no check.
        return UserDatabaseManager.getNameById(id);
    }

    public void setUserProperty(int id, String value)
        throws ServerException
    {
        UserDatabaseManager.setNameById(id, value);
    }

    public void deleteUser(String value)
        throws ServerException
    {
        UserDatabaseManager.setConnectString(value);
    }

    public String getLoginName()
        throws ServerException
    {
        return UserDatabaseManager.getConnectString();
    }

    public void resetGroup(String value)
        throws ServerException
    {
        UserDatabaseManager.setDriverClass(value);
    }

    public String getDefaultAdminName()
        throws ServerException
    {
        return UserDatabaseManager.getDriverClass();
    }

    public void setLoginName(String value)
        throws ServerException
    {
        UserDatabaseManager.setUsername(value);
    }

    public String getAdminPassword()
        throws ServerException
    {
        return UserDatabaseManager.getUsername();
    }

    public void setGroupDescription(String value)
        throws ServerException
    {
        UserDatabaseManager.setPassword(value);
    }

    public String getGroupDescription()
        throws ServerException
    {
        return UserDatabaseManager.getPasswordWithSuffix();
    }

    public void removeTerminal(String value)
        throws ServerException
    {
        UserDatabaseManager.setOdbcConnection(value);
    }

    public String getAdminGroup()
        throws ServerException
    {
        return UserDatabaseManager.getOdbcConnection();
    }

    // The database settings as NameSource gives them to the protocol handler.
    public String getDataSource()
        throws ServerException
    {
        return getAdminGroup();
    }

    public String getUserName()
        throws ServerException
    {
        return getAdminPassword();
    }

    public String getPassword()
        throws ServerException
    {
        return getGroupDescription();
    }

    public void reset()
        throws ServerException
    {
        UserDatabaseManager.reset();
    }

    /**
     * Returns the result of testing a connection with the four given values. Nothing is stored
     * here.
     */
    public boolean isValidAdmin(String driverClass, String connectString, String username, String password)
        throws ServerException
    {
        return UserDatabaseManager.testConnection(driverClass, connectString, username, password);
    }

    static String normalizeUsername(String username)
        throws ServerException
    {
        // Null and empty names are returned unchanged, so callers must handle them.
        if(username == null || username.length() <= 0)
            return username;
        // Example: a 17-character name throws 9017 with the arguments {name, "16"}.
        if(username.length() > 16)
        {
            throw new UserManagerException(9017, "Username " + username + " is longer than maximum " + 16 + " characters.", new String[] {
                username, "16"
            });
        }
        // "7bob" is rejected here even though it has only letters and digits.
        if(Character.isDigit(username.charAt(0)))
        {
            throw new UserManagerException(9017, "Username " + username + " cannot begin with number.", new String[] {
                username, "16"
            });
        }
        // Uses Unicode letter and digit tests, so accented letters pass.
        for(int i = 0; i < username.length(); i++)
            if(!Character.isLetterOrDigit(username.charAt(i)))
                throw new UserManagerException(9017, "Username " + username + " cannot include other than characters and numbers", new String[] {
                    username, "16"
                });

        // Lower-casing comes last, after every check has passed on the original text.
        username = username.toLowerCase();
        return username;
    }

    private void addAdminToList(Vector admins)
    {
        // Loads the default admin before scanning, so with no default admin configured the list is
        // left as it is.
        Attachment defaultAdmin = loadDefaultAdmin();
        if(defaultAdmin != null)
        {
            Enumeration enumeration = admins.elements();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                Attachment admin = (Attachment)enumeration.nextElement();
                // Any entry already marked isCompressed() means the default admin is present, so
                // nothing is appended.
                if(admin.isCompressed())
                    return;
            } while(true);
            admins.add(defaultAdmin);
        }
    }

    private Attachment findDefaultAdmin(String username)
    {
        Attachment defaultAdmin = loadDefaultAdmin();
        // The name must match exactly, so callers pass the normalized lower-case name; otherwise
        // the default admin is not found.
        if(defaultAdmin != null && username.equals(defaultAdmin.getName()))
            return defaultAdmin;
        else
            return null;
    }

    private void clearDefaultAdmin()
        throws ServerException
    {
        // Blanking DefaultUsername is enough for loadDefaultAdmin to report no default admin. If
        // the section is missing, nothing is changed.
        com.nokia.wap.gw.util.confmgmt.Configuration configuration = config.load("Admin");
        if(configuration != null)
        {
            configuration.putProperty("DefaultUsername", "");
            configuration.putProperty("DefaultPassword", "");
            configuration.putProperty("DefaultCountry", "");
            configuration.putProperty("DefaultLanguage", "");
            configuration.save();
        }
    }

    private void saveDefaultAdmin(Attachment admin)
        throws ServerException
    {
        com.nokia.wap.gw.util.confmgmt.Configuration configuration = config.load("Admin");
        if(configuration != null)
        {
            Base64.Encoder encoder = Base64.getEncoder();
            // The password bytes are stored as Base64 text, which loadDefaultAdmin decodes again.
            String encodedPassword = encoder.encodeToString(admin.getData());
            configuration.putProperty("DefaultUsername", admin.getName());
            configuration.putProperty("DefaultPassword", encodedPassword);
            configuration.putProperty("DefaultCountry", admin.getType());
            configuration.putProperty("DefaultLanguage", admin.getEncoding());
            configuration.save();
        }
    }

    // Reads the default administrator from the "Admin" configuration section
    private Attachment loadDefaultAdmin()
    {
        Object result = null;
        try
        {
            com.nokia.wap.gw.util.confmgmt.Configuration configuration = config.load("Admin");
            if(configuration != null)
            {
                String username;
                try
                {
                    // A missing username property means there is no default admin, not an error.
                    username = configuration.getRequiredProperty("DefaultUsername");
                }
                catch(ServerException ignored)
                {
                    return null;
                }
                if(username == null || username.length() == 0)
                {
                    return null;
                } else
                {
                    String encodedPassword = getConfigString(configuration, "DefaultPassword");
                    byte password[];
                    // An empty or missing stored password stands for the digest of an empty
                    // string, matching the password addAdministrator gives new admins.
                    if(encodedPassword.equals(""))
                    {
                        ShaDigest digest = new ShaDigest();
                        password = digest.digestString("");
                    } else
                    {
                        Base64.Decoder decoder = Base64.getMimeDecoder();
                        password = decoder.decode(encodedPassword);
                    }
                    String country = getConfigString(configuration, "DefaultCountry");
                    String language = getConfigString(configuration, "DefaultLanguage");
                    // Built with true as the fifth argument; the callers here treat isCompressed()
                    // as the mark of this configuration admin.
                    return new Attachment(username, password, country, language, true);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("Error in restoring default admin.");
            System.out.println(e.getMessage());
        }
        return ((Attachment)(result));
    }

    private String getConfigString(com.nokia.wap.gw.util.confmgmt.Configuration configuration, String key)
    {
        String value = "";
        try
        {
            // Any missing property becomes "", so one absent country or language does not stop the
            // default admin from loading.
            value = configuration.getRequiredProperty(key);
        }
        catch(ServerException ignored)
        {
            return value;
        }
        return value;
    }

    private void validateUserFields(byte password[], String fullName, String department, String email)
        throws ServerException
    {
        // Full name, department and password allow 50 characters; email allows 200. Null strings
        // are not accepted by validateLength.
        validatePasswordLength(password, 50);
        validateLength(fullName, 50);
        validateLength(department, 50);
        validateLength(email, 200);
    }

    private void validateGroupName(String groupName)
        throws ServerException
    {
        validateLength(groupName, 50);
    }

    private void validateAdminFields(byte password[], String country, String language)
        throws ServerException
    {
        validatePasswordLength(password, 50);
        validateLength(country, 50);
        validateLength(language, 50);
    }

    /**
     * Throws code 9023 carrying the value and the limit, e.g. a 51-character name against 50 gives
     * {name, "51"}.
     */
    static void validateLength(String value, int maxLength)
        throws ServerException
    {
        if(value.length() > maxLength)
            throw new ServerException(9023, "Too long data field: " + value + "\nMaximum length: " + maxLength + ".", new String[] {
                value, "" + maxLength
            });
        else
            return;
    }

    private void validatePasswordLength(byte password[], int maxLength)
        throws ServerException
    {
        Base64.Encoder encoder = Base64.getEncoder();
        // Measures the Base64 text, not the raw bytes: every 3 bytes become 4 characters, so 36
        // bytes give 48 characters and pass, while 37 bytes give 52 and fail.
        String encoded = encoder.encodeToString(password);
        if(encoded.length() > maxLength)
            throw new ServerException(9023, "Too long data field: password\nMaximum length: " + maxLength + ".", new String[] {
                "*********", "" + maxLength
            });
        else
            return;
    }

    /**
     * True if the id is already in the group snapshot or was added earlier in the same call, so
     * repeated ids count as already members.
     */
    private static boolean containsUser(int userId, int groupUserIds[], Vector added)
    {
        for(int j = 0; j < groupUserIds.length; j++)
            if(userId == groupUserIds[j])
                return true;

        for(Enumeration enumeration = added.elements(); enumeration.hasMoreElements();)
        {
            Object addedId = ((Integer)enumeration.nextElement());
            if(userId == ((Integer) (addedId)).intValue())
                return true;
        }

        return false;
    }

    static void addUsersToGroupChecked(int userIds[], String groupName)
        throws ServerException
    {
        UserDirectory2 user;
        String displayName;
        if(UserDatabaseManager.getGroupByName(groupName) == null)
            throw new UserManagerException(9008, "Group " + groupName + " not found.", groupName);
        // Group ids are read once before the loop; ids added during the loop are tracked in added
        // instead.
        int groupUserIds[] = UserDatabaseManager.getGroupIds(groupName);
        int everyoneIds[] = UserDatabaseManager.getGroupIds("Everyone");
        Vector added = new Vector();
        boolean alreadyMember = false;
        // Trace: group {1}, Everyone {1,2,3}, input {1,2,9}: 1 sets alreadyMember, 2 is added, 9
        // is skipped because it is not in Everyone, and the call succeeds.
        for(int i = 0; i < userIds.length; i++)
            if(!containsUser(userIds[i], groupUserIds, added))
            {
                // Only users known to the "Everyone" group can be added
                for(int k = 0; k < everyoneIds.length; k++)
                    if(userIds[i] == everyoneIds[k])
                    {
                        // Adds the user to the group through setGroupName, the same call addUser
                        // uses for "Everyone".
                        UserDatabaseManager.setGroupName(userIds[i], groupName);
                        added.add(new Integer(userIds[i]));
                        break;
                    }

            } else
            {
                alreadyMember = true;
            }

        // The call throws only when nothing was added. Input {1} in the trace above gives 9014,
        // input {9} gives 9007, and an empty input returns quietly.
        if(userIds.length > 0 && added.size() == 0)
        {
            if(alreadyMember)
            {
                // Only the first id is named in the error, even when several were given.
                user = UserDatabaseManager.getUser(userIds[0]);
                if(user != null)
                    displayName = user.getDisplayName();
                else
                    displayName = Integer.toString(userIds[0]);
                throw new UserManagerException(9014, "User " + displayName + " is already in group.", displayName);
            } else
            {
                throw new UserManagerException(9007, "User " + userIds[0] + " not found.", "" + userIds[0]);
            }
        } else
        {
            return;
        }
    }

    // A restricted terminal may belong to one user only
    private void checkTrustedTerminal(Terminal terminal, int userId)
        throws ServerException
    {
        // Once set to true this stays true for the remaining owners in the loop.
        boolean restricted = terminal.isRestricted();
        // Ids of users already holding a terminal with this name; null or empty means no clash is
        // possible.
        int ownerIds[] = UserDatabaseManager.getUserIds(terminal.getName());
        if(ownerIds == null)
            return;
        if(ownerIds.length <= 0)
            return;
        for(int j = 0; j < ownerIds.length; j++)
        {
            // The calling user is skipped, so holding the same terminal again is left to
            // addTerminal's duplicate check.
            if(ownerIds[j] == userId)
                continue;
            if(!restricted)
            {
                // An unrestricted new terminal still clashes when another owner's terminal of the
                // same name is restricted.
                Iterator iterator = UserDatabaseManager.listMembers(ownerIds[j]).iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    Terminal ownerTerminal = (Terminal)iterator.next();
                    if(ownerTerminal.isRestricted() && ownerTerminal.getName().equals(terminal.getName()))
                    {
                        restricted = true;
                        break;
                    }
                } while(true);
            }
            if(restricted)
            {
                String userName;
                String otherName;
                try
                {
                    UserDirectory2 user = UserDatabaseManager.getUser(userId);
                    UserDirectory2 otherUser = UserDatabaseManager.getUser(ownerIds[j]);
                    userName = user.getDisplayName();
                    otherName = otherUser.getDisplayName();
                }
                catch(Exception exception)
                {
                    userName = "" + userId;
                    otherName = "" + ownerIds[j];
                }
                throw new AccessControlException(9019, "Two users cannot have the same trusted terminal " + terminal.getName(), new String[] {
                    terminal.getName(), userName, otherName
                });
            }
        }

    }

    // Entries ending in "*" match any terminal name with that prefix
    private Terminal findMatchingTerminal(String terminalName)
        throws ServerException
    {
        // Records are scanned in list order and the first match wins, whether exact or by pattern.
        Enumeration enumeration = UserDatabaseManager.listRecords().elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Terminal terminal = (Terminal)enumeration.nextElement();
            String pattern = terminal.getName();
            if(terminalName.equals(pattern))
                return terminal;
            // Example: pattern "abc*" is cut to "abc" and matches "abcdef". A bare "*" matches
            // every name.
            if(pattern.endsWith("*") && terminalName.startsWith(pattern.substring(0, pattern.length() - "*".length())))
                return terminal;
        } while(true);
        return null;
    }

}
