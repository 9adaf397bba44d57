package com.nokia.phone.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

/**
 * Class, which gets the environment variables from the IA and provides 
 * them into a bean (<code>StaticDataHolder</code>), in order to they can be
 * accessed from everywhere, in order to properly execute the Java Installer.
 * <p>Mandatory values which are missing or malformed abort the installation.</p>
 */
public class InitializerAction extends CustomCodeAction {
    
    /** Proxy hostname. */
    private String PROXY_HOST = "PROXY_HOST";
    
    /** Proxy port. */
    private String PROXY_PORT = "PROXY_PORT";
    
    /** The Java servlet on the server side. */
    private String SERVLET_URL = "SERVLET_URL";
    
    /** The URL which is used for the manual registration process. */
    private String REGISTRATION_URL = "REGISTRATION_URL";
    
    /** The secret key, which is used for generating the license serial */
    private String SECRET_KEY = "SECRET_KEY";
    
    /** The product which is installed. */
    private String PRODUCT_ID = "PRODUCT_ID";
    
    /** The XML-protocol version which is used for constructing the request XML-message. */
    private String MESSAGE_PROTOCOL_VERSION = "MESSAGE_PROTOCOL_VERSION";
    
    /** Selection for if the debugging is enabled or not. */
    private String ENABLE_DEBUG = "ENABLE_DEBUG";
    
    /**
     * Number, which tells the width of the Custom panel.
     */
    private String CUSTOM_PANEL_WIDTH = "CUSTOM_PANEL_WIDTH";
    

    
    /** Constructor, which just prints out an identifier to the command console. */ 
    public InitializerAction() {
        System.out.println("06");
    }
    
    /**
     * If the class is used to uninstallation as well, this will get the status message.
     * This is not used in this case and therefore returns an empty String.
     */
    public String getUninstallStatusMessage(){
        return "";
    }
    
    /**
     * If the class is used to installation, this method gets the Status message.
     * Not used and therefore returns an empty String.
     */
    public String getInstallStatusMessage(){
        return "";
    }
    
    /**
     * Installation method, which gets the environment variables from the IA environment
     * and parses them to a format which can be easily identifiable from the java side.
     * <p><code>install</code> overrides the <code>install</code> in the class com.zerog.ia.api.pub.CustomCodeAction</p>
     * @param ip The installer proxy.
     */
    public void install(InstallerProxy ip) throws InstallException {
        Utilities.log(this.getClass().toString() + " - Parsing the environment values.");
        parseEnvironment(ip);
        Utilities.log(this.getClass().toString() + " - Environment values parsed.");
    }
    
    //This is not implemented, as this is used in this way just for the installation action.
    /**
     * Uninstallation method, which does nothing.
     * <p><code>uninstall</code> overrides the <code>uninstall</code> in the class com.zerog.ia.api.pub.CustomCodeAction</p>
     * @param up The Delegate from the IA side.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {
    }
    
    /*
     * This method goes through the environment variables and gets them from the installer.
     * @param ip InstallerProxy, the Delegate to the environment.
     * @throws InstallException if the retrieval of the environment fails.
     */
    private void parseEnvironment(InstallerProxy ip) throws InstallException {
            // All values are written into the shared holder, so this action has to run before
            // anything that reads them.
            StaticDataHolder sdh = StaticDataHolder.getInstance();
            String setValue = "";
            
            
            /*
             * Get the environment for all the variables
             * Then set the value to the DataHolder object if there were needed to be parsed
             * Otherwise just check for null value.
             */
            setValue = (String)ip.getVariable(PROXY_HOST);
            // The proxy is handled first and never aborts the installation. A missing or malformed
            // value only leaves both host and port empty.
            parseProxy(sdh, setValue);
            
            setValue = (String)ip.getVariable(PRODUCT_ID);
            if (setValue == null) {
                    // Every mandatory value aborts with the same code 1, so the code does not tell
                    // which variable was missing.
                    ip.abortInstallation(1);
            }
            sdh.setProductID(setValue);
            
            setValue = (String)ip.getVariable(REGISTRATION_URL);
            if (setValue == null) {
                    ip.abortInstallation(1);
            }
            sdh.setRegistrationURL(setValue);
            
            setValue = (String)ip.getVariable(SECRET_KEY);
            if (setValue == null) {
                    ip.abortInstallation(1);
            }
            sdh.setSecretKey(setValue);
            
            setValue = (String)ip.getVariable(SERVLET_URL);
            if (setValue == null) {
                    ip.abortInstallation(1);
            }
            sdh.setServletURL(setValue);
            
            setValue = (String)ip.getVariable(MESSAGE_PROTOCOL_VERSION);
            if (setValue == null) {
                    ip.abortInstallation(1);
            }
            sdh.setMessageProtocolVersion(setValue);
            
            setValue = (String)ip.getVariable(CUSTOM_PANEL_WIDTH);
            if (setValue == null) {
                    ip.abortInstallation(1);
            }
            /* Have to do this parsing in order to set the value properly to the static data holder */
            try {
                    // A null value also ends up in the catch, because Integer.parseInt throws
                    // NumberFormatException for null. A sign is accepted, so "-40" is stored as
                    // -40, while "40px" aborts with code 1.
                    int value = Integer.parseInt(setValue);
                    sdh.setCustomPanelWidth(value);
            } catch (NumberFormatException nfe) {
                    ip.abortInstallation(1);
            }
            
            /* This is the special case */
            if (Utilities.checkStringForNull((String)ip.getVariable(ENABLE_DEBUG)).compareTo("TRUE") == 0) {
                    Utilities.enableTrace();
            }

    }
    
    /*
     * This is a helper method, which is used to parse the value of the proxy from the 
     * provided string. This is due the fact that the information is in format:
     * <hostname>:<port>
     */
    private void parseProxy(StaticDataHolder sdh, String setValue) {
        Utilities.log(this.getClass().toString() + " - Parsing value for auto proxy");
        setValue = Utilities.checkStringForNull(setValue);
        if (setValue.compareTo("") != 0) {
                Utilities.log(this.getClass().toString() + " - Auto proxy value from IA: " + setValue);
                // Splits on ':' and drops the colons. "proxy.example:8080" gives host
                // "proxy.example" and port "8080", and anything after a second colon is ignored.
                // Empty tokens are skipped, so ":8080" makes "8080" the host and leaves the port
                // empty.
                StringTokenizer st = new StringTokenizer(setValue, ":", false);
                String port = "", host = "";
                
                if (st.hasMoreElements()) {
                    host = host + (String)st.nextElement();
                }
                
                //First the port is needed, otherwise nextElement() raises exception
                if (st.hasMoreElements()) {
                    port = (String)st.nextElement();
                }

                //Do we have even a port?
                if (port.compareTo("") != 0) {
                    /*
                     * Check for the port to be a positive integer. If not, the
                     * proxy string has wrong kind of form. Log it to the trace.
                     */
                    boolean isNumber = true;
                    //Have to go through this in character by character phase...
                    char[] chars = port.toCharArray();
                    // Every character must be a digit, so "80a" and "-80" are both rejected. No
                    // range check is made on the number.
                    for (int i=0; i < chars.length; i++) {
                            if (!Character.isDigit(chars[i])) {
                            isNumber = false;
                            Utilities.log(this.getClass().toString() + " - We have no auto proxy port or the format of the " + 
                                            "proxy string is incorrect.");
                            break;
                    }
                    }
                    
                    if (isNumber) {
                            // Host and port are only ever set together. Every other branch clears
                            // both, so the holder never holds a host without a port or a port
                            // without a host.
                            sdh.setAutoProxyPort(port);
                            sdh.setAutoProxyHost(host);
                            Utilities.log(this.getClass().toString() + " - Auto proxy parsed and set. Host: " + host + 
                                            " Port: " + port);
                    } else {
                        /*
                         * We have a problem: Not necessarily fatal, but leave this
                         * to be fixed by the end user. Anyway, set both proxy string
                         * to an empty value, in order to have this noticed at this point.
                         */
                        sdh.setAutoProxyPort("");
                        sdh.setAutoProxyHost("");
                    }
                } else {
                        // Reached when there is no colon or nothing after it, such as "proxyhost"
                        // or "proxyhost:".
                        Utilities.log(this.getClass().toString() + " - The format of the proxy string is incorrect");
                        sdh.setAutoProxyPort("");
                        sdh.setAutoProxyHost("");
                }
        } else {
            // An absent or empty proxy value clears both fields, just like a malformed one.
            Utilities.log(this.getClass().toString() + " - No auto proxy value from IA, so nothing to parse. ");
            sdh.setAutoProxyHost("");
            sdh.setAutoProxyPort("");
        }
    }
}
