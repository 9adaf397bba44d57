/*
 * Context handed to one bearer adapter that links it back to its holder. Adapter log messages are
 * tagged with the holder's name. Quality-of-service reports are turned into log entries and an
 * alarm message, but only when the reported value changes. The holder keeps the last reported
 * value between calls.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.server.bearer.I_BearerAdapterContext;

/**
 *
 * Context given to bearer adapters by the bearer management.
 */
public class BearerAdapterContextImpl implements I_BearerAdapterContext{

// Instance members
/** Gateway context. */
private GatewayContext server;
private Logger logger;
private BearerAdapterHolder bearer;
/**
 * The gateway's alarm manager serves as the router for the change events sent from
 * notifyParameterChange.
 */
private MessageRouter eventDispatcher;

/**
 * The constructor of the class.
 */
    BearerAdapterContextImpl(GatewayContext server, BearerAdapterHolder bearer)
    {
        this.server = server;
        this.logger = this.server.getLogger();
        this.bearer = bearer;
        this.eventDispatcher = this.server.getAlarmManager();
    }

    public void log(String message) {
        logger.logKeyedValue(4, bearer.getName(), message);
    }
    public String getBearerAdapterPath() {
        // Returns the holder's software configuration id.
        return bearer.getSoftwareConfigId();
    }


    /** Notifies bearer manager of a parameter change in the bearer.
     * Only the quality of service parameter (3) is handled; other parameters are logged.
     * @param parameter Parameter identification
     * @param value New value of the parameter (1 = OK, 2 = DEFECTIVE, 3 = NONE)
     * @param validUntil Valid until date for the parameter; not used.
     */
    public void notifyParameterChange(int parameter, int value, String validUntil)
    {
        int oldValue = 0;
        switch (parameter)
        {
            case 3: {

                // Store the new value and get the previous one
                oldValue = bearer.exchangeSavedValue(value);

                // An unchanged value produces no log entry and no alarm.
                if (oldValue!=value) {
                    // send and alarm and log entry
                    String event = "Bearer adapter Quality of Servicechanged to ";

                    if (value==2) {
                        event += "DEFECTIVE";
                        // A change to DEFECTIVE is logged only when the previous value was NONE or
                        // OK; from any other previous value the alarm is still sent without a log
                        // entry.
                        if (oldValue==3) logger.logPair(20975637,this, bearer.getName());
                        else if (oldValue==1) logger.logPair(20971539,this, bearer.getName());
                    }
                    else if (value==3) {
                        event += "NONE";
                        logger.logPair(20971795, this, bearer.getName());
                    }
                    else if (value==1) {
                        event += "OK";
                        logger.logPair(20975893, this, bearer.getName());
                    }

                    // Sent for every change, with the holder as the source. A value outside 1–3
                    // leaves the text ending in "changed to ".
                    eventDispatcher.route(new Message((byte) 3, (short) 2, event, bearer));
                }
                break;
            }

            default: {
                // Parameters other than quality of service are only logged, together with their
                // id, and nothing is stored or routed.
                logger.logTriple(20955155, this, bearer.getName(), new Integer(parameter));
            }
        }
    }


}
