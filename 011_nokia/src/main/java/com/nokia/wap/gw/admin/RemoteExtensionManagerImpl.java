/*
 * Exposes gateway extension administration to remote admin clients over RMI. Each public method
 * first validates the caller's session through the shared server manager, then delegates to the
 * ExtensionManager. Changes are recorded with an admin log event, and notifyClients is called with
 * a category code. Results come back as new RemoteExtensionImpl or RemoteExtensionMappingImpl
 * wrappers, built around entries found by scanning the manager's current lists after the change.
 * Context aliases given to addServlet and to the four-argument addExtension are also added to the
 * remote access control as wildcard URLs. All fields are set once in the constructor.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtServerSession;
import com.nokia.wap.gw.ext.mgmt.ExtensionInfo;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.serverimpl.http.HttpClientControl;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

/** Implementation of serverside extension manager within the RMI interface */
public class RemoteExtensionManagerImpl extends UnicastRemoteObject
        implements I_RemoteExtensionManager {

    //--------------------------------------------------------------------------------------------------- Methods, private

    /** Finds the extension having the specified name. */
    private RemoteExtensionImpl findExtension(String name) throws RemoteException, ServerException {
        // Linear scan that compares each entry id to name; the first match wins and null is
        // returned when none matches. A new wrapper is built on every call, so two lookups of the
        // same name give two distinct remote objects.
        ExtServerSession[] extensions = extensionManager.getServletEntries();
        ExtServerSession extension = null;
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i].getName().equals(name)) {
                extension = extensions[i];
                break;
            }
        }
        if (extension != null) {
            return new RemoteExtensionImpl(serverManager, gatewayContext, extensionManager, extension);
        } else {
            return null;
        }
    }

    //--------------------------------------------------------------------------------------------------- Methods

    /** Validates the session; no extension names are returned. */
    public String[] getExtensionSWNames(String rSessionId) throws RemoteException, ServerException {
        serverManager.validateSession(rSessionId);
        return null;
    }

    /** Adds a servlet extension. */
    public I_RemoteExtension addServlet(String rSessionId, String name, String path, String alias, String contextAlias)
            throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // The null-ness of alias and contextAlias selects one of four manager calls; for example,
        // alias "a" with contextAlias null goes to addMapping(name, path, "a"), and both non-null
        // go to addMappingWithType.
        if (contextAlias == null && alias == null) {
            extensionManager.removeMapping(name, path);
        } else if (contextAlias == null) {
            extensionManager.addMapping(name, path, alias);
        } else if (alias == null) {
            extensionManager.setMapping(name, path, contextAlias);
        } else {
            extensionManager.addMappingWithType(name, path, alias, contextAlias);
        }
        // The logged arguments keep all four inputs in a fixed order, nulls included.
        Object args[] = {name, path, alias, contextAlias};
        adminLog.logEvent(rSessionId, 25165830, args);
        // The lookup runs after the mapping call, so it sees the updated entries; it yields null
        // if no entry id equals name.
        RemoteExtensionImpl extension = findExtension(name);
        if (contextAlias != null) {
            // also add url to the access list
            try {
                String tmpUrl = contextAlias.trim();
                if (tmpUrl.indexOf("*") == -1) {
                    tmpUrl = tmpUrl + "*";
                }
                // Any failure here is swallowed, so the extension change already made stands and
                // the method still notifies clients and returns normally.
                serverManager.getRemoteAccessControl(rSessionId).addUrl(rSessionId, tmpUrl);
            } catch (Exception e) {
                // ignored
            }
        }
        serverManager.notifyClients(5);
        return extension;
    }

    /** Add extension. */
    public I_RemoteExtension addExtension(String rSessionId, String name, String types) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        extensionManager.removeMapping(types, name);
        Object args[] = {types, name, null};
        adminLog.logEvent(rSessionId, 25165830, args);
        // The lookup key is types, the same value passed first to the manager call above.
        RemoteExtensionImpl extension = findExtension(types);
        serverManager.notifyClients(5);
        return extension;
    }

    /** Adds an extension to the list of known extension s. */
    public I_RemoteExtension addExtension(String rSessionId, String name, String types, String contextExtension) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        extensionManager.setMapping(types, name, contextExtension);
        Object args[] = {types, name, contextExtension};
        adminLog.logEvent(rSessionId, 25165830, args);
        RemoteExtensionImpl extension = findExtension(types);
        // In this overload clients are notified before the access-list update, whereas addServlet
        // notifies after it.
        serverManager.notifyClients(5);
        // also add url to the access list
        try {
            // A null contextExtension makes trim throw, which the catch below absorbs; the
            // setMapping call has already received the null by then.
            String tmpUrl = contextExtension.trim();
            if (tmpUrl.indexOf("*") == -1) {
                tmpUrl = tmpUrl + "*";
            }
            serverManager.getRemoteAccessControl(rSessionId).addUrl(rSessionId, tmpUrl);
        } catch (Exception e) {
            // ignored
        }
        return extension;
    }

    /** Removes a single extension from the list of known extension s. */
    public void removeExtension(String rSessionId, String name) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        extensionManager.removeServletByName(name);
        adminLog.logEvent(rSessionId, 25169926, name);
        serverManager.notifyClients(5);
    }

    /** Reloads the extension. */
    public void reloadExtension(String rSessionId, String name) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        extensionManager.startServlet(name);
        adminLog.logEvent(rSessionId, 25186310, name);
        serverManager.notifyClients(11);
    }

    /** Unloads the extension. */
    public void unloadExtension(String rSessionId, String name) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        extensionManager.unloadServlet(name);
        adminLog.logEvent(rSessionId, 25202694, name);
        serverManager.notifyClients(11);
    }

    /** Loads the extension. */
    public void loadExtension(String rSessionId, String name) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        extensionManager.stopServlet(name);
        adminLog.logEvent(rSessionId, 25202694, name);
        serverManager.notifyClients(11);
    }

    /** Gets all extension s. */
    public I_RemoteExtension[] getExtensions(String rSessionId) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // One wrapper per servlet entry, in the manager's order; an empty manager list gives an
        // empty array rather than null.
        ExtServerSession[] sessions = extensionManager.getServletEntries();
        I_RemoteExtension[] ret = new I_RemoteExtension[sessions.length];
        for (int i = 0; i < ret.length; i++) {
            ExtServerSession s = sessions[i];
            ret[i] = new RemoteExtensionImpl(serverManager, gatewayContext, extensionManager, s);
        }
        return ret;
    }

    /** Gets all services. */
    public I_RemoteExtension[] getServices(String rSessionId) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // Same wrapping as getExtensions, but built from the manager's servlet mappings instead of
        // its entries.
        ExtServerSession[] sessions = extensionManager.getServletMappings();
        I_RemoteExtension[] ret = new I_RemoteExtension[sessions.length];
        for (int i = 0; i < ret.length; i++) {
            ExtServerSession s = sessions[i];
            ret[i] = new RemoteExtensionImpl(serverManager, gatewayContext, extensionManager, s);
        }
        return ret;
    }

    /** Only validates the session; starting is not done here. */
    public void startExtension(String rSessionId, String name) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
    }

    /** Only validates the session; stopping is not done here. */
    public void stopExtension(String rSessionId, String name) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
    }

    /** Get all extension mappings. */
    public I_RemoteExtensionMapping[] getExtensionMappings(String rSessionId) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // Each ExtensionInfo becomes its own mapping wrapper; the array length always equals the
        // manager's list length.
        ExtensionInfo[] mappings = extensionManager.getServlets();
        I_RemoteExtensionMapping[] extensionMappings = new I_RemoteExtensionMapping[mappings.length];
        for (int i = 0; i < extensionMappings.length; i++) {
            extensionMappings[i] = new RemoteExtensionMappingImpl(serverManager, gatewayContext, mappings[i]);
        }
        return extensionMappings;
    }

    /** Add a extension mapping. */
    public I_RemoteExtensionMapping addExtensionMapping(String rSessionId, String url, String extensionName)
    throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        if (getScheme(url).length() == 0) { // if no protocol defined
            url = "http://" + url; // default to http
        }
        extensionManager.setServletOption(extensionName, url);
        adminLog.logEvent(rSessionId, 25174022, new Object[]{url, extensionName});
        // look up the mapping just added
        ExtensionInfo[] extensions = extensionManager.getServlets();
        ExtensionInfo eMapping = null;
        for (int i = 0; i < extensions.length; i++) {
            // A match needs both the description equal to the normalized url and the name equal to
            // extensionName; the first such entry is returned.
            if (extensions[i].getDescription().equals(url) && extensions[i].getName().equals(extensionName)) {
                eMapping = extensions[i];
                break;
            }
        }
        serverManager.notifyClients(12);
        return new RemoteExtensionMappingImpl(serverManager, gatewayContext, eMapping);
    }

    /** Add a extension mapping. */
    public I_RemoteExtensionMapping addExtensionMapping(String rSessionId, String[] extensionNames, String url)
    throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        if (getScheme(url).length() == 0) { // if no protocol defined
            url = "http://" + url; // default to http
        }
        extensionManager.addServletAliases(extensionNames, url);
        // Only the first of the supplied names is written to the log.
        adminLog.logEvent(rSessionId, 25174022, new Object[]{url, extensionNames[0]});
        // look up the mapping just added
        ExtensionInfo[] extensions = extensionManager.getServlets();
        ExtensionInfo eMapping = null;
        for (int i = 0; i < extensions.length; i++) {
            // Matching is by URL alone, so the first mapping whose description equals url is
            // returned, whichever extensions it names.
            if (extensions[i].getDescription().equals(url)) {
                eMapping = extensions[i];
                break;
            }
        }
        serverManager.notifyClients(12);
        return new RemoteExtensionMappingImpl(serverManager, gatewayContext, eMapping);
    }

    /** Get the scheme part of the given URL. */
    private String getScheme(String url) {
        // Returns the text before the first colon. A colon at index 0 does not count, so ":x"
        // yields "" and gets the http prefix, while "ftp:x" yields "ftp".
        int separator = url.indexOf(":");
        if (separator > 0) {
            return url.substring(0, separator);
        }
        return "";
    }

    /** Only validates the session; the mapping is not changed. */
    public void editExtensionMapping(String rSessionId, I_RemoteExtensionMapping oldMapping, I_RemoteExtensionMapping mapping)
    throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
    }

    /** Edit a extension mapping. */
    public void editExtensionMapping(String rSessionId, I_RemoteExtensionMapping oldMapping, String newUrl, String newChainString)
    throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        if (getScheme(newUrl).length() == 0) { // if no protocol defined
            newUrl = "http://" + newUrl; // default to http
        }
        // The old URL and extension are read before notifyEvent so that the log entry shows the
        // state before the edit.
        String url = oldMapping.getURL(rSessionId);
        String extension = oldMapping.getExtension(rSessionId);
        // The mapping is addressed by its id, not by its URL, so the URL can change in the same
        // call.
        extensionManager.notifyEvent(oldMapping.getId(rSessionId), newChainString, newUrl);
        adminLog.logEvent(rSessionId, 25182214, new Object[]{url + "->" + extension, newUrl + "->" + newChainString});
        serverManager.notifyClients(12);
    }

    /** Edit a extension mapping. */
    public void editExtensionMapping(String rSessionId, I_RemoteExtensionMapping oldMapping, String newUrl, String[] newExtensionNames)
    throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        if (getScheme(newUrl).length() == 0) { // if no protocol defined
            newUrl = "http://" + newUrl; // default to http
        }
        String url = oldMapping.getURL(rSessionId);
        // The old names are captured before the change, for the log entry built below.
        String[] extensionNames = oldMapping.getExtensionArray(rSessionId);
        extensionManager.notifyEventWithArgs(oldMapping.getId(rSessionId), newExtensionNames, newUrl);
        adminLog.logEvent(rSessionId, 25182214, new Object[]{url + "->" + Arrays.toString(extensionNames), newUrl + "->" + Arrays.toString(newExtensionNames)});
        serverManager.notifyClients(12);
    }

    /** Remove a extension mapping. */
    public void removeExtensionMapping(String rSessionId, I_RemoteExtensionMapping mapping) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // URL and extension are read before the cancel call, because the log message needs them
        // after the mapping is gone.
        String url = mapping.getURL(rSessionId);
        String extension = mapping.getExtension(rSessionId);
        extensionManager.cancelTransaction(mapping.getId(rSessionId));
        adminLog.logEvent(rSessionId, 25178118, url + "->" + extension);
        serverManager.notifyClients(12);
    }

    /** Move a extension mapping up in order. */
    public void moveMappingUp(String rSessionId, I_RemoteExtensionMapping mapping) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // The manager addresses the entry by id; URL and extension are read afterwards, only for
        // the log message.
        extensionManager.resumeTransaction(mapping.getId(rSessionId));
        String url = mapping.getURL(rSessionId);
        String extension = mapping.getExtension(rSessionId);
        adminLog.logEvent(rSessionId, 25194502, url + "->" + extension);
        serverManager.notifyClients(12);
    }

    /** Move a extension mapping down in order. */
    public void moveMappingDown(String rSessionId, I_RemoteExtensionMapping mapping) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        extensionManager.pauseTransaction(mapping.getId(rSessionId));
        String url = mapping.getURL(rSessionId);
        String extension = mapping.getExtension(rSessionId);
        adminLog.logEvent(rSessionId, 25198598, url + "->" + extension);
        serverManager.notifyClients(12);
    }

    //--------------------------------------------------------------------------------------------------- Attributes

    private SessionLogger adminLog;
    /**
     * Transient fields are skipped by Java serialization.
     */
    private transient ExtensionManager extensionManager;
    private transient HttpClientControl httpClientControl;
    private transient Logger logger;
    private GatewayContext gatewayContext;
    private RemoteServerManagerImpl serverManager;

    //--------------------------------------------------------------------------------------------------- Constructors

    /** Creates a new extension manager. */
    public RemoteExtensionManagerImpl(RemoteServerManagerImpl managerSession,
                                      GatewayContext gwContext, ExtensionManager manager, HttpClientControl client)
    throws RemoteException, IOException, ServerException {
        // The UnicastRemoteObject constructor exports this object, so it can accept remote calls
        // as soon as construction finishes.
        super();
        this.extensionManager = manager;
        this.httpClientControl = client;
        this.gatewayContext = gwContext;
        this.serverManager = managerSession;
        // The admin log comes from the server manager, so this object's events go to the same log
        // the manager uses.
        adminLog = managerSession.getAdminLog();
    }
}
