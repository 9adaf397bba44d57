/*
 * Holds the fixed help texts the command prompt prints, one String per command or command variant,
 * with no methods and no state beyond these values. Each text follows one layout: a short
 * description, optional "- parameter: meaning" lines, then one or more "Example:" lines, with
 * every line ended by \n. Most fields are compile-time constants, which the compiler copies into
 * any class that reads them, so editing one means recompiling those readers. Four texts (clearLog,
 * clearCookieProxy, clearHttpCache and clearWtlsSessions) instead embed a date from
 * DateFormats.formatDate, and that call runs once, when the interface is first initialized.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.gui.common.DateFormats;

import java.util.Date;

/**
 * Help texts of the command prompt commands.
 */
public interface CommandHelp {
    /**
     * Interface fields are implicitly public, static and final, so the explicit modifiers here
     * change nothing. Each field name mirrors its command words in camel case ("create group"
     * becomes createGroup), but nothing in this interface ties a name to a command, so renaming a
     * field affects only the Java code that refers to it. The text matches createGroupSimple
     * except for the first sentence.
     */
    public static final String createGroup="Creates a new user group.\n"
        +"- groupName: Any name you want to give to the new user group.\n"
        +"Example: create group heavyusers\n";
    /**
     * The example gives the group before the URL and has no access word, while the example in
     * addUserToUrl ends with an explicit 'allowed'.
     */
    public static final String addGroupToUrl="Adds a new Acme Activ Server user group who is either allowed or denied\n"
        +"to access a specific URL.\n"
        +"Example: add group to url heavyusers http://www.acme.example\n";
    /**
     * Pairs with removeNoProxy, whose example uses the same domain. The domain is given without a
     * scheme, unlike the URL commands.
     */
    public static final String addNoProxy="Allows direct connections without a proxy to a selected domain.\n"
        +"Example: add noproxy www.acme.example\n";
    /**
     * The quoting rule matters because spaces separate parameters. The example therefore parses as
     * five parameters (client, gold*, sandman, john and the quoted "green street 4 E"), with the
     * name taking two tokens, last and first. Without the quotes, the address would split into
     * four more parameters.
     */
    public static final String createUser="Creates a new Acme Activ Server user. You must enter a username\n"
        +"and password, the additional data is optional.\n"
        +"- username: Any name containing alphanumeric characters\n"
        +"  (the first character cannot\n"
        +" be a number).\n"
        +"- password: May contain alphanumeric and/or special characters.\n"
        +"- name: The last and first name of a new user.\n"
        +"- streetAddress: Enter in quotation marks and embed a space\n"
        +"  between each separate item.\n"
        +"Example: create user client gold* sandman john \"green street 4 E\"\n";
    /**
     * Only the first two parameters are required. If the mode is omitted, the text promises
     * trusted mode, the same result as passing 'yes' in the example. The terminal may be an MSISDN
     * or an IP address, so the same parameter slot accepts either form.
     */
    public static final String addUserTerminal="Adds a new terminal number and links it to a specific user.\n"
        +"The trustedMode values are 'yes' and 'no'. If not specified,\n"
        +"the trusted mode is selected.\n"
        +"- username:        The username/user ID of the user to whom\n"
        +"                   you want to link the terminal number.\n"
        +"- terminal:        An MSISDN or an IP address.\n"
        +"- trustedMode/yes: The terminal is trusted and has direct access\n"
        +"                   to the server\n"
        +"- trustedMode/no:  The terminal number is untrusted;\n"
        +"                   the password must be supplied\n"
        +"                   every time to access the server.\n"
        +"Example: add user terminal cap1 +35840123456 yes\n";
    /**
     * The example order is username, then group, the same order that removeUserToGroup's
     * counterpart removeUserFromGroup uses.
     */
    public static final String addUserToGroup="Adds a new user to a specific Acme Activ Server user group.\n"
        +"- username: The username/user ID of the new user.\n"
        +"Example: add user to group loc10 pr-users\n";
    /**
     * Only the username is described. The example's trailing 'allowed' chooses the access mode,
     * and the URL sits between the two.
     */
    public static final String addUserToUrl="Adds a new user who is either allowed or denied to access\n"
        +"to a specific URL address.\n"
        +"- username: The username/user ID of the new user.\n"
        +"Example: add user humphrey1 http://www.acme.example allowed\n";
    /**
     * Describes two alternative age limits: a date, or a number followed by a unit. With "10 d",
     * data older than ten days is removed, and "10 h" would mean ten hours. The number only has to
     * be non-negative, so "0 d" is within the stated range. With no arguments, all protocol data
     * goes.
     */
    public static final String cleanupDatabase="Removes old protocol data from the Acme Activ Server database.\n"
        +"Use the option to specify the date\n"
        +"up to which the protocol data should be cleared.\n"
        +"You can alternatively specify how many hours/days old data\n"
        +"you want to remove.\n"
        +"If you omit the date and time, all the data is removed by default.\n"
        +"- date:    Enter the date in the format according to your locale.\n"
        +"- number:  A non-negative number of hours or days.\n"
        +"- unit:    hours or days, abbreviations h and d are accepted.\n"
        +"Example: cleanup database 10 d\n";
    /**
     * Not a compile-time constant, because it concatenates a method result. It is built once, when
     * the interface is initialized, so the example shows the date of that moment and keeps it even
     * if the prompt runs past midnight. Reading this field triggers initialization. If formatDate
     * throws, the first access fails with ExceptionInInitializerError and later accesses fail with
     * NoClassDefFoundError.
     */
    public static final String clearLog=
        "Clears all the log entries of a specific log type.\n"
        +"Use the option to specify the date\n"
        +"up to which the log entries should be cleared.\n"
        +"You can alternatively specify how many hours/days old log entries\n"
        +"you want to remove.\n"
        +"If you omit the date and time, all the log entries are cleared by default.\n"
        +"- logType: The five log types of the Acme Activ Server are:\n"
        +"           access, admin, bearer, error and servlet.\n"
        +"- date:    Enter the date in a format that accords with your locale.\n"
        +"- number:  A non-negative number of hours or days.\n"
        +"- unit:    hours or days, abbreviations h and d are accepted.\n"
        +"Examples:  clear log admin "+DateFormats.formatDate(new Date())+"\n"
        +"           clear log admin 5 d\n";
    /**
     * Has no parameter line and no example. The text only states that comment lines are meant for
     * script files.
     */
    public static final String addComment="Adds a comment line to a script file. Comment lines can be useful\n"
        +"in script files with multiple commands.\n";
    /**
     * Parameters are positional: username, password, host. The text presents it as the way back
     * after disconnect.
     */
    public static final String connect="Establishes a connection to the Acme Activ Server after 'disconnect'.\n"
        +"To do this, you must first enter your authentication data\n"
        +"(username, password).\n"
        +"- username: Any name containing alphanumeric characters\n"
        +"  (the first character cannot be a number).\n"
        +"- password: May contain alphanumeric and/or special characters.\n"
        +"- host:     The host of the Acme Activ Server.\n"
        +"Example: connect humphrey1 gold* yourdomain\n";
    /**
     * The existing group comes first and the new name second, the same pair renameGroup uses. Here
     * the old group is kept and its user data is copied.
     */
    public static final String copyGroup="Creates a new user group by copying the user data of an existing group\n"
        +"to the new group.\n"
        +"- groupName: The name of an existing user group.\n"
        +"- newGroupName: Any name you want to give to the new user group.\n"
        +"Example: copy group heavyusers pr-group\n";
    /**
     * Only the username is required, so the password in the example is one of the optional extras.
     */
    public static final String createAdmin="Creates a new administrator. You must enter a username;\n"
        +"the additional data is optional.\n"
        +"- username: Any name containing alphanumeric characters\n"
        +"  (the first character cannot be a number).\n"
        +"- password: May contain alphanumeric and/or special characters.\n"
        +"Example: create admin humphrey1 gold*\n";
    /**
     * The type value is meant to come from the list printed by 'show bearertypes'
     * (showBearerTypes). The name is quoted because it contains a space, which would otherwise
     * split it into two parameters.
     */
    public static final String createBearerAdapter="Creates a new bearer adapter of a specific type.\n"
        +"- bearerName: Name for the bearer adapter.\n"
        +"- type: Use the 'show bearertypes' command to get the type of the bearer.\n"
        +"Example: create beareradapter \"UDP bearer\" UDP\n";
    /**
     * Same parameter line and example as createGroup; only the first sentence differs.
     */
    public static final String createGroupSimple="Creates a new Acme Activ Server user group.\n"
        +"- groupName: Any name you want to give to the new user group.\n"
        +"Example: create group heavyusers\n";
    /**
     * Takes two IDs, while removeLicence takes only the first, so the first ID alone names a
     * licence once it is installed.
     */
    public static final String createLicence="Supplies a new Acme Activ Server licence.\n"
        +"Enter a specific licence ID.\n"
        +"- licenceID1: The first ID number of a Acme Activ Server licence\n"
        +"              (delivered at purchase).\n"
        +"- licenceID2: The second ID number is delivered together\n"
        +"              with the licence number.\n"
        +"Example: create licence ABCDE1-23FGHI 45JKL6\n";
    /**
     * listType picks one of the two lists, allowed or denied. moveTerminal later swaps a number
     * between them without naming a list.
     */
    public static final String createTerminal="Adds a new terminal number to either access control list (allowed, denied).\n"
        +"- terminal: An MSISDN or an IP address.\n"
        +"- listType: Defines whether a user is allowed or denied to access the\n"
        +"Acme Activ Server.\n"
        +"Example: create terminal +35840123456 allowed\n";
    /**
     * The example shows the skip rule from the help text: ",," leaves out classPath, so the four
     * positional slots become name HelloWorld2, class samples.HelloWorld, an empty classPath and
     * the mapped URL. Dropping one comma would shift the URL into the classPath slot.
     */
    public static final String createServlet="Creates a new servlet of a specific type. Use the option to map\n"
        +"a specific URL address to the servlet.\n"
        +"- servletName: Delivered with the product.\n"
        +"- implementationClass: Specifies the base of the new servlet instance.\n"
        +"- classPath: Path for servlet class.\n"
        +"- url: Any URL address you want to map to a Acme Activ Server servlet.\n"
        +"Example: create servlet HelloWorld2 samples.HelloWorld ,, http://yourdomain/*\n";
    /**
     * Per the text, a URL with a new protocol part goes to the end of its list, and omitting the
     * mode means allowed. 'specified' restricts access to users named later.
     */
    public static final String addUrl="Adds a new URL to its protocol group. URLs with a new type of\n"
        +"a protocol part are set last on the access control list.\n"
        +"Use the option to specify the users allowed\n"
        +"(default) or denied to access the new URL. Select the 'specified'\n"
        +"option if you want to specify the users that are allowed to access\n"
        +"the new URL.\n"
        +"- url name: Any URL address you want to add.\n"
        +"Example: add url www.acme.example allowed\n";
    /**
     * Same parameter list and the same five-parameter example as createUser.
     */
    public static final String createUserWithDetails="Creates a new Acme Activ Server user. You must enter a username,\n"
        +"the additional data is optional.\n"
        +"- username: Any name containing alphanumeric characters\n"
        +"  (the first character cannot be a number).\n"
        +"- password: May contain alphanumeric and/or special characters.\n"
        +"- name: The last and first name of the new user.\n"
        +"- streetAddress: Enter in quotation marks and embed a space\n"
        +"  between each separate item.\n"
        +"Example: create user client gold* sandman john \"green street 4 E\"\n";
    /**
     * One line with no parameters or example, the counterpart of enableCache.
     */
    public static final String disableCache="Disables the use of the cache in HTTP connections.\n";
    /**
     * Counterpart of enableRedirect, with no parameters.
     */
    public static final String disableRedirect="Disables the use of automatic redirection in HTTP connections.\n";
    /**
     * Accepts either one key-exchange name or a bulk and MAC pair. The example passes two quoted
     * names, so it is the cipher-suite form, and the quotes keep each multi-word name in one
     * parameter.
     */
    public static final String disableSecurityAlgorithm="Disables a specific Acme Activ Server supported security algorithm.\n"
        +"The algorithm can be either a key exchange algorithm, or a ciphersuite\n"
        +"consisting of a bulk and MAC algorithm.\n"
        +"- keyExchange: The name of the currently enabled key exchange algorithm\n"
        +"               that you want to disable.\n"
        +"- bulk:        The name of the bulk algorithm in ciphersuite.\n"
        +"- MAC:         The name of the MAC algorithm in ciphersuite.\n"
        +"Example: disable securityalgorithm \"RC5 40-bit\" \"SHA 40-bit\"\n";
    /**
     * Ends the session. The connect text describes how to get a session back.
     */
    public static final String disconnect="Disconnects from the Acme Activ Server.\n";
    /**
     * Unlike disableCache, it explains what the cache holds: documents received from web servers.
     */
    public static final String enableCache="Enables the use of the cache in HTTP connections.\n"
        +"When the cache is enabled, the Acme Activ Server stores\n"
        +"documents received from www servers into its internal cache.\n";
    /**
     * Describes the enabled behaviour, which disableRedirect turns off.
     */
    public static final String enableRedirect="Enables the use of automatic redirection in HTTP connections.\n"
        +"When automatic redirection is enabled on the Acme Activ Server,\n"
        +"it accesses the new location of a document on a www server\n"
        +"automatically and returns the new location to the client.\n";
    /**
     * Mirrors disableSecurityAlgorithm, except that the key-exchange name must be one that is
     * currently disabled.
     */
    public static final String enableSecurityAlgorithm="Enables a specific Acme Activ Server supported security algorithm.\n"
        +"The algorithm can be either a key exchange algorithm, or a ciphersuite\n"
        +"consisting of a bulk and a MAC algorithm.\n"
        +"- keyExchange: The name of the currently disabled key exchange algorithm\n"
        +"               that you want to take into use.\n"
        +"- bulk:        The name of the bulk algorithm in ciphersuite.\n"
        +"- MAC:         The name of the MAC algorithm in ciphersuite.\n"
        +"Example: enable securityalgorithm \"RC5 40-bit\" \"SHA 40-bit\"\n";
    /**
     * The longest text, and the one that defines the syntax every other text relies on. Spaces or
     * commas separate parameters, square brackets mark optional ones, and two commas skip one.
     * Worked example: "set user boss,,Smith" gives username boss, an empty password and last name
     * Smith. Unlike clearLog, its clear log example uses a date fixed in the literal. The category
     * names are plain text, and nothing in this interface checks them.
     */
    public static final String help="Lists all available Acme Activ Server Command Prompt commands\n"
        +"and their category. The categories are:\n"
        +"* general    (Command Prompt configuration, statistics, licences,\n"
        +"             traffic startup/shutdown)\n"
        +"* logs       (log viewing, configuration, alarms)\n"
        +"* security   (terminals, users, access control, security option)\n"
        +"* ldap       (LDAP importing)\n"
        +"* bearers    (configuration, bearer adapters)\n"
        +"* servlets   (configuration, servlet mappings)\n"
        +"* settings   (server configuration, administrators, content and\n"
        +"             session configuration)\n"
        +"* snmp       (SNMP configuration)\n"
        +"* http       (HTTP related configuration)\n"
        +"* push       (Push Gateway related configuration)\n"
        +"* terminalid (Terminal ID related configuration)\n"
        +"Example: help\n"
        +"\n"
        +"help <category>:\n"
        +"Displays the commands available in a specific category.\n"
        +"Example: help log\n"
        +"\n"
        +"help <command>:\n"
        +"Displays a brief description of a specific command and its use.\n"
        +"Example: help start traffic\n"
        +"\n"
        +"Command syntax:\n"
        +"You can manage the Acme Activ Server by typing commands\n"
        +"at the command prompt. Enter a command name, a space,\n"
        +"and possible case sensitive parameters. Embed a space\n"
        +"or comma between each parameter.\n"
        +"Parameters in square brackets are optional.\n"
        +"\n"
        +"Example: clear log <logType> [<date>] => clear log access 1999-05-23\n"
        +"'Clear log' is the command name, the parameter 'access' tells the server\n"
        +"to clear all the log entries in the access log. If you add the date,\n"
        +"the server clears all the log entries up to that date.\n"
        +"If you want to omit a parameter between other parameters, replace it \n"
        +"with two commas, for example you could enter: set user boss,,Smith\n"
        +"The command sets only the last name of the user whose name is 'boss'.\n"
        +"The parameter password is left out.\n";
    /**
     * The search criteria are stored and reused by later searches and imports, so one import
     * changes the defaults for the next. In the example, "subtree" is the scope word and the
     * filter is quoted because it contains spaces.
     */
    public static final String importLdapUsers="Searches the LDAP directory and adds the search results to the database.\n"
        +"You can limit the search by using the 'show ldapusers' command.\n"
        +"The server stores the search criteria and\n"
        +"uses them by default for the next search and import.\n"
        +"The search constraints comply with the RFC 2254 syntax\n"
        +"and the search starts from the root.\n"
        +"The settings can be set with the commands\n"
        +"'set ldapconnection', 'set ldapmappings',\n"
        +"'set ldapdeleteothers', 'set ldapoverwrite' and 'set ldapusergroup'.\n"
        +"Example: import ldapusers subtree \"(& (ou=Technical Research) (sn=Smith))\"\n";
    /**
     * One URL is followed by one or more servlet names. Two names, as in the example, form a
     * chain.
     */
    public static final String mapUrl="Maps a specific URL to a specific Acme Activ Server servlet\n"
        +"or servlet chain.\n"
        +"- URL: Any URL address you want to map to a servlet or servlet chain.\n"
        +"- servletName: Name of the servlet/servlet chain to which a URL is to be\n"
        +"mapped.\n"
        +"Example: map url http://yourdomain/helloworld HelloWorld OtherServlet\n";
    /**
     * Its first two sentences are shared with showServerStatistics, which adds that the output is
     * a snapshot.
     */
    public static final String showStatistics="Displays general Acme Activ Server statistics. The statistics show\n"
        +"how much load there is on the server and how it is performing.\n";
    /**
     * Moves one position per call, so moving an algorithm three places down takes three calls. It
     * pairs with moveUpAlgorithm.
     */
    public static final String moveDownAlgorithm="Moves a security algorithm one step down on the list of enabled algorithms.\n"
        +"Example: move down algorithm SHA-1\n";
    /**
     * Priority is decreased by the mapping's URL, the same key used by removeMapping and
     * moveUpMapping.
     */
    public static final String moveDownMapping="Decreases the priority of a specific URL mapping.\n"
        +"- url: The mapped URL address whose priority you want to decrease.\n"
        +"Example: move down mapping http://helloworld\n";
    /**
     * Changes the order that showUrls prints, since that listing follows the order set by these
     * move commands.
     */
    public static final String moveDownUrl="Decreases the priority of a specific URL address on an access control list.\n"
        +"Example: move down url http://www.wbghost/data/sensitive\n";
    /**
     * Takes no target list. With only two lists, allowed and denied, the number moves to whichever
     * list it is not in.
     */
    public static final String moveTerminal="Moves a terminal number from an access control list\n"
        +"(allowed, denied) to another.\n"
        +"- terminalID: An MSISDN or an IP address.\n"
        +"Example: move terminal +35840123456\n";
    /**
     * Counterpart of moveDownAlgorithm, one step per call.
     */
    public static final String moveUpAlgorithm="Moves a security algorithm one step up on the list of enabled algorithms.\n"
        +"Example: move up algorithm SHA-1\n";
    /**
     * Counterpart of moveDownMapping, keyed by the same mapped URL.
     */
    public static final String moveUpMapping="Increases the priority of a specific URL mapping.\n"
        +"- url: The mapped URL address whose priority you want to increase.\n"
        +"Example: move up mapping http://helloworld\n";
    /**
     * Counterpart of moveDownUrl on the access control list.
     */
    public static final String moveUpUrl="Increases the priority of a specific URL address on an access control list.\n"
        +"Example: move up url http://www.wbghost/data/sensitive\n";
    /**
     * The servlet is named by its servlet name, not by its class, as in startServlet and
     * stopServlet.
     */
    public static final String reloadServlet="Reloads a specific Acme Activ Server servlet (e.g., after an internal error.)\n"
        +"Example: reload servlet HelloWorld\n";
    /**
     * States two refusals: an administrator cannot remove themselves, and the last remaining
     * administrator cannot be removed.
     */
    public static final String removeAdmin="Removes an administrator of the Acme Activ Server. You cannot remove your own\n"
        +"data or the data of the last existing administrator of the server.\n"
        +"Example: remove admin amiral1\n";
    /**
     * Describes the y/n confirmation. runScript's 'y' parameter says such prompts are answered yes
     * inside scripts.
     */
    public static final String removeBearer="Removes an existing bearer adapter. Enter y + Return to confirm,\n"
        +"n + Return to cancel\n the removal.\n"
        +"Example: remove bearer\"UDP bearer\"\n";
    /**
     * The group comes first and the URL second, the same order as addGroupToUrl.
     */
    public static final String removeGroupFromUrl="Removes a user group from a URL-specific access control list.\n"
        +"- groupName: The name of the group whose access rights\n"
        +"             to a selected URL you want to remove.\n"
        +"- url:       The URL address which you do not want\n"
        +"             the selected group to access.\n"
        +"Example: remove group from url heavyusers http://wbghost/data/sensitive\n";
    /**
     * Only the group goes, and its users stay, so removing a group leaves every user record in
     * place.
     */
    public static final String removeGroup="Removes a specific user group, but not its user data.\n"
        +"Example: remove group heavyusers\n";
    /**
     * Needs only the first licence ID of the pair that createLicence takes.
     */
    public static final String removeLicence="Removes an existing Acme Activ Server licence.\n"
        +"- licenceID: The ID number of the Acme Activ Server licence\n"
        +"             (delivered at purchase).\n"
        +"Example: remove licence ABCDE1-23FGHI\n";
    /**
     * The mapping is identified by its URL alone.
     */
    public static final String removeMapping="Removes a specific URL mapping to a Acme Activ Server servlet.\n"
        +"- url:   The URL address which is mapped to the servlet.\n"
        +"Example: remove mapping http://helloworld\n";
    /**
     * Reverses addNoProxy for one domain.
     */
    public static final String removeNoProxy="Makes it impossible to use direct connections\n"
        +"without a proxy to the selected domain.\n"
        +"Example: remove noproxy www.acme.example\n";
    /**
     * Asks for y/n confirmation like removeBearer.
     */
    public static final String removeServlet="Removes an existing Acme Activ Server servlet.\n"
        +"Enter y + Return to confirm, n + Return to cancel the removal.\n"
        +"Example: remove servlet HelloWorld\n";
    /**
     * Servlet name, then property name. setServletProperty takes the same two plus a value.
     */
    public static final String removeServletProperty="Removes a property of a specific Acme Activ Server servlet.\n"
        +"Example: remove servletproperty Servlet1 SERVLET_PROPERTY1\n";
    /**
     * Takes the same terminal and listType parameters as createTerminal.
     */
    public static final String removeTerminal="Removes a terminal number from either access control list (allowed, denied).\n"
        +"- terminal: An MSISDN or an IP address.- listType: Defines whether a user is allowed or denied to access\n"
        +"            the Acme Activ Server.\n"
        +"Example: remove terminal +35840123456 allowed\n";
    /**
     * Takes one URL and no list type, unlike removeTerminal.
     */
    public static final String removeUrl="Removes a specific URL address from the access control list.\n"
        +"Example: remove url http://wbghost/data/sensitive\n";
    /**
     * The parameter may be a username or a user ID.
     */
    public static final String removeUser="Removes a specific Acme Activ Server user.\n"
        +"- username: The username or user ID of the user whom you want to remove.\n"
        +"Example: remove user humphrey1\n";
    /**
     * User first, then group, matching addUserToGroup.
     */
    public static final String removeUserFromGroup="Removes a specific user from a specific user group.\n"
        +"- username : The username or user ID of the user whom you want to remove.\n"
        +"- groupName: The group from which you want to remove the user.\n"
        +"Example: remove user from group cap1 heavyusers\n";
    /**
     * Removes the user's entry for one URL and leaves other URLs untouched.
     */
    public static final String removeUserFromUrl="Removes a specific Acme Activ Server user from an access control list\n"
        +"and annuls his/her access rights to the selected URL.\n"
        +"- username: The username or user ID of the user whom you want to remove.\n"
        +"Example: remove user from url humphrey1 http://wbghost/data/sensitive\n";
    /**
     * The example order is username, then terminal, matching addUserTerminal.
     */
    public static final String removeUserTerminal="Removes a terminal number mapped to a specific user.\n"
        +"- terminal: An MSISDN or an IP address.\n"
        +"- username: The username/user ID of the user from whom you want\n"
        +"            to remove a terminal.\n"
        +"Example: remove user terminal humphrey1 +35840123456\n";
    /**
     * Same parameter pair as copyGroup, but here the old name does not survive.
     */
    public static final String renameGroup="Changes the name of a specific user group.\n"
        +"- groupName: The name of an existing user group.\n"
        +"- newGroupName: Any name you want to give to the new user group.\n"
        +"Example: rename group heavyusers mainusers\n";
    /**
     * No parameters. The y/n step is the only input after the command.
     */
    public static final String clearStatistics="Clears the statistics counters. To confirm or cancel, enter y/n\n"
        +"and then press Return.\n";
    /**
     * Lists the same five log types as the other log texts. Note that here the words "bearer" and
     * "error" have no comma between them.
     */
    public static final String resetLog="Resets an existing log file of a specific log type.\n"
        +"- logType: The five log types of the Acme Activ Server are:\n"
        +"           access, admin, bearer error and servlet.\n"
        +"Example: reset log bearer\n";
    /**
     * The change waits until the next server start, like the database settings in setDbConnection
     * through setDbPassword.
     */
    public static final String restoreDatabase="Restores the initial database settings. The settings are taken\n"
        +"into use next time the Acme Activ Server is started.\n";
    /**
     * A second parameter 'y' makes every confirmation answer yes. The text's example gives only
     * the file name, so it would still ask.
     */
    public static final String runScript="Starts to run a specific script file.\n"
        +"If the second parameter 'y' is given, no confirmations are asked,\n"
        +"and all the answers are assumed to be 'yes'.\n"
        +"Example: run admin.txt\n";
    /**
     * The command word is "set admin", even though the field name says password. The username
     * picks which administrator changes.
     */
    public static final String setAdminPassword="Modifies the password of a specific administrator.\n"
        +"- username: The name of the administrator whose user data\n"
        +"            you want to modify.\n"
        +"- password: May contain alphanumeric and/or special characters.\n"
        +"Example: set admin humphrey1 gold*\n";
    /**
     * Three positional parameters: bearer name, property key and value.
     */
    public static final String setBearerProperty="Sets a new value for a bearer property.\n"
        +"Example: set bearerproperty Bearer1 WDP_SMS_DRIVER_RETRY_TIME 2000\n";
    /**
     * The limit is in bytes, so "100" in the second example caps responses at 100 bytes. The text
     * also allows no limit at all.
     */
    public static final String setBearerResponseSize="Sets a new value for the response size limit of a specific bearer.\n"
        +"You can also choose not to limit the response size at all.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"- limit:      The response size limit in bytes.\n"
        +"Examples: set bearerresponsesize on\n"
        +"          set bearerresponsesize 100\n";
    /**
     * Takes a JDBC URL. The odbc URL in the first example pairs with the bridge driver class in
     * setDbDriver's example, and neither takes effect until the next start.
     */
    public static final String setDbConnection="Sets the database connection string used by JDBC.\n"
        +"The string can include the IP protocol, the name of the host computer,\n"
        +"and the username, for example.\n"
        +"The setting is brought into use\n"
        +"the next time the Acme Activ Server is started.\n"
        +"Examples: set dbconnection jdbc:odbc:acme_wap_server\n"
        +"          set dbconnection jdbc:solid://localhost:1313/dba/dbaxx\n";
    /**
     * Names the driver class that has to accept the URL set by setDbConnection. It is also
     * deferred to the next start.
     */
    public static final String setDbDriver="Sets the database driver class used by JDBC.\n"
        +"The setting is brought into use\n"
        +"the next time the Acme Activ Server is started.\n"
        +"Example: set dbdriver sun.jdbc.odbc.JdbcOdbcDriver\n";
    /**
     * Deferred to the next start, like the other database settings.
     */
    public static final String setDbOdbc="Sets the ODBC connection to the Acme Activ Server database.\n"
        +"The setting is brought into use\n"
        +"the next time the Acme Activ Server is started.\n"
        +"Example: set dbodbc jdbc:odbc:acme_activ_server\n";
    /**
     * Deferred to the next start. setDbUser can set the same password together with the user.
     */
    public static final String setDbPassword="Sets the password for the database connection\n"
        +"The setting is brought into use\n"
        +"the next time the Acme Activ Server is started.\n"
        +"Example: set dbpassword dbpass\n";
    /**
     * Takes one or two parameters. The second example also sets the password, which overlaps with
     * setDbPassword.
     */
    public static final String setDbUser="Sets the username required for the database connection\n"
        +"You can also enter a password.\n"
        +"Examples: set dbuser dba\n"
        +"          set dbuser dba dbaxx\n";
    /**
     * Sets the mode on an existing group-to-URL entry. The example gives group, URL and mode in
     * that order.
     */
    public static final String setGroupAccess="Specifies whether a single user group is allowed or denied\n"
        +"to access a specific URL.\n"
        +"Example: set groupaccess heavyusers http://www.acme.example allowed\n";
    /**
     * Lists six parameters, but the example supplies only three: host, root and method "none". The
     * trailing principal, credentials and protocol are left out, which the optional-parameter rule
     * allows.
     */
    public static final String setLdapConnection="Sets the required arguments for establishing a connection\n"
        +"to the LDAP directory.\n"
        +"- host:                The URL of the LDAP host.\n"
        +"- root:                The root node of the LDAP directory.\n"
        +"- securityMethod:      The selected security method.\n"
        +"- securityPrincipal:   For example, a username.\n"
        +"- securityCredentials: For example, a password.\n"
        +"- securityProtocol:    The selected security protocol.\n"
        +"Example: set ldapconnection ldap://ldap.acme.example c=fi none\n";
    /**
     * Takes a yes/no word. 'no' keeps the user data that an import would otherwise reset.
     */
    public static final String setLdapDeleteOthers="If an LDAP import removes users not included in the import,\n"
        +"you can select to reset these users with the\n"
        +"'set ldapdeleteothers' command.\n"
        +"Select 'no' if you do not want to reset the userdata.\n"
        +"Example: set ldapdeleteothers no\n";
    /**
     * The attributes are positional, with seven in the example. The \n inside the example only
     * wraps the printed line; it is still one command.
     */
    public static final String setLdapMappings="Sets the mappings between LDAP attributes and user properties on\n"
        +"the Acme Activ Server.\n"
        +"Example: set ldapmappings username userpassword sn givenname\n"
        +"postaladdress telephonenumber ou\n";
    /**
     * Three values are allowed. The note says 'confirm' behaves like 'yes' inside scripts, since
     * no one is there to answer.
     */
    public static final String setLdapOverwrite="Specifies whether a user is overwritten,\n"
        +"if there is a user with the same username.\n"
        +"The available arguments are:\n"
        +"- yes:     Users are overwritten.\n"
        +"- no:      Users are not overwritten.\n"
        +"- confirm: Confirmation is asked before overwriting.\n"
        +"           Note: Script overwrites, if this value is set to confirm.\n"
        +"Example: set ldapoverwrite yes\n";
    /**
     * Names one existing group that every imported user joins.
     */
    public static final String setLdapUserGroup="Selects the user group to which imported users are added.\n"
        +"Example: set ldapusergroup ldapgroup\n";
    /**
     * Width is in characters. With a width of 80, a 200-character line prints as three lines: 80,
     * 80 and 40.
     */
    public static final String setLine="Sets the maximum width of the output line.\n"
        +"This can result in displaying multiple output lines.\n"
        +"- numberOfCharacters: The maximum number of characters on an output line\n"
        +"                      as a number.\n"
        +"Example: set line 80\n";
    /**
     * Levels run from 0 to 7, and 0 means no alarms. The "error" word is optional because only the
     * error log has an alarm level.
     */
    public static final String setLogAlarm="Sets the lowest notification level the server sends\n"
        +"alarms about.\n"
        +"- error: Only the error log can have an alarm level. You can omit this.\n"
        +"- value: The possible values are:\n"
        +"         No alarms (0), System alert (1), Security alert (2),\n"
        +"         Internal Error (3), Warning (4), Information (5),\n"
        +"         Trace (6), Debug (7).\n"
        +"Example: set log alarm 3\n";
    /**
     * The optional 'delete' word removes the previous file. Without it, the old file is left as it
     * is.
     */
    public static final String setLogFile="Sets a new log file of a specific log type.\n"
        +"- logType:  The five log types of the Acme Activ Server are:\n"
        +"            access, admin, bearer, error and servlet.\n"
        +"- fileName: Any name you want to give to the new log file.\n"
        +"- delete:   The old log file is deleted if this argument is given.\n"
        +"Example: set log file admin admin.log delete\n";
    /**
     * Levels run from 1 (most severe) to 7, with no 0, unlike setLogAlarm.
     */
    public static final String setLogLevel="Specifies the quality (level) of log entries you want the server to save.\n"
        +"- logType: The five log types of the Acme Activ Server are:\n"
        +"           access, admin, bearer, error and servlet.\n"
        +"- level:   The options for the log value are\n"
        +"           (from the most severe downwards):\n"
        +"           System alert (1) Security alert (2), Internal Error (3),\n"
        +"           Warning (4), Information (5), Trace (6), Debug (7).\n"
        +"Example: set log level servlet 5\n";
    /**
     * Size is in kilobytes, so 4096 means 4 MB (4096 / 1024). With 'archive', old entries are
     * archived when the log is full.
     */
    public static final String setLogSize="Sets a maximum file size for a specific log type.\n"
        +"- logType: The five log types of the Acme Activ Server are:\n"
        +"           access, admin, bearer, error and servlet.\n"
        +"- logSize: The maximum log file size in kilobytes.\n"
        +"- archive: If given, old log entries are archived when the log is full.\n"
        +"Example: set log size access 4096 archive\n";
    /**
     * Applies only to numbers that are on neither terminal list.
     */
    public static final String setOtherTerminals="Allows or denies access from unknown terminal numbers to the\n"
        +"Acme Activ Server. The access mode can be either 'allowed' or 'denied'.\n"
        +"Example: set otherterminals allowed\n";
    /**
     * Omitting the file sends output back to standard output.
     */
    public static final String setOutput="Directs the output data to a specific file.\n"
        +"If the file is not given, standard output is used.\n"
        +"Example: set output output.txt\n";
    public static final String setPage="Limits the number of output lines displayed at a time. Press\n"
        +"Return to continue the output. Cancel the output by pressing q + Return.\n"
        +"- numberOfLines: The maximum number of lines on an output page\n"
        +"                 as a number.\n"
        +"Example: set page 25\n";
    /**
     * Host and port switch the proxy on. Giving neither switches it off.
     */
    public static final String setProxy="Defines whether a proxy is used or not. If you enter the name\n"
        +"and IP port of the proxy host, the proxy can be used.\n"
        +"If you omit these arguments, the proxy cannot be used.\n"
        +"Example: set proxy yourdomain 1234\n";
    /**
     * A username and password switch authentication on. Omitting both switches it off.
     */
    public static final String setProxyAuthentication="Defines whether authentication is used for proxy connection or not.\n"
        +"Enter a username and password to be able to use proxy authentication.\n"
        +"If you omit the arguments, proxy authentication cannot be used.\n"
        +"Example: set proxyauthentication userx silver\n";
    /**
     * Takes an on/off style word, as the example shows.
     */
    public static final String setRemoteAdmin="Allows or denies remote administration of the Acme Activ Server.\n"
        +"Example: set remoteadmin off\n";
    /**
     * Three values: 'secure', 'nonsecure' and 'both'. 'both' allows either kind of connection.
     */
    public static final String setSecurity="Allows or denies secure connections. The flag value can be\n"
        +"'secure', 'nonsecure' or 'both'.\n"
        +"- flag: Defines whether secure and nonsecure connections are allowed or not.\n"
        +"Example: set security both\n";
    /**
     * Sets an existing property or adds a new one. Servlet, key and value are positional.
     */
    public static final String setServletProperty="Sets or adds a new value for a servlet property.\n"
        +"Example: set servletproperty Servlet1 SERVLET_PROPERTY1 10\n";
    /**
     * Takes a single number.
     */
    public static final String setSessionCacheSize="Sets a value for the size of the session cache.\n"
        +"Example: set sessioncachesize 10\n";
    /**
     * The value is the number of threads, which is also the number of requests handled at the same
     * time.
     */
    public static final String setThreadPoolSize="Specifies the number of requests the Acme Activ Server processes\n"
        +"simultaneously.\n"
        +"- value: The number of program threads available for handling\n"
        +"         simultaneous requests from terminals.\n"
        +"Example: set threadpoolsize 10\n";
    /**
     * Sets the mode of an existing URL. 'specified' limits access to named users.
     */
    public static final String setUrl="Defines whether it is allowed or denied to access a specific URL.\n"
        +"Select the 'specified' option to exclusively specify the users\n"
        +"who are allowed to access the URL.\n"
        +"Example: set url http://www.acme.example allowed\n";
    /**
     * The per-user form of setGroupAccess, with the same parameter order.
     */
    public static final String setUserAccess="Specifies whether a single user is allowed or denied to access\n"
        +"a specific URL.\n"
        +"- username: The username/user ID of the selected user.\n"
        +"Example: set useraccess humphrey1 http://www.acme.example allowed\n";
    /**
     * The username picks the record and cannot itself change. The help text's two-comma rule lets
     * a caller skip the password and set only later fields.
     */
    public static final String setUser="Updates user information. Enter a username/user ID\n"
        +"to modify the other items.\n"
        +"- username: The username/user ID of the user whose data you want\n"
        +"            to modify. The username cannot be changed.\n"
        +"- password: May contain alphanumeric and/or special characters.\n"
        +"- name:     The last and first name of the selected user.\n"
        +"- streetAddress: Enter in quotation marks and embed\n"
        +"                 a space between each separate item.\n"
        +"Example: set user wap1 gold* sandman john \"yellow street 10\"\n";
    /**
     * Same text as showSoftwareVersion.
     */
    public static final String showSoftwareInfo="Displays information about the Acme Activ Server software.\n";
    /**
     * Shows both users and groups for one URL.
     */
    public static final String showAcl="Lists all the users and user groups that are allowed or denied\n"
        +"to access a specific URL.\n"
        +"Example: show acl http://www.acme.example\n";
    /**
     * Takes an optional single username. Without it, only usernames are listed.
     */
    public static final String showAdmins="Lists all the administrators of the Acme Activ Server.\n"
        +"The listing currently includes only the username\n"
        +"of every administrator user. Enter a single username to\n"
        +"view the data of a specific administrator.\n"
        +"Example: show admins boss\n";
    /**
     * Shows only active, unacknowledged alarms. Acknowledged ones move to the log commands.
     */
    public static final String showAlarms="Lists the unacknowledged and currently active alarms on the server.\n"
        +"Use the 'acknowledge alarm' command to acknowledge alarms.\n"
        +"Use the Log commands to list the old acknowledged alarms.\n";
    /**
     * No parameters. Status appears next to each adapter.
     */
    public static final String showBearers="Lists all the current bearer adapters of the Acme Activ Server\n"
        +"with their status.\n";
    /**
     * The name is quoted in the example because it contains a space.
     */
    public static final String showBearerProperties="Displays the properties of a specific bearer adapter.\n"
        +"- bearerName: The name of the bearer adapter whose properties\n"
        +"              you want to view.\n"
        +"Example: show bearerproperties \"UDP bearer\"\n";
    /**
     * Needs a bearer name, unlike setBearerResponseSize's examples.
     */
    public static final String showBearerResponseSize="Shows the response size limit of a specific bearer.\n"
        +"Examples: show bearerresponsesize Bearer1\n";
    /**
     * The command word is "bearerstat", a shorter form than the field name.
     */
    public static final String showBearerStatistics="Displays the statistics of a specific bearer adapter.\n"
        +"- bearerName: The name of the bearer adapter whose statistics\n"
        +"              you want to view.\n"
        +"Example: show bearerstat \"UDP bearer\"\n";
    /**
     * Its output supplies the type value for createBearerAdapter.
     */
    public static final String showBearerTypes="Lists the bearer adapter types the Acme Activ Server can use.\n";
    /**
     * No parameters. Several set texts point here to confirm their effect.
     */
    public static final String showConfig="Shows the current configuration of your Acme Activ Server\n"
        +"(server settings; their values).\n";
    /**
     * The values shown are the ones for the next start, not necessarily the ones in use now.
     */
    public static final String showDatabaseSettings="Displays the database settings.\n"
        +"The settings are used the next time the Acme Activ Server is started.\n";
    /**
     * The parameter line has no leading "- ", unlike most texts.
     */
    public static final String showServletProperties="Displays the properties of a specific Acme Activ Server servlet.\n"
        +"servletName: The name of the servlet whose properties you want to view.\n"
        +"Example: show servletproperties HelloWorld\n";
    /**
     * Shows load status and mapping for each servlet.
     */
    public static final String showServlets="Lists all available servlets of the Acme Activ Server\n"
        +"and their status (load status, mapping).\n";
    /**
     * Same output as "show users" given a group name.
     */
    public static final String showGroupUsers="Lists all the users in a specific Acme Activ Server user group.\n"
        +"Example: show groupusers heavyusers\n";
    /**
     * No parameters.
     */
    public static final String showGroups="Lists all the existing user groups of the Acme Activ Server.\n";
    /**
     * Names the same five set commands as importLdapUsers.
     */
    public static final String showLdapSettings="Displays all the LDAP import settings.\n"
        +"These can be set with the following commands:\n"
        +"'set ldapconnection', 'set ldapmappings', 'set ldapdeleteothers',\n"
        +"'set ldapoverwrite' and 'set ldapusergroup'.\n"
        +"You can limit the search results by using the 'show ldapusers' command.\n";
    /**
     * Stores its criteria just as importLdapUsers does, so a search here changes the default for
     * the next import.
     */
    public static final String showLdapUsers="Performs a search in the LDAP directory (according to the search\n"
        +"criteria) and prints the results. The server stores the search\n"
        +"criteria and uses them by default for the next search and LDAP import.\n"
        +"The search constraints comply with RFC 2254 syntax and the search starts\n"
        +"from the root. The settings can be made with the following commands:\n"
        +"'set ldapconnection', 'set ldapmappings', 'set ldapdeleteothers',\n"
        +"'set ldapoverwrite' and 'set ldapusergroup'.\n"
        +"Example: show ldapusers subtree \"(& (ou=Technical Research) (sn=Smith))\"\n";
    /**
     * setLicenceType points here for the licence type in use.
     */
    public static final String showLicences="Lists all the current licences for the Acme Activ Server.\n";
    /**
     * With a log type, only that log's settings are shown.
     */
    public static final String showLogSettings="Displays all the Acme Activ Server logs with their settings.\n"
        +"Enter the type of the log (access, admin, bearer, error, servlet)\n"
        +"to view only the settings of that log type.\n"
        +"Example: show log settings access\n";
    /**
     * Shows the mode that setOtherTerminals changes.
     */
    public static final String showOtherTerminals="Shows whether access from unknown terminal numbers is allowed or denied.\n";
    /**
     * No parameters.
     */
    public static final String showProxySettings="Displays all current proxy settings.\n";
    /**
     * Three categories: key, cipher and certificate. The server certificate texts say the
     * certificate in use is listed first.
     */
    public static final String showSecurityAlgorithms="Lists all the algorithms in a specific security category in a specific\n"
        +"preference order (maintained on the Acme Activ Server Manager).\n"
        +"- category: The type of the security algorithm (key, cipher, certificate).\n"
        +"Example: show securityalgorithms key\n";
    /**
     * No parameters.
     */
    public static final String showSecurityLicences="Displays the security licences of the Acme Activ Server.\n";
    /**
     * Shows the value set by setSessionCacheSize.
     */
    public static final String showSessionCacheSize="Displays the current size of the session cache.\n";
    /**
     * The data is refreshed by the server, but the command has to be repeated to see new figures.
     */
    public static final String showServerStatistics="Displays general Acme Activ Server statistics. The statistics show\n"
        +"how much load there is on the server and how it is performing.\n"
        +"The server updates the data regularly, but you must enter the command\n"
        +"again to display the latest information.\n";
    /**
     * Lists the possible states, including the two stopping modes that match shutdown's nice and
     * immediate.
     */
    public static final String showStatus="Displays the current status (running, shutting down, starting up,\n"
        +"stopped, stopping nice/immediate) of the Acme Activ Server.\n";
    /**
     * Without an option, both lists are shown.
     */
    public static final String showTerminals="Displays the terminal access control list. Use the option to determine\n"
        +"the type of the access control list (allowed, denied) you want to view.\n"
        +"By default, both access lists are displayed.\n"
        +"Example: show terminals allowed\n";
    /**
     * Shows the value set by setThreadPoolSize.
     */
    public static final String showThreadPoolSize="Displays the current thread pool size (the number of threads).\n";
    /**
     * No parameters.
     */
    public static final String showUrlMappings="Displays all the URLs mapped to the available servlets.\n";
    /**
     * An optional protocol part filters the list, so "ftp" shows only ftp URLs. The order follows
     * the move up/down commands.
     */
    public static final String showUrls="Displays a URL-specific access control list. If you enter the URL\n"
        +"protocol part, only URLs of that type are displayed. The URLs are\n"
        +"listed in the order specified by the Acme Activ Server administrator\n"
        +"via the Acme Activ Server Command Prompt or\n"
        +"Acme Activ Server Manager. Specify the listing order by using\n"
        +"the 'move up url' and 'move down url' commands.\n"
        +"Example: show urls ftp\n";
    /**
     * Takes a username or user ID.
     */
    public static final String showUser="Displays the complete user data of a specific user.\n"
        +"- username: The username/user ID of the user whose data you want to view.\n"
        +"Example: show user humphrey1\n";
    /**
     * Sorted by last name. An optional group name narrows the list.
     */
    public static final String showUsers="Lists all the users of the Acme Activ Server.\n"
        +"Enter the name of a user group to list the users in that group.\n"
        +"The listing order is based on the last name of the users.\n"
        +"Example1: show users (Lists all the users.)\n"
        +"Example2: show users pr-group (Lists the users of the group \"pr-group\".)\n";
    /**
     * Identical text to showSoftwareInfo. Because both are equal string constants, Java interns
     * them as one String instance.
     */
    public static final String showSoftwareVersion="Displays information about the Acme Activ Server software.\n";
    /**
     * Omitting the mode selects nice. The note warns that restarting has to be done on the server
     * host.
     */
    public static final String shutdownServer="Shuts the Acme Activ Server down. Use the option to specify the shutdown mode\n"
        +"(nice, immediate). If not specified, nice is selected.\n"
        +"Enter y + Return to confirm, n + Return to cancel the shutdown.\n"
        +"- nice: Current requests are processed before the shutdown. New requests are\n"
        +"  not accepted.\n"
        +"- immediate: The server is shut down immediately. All requests are discarded.\n"
        +"Example: shutdown server immediate\n"
        +"Note: The command shuts down the whole Acme Activ Server.\n"
        +"If you want to restart it, you must do it locally\n"
        +"on the server host.\n";
    /**
     * Identical text to shutdownServer, so it is the same interned String instance.
     */
    public static final String shutdownServerWithNote="Shuts the Acme Activ Server down. Use the option to specify the shutdown mode\n"
        +"(nice, immediate). If not specified, nice is selected.\n"
        +"Enter y + Return to confirm, n + Return to cancel the shutdown.\n"
        +"- nice: Current requests are processed before the shutdown. New requests are\n"
        +"  not accepted.\n"
        +"- immediate: The server is shut down immediately. All requests are discarded.\n"
        +"Example: shutdown server immediate\n"
        +"Note: The command shuts down the whole Acme Activ Server.\n"
        +"If you want to restart it, you must do it locally\n"
        +"on the server host.\n";
    /**
     * The quotes keep the two-word adapter name as one parameter.
     */
    public static final String startBearer="Starts a specific bearer adapter.\n"
        +"Example: start bearer \"UDP bearer\"\n";
    /**
     * Counterpart of stopServlet.
     */
    public static final String startServlet="Starts to run a specific Acme Activ Server servlet.\n"
        +"Example: start servlet HelloWorld\n";
    /**
     * Runs a script like runScript, but the text mentions no 'y' parameter.
     */
    public static final String startScript="Starts to run a specific command script.\n"
        +"Example: start admin.txt\n";
    /**
     * No parameters.
     */
    public static final String startServer="Starts to run the Acme Activ Server.\n";
    /**
     * Separates starting traffic from the server's first start.
     */
    public static final String startTraffic="Starts the data traffic via the Acme Activ Server.\n"
        +"Note that starting the traffic is not equivalent\n"
        +"to the initial startup of the server.\n";
    /**
     * Counterpart of startBearer.
     */
    public static final String stopBearer="Stops a specific bearer adapter.\n"
        +"Example: stop bearer \"UDP bearer\"\n";
    /**
     * Counterpart of startServlet.
     */
    public static final String stopServlet="Stops to run a specific Acme Activ Server servlet.\n"
        +"Example: stop servlet HelloWorld\n";
    /**
     * Offers nice and immediate like shutdownServer, but the text names no default mode.
     */
    public static final String stopTraffic="Stops the data traffic via the Acme Activ Server immediately\n"
        +"or nicely after handling the current requests.\n"
        +"Enter y + Return to confirm, n + Return to cancel stopping traffic.\n"
        +"- nice: Current requests are processed before the stop. New requests are\n"
        +"  not accepted.\n"
        +"- immediate: Traffic is stopped immediately. All requests are discarded.\n"
        +"Example: stop traffic immediate\n";
    /**
     * Four positional parameters: URL, driver class, user and password. The \n in the example only
     * wraps the printed line; it is still one command.
     */
    public static final String testDbConnection="Tests if a database connection can be established\n"
        +"using the entered settings.\n"
        +"Example: test dbconnection jdbc:odbc:acme_activ_server\n"
        +"sun.jdbc.odbc.JdbcOdbcDriver user dbpass\n";
    /**
     * maxRowCount is a number of output lines. The text lists the five log types in a different
     * order than clearLog.
     */
    public static final String viewLog="Inspects in detail the log entries of a specific log type. Use\n"
        +"the option to set the maximum number of output lines displayed\n"
        +"at a time.\n"
        +"- logType: The five log types of the Acme Activ Server are:\n"
        +"           access, admin, error, bearer and servlet.\n"
        +"- maxRowCount: The maximum number of output lines as a number.\n"
        +"Example: view log servlet 50\n";
    /**
     * Counterpart of stopSnmp.
     */
    public static final String startSnmp="Starts the SNMP agent.\n"
        +"Example: start snmp\n";
    /**
     * No parameters.
     */
    public static final String stopSnmp="Stops the SNMP agent.\n"
        +"Example: stop snmp\n";
    /**
     * Affects only the next server start, not the running agent.
     */
    public static final String enableSnmpAutostart="Enables automatic SNMP agent start during the startup\n"
        +"of the Acme Activ Server.\n"
        +"Example: enable snmp autostart\n";
    /**
     * Counterpart of enableSnmpAutostart.
     */
    public static final String disableSnmpAutostart="Disables automatic SNMP agent start during the startup\n"
        +"of the Acme Activ Server.\n"
        +"Example: disable snmp autostart\n";
    /**
     * Limited to authentication traps.
     */
    public static final String enableSnmpTraps="Enables SNMP authentication traps.\n"
        +"Example: enable snmp traps\n";
    /**
     * Counterpart of enableSnmpTraps.
     */
    public static final String disableSnmpTraps="Disables SNMP authentication traps.\n"
        +"Example: disable snmp traps\n";
    /**
     * Like showServerStatistics, the figures only change when the command is run again.
     */
    public static final String showSnmpStatistics="Shows the statistics of the SNMP agent. The statistics show\n"
        +"how much load there is on the SNMP agent and how it is performing.\n"
        +"The server updates the data regularly, but you must enter the command\n"
        +"again to display the new information.\n"
        +"Example: show snmp statistics\n";
    /**
     * Shows the values set by setSnmpConfig.
     */
    public static final String showSnmpConfig="Shows the configuration and status information of the SNMP agent.\n"
        +"Example: show snmp config\n";
    /**
     * Five positional parameters. The system name is quoted because it contains a space.
     */
    public static final String setSnmpConfig="Sets the configuration data of the SNMP agent.\n"
        +"- portNumber:  The listen request port\n"
        +"- name:        The system name\n"
        +"- description: The system description\n"
        +"- location:    The location of the system\n"
        +"- contact:     The system contact person's name\n"
        +"Example: set snmp config 162 \"Acme Activ Server\" descr location contact\n";
    /**
     * Without an address, every trap host is shown.
     */
    public static final String showSnmpTrapHost="Shows the information of a specific trap host.\n"
        +"If you omit the argument, all the trap hosts are shown.\n"
        +"- address: The address of the SNMP trap host.\n"
        +"Example: show snmp traphost 123.123.123.123\n";
    /**
     * Version and port may be omitted, giving SNMPv2C and port 162. The version also accepts 1 or
     * 2, so the second example sets SNMPv1 on port 162.
     */
    public static final String createSnmpTrapHost="Creates a new SNMP trap host.\n"
        +"If you omit the version and port, their default values are used.\n"
        +"- address:    The address of the SNMP trap host.\n"
        +"- version:    SNMPv1 or SNMPv2C. These can be abbreviated as 1 and 2\n"
        +"              The default is SNMPv2C.\n"
        +"- portNumber: The port number. The default port is 162\n"
        +"Example1: create snmp traphost 123.123.123.123\n"
        +"Example2: create snmp traphost 123.123.123.123 1 162\n";
    /**
     * All four parameters are given. Repeating the same address, as in the example, keeps the host
     * while changing version and port.
     */
    public static final String setSnmpTrapHost="Updates the trap host information.\n"
        +"- oldAddress: The trap host to be updated\n"
        +"- newAddress: The new address of the trap host.\n"
        +"- version:    SNMPv1 or SNMPv2C. These can be abbreviated as 1 and 2\n"
        +"- portNumber: The port number.\n"
        +"Example: set snmp traphost 123.123.123.123 123.123.123.123 1 162\n";
    /**
     * Takes the address only.
     */
    public static final String removeSnmpTrapHost="Removes a specific trap host.\n"
        +"- address: The address of the trap host to be removed.\n"
        +"Example: remove snmp traphost 123.123.123.123\n";
    /**
     * Without a name, every community is shown.
     */
    public static final String showSnmpCommunity="Shows the information about a specific SNMP community.\n"
        +"If you omit the argument, all the communities are shown.\n"
        +"- name: The name of the SNMP community.\n"
        +"Example: show snmp community myCommunity\n";
    /**
     * Access is 'r' (the default) or 'rw'.
     */
    public static final String createSnmpCommunity="Creates a new SNMP community.\n"
        +"- name:       The name of the community.\n"
        +"- accessType: r = read-only  (default)\n"
        +"              rw = read-write\n"
        +"Example: create snmp community myCommunity r\n";
    /**
     * Repeating the same name, as in the example, keeps the name while changing access to 'rw'.
     */
    public static final String setSnmpCommunity="Updates the information about a specific community.\n"
        +"- oldName: The community to be updated\n"
        +"- newName: The new name.\n"
        +"- accessType: r = read-only\n"
        +"              rw = read-write\n"
        +"Example: set snmp community myCommunity myCommunity rw\n";
    /**
     * Copies access type and MIB groups, so the new community starts with the same rights.
     */
    public static final String copySnmpCommunity="Creates a new community with the same access type and MIB groups\n"
        +"as the old community.\n"
        +"- oldName: The community to be copied.\n"
        +"- newName: The name of the new community.\n"
        +"Example: copy snmp community public myCommunity\n";
    /**
     * Takes the name only.
     */
    public static final String removeSnmpCommunity="Removes a community.\n"
        +"- name: The name of the community to be removed.\n"
        +"Example: remove snmp community myCommunity\n";
    /**
     * Its output lists the only valid values for addMibGroup.
     */
    public static final String showMibGroups="Shows all the available MIB groups.\n"
        +"Example: show mibgroups\n";
    /**
     * Group first, then community, the same order as removeMibGroup.
     */
    public static final String addMibGroup="Adds a MIB group to a SNMP community.\n"
        +"The MIB group must be one of the available groups,\n"
        +"which you can see by using the 'show mibgroups' command.\n"
        +"- mibGroup:      The name of the MIB group to be added.\n"
        +"- communityName: The name of the community.\n"
        +"Example: add mibgroup to community system myCommunity\n";
    /**
     * Same parameter order as addMibGroup.
     */
    public static final String removeMibGroup="Removes a MIB group from a SNMP community.\n"
        +"- mibGroup:      The name of the MIB group to be removed.\n"
        +"- communityName: The name of the community.\n"
        +"Example: remove mibgroup from community system myCommunity\n";
    /**
     * Shows the value set by setRemoteAdmin.
     */
    public static final String showRemoteAdmin="Shows if remote administration of the Acme Activ Server\n"
        +"is allowed or denied.\n"
        +"Example: show remoteadmin\n";
    /**
     * Takes an on/off style word. Snapshots go into the access log.
     */
    public static final String setSnapshots="Starts or stops storing snapshots of the statistics into the access log.\n"
        +"Example: set snapshots on\n";
    /**
     * Shows the setting from setSnapshots.
     */
    public static final String showSnapshots="Shows if the Acme Activ Server stores snapshots of the statistics\n"
        +"into the access log.\n"
        +"Example: show snapshots\n";
    /**
     * Counterpart of disableLog, with the same five log types.
     */
    public static final String enableLog="Enables the Acme Activ Server to write data into a specific log.\n"
        +"- logType: The five log types of the Acme Activ Server are:\n"
        +"           access, admin, error, bearer and servlet.\n"
        +"Example: enable log access\n";
    /**
     * Counterpart of enableLog.
     */
    public static final String disableLog="Disables writing data into a specific Acme Activ Server log.\n"
        +"- logType: The five log types of the Acme Activ Server are:\n"
        +"           access, admin, error, bearer and servlet.\n"
        +"Example: disable log access\n";
    /**
     * The id comes from 'show alarms'. An acknowledged alarm then drops out of that list.
     */
    public static final String acknowledgeAlarm="Acknowledges an alarm by its id.\n"
        +"- alarmId: Use the 'show alarms' command to get the id of the alarm.\n"
        +"Example: acknowledge alarm 949916419718\n";
    /**
     * Takes one more leading parameter than createUser, the old user. The example therefore has
     * six parameters before the address ends: 47, client, gold*, sandman, john and the quoted
     * street.
     */
    public static final String copyUser="Creates a new Acme Activ Server user and copies the group information\n"
        +"and street address from the old user.\n"
        +"You must enter a username, but the additional data is optional.\n"
        +"- oldUsername|oldUserId: The username or user id of the user to be copied.\n"
        +"- username: Any name for the new user containing alphanumeric characters\n"
        +"            (the first character cannot be a number).\n"
        +"- password: May contain alphanumeric and/or special characters.\n"
        +"- name: The last and first name of the new user.\n"
        +"- streetAddress: Enter in quotation marks and embed a space\n"
        +"  between each separate item.\n"
        +"Example: copy user 47 client gold* sandman john \"green street 4 E\"\n";
    public static final String renameUrl="Changes the name of a specific URL in access control.\n"
        +"- oldURL: The old URL name. You must also define the protocol part.\n"
        +"- newURL: The new URL name. If you omit the protocol part, http:// is used.\n"
        +"Example: rename url http://www.acme.example http://www.acme.example/wap\n";
    /**
     * Counterpart of disableBearerWcmp, with the bearer named.
     */
    public static final String enableBearerWcmp="Enables the ability of a specific bearer adapter to send WCMP messages.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"Example: enable bearerwcmp UDP\n";
    /**
     * Counterpart of enableBearerWcmp.
     */
    public static final String disableBearerWcmp="Disables the ability of a specific bearer adapter to send WCMP messages.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"Example: disable bearerwcmp UDP\n";
    /**
     * Resets the named adapter only.
     */
    public static final String restoreBearerDefaults="Restores the default properties of a specific bearer adapter.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"Example: restore bearerdefaults UDP\n";
    public static final String setUrlMap="Changes the URL in a servlet mapping.\n"
        +"- oldURL: The old URL name. You must also define the protocol part.\n"
        +"- newURL: The new URL name. If you omit the protocol part, http:// is used.\n"
        +"Example: set urlmap http://www.acme.example http://www.acme.example/wap\n";
    /**
     * Takes an on/off style word. 'show config' shows the result.
     */
    public static final String setConsolePrint="Enables or disables printing of requests on the Acme Activ Server console.\n"
        +"Disabling can be used to increase the performance of the Acme Activ Server.\n"
        +"You can see the status by using the 'show config' command.\n"
        +"Example: set consoleprint off\n";
    /**
     * Checked through 'show config', like setConsolePrint.
     */
    public static final String setAutoRestart="Enables or disables automatic restart of the Acme Activ Server.\n"
        +"You can see the status by using the 'show config' command.\n"
        +"Example: set autorestart off\n";
    /**
     * Applies only when no licences are available.
     */
    public static final String setWcmpLicenceSend="Enables or disables sending WCMP messages\n"
        +"when there are no licences available.\n"
        +"You can see the status by using the 'show config' command.\n"
        +"Example: set wcmplicencesend off\n";
    /**
     * Omitting the scope means all users. 'users' limits it to authenticated users.
     */
    public static final String enableCookieProxy="Enables the use of the cookie proxy.\n"
        +"- all:   The cookie proxy is enabled for all users. (default)\n"
        +"- users: The cookie proxy is enabled only for authenticated users.\n"
        +"Example: enable cookieproxy users\n";
    /**
     * No parameters.
     */
    public static final String disableCookieProxy="Disables the use of the cookie proxy.\n"
        +"Example: disable cookieproxy\n";
    /**
     * The example adds a "settings" word after the command.
     */
    public static final String showCookieProxy="Shows the current cookie proxy settings.\n"
        +"Example: show cookieproxy settings\n";
    /**
     * Number plus h or d. With no arguments, cookie expiration is disabled.
     */
    public static final String setCookieProxyExpirationTime="Sets the expiration time of cookies.\n"
        +"If you omit the arguments, expiration is disabled.\n"
        +"- number: A non-negative number of hours or days.\n"
        +"- unit:   hours or days, abbreviations h and d are accepted.\n"
        +"Example: set cookieproxy expirationtime 10 d\n";
    /**
     * Another date example built when the interface is initialized, so it shares clearLog's
     * initialization rules and its frozen date.
     */
    public static final String clearCookieProxy=
        "Removes cookies older than the given date or hours/days.\n"
        +"If you omit the arguments, all the cookies are removed.\n"
        +"- date:   Enter the date in a format that accords with your locale.\n"
        +"- number: A non-negative number of hours or days.\n"
        +"- unit:   hours or days, abbreviations h and d are accepted.\n"
        +"Example:   clear cookieproxy "+DateFormats.formatDate(new Date())+"\n";
    /**
     * New services start with SSL disabled, so enableHttpServiceSsl is needed afterwards.
     */
    public static final String createHttpService="Creates a new HTTP service.\n"
        +"SSL functionality of the new service is disabled by default.\n"
        +"- serviceName: The name of the service.\n"
        +"Example: create httpservice \"My HTTPservice\"\n";
    /**
     * The service name is quoted because it contains spaces.
     */
    public static final String removeHttpService="Removes a HTTP service.\n"
        +"- serviceName: The name of the service.\n"
        +"Example: remove httpservice \"My HTTP service\"\n";
    /**
     * Without a name, all services are shown.
     */
    public static final String showHttpServices="Shows the information about a specific HTTP service.\n"
        +"If you omit the argument, all the HTTP Services are shown.\n"
        +"- serviceName: The name of the service.\n"
        +"Example: show httpservices \"My HTTP service\"\n";
    /**
     * The default is SSLv3 plus TLSv1. Adding 'v2' also turns on SSLv2.
     */
    public static final String enableHttpServiceSsl="Enables the SSL functionality of a specific HTTP service.\n"
        +"The default SSL version is using both SSLv3 and TLSv1.\n"
        +"- serviceName: The name of the service.\n"
        +"- v2: If you give this parameter, also SSLv2 is used.\n"
        +"Example: enable httpservice ssl \"My HTTP service\" v2\n";
    /**
     * Counterpart of enableHttpServiceSsl.
     */
    public static final String disableHttpServiceSsl="Disables the SSL functionality of specific HTTP service.\n"
        +"- serviceName: The name of the service.\n"
        +"Example: disable httpservice ssl \"My HTTP service\"\n";
    /**
     * Counterpart of enableHttpServiceAuthentication.
     */
    public static final String disableHttpServiceAuthentication="Disables the origin server authentication functionality\n"
        +"of a specific HTTP service.\n"
        +"- serviceName: The name of the service.\n"
        +"Example: disable httpservice authentication \"My HTTP service\"\n";
    /**
     * Takes the same quoted service name as the other HTTP service texts.
     */
    public static final String enableHttpServiceAuthentication="Enables the origin server authentication functionality\n"
        +"of a specific HTTP service.\n"
        +"- serviceName: The name of the service.\n"
        +"Example: enable httpservice authentication \"My HTTP service\"\n";
    /**
     * Service, then certificate. The certificate names come from 'show sslcacertificates'.
     */
    public static final String enableHttpServiceCaCertificate="Enables the SSL CA certificate of a specific HTTP service.\n"
        +"Use the 'show httpservice' command to view the HTTP services.\n"
        +"Use the 'show sslcacertificates' command to view\n"
        +"all the available certificates.\n"
        +"- serviceName:     The name of the service.\n"
        +"- certificateName: The name of the CA Certificate.\n"
        +"Example: enable httpservice sslcacertificate \"My HTTP service\" Verisign\n";
    /**
     * Same two parameters as enableHttpServiceCaCertificate.
     */
    public static final String disableHttpServiceCaCertificate="Disables the SSL CA certificate of a specific HTTP service.\n"
        +"Use the 'show httpservice' command to view HTTP services.\n"
        +"- serviceName:     The name of the service.\n"
        +"- certificateName: The name of the CA Certificate.\n"
        +"Example: disable httpservice sslcacertificate \"My HTTP service\" Verisign\n";
    /**
     * The push status can be checked with 'show bearerproperties'.
     */
    public static final String disableBearerPush="Disables the push functionality of a specific bearer adapter.\n"
        +"Use the 'show bearerproperties' command to view the current push status.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"Example: disable bearerpush UDP\n";
    /**
     * Counterpart of disableBearerPush.
     */
    public static final String enableBearerPush="Enables the push functionality of a specific bearer adapter.\n"
        +"Use 'show bearerproperties' command to view the current push status.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"Example: enable bearerpush UDP\n";
    /**
     * For UDP, the address is the host's IP address.
     */
    public static final String setBearerAddress="Sets the address of a specific bearer adapter.\n"
        +"For UDP, for example, it is the IP address of the computer\n"
        +"where the Acme Activ Server is running.\n"
        +"Use the 'show bearerproperties' command to view the current address.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"- address:    Bearer address.\n"
        +"Example: set beareraddress UDP 123.123.123.123\n";
    /**
     * Without a bearer name, it shows the numbered types that setBearerNetwork accepts.
     */
    public static final String showBearerNetwork="Shows the network types supported by a specific bearer adapter.\n"
        +"If you omit the argument, all the possible network types\n"
        +"numbered for the 'set bearernetwork' command are shown.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"Example: show bearernetwork UDP\n";
    /**
     * Takes one or more type numbers, three in the example, from 'show bearernetwork'.
     */
    public static final String setBearerNetwork="Sets the network types supported by a specific bearer adapter.\n"
        +"You can see the available type numbers by using\n"
        +"the 'show bearernetwork' command.\n"
        +"- bearerName: The name of the bearer adapter.\n"
        +"- typeNumber: The network type number.\n"
        +"Example: set bearernetwork UDP 1 3 5\n";
    /**
     * Without a name, every CA certificate is shown.
     */
    public static final String showSslCaCertificates="Shows the information about a specific CA certificate.\n"
        +"If you omit the argument, all the CA certificates are shown.\n"
        +"- certificateName: The name of the CA certificate.\n"
        +"Example: show sslcacertificates myCertificate\n";
    /**
     * Takes the certificate name only.
     */
    public static final String removeSslCaCertificate="Removes a specific CA certificate.\n"
        +"- certificateName: The name of the certificate.\n"
        +"Example: remove sslcacertificate myCertificate\n";
    /**
     * Takes the certificate name only.
     */
    public static final String verifySslCaCertificate="Verifies a specific CA certificate.\n"
        +"- certificateName: The name of the certificate.\n"
        +"Example: verify sslcacertificate myCertificate\n";
    /**
     * Old name, then new name.
     */
    public static final String renameSslCaCertificate="Renames a specific CA certificate.\n"
        +"- oldCertificateName: The old name of the certificate.\n"
        +"- newCertificateName: The new name of the certificate.\n"
        +"Example: rename sslcacertificate myCertificate newCertificate\n";
    /**
     * Local file first, then the name to store it under.
     */
    public static final String loadSslCaCertificate="Loads a specific CA certificate from the local file system.\n"
        +"- localFilename:   The filename of the certificate.\n"
        +"- certificateName: The name of the certificate.\n"
        +"Example: load sslcacertificate certificate.cer myCertificate\n";
    /**
     * Size is in kilobytes, so 8192 means 8 MB (8192 / 1024).
     */
    public static final String setHttpCacheSize="Sets the size of the HTTP cache.\n"
        +"- sizeInKb: The cache size in kilobytes.\n"
        +"Example: set httpcache size 8192\n";
    /**
     * Uses the h/d units like the other expiration settings. The example gives 30 days.
     */
    public static final String setHttpCacheExpiration="Sets the expiration time of the HTTP cache.\n"
        +"- number: A non-negative number of hours or days.\n"
        +"- unit:   hours or days, abbreviations h and d are accepted.\n"
        +"Example: set httpcache expiration time 30 d\n";
    /**
     * Initialized with the interface, like clearLog, so the example date is fixed at that moment.
     */
    public static final String clearHttpCache=
        "Removes the old data from the HTTP cache.\n"
        +"You can give either a date or number of days or hours as the age limit for\n"
        +"the data you want to remove.\n"
        +"If you omit the arguments, all the cached data is removed.\n"
        +"- date:   Enter the date in a format that accords with your locale.\n"
        +"- number: A non-negative number of hours or days.\n"
        +"- unit:   hours or days, abbreviations h and d are accepted.\n"
        +"Example:   clear httpcache "+DateFormats.formatDate(new Date())+"\n";
    /**
     * No parameters.
     */
    public static final String showHttpCacheSettings="Shows the settings of the HTTP cache.\n"
        +"Example: show httpcache settings\n";
    /**
     * Takes one word, html or text, and affects one converter per call.
     */
    public static final String enableConversion="Enables either HTML to WML conversion or text to WML conversion.\n"
        +"You can see the values by using the 'show converters' command.\n"
        +"- html: Enables the HTML to WML conversion.\n"
        +"- text: Enables the text to WML conversion.\n"
        +"Example: enable conversion html\n";
    /**
     * Counterpart of enableConversion.
     */
    public static final String disableConversion="Disables either HTML to WML conversion or text to WML conversion.\n"
        +"You can see the values by using the 'show converters' command.\n"
        +"- html: Disables the HTML to WML conversion.\n"
        +"- text: Disables the text to WML conversion.\n"
        +"Example: disable conversion html\n";
    public static final String showConverters="Shows the settings of the WML converters.\n"
        +"Example: show converters\n";
    /**
     * Takes one number. The text does not list which numbers are valid.
     */
    public static final String setResponse="Sets the type of response the Acme Activ Server sends\n"
        +"to the terminal when an error occurs.\n"
        +"- number: Type of message sent when an error occurs.\n"
        +"Example: set response 2\n";
    /**
     * Shows the value set by setResponse.
     */
    public static final String showResponse="Shows the type of response sent by the Acme Activ Server\n"
        +"to the terminal when an error occurs.\n"
        +"Example: show response\n";
    /**
     * The automatic form of cleanupDatabase, using the same number and unit. With no arguments,
     * the automatic cleanup is off.
     */
    public static final String setAutoDbCleanup="Sets the automatic expiration time of the protocol data.\n"
        +"If you omit the arguments, the automatic cleanup is disabled.\n"
        +"- number: A non-negative number of hours or days.\n"
        +"- unit:   hours or days, abbreviations h and d are accepted.\n"
        +"Example: set autodbcleanup 10 d\n";
    /**
     * Takes an on/off style word.
     */
    public static final String setWapManager="Allows or denies WAP Manager administration of the Acme Activ Server.\n"
        +"Example: set wapmanager off\n";
    /**
     * Shows the value set by setWapManager.
     */
    public static final String showWapManager="Shows if WAP Manager administration of the Acme Activ Server is allowed or denied.\n"
        +"Example: show wapmanager\n";
    /**
     * Asks for y/n confirmation. The certificate in use appears first in 'show
     * securityalgorithms'.
     */
    public static final String removeServerCertificate="Removes an existing server certificate.\n"
        +"You can see the available certificates\n"
        +"by using the 'show securityalgorithms' command.\n"
        +"The currently used certificate is first.\n"
        +"Enter y + Return to confirm, n + Return to cancel the removal.\n"
        +"- certificateName: The name of the server certificate.\n"
        +"Example: remove servercertificate cert1\n";
    /**
     * Names the certificate to use. The one in use is listed first by 'show securityalgorithms'.
     */
    public static final String setServerCertificate="Sets the currently used server certificate.\n"
        +"You can see the available certificates\n"
        +"by using the 'show securityalgorithms' command.\n"
        +"The currently used certificate is first.\n"
        +"- certificateName: The name of the server certificate.\n"
        +"Example: set servercertificate cert1\n";
    /**
     * Everything after the command word is the text to print.
     */
    public static final String echo="Echoes a given string to the output.\n"
        +"The string can be used to clarify the script output.\n"
        +"Example: echo Now clear old log entries.\n";
    /**
     * Either 'all' or one or more prefixes. The second example gives two prefixes.
     */
    public static final String setBearerPushPrefix="Sets terminal address prefixes accepted by a bearer adapter\n"
        +"for the push functionality.\n"
        +"Prefixes can be omitted if you do not want to define them.\n"
        +"Use the command 'show bearerproperties' to see the current.\n"
        +"terminal address prefixes.\n"
        +"- bearerName: Name of the selected bearer adapter.\n"
        +"- all: Bearer adapter accepts all possible terminal address prefixes.\n"
        +"- prefix1: Terminal address prefix to be set.\n"
        +"- prefix2: Terminal address prefix to be set.\n"
        +"Example1: set bearerpushprefix UDP all\n"
        +"Example2: set bearerpushprefix UDP +35840 +35850\n";
    /**
     * The time is in minutes. With no argument, the timeout is off.
     */
    public static final String setTimeout="Sets a timeout period for the Acme Activ Server Command Prompt.\n"
        +"If you do not give any commands during the timeout,\n"
        +"the Acme Activ Server Command Prompt exits.\n"
        +"If you omit the argument, the timeout is disabled.\n"
        +"- minutes: Timeout period in minutes\n"
        +"Example: set timeout 10\n";
    /**
     * The time is in seconds, so 600 means ten minutes.
     */
    public static final String setHttpConnectionTimeout="Sets the timeout for an HTTP connection.\n"
        +"- timeInSeconds: Timeout in seconds.\n"
        +"Example: set httpconnection timeout 600\n";
    /**
     * No parameters.
     */
    public static final String showHttpConnectionTimeout=
        "Shows the timeout for the HTTP connection.\n";
    /**
     * No parameters.
     */
    public static final String enableTerminalIdDirectory=
        "Enables the use of the terminal ID directory.\n";
    /**
     * Counterpart of enableTerminalIdDirectory.
     */
    public static final String disableTerminalIdDirectory=
        "Disables the use of the terminal ID directory.\n";
    /**
     * No parameters.
     */
    public static final String enableTerminalIdForwarding=
        "Enables forwarding of the terminal ID.\n";
    /**
     * Counterpart of enableTerminalIdForwarding.
     */
    public static final String disableTerminalIdForwarding=
        "Disables forwarding of the terminal ID.\n";
    /**
     * Takes one URL. The example URL uses the rmi scheme.
     */
    public static final String setTerminalIdAddress="Sets the address of the terminal ID directory and RADIUS Proxy.\n"
        +"For example, the directory can be an LDAP directory for\n"
        +"fetching the terminal IDs.\n"
        +"- URL: Address of the terminal ID directory and RADIUS Proxy.\n"
        +"Example: set terminalid address rmi://localhost/TerminalIdDirectory\n";
    /**
     * Same single URL parameter as setTerminalIdAddress.
     */
    public static final String setRadiusProxyAddress="Sets the address of the RADIUS Proxy server.\n"
        +"- URL: Address of the RADIUS Proxy.\n"
        +"Example: set radiusproxy address rmi://localhost/TerminalIdDirectory\n";
    /**
     * No parameters.
     */
    public static final String showRadiusProxy=
        "Displays the status, settings and statistics of the RADIUS Proxy.\n";
    /**
     * No parameters.
     */
    public static final String showTerminalId=
        "Displays the terminal ID settings, status and statistics.\n";
    /**
     * When access control is in use, authentication still runs even if this setting is off.
     */
    public static final String setAuthenticationRequired=
        "Enables or disables the use of authentication modules.\n"
        +"If authentication is turned on, all requests are authenticated.\n"
        +"If access control is used, authentication is always executed\n"
        +"independently of this setting.\n"
        +"Example: set authentication required on\n";
    /**
     * No parameters.
     */
    public static final String enableUserIdForwarding=
        "Enables forwarding of user IDs to applications.\n";
    /**
     * Counterpart of enableUserIdForwarding.
     */
    public static final String disableUserIdForwarding=
        "Disables forwarding of user IDs to applications.\n";
    /**
     * Uses m and h, not the h and d of the other age commands. The example "2 h" equals 120
     * minutes.
     */
    public static final String setAuthenticationExpiration=
        "Sets an expiration time for the authentication data.\n"
        +"If you omit the arguments, expiration time is disabled.\n"
        +"- number: Non-negative number of minutes or hours.\n"
        +"- unit:   Minutes or hours, the abbreviations m and h are accepted.\n"
        +"Example: set authentication expiration 2 h\n";
    /**
     * The module name comes from 'show authentication modules'. The command also asks about
     * removing old session data.
     */
    public static final String setAuthenticationModule=
        "Defines the active authentication module.\n"
        +"Use the command 'show authentication modules' to see available modules.\n"
        +"The command 'set authentication module' also asks if you want to remove\n"
        +"old user session data, i.e. cookies etc.\n"
        +" -moduleName: Name of the selected authentication module servlet.\n"
        +"Example: set authentication module authServlet\n";
    /**
     * Shows the active module next to the available ones.
     */
    public static final String showAuthenticationModules=
        "Shows the available authentication modules and the active module.\n";
    /**
     * Shows the values from the set authentication commands above.
     */
    public static final String showAuthenticationSettings=
        "Shows the authentication settings:\n"
        +"If authentication is required, user ID forwarding,\n"
        +"authentication expiration time and active authentication module.\n";
    /**
     * Type 1 (the default) is concurrent-user licensing and type 2 is transaction-based licensing.
     */
    public static final String setLicenceType=
        "Defines the type of used licences. You can use both normal\n"
        +"concurrent user licences and transaction licences.\n"
        +"You can see the currently available licences and the used licence type\n"
        +"with the command 'show licences'.\n"
        +"Use the values 1 or 2 to define the licence type.\n"
        +"- 1: Normal concurrent user licencing (default)\n"
        +"- 2: Transaction-based licencing\n"
        +"Example: set licencetype 2\n";
    /**
     * Uses m and h. The example "10 h" equals 600 minutes. With no arguments, expiration is
     * disabled.
     */
    public static final String setWtlsSessionExpirationTime=
        "Sets an expiration time for WTLS sessions,\n"
        +"i.e. the life time of the security sessions.\n"
        +"You can see the current value with the command.\n"
        +"'show wtlssession expirationtime'.\n"
        +"If you omit the arguments, WTLS session expiration is disabled.\n"
        +"- number: Non-negative number of minutes or hours.\n"
        +"- unit:   Minutes or hours, the abbreviations m and h are accepted.\n"
        +"Example:  set wtlssession expirationtime 10 h\n";
    /**
     * Shows the value set by setWtlsSessionExpirationTime.
     */
    public static final String showWtlsSessionExpirationTime=
        "Displays the expiration time of the WTLS sessions,\n"
        +"i.e. the life time of the security sessions.\n";
    /**
     * Uses h and d, unlike the m and h of setWtlsSessionExpirationTime. Its date example is built
     * when the interface is initialized, like clearLog.
     */
    public static final String clearWtlsSessions=
        "Clears the WTLS sessions older than the given date or hours/days specify.\n"
        +"If you omit the arguments, all WTLS sessions are removed.\n"
        +"- date:   Enter the date in a format that your locale accepts.\n"
        +"- number: Non-negative number of hours or days.\n"
        +"- unit:   Hours or days, the abbreviations h and d are accepted.\n"
        +"Example:   clear wtlssessions "+DateFormats.formatDate(new Date())+"\n";
    /**
     * Described as a way to disable a servlet for a while. The name matches the other servlet
     * commands.
     */
    public static final String unloadServlet="Unloads a specific Acme Activ Server servlet.\n"
        +"You can use the command, e.g. to disable a servlet temporarily.)\n"
        +"- servletName: The name of the servlet to be unloaded.\n"
        +"Example: unload servlet HelloWorld\n";
    /**
     * Takes no parameters, and the destination directory is fixed. The text warns that private key
     * files are exported unencrypted.
     */
    public static final String exportCertificate=
        "Exports the active server certificate and its CA certificate(s)\n"
        +"to the file system directory <serverInstallDir>/data/cert.\n"
        +"All private key files are also exported.\n"
        +"The exported files are in an internal binary format.\n"
        +"Private key files are not encrypted.\n";
    /**
     * No parameters or example.
     */
    public static final String removeCalendarUser=
        "Removes calendar user.\n";
}
