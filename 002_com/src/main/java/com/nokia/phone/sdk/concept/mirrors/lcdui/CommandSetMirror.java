/*
 * Collects commands through static calls and passes them to a command handler that the constructor
 * loads by reflection from a fixed class name. The handler belongs to one shared instance, which
 * is created when the class initialises. Callers queue commands with addCommand, which sorts each
 * into one of two pending lists by its be flag. closeCommandSet then hands both lists to the
 * handler as arrays and empties them, so a set is built by a run of addCommand calls ending in
 * closeCommandSet. Soft-key labels, repainting, command mode, the menu and key and mouse events go
 * straight to the handler.
 */
package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.cmp.Command;
import com.nokia.phone.sdk.concept.cmp.CommandHandler;
import com.nokia.phone.sdk.concept.util.Protection;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class CommandSetMirror implements Protection {
    /**
     * Created when the class initialises, so the static methods below all act on this one object.
     */
    private static CommandSetMirror instance = new CommandSetMirror();
    /**
     * Stays null if the class named in the constructor cannot be loaded or instantiated, because
     * that exception is only printed.
     */
    private CommandHandler handler;
    /**
     * Pending commands added with be false, filled by addCommand and emptied by closeCommandSet.
     */
    private List commandList;
    /**
     * Pending commands added with be true, handed to the handler as the first array in
     * closeCommandSet.
     */
    private List itemCommandList;
    /**
     * Shared zero-length array, used both as the result for an empty list and as the type argument
     * to toArray, so that toArray returns a Command[] of the list's size.
     */
    private static Command[] emptyCommandArray = new Command[0];

    protected CommandSetMirror() {
        try {
            // newInstance needs an accessible no-argument constructor on the named class.
            handler = (CommandHandler) Class.forName("com.nokia.phone.sdk.concept.cmp.CommandHandlerImpl").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        commandList = new ArrayList();
        itemCommandList = new ArrayList();
    }

    public static CommandSetMirror getInstance() {
        return instance;
    }

    /**
     * Only queues the command; the handler does not see it until the next closeCommandSet.
     */
    public static void addCommand(String label, String longLabel, int commandType, int priority, int tag, boolean be, boolean disp, boolean kill) {
        if(null != instance) {
            Command cmd = new Command(label, longLabel, commandType, priority, tag, be, disp, kill);
            if(be) {
                // itemcommand
                instance.itemCommandList.add(cmd);
            } else {
                instance.commandList.add(cmd);
            }
        }
    }

    public static void setLeftCommand(String label, int tag) {
        if(null != instance) {
            // An empty label clears this soft key by passing null; label must not be null, since
            // length() is called on it.
            if(0 == label.length()) {
                instance.handler.setLeftCommand(null);
            } else {
                // Built with type and priority zero and both flags false; only label and tag come
                // from the caller.
                Command cmd = new Command(label, null, 0, 0, tag, false, false);
                instance.handler.setLeftCommand(cmd);
            }
        }
    }

    public static void setMiddleCommand(String label, int tag) {
        if(null != instance) {
            if(0 == label.length()) {
                instance.handler.setMiddleCommand(null);
            } else {
                Command cmd = new Command(label, null, 0, 0, tag, false, false);
                instance.handler.setMiddleCommand(cmd);
            }
        }
    }

    public static void setRightCommand(String label, int tag) {
        if(null != instance) {
            if(0 == label.length()) {
                instance.handler.setRightCommand(null);
            } else {
                Command cmd = new Command(label, null, 0, 0, tag, false, false);
                instance.handler.setRightCommand(cmd);
            }
        }
    }

    /**
     * Returns the handler's array unchanged, or a new empty array when there is no instance.
     */
    public static int[] getAssignedCommands() {
        if(null != instance)
            return instance.handler.getAssignedCommands();
        else
            return new int[0];
    }

    public static void repaintSoftKeys() {
        if(null != instance) {
            instance.handler.repaintSoftKeys();
        }
    }

    public static void closeCommandSet() {
        if(null != instance) {
            // Example: two queued item commands and no normal ones give the handler a new length-2
            // array and the shared empty array.
            Command[] itemCommands = instance.itemCommandList.isEmpty() ?
                emptyCommandArray : (Command[])instance.itemCommandList.toArray(emptyCommandArray);
            Command[] normalCommands = instance.commandList.isEmpty() ?
                emptyCommandArray : (Command[])instance.commandList.toArray(emptyCommandArray);
            instance.handler.setCommands(itemCommands, normalCommands);
            // Cleared only after setCommands, so the next set starts empty; the handler got
            // arrays, not the lists, so clearing them does not change what it received.
            instance.itemCommandList.clear();
            instance.commandList.clear();
        }
    }

    public static void setCommandMode(int commandMode) {
        if(null != instance) {
            instance.handler.setCommandMode(commandMode);
        }
    }

    public static void paintMenu() {
        instance.handler.paintMenu();
    }

    public static void dismissMenu() {
        instance.handler.dismissMenu();
    }

    /**
     * Instance method, unlike the rest, so callers reach it through getInstance; the handler's
     * return value is passed back unchanged.
     */
    public boolean processKeyEvent(KeyEvent e) {
        return handler.processKeyEvent(e);
    }

    public boolean processMouseEvent(MouseEvent e) {
        return handler.processMouseEvent(e);
    }
}
