/*
 * Holds the server-side state behind one extension's WapServer calls: a single generic extension
 * slot and fixed slots for a push gateway, a provisioning service and a keyword handler. It also
 * keeps an alarm dispatcher created on first use, and reaches the extension manager's status
 * watchdog and servlet lookup. Registration methods type-check the offered object and answer with
 * the same status codes WapServerImpl returns; lookupInterface then hands the stored objects back
 * by interface name. Log output from extensions is passed to the server logger after its level is
 * mapped.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.ext.mgmt.ExtensionHolder;
import com.nokia.wap.gw.ext.mgmt.ServerStatusNotifier;
import com.nokia.wap.gw.util.alarms.AlarmDispatcher;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.server.WapServerStatusListener;
import com.nokia.wap.server.extension.AccessLogWriter;
import com.nokia.wap.server.extension.AlarmHandler;
import com.nokia.wap.server.ota.I_KeywordHandler;
import com.nokia.wap.server.ota.Provisioning;
import com.nokia.wap.server.ppg.PushGateway;

import java.util.Enumeration;

import javax.servlet.Servlet;

/**
 * This class implements the extension side of the WapServer interface.
 * It is used internally to handle all the extension context communication.
 *
 */
public class ExtensionRegistry
{
    private Logger  logger;
    private com.nokia.wap.gw.ext.mgmt.ExtensionManager2 extManager;
    /**
     * Taken from the extension manager's watchdog in the constructor and used for all status
     * listener calls.
     */
    private ServerStatusNotifier session = null;
    /**
     * Null until the first valid alarm handler is registered.
     */
    private AlarmDispatcher alarmHandlerManager;
    private Object  extensionObject;
    /**
     * Together with extensionObject, this forms the one generic slot; once set, it is never
     * cleared in this class.
     */
    private String  extensionName;
    private PushGateway pushGateway = null;
    private Provisioning provisioning = null;
    private I_KeywordHandler keywordHandler = null;

    public ExtensionRegistry(Logger logger, com.nokia.wap.gw.ext.mgmt.ExtensionManager2 eMan)
    {
        this.logger=logger;
        this.extManager=eMan;
        // eMan must be non-null because its watchdog is read here.
        session=extManager.getWatchdog();
    }

    /**
     * Logs all the messages into the wap server log.
     *
     */
    public void logMessage(String sender,int level, String msg){

        // maps the extension log level to the server log level
        int newLevel = 0;
        // Levels 1 to 5 pass through unchanged, while 6 and every other value, such as 0 or 9,
        // become 7.
        switch (level) {
        case 1:
            newLevel = 1;
            break;
        case 2:
            newLevel = 2;
            break;
        case 3:
            newLevel = 3;
            break;

        case 4:
            newLevel = 4;
            break;
        case 5:
            newLevel = 5;
            break;
        case 6:
            newLevel = 7;
            break;
        default:
            newLevel=7;
            break;
        }
        logger.logNamed(newLevel, sender, msg);
    }

    /**
     * Registers the acknoledgement listener to the extensions.
     *
     * @param servlet
     * @param courier   the notifier object for the response.
     */
    public boolean addAckListener(Servlet servlet, com.nokia.wap.server.AckListener courier){
        ExtensionHolder holder=extManager.findServlet(servlet);
        // Fails for a servlet the extension manager cannot match, and also for a null listener.
        if(holder==null) return false;

        if(courier != null) {
            holder.setAckListener(courier);
            return true;
        }

        return false;
    }

    /**
     * Unregisters the acknoledgement listener to the extensions.
     *
     * @param servlet
     * @return <code>true</code> if unregistered correctly; otherwise <code>false</code>.
     */
    public boolean removeAckListener(Servlet servlet){
        ExtensionHolder holder=extManager.findServlet(servlet);
        if(holder==null) return false;
        return holder.clearAckListener();
    }

    /**
     * Registers a listener for event messages received by Wap Server.
     *
     */
    public boolean addStatusListener(WapServerStatusListener listener)
    {
        try {
            // Any exception from the watchdog is logged with this registry as detail and reported
            // as false.
            return session.addListener(listener);
        } catch(Exception e) {
            logger.logObject(25321491, this);
            return false;
        }
    }

    /**
     * Unregisters a listener for event messages received by Wap Server.
     *
     */
    public boolean removeStatusListener(WapServerStatusListener listener)
    {
        try {
            return session.removeListener(listener);
        } catch(Exception e) {
            logger.logObject(25325587, this);
            return false;
        }
    }

    /**
     * Registers the extensions specified by the user.
     *
     */
    public int registerExtension(String interfaceName, Object instance)
    {
        // A push gateway never takes the generic slot, so it can be registered alongside another
        // extension.
        if(interfaceName.equals("com.nokia.wap.server.ppg.PushGateway")){
            return registerPushGateway(instance);
        }

        // The first registration wins: registering "a.B" gives 1, and a later "a.C", or "a.B"
        // again, gives 2 while the first stays.
        if (extensionName == null) {
            extensionName = interfaceName;
            extensionObject = instance;
            return 1;
        } else {
            return 2;
        }
    }

    public Enumeration getProviders(String interfaceName)
    {
        // Always null; no providers are listed.
        return null;
    }

    /**
     * Returns the major version of the Wap Server.
     *
     * @return major version number of the Wap Server.
     */
    public int getMajorVersion()
    {
        // A constant, not read from any configuration.
        return 1;
    }

    /**
     * Returns the minor version of the Wap Server.
     *
     * @return minor version number of the Wap Server. Informational only.
     */
    public int getMinorVersion()
    {
        return 2;
    }

    /**
     * Returns the registered instance for the given interface name; a registered factory creates a new instance.
     *
     * @return "name" instance of an object
     */
    public Object lookupInterface(String name, String version)
    {
        // The fixed slots are answered first and return null when nothing was registered; the
        // version argument is never consulted.
        if(name.equals("com.nokia.wap.server.ppg.PushGateway")){
            return pushGateway;
        }
        if(name.equals("com.nokia.wap.server.ota.Provisioning")){
            return provisioning;
        }
        if(name.equals("com.nokia.wap.server.ota.I_KeywordHandler")){
            return keywordHandler;
        }
        if (extensionName != null && name != null && name.equals(extensionName)) {
            // A registered ExtensionFactory is not returned itself: each lookup asks it for a new
            // instance, passing "unknown" as the second argument.
            if (extensionObject != null && extensionObject instanceof com.nokia.wap.server.ExtensionFactory) {
                com.nokia.wap.server.ExtensionFactory factory = (com.nokia.wap.server.ExtensionFactory) extensionObject;

                return factory.createExtensionInstance(name, "unknown");
            } else {
                return extensionObject;
            }
        } else {
            return null;
        }
    }

    /**
     * Registers an access log writer.
     *
     */
    protected int registerAccessLogWriter(Object o){
        if ( !(o instanceof AccessLogWriter) ) {
            return 4;
        }
        AccessLogWriter newWriter = (AccessLogWriter) o;
        // The logger decides whether the writer is accepted; a refusal is reported as 3.
        if( logger.registerAccessLogWriter(newWriter)) {
                return 1;
        } else {
            return 3;
        }
    }

    public int registerAlarmHandler(Object o) {
        if ( !(o instanceof AlarmHandler) ) {
            return 4;
        }
        AlarmHandler handler = (AlarmHandler)o;
        // The dispatcher is built and started lazily, so nothing is started until an extension
        // registers a valid alarm handler; later handlers share the same dispatcher.
        if( alarmHandlerManager == null) {
            alarmHandlerManager = new AlarmDispatcher(extManager.getContext().getAlarmManager());
            alarmHandlerManager.start();
        }

        if (alarmHandlerManager.addHandler(handler)) {
            return 1;
        } else {
            return 3;
        }
    }
    public void unregisterAlarmHandler(Object o) {
        // Does nothing before any handler has been registered.
        if( alarmHandlerManager != null ) {
            AlarmHandler handler = (AlarmHandler)o;
            alarmHandlerManager.removeHandler(handler);
        }
    }

    public int registerPushGateway(Object o) {
        if ( ! (o instanceof PushGateway)) {
            return 4;
        }
        // A new gateway replaces any earlier one without a check; the same holds for provisioning
        // services and keyword handlers.
        pushGateway = (PushGateway)o;
        return 1;
    }
    public int registerProvisioning(Object o) {
        if ( ! (o instanceof Provisioning)) {
            return 4;
        }
        provisioning = (Provisioning)o;
        return 1;
    }
    public void unregisterProvisioning(Object o) {
        // Clears the slot only when the given object equals the registered one; a different object
        // leaves it in place.
        if( provisioning != null && provisioning.equals(o)) {
            provisioning = null;
        }
    }
    public int registerKeywordHandler(Object o) {
        if ( ! (o instanceof I_KeywordHandler)) {
            return 4;
        }
        keywordHandler = (I_KeywordHandler)o;
        return 1;
    }
    public void unregisterKeywordHandler(Object o) {
        if( keywordHandler != null && keywordHandler.equals(o)) {
            keywordHandler = null;
        }
    }
    public void start() {
    }
    public void stop() {
    }
    public void shutdownAlarms(){
        // Stops the dispatcher if one was ever started.
        if( alarmHandlerManager != null ) {
            alarmHandlerManager.stop();
        }
    }
}
