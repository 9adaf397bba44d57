/*
 * Connects the message pipeline to the session service: init fetches the SessionHandler that
 * SessionServiceImpl.init registers under the same attribute key, and each transform then forwards
 * a request to it. init must therefore run after the service has registered itself, and both
 * transforms rely on sessionService having been set by init.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.filter.WspTransform;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.Request;

/**
 * Filter that hands requests to the session service.
 */
public class SessionFilter extends AbstractPlugin implements WspTransform, DataTransform
{

    private SessionHandler sessionService;

    /**
     * Initialize the plugin.
     */
    public void init(PluginConfig config) throws SehaException
    {
        super.init(config);
        // The lookup goes through the logger's statistics attributes, and a null result stops
        // plugin startup with the SehaException below.
        sessionService = (SessionHandler)config.getLogger().getContext().getAttributes().getAttribute("com.nokia.wap.gw.seha.session.I_SessionService");
        if (sessionService == null)
            throw new SehaException("SessionFilter: Session Service not found");
     
    }

    /**
     * For a request message, find or create a terminal
     * session.
     */
    public void transform(Message msg)
    {
        // The cast assumes every message reaching this transform is a Request; any other message
        // type throws ClassCastException.
        Request r = (Request)msg;
        sessionService.findOrCreateTerminalSession(r);
    }

    /**
     * For a message context, refresh the sessions of its request.
     */
    public void transform(MessageContext ctxt)
    {
        Request r = (Request)ctxt.getRequest();
        sessionService.refreshSessions(r);
    }

    /**
     * Get the plugin description for logging.
     *
     * @return description for logging
     */
    public String getInfo()
    {
        return "SessionFilter";
    }

}
