package com.nokia.wap.gw.admin.gui.common;

/**
 * Miscellaneous constants.
 */
public interface ServerConstants {
    /** Protocol prefix */
    public static final String HTTP_PREFIX = "http://";
    
    public static final String COPYRIGHT_2000 = "\u00A9 2000";
    public static final String COMPANY_NAME = "Acme Systems";
    public static final String COPYRIGHT_SYMBOL = "\u00A9";
    public static final String YEAR_2000 = "2000";

    /** Product name and version */
    public static final String PRODUCT_NAME_VERSION = "Acme Activ Server 2.0 Professional";

    /** Version */
    public static final String EDITION = "2.0 Professional";

    public static final String MANAGER_PRODUCT_NAME = "Acme Activ Server Manager 2.0 Professional";

    /** Generic product name */
    public static final String PRODUCT_NAME = "Acme Activ Server";

    /** Local machine name */
    public static final String LOCALHOST = "localhost";

    /** ManagementServer service name */
    public static final String MANAGEMENT_SERVER_NAME = "ManagementServer";

    /**
     * These file names carry no directory part.
     */
    public static final String HOSTS_FILE = "hosts.txt";

    public static final String ADMIN_FILE = "admin.txt";

    public static final String MANAGER_NAME = "Manager";

    public static final String SERVER_ERROR_KEY = "Server_error";

    // Definitions for folder names when exporting logs
    public static final String[] LOG_EXPORT_NAMES = { "export", "logs" };

    // Resource paths and help sets
    public static final String IMAGE_RESOURCE_PATH = "resource/image/";

    /**
     * The slash-separated resource paths end in '/', so a file name can be appended directly, as
     * in GUI_HELP_PATH + WAP_HELP_FILE.
     */
    public static final String GUI_HELP_PATH = "resource/help/gui/";

    public static final String WAP_HELP_FILE = "NokiaWAPServerHelp.hs";

    public static final String PUSH_HELP_PATH = "resource/help/push/";

    public static final String PUSH_HELP_FILE = "NokiaPushGatewayHelp.hs";

    // Definitions needed for localization/images
    public static final String ICON_RESOURCE_PATH = "resource/icon/";

    /**
     * Unlike the slash paths above, this prefix is dot-separated, in the form of a resource bundle
     * base-name prefix, and ends in '.' so a name can be appended.
     */
    public static final String LOCALIZATION_RESOURCE_PREFIX = "resource.localization.";

    // Page and help topic identifiers
    public static final String ACCESS_ID = "access";

    /**
     * Page and help-topic identifiers are plain strings in two styles: run-together words such as
     * this one and dotted names such as bearer.config.
     */
    public static final String SNMP_COMMUNITY_CREATE = "snmpcommcreate";

    public static final String ADD_USERS_FROM_GROUP = "addusersfromgroup";

    public static final String ADD_GROUPS_USERS = "addgroupsusers";

    public static final String ADD_USER_TO_GROUP = "addusertogroup";

	public static final String ALARMS = "alarms";

	public static final String BEARER_CONFIG = "bearer.config";

	public static final String BEARER_CREATE = "bearer.create";

	public static final String BEARER_MGMT = "bearer.mgmt";

	public static final String USER_CONFIG = "user.config";

	public static final String TRAP_HOST_CREATE = "traphostcreate";

	public static final String GROUPS = "groups";

	/**
	 * INTRO, INTRO_PAGE and INTRO_TOPIC share one value, so code comparing strings cannot tell
	 * which constant produced it.
	 */
	public static final String INTRO = "intro";

	public static final String INTRO_PAGE = "intro";

	public static final String LDAP_BROWSER = "ldapbrowser";

	public static final String LDAP = "ldap";

	public static final String LDAP_SEARCH = "ldapsearch";

	public static final String LDAP_IMPORT = "ldapimport";

	public static final String LICENSES = "licenses";

	public static final String LOG_VIEW = "log.view";

	public static final String LOG_CONFIG = "log.config";

	public static final String MAIN = "main";

	public static final String OPTIONS = "options";

	public static final String SERVLET_CONFIG = "servlet.config";

	public static final String SERVLET_CREATE = "servlet.create";

	public static final String SERVLET_MGMT = "servlet.mgmt";

	public static final String SERVLET_MAPPINGS = "servlet.mappings";

	public static final String MAPPING_CREATE = "mapping.create";

	public static final String SNMP_COMMUNITIES = "snmpcommunities";

	public static final String SNMP_AGENT = "snmpagent";

	public static final String STATISTICS = "statistics";

	public static final String TERMINALS = "terminals";

	public static final String SNMP_TRAP_HOST = "snmptraphost";

	public static final String USERS = "users";

	public static final String GENERAL_SETTINGS = "generalsettings";

	public static final String HTTP_SERVICE_CREATE = "httpservicecreate";

	public static final String HTTP = "http";

	public static final String CONTENT = "content";

	public static final String ADMIN = "admin";

	public static final String ADMIN_EDIT = "admin.edit";

	public static final String SESSIONS = "sessions";

	public static final String ACTIVID = "activid";

	public static final String AUTHENTICATE = "authenticate";

	public static final String INTRO_TOPIC = "intro";

}
