package com.nokia.wap.gw.seha.base;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.seha.message.HttpMessage;
import com.nokia.wap.gw.util.log.BaseLogger;

/**
 * Logger interface. Used by Gateway, and can also be used by 
 * plugins for logging.
 */
public interface Logger
    extends BaseLogger
{

    /** 
     * Logs a message with given id and without parameters.
     * @param id Identifier of the message.
     * @param message Message to log.
     */
    public void log( final int id, final Object message );


    /** 
     * Logs a message with given id and with one parameter.
     * @param id Identifier of the message.
     * @param message Message to log.
     * @param param Message parameter.
     */
    public void log( final int id, final Object message, final Object param );


    /** 
     * Logs a message with given id and with two parameters.
     * @param id Identifier of the message.
     * @param message Message to log.
     * @param param1 Message first parameter.
     * @param param2 Message second parameter.
     */
    public void log( final int id, final Object message, final Object param1, final Object param2 );


    /** 
     * Logs a message with given id and with three parameters.
     * @param id Identifier of the message.
     * @param message Message to log.
     * @param param1 Message first parameter.
     * @param param2 Message second parameter.
     * @param param3 Message third parameter.
     */
    public void log( final int id, final Object message, final Object param1, final Object param2,
        final Object param3 );


    /**
     * Logs a message with given id and with four parameters.
     * @param id Identifier of the message.
     * @param message Message to log.
     * @param param1 Message first parameter.
     * @param param2 Message second parameter.
     * @param param3 Message third parameter.
     * @param param4 Message fourth parameter.
     */
    public void log( final int id, final Object message, final Object param1, final Object param2,
        final Object param3, final Object param4 );


    /**
     * Logs a message with an exception.
     *
     * @param id Identifier of this kind of message.
     * @param message Message to log.
     * @param t Throwable to log.
     */
    public void log( final int id, final Object message, final Throwable t );


    /**
     * Logs a message together with an HTTP message.
     *
     * @param id Identifier of this kind of message.
     * @param message Message to log.
     * @param msg HTTP message to log.
     */
    public void log( final int id, final Object message, final HttpMessage msg );


    /** 
     * Returns the gateway context.
     * @return Gateway context.
     */
    public GatewayContext getContext();

}
