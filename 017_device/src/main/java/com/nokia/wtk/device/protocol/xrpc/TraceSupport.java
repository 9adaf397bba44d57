/*
 * Routes the trace and log output of its subclasses either to a DeviceMessageHandler, supplied
 * through the constructor or setMessageWriters, or to the console. Two static flags, read from
 * system properties, gate console and detailed output. While no handler is set, debug, warning,
 * error and errorOut do nothing.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.util.Utils;

/**
 * Debug and Trace utilities.
 *
 * 
 */

abstract class TraceSupport  {

    //--------------------------------------------------------------------------
    // Data

    private DeviceMessageHandler msgWriters = null;

    /**
     * Read once when the class loads, so later changes to the system property have no effect.
     */
    private static boolean verbose =
        Utils.getSystemProperty( "nokia.wtk.device.verbose", false );
    
    /**
     * Defaults to the verbose setting, so turning on verbose also turns on detail unless
     * nokia.wtk.device.detailTrace is set explicitly.
     */
    private static boolean detail =
        Utils.getSystemProperty( "nokia.wtk.device.detailTrace", verbose );
    
    //--------------------------------------------------------------------------
    protected TraceSupport() {}
    
    protected TraceSupport( DeviceMessageHandler h ) {
        setMessageWriters( h );
    }
    
    //--------------------------------------------------------------------------
    public final DeviceMessageHandler getMessageWriters() {
        return msgWriters;
    }
    
    public final void setMessageWriters( DeviceMessageHandler h ) {
        msgWriters = h;
    }

    //--------------------------------------------------------------------------
    // Logging

    public abstract String getName();

    public boolean isDebugEnabled() {
        return ( msgWriters != null ) ? msgWriters.isDebugEnabled() : false;
    }
    
    public void debug( final String s, final Throwable t ) {
        if ( msgWriters != null ) msgWriters.debug( s, t );
    }

    public void warning( final String s, final Throwable t ) {
        if ( msgWriters != null ) msgWriters.warning( s, t );
    }

    public void error( final String s, final Throwable t ) {
        if ( msgWriters != null ) msgWriters.error( s, t );
    }

    public boolean debugOutOn() {
        if ( isVerbose() ) return true;
        else {
            return msgWriters != null && msgWriters.isDebugEnabled();
        }
    }
    
    /**
     * With a handler set, the message goes to its debug channel, prefixed by getName(). With no
     * handler, it reaches standard output only in verbose mode. For example, with verbose on and
     * no handler, Protocol prints "XRPC: msg".
     */
    public void debugOut( String msg ) {
        if ( debugOutOn() && msgWriters != null ) {
            msgWriters.debug( getName() + ": " + msg, null );
        } else if ( isVerbose() ) {
            System.out.println( getName() + ": " + msg );
        }
    }

    /**
     * For more detailed level of messages.
     */
    
    public void detailOut( String msg ) {
        if ( detailOutOn() ) {
            debugOut( msg );
        }
    }
    
    public void errorOut( final String s ) {
        if ( msgWriters != null ) msgWriters.error( s, null );
    }
    
    //--------------------------------------------------------------------------
    public void printStackTrace( Throwable e ) {
        // Stack traces appear only when detail tracing is on. They go to the handler when its
        // debug output is enabled, and otherwise to standard error.
        if ( detailOutOn() ) {
            if ( msgWriters != null && msgWriters.isDebugEnabled() ) {
                msgWriters.debug( null, e );
            } else {
                e.printStackTrace();
            }
        }
    }
    
    //--------------------------------------------------------------------------

    public static boolean isVerbose() { return verbose; }
    
    public static boolean detailOutOn() { return detail; }
}
