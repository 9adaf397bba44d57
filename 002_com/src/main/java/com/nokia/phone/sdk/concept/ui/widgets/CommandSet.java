/*
 * Sends soft-key and command-set changes to a remote mirror object named by COMMANDSET_PATH, over
 * pooled mirror connection 1. Each sending method reserves the connection, writes a header that
 * names a mirror-side method, writes that method's arguments, flushes, and releases the connection
 * in finally. Exceptions are printed and swallowed, so callers never see a failed send.
 * updateCommandSet streams each distinct command through addToCommandSet and then ends the batch
 * with closeCommandSet. The static commandAccess must be set through setCommandAccess before
 * commands are added or assigned to soft keys, because IDs and forced-key flags are read through
 * it.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.CommandAccess;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Class to control application UI's command set.
 */
public class CommandSet {
    /**
     * Values for setCommandMode, which sends the given int unchecked.
     */
    public static final int COMMAND_MODE_NORMAL = 0;
    public static final int COMMAND_MODE_FULLSCREEN = 1;
    public static final int COMMAND_MODE_DIALOG = 2;

    private static String COMMANDSET_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.CommandSetMirror";
    private static String emptyString="";
    private static CommandAccess commandAccess;
    /**
     * Headers built once at class load, so each send only writes stored bytes; paintMenu,
     * dismissMenu, getAssignedCommands and closeCommandSet build their headers on every call
     * instead.
     */
    private static byte[] HDR_ADD_TO_CMDSET = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "addCommand", true);
    private static byte[] HDR_REPAINT_SOFTKEYS = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "repaintSoftKeys", true);
    private static byte[] HDR_SET_RIGHT_COMMAND = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "setRightCommand", true);
    private static byte[] HDR_SET_LEFT_COMMAND = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "setLeftCommand", true);
    private static byte[] HDR_SET_MIDDLE_COMMAND = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "setMiddleCommand", true);
    private static byte[] HDR_SET_COMMAND_MODE = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "setCommandMode", true);
    
    /**
     * Stored in a static field shared by every caller; a later call replaces the accessor for all
     * users.
     */
    public static void setCommandAccess( CommandAccess ca ) {
        commandAccess = ca;
    }
    
    public static void updateCommandSet(Command[] internalScreenCmds, Command[] internalItemCmds, 
            Command[] itemCommands, int numItemCommands,
            Command[] commands, int numCommands ) {
        // Vector.contains compares with equals, so a command found in several arrays is sent only
        // once, with the item flag of the first group that holds it. Example: a command in both
        // internalItemCmds and commands is sent once, with isItemCommand true.
        Vector addedcmds = new Vector(10);
        // The two internal arrays may be null and are then skipped; the other two are read only up
        // to their counts.
        if (internalItemCmds != null) {
            for(int i = 0; i<internalItemCmds.length; i++) {
                if (!addedcmds.contains(internalItemCmds[i])) {
                    addedcmds.addElement(internalItemCmds[i]);
                    addToCommandSet(internalItemCmds[i], true);
                }
            }
        }
        if (internalScreenCmds != null) {
            for(int i = 0; i<internalScreenCmds.length; i++) {
                if (!addedcmds.contains(internalScreenCmds[i])) {
                    addedcmds.addElement(internalScreenCmds[i]);
                    addToCommandSet(internalScreenCmds[i], false);
                }
            }
        }
        // Only the first numItemCommands entries are read, so the count must not exceed the array
        // length; a count of 0 lets the array be null.
        for(int i=0; i<numItemCommands; i++) {
            if (!addedcmds.contains(itemCommands[i])) {
                addedcmds.addElement(itemCommands[i]);
                addToCommandSet(itemCommands[i], true);
            }
        }
        // Screen commands are added last, after every item command.
        for(int i=0; i<numCommands; i++) {
            if (!addedcmds.contains(commands[i])) {
                addedcmds.addElement(commands[i]);
                addToCommandSet(commands[i], false);
            }
        }
        // Sent even when no command was added, so the mirror always gets the end of the batch.
        closeCommandSet();
    }
    
     /**
      * A non-null command is given ID -6 before it is sent; null sends an empty label and ID -100.
      */
     public static void setLeftCommand( Command c ) {
        String label = "";
        if (c != null) {
            commandAccess.setID( c, -6);
            label = c.getLabel();
        }
        // getLabel may return null; the empty string is sent instead.
        label = (label == null ? "" : label);

        // The release in finally frees the connection even when a write throws.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write( HDR_SET_LEFT_COMMAND );
            out.writeUTF( (label == null ? "" : label) );
            // The ID is read back through commandAccess after setID, so the value sent is whatever
            // the accessor now holds.
            out.writeInt( c != null ? commandAccess.getID(c) : -100 );
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Same message layout as setLeftCommand, but a non-null command gets ID -5.
     */
    public static void setMiddleCommand( Command c ) {
        String label = "";
        if (c != null) {
            commandAccess.setID( c, -5);
            label = c.getLabel();
        }
        label = (label == null ? "" : label);

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write( HDR_SET_MIDDLE_COMMAND );
            out.writeUTF( label );
            out.writeInt( c != null ? commandAccess.getID(c) : -100 );
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }
    
    /**
     * Same message layout as setLeftCommand, but a non-null command gets ID -7.
     */
    public static void setRightCommand( Command c ) {
        String label = "";
        if (c != null) {
            commandAccess.setID( c, -7);
            label = c.getLabel();
        }
        label = (label == null ? "" : label);

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write( HDR_SET_RIGHT_COMMAND );
            out.writeUTF( label );
            out.writeInt( c != null ? commandAccess.getID(c) : -100 );
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }


    
    public static void setCommandMode(int mode) {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write( HDR_SET_COMMAND_MODE );
            out.writeInt( mode );
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }
    
    /**
     * Header only; the message carries no arguments.
     */
    public static void repaintSoftKeys() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write( HDR_REPAINT_SOFTKEYS );
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }
    
    /**
     * The connection is reserved before the try block, and the release in finally still runs if
     * the write fails.
     */
    public static void paintMenu() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();

            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes( COMMANDSET_PATH, "paintMenu", true);

            out.write(reqHdr);
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
        
    }
    
    public static void dismissMenu() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();

            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes( COMMANDSET_PATH, "dismissMenu", true);

            out.write(reqHdr);
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
        
    }
    
    /**
     * Sends a request and reads a response header; if the response is an error, or any exception
     * occurs, an empty array is returned. The early return inside try still runs finally, so the
     * connection is released on every path.
     */
    public static int[] getAssignedCommands(int mode) {
        int[] result=new int[0];
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();

            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes( COMMANDSET_PATH, "getAssignedCommands", false);

            out.write(reqHdr);
            out.flush();
            // The response is read on the same reserved connection, so no other send can come
            // between the request and its reply.
            in.readResponseHeader();
            if (in.isError())
                return new int[0];
            
            result = in.readIntArray();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
        return result;
    }
    
    /**
     * The write order forms the message: label, long label, type, priority, ID, item flag,
     * forced-right flag, forced-middle flag. Null labels are replaced with emptyString.
     */
    private static void addToCommandSet(Command c, boolean isItemCommand) {
        String label = (c.getLabel()!=null)?c.getLabel():emptyString;
        String longlabel = (c.getLongLabel()!=null)?c.getLongLabel():emptyString;

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write( HDR_ADD_TO_CMDSET );
            out.writeUTF( label );
            out.writeUTF( longlabel );
            out.writeInt( c.getCommandType() );
            out.writeInt( c.getPriority() );
            out.writeInt( commandAccess.getID(c) );
            out.writeBoolean( isItemCommand );
            out.writeBoolean( commandAccess.isForcedRight(c));
            out.writeBoolean( commandAccess.isForcedMiddle(c));
            out.flush();

        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }
    
        
    /**
     * Ends a batch that was started by the addToCommandSet calls in updateCommandSet.
     */
    private static void closeCommandSet() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();

            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes( COMMANDSET_PATH, "closeCommandSet", true);
            out.write(reqHdr);
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }
}
