package com.nokia.epdt.core.command;

import com.nokia.epdt.core.logging.CoreLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * A queue which contains commands.<br>
 * Provides operations put (append command) and take (remove first command).
 *
 */
public class CommandQueue extends Observable {
    private static Logger log = CoreLogger.getInstance(CommandQueue.class);
    /**
     * The instance is created lazily. Only the capacity given on the first getInstance call takes
     * effect.
     */
    private static CommandQueue commandQueue = null;
    private final LinkedList queue = new LinkedList();
    private final int capacity;
    private ArrayList commandListeners = new ArrayList();

    /**
     * PRIVATE CONSTRUCTOR
     *
     * @param capacity capacity of the queue
     */
    private CommandQueue(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Retrieves the singleton instance.
     *
     * @param capacity capacity of the queue
     * @return the queue
     */
    public static CommandQueue getInstance(int capacity) {
        // Later calls ignore their capacity argument and return the existing queue.
        if (commandQueue == null) {
            commandQueue = new CommandQueue(capacity);
        }
        return commandQueue;
    }

    /**
     * Adds a command to queue if queue has capacity to take a further command.
     *
     * @param command command to store
     * @return true if it was possible to append the command else false
     */
    public synchronized boolean put(Command command) {
        boolean retval;

        // A full queue rejects the command and does not notify listeners. With a capacity of 0 or
        // less, every put fails.
        if (queue.size() >= capacity) {
            retval = false;
        } else {
            queue.add(command);
            // Listeners run after the add, so the command is already queued when they are called.
            notifyCommandListeners(CommandEvent.create(command));
            retval = true;
        }

        return retval;
    }

    /**
     * Takes the first command and removes it from queue.
     *
     * @return command which was first in queue
     * @throws NoSuchElementException is thrown if queue is empty
     */
    public synchronized Command take() throws NoSuchElementException {
        // Commands come out in FIFO order. On an empty queue, LinkedList throws
        // NoSuchElementException.
        return (Command) queue.removeFirst();
    }

    /**
     * Retrieves the current size of queue.
     *
     * @return queue size
     */
    public synchronized int getSize() {
        return queue.size();
    }

    /**
     * Adds a new command listener.
     *
     * @param commandListener command listener to perform command execution
     */
    public void addCommandListener(CommandListener commandListener) {
        commandListeners.add(commandListener);
    }

    /**
     * Notifies all registered command listeners of the given command event.
     *
     * @param commandEvent the command event that should be fired
     */
    public void notifyCommandListeners(CommandEvent commandEvent) {
        // Listeners run in registration order on the caller's thread. If one throws, the rest are
        // skipped and the exception leaves put with the command still queued.
        for (Iterator it = commandListeners.iterator(); it.hasNext(); ) {
            CommandListener commandListener = (CommandListener) it.next();
            commandListener.commandPerformed(commandEvent);
        }
    }
}
