/*
 * A workspace runnable that records a new instruction position on a UEIDebugEventHandler and moves
 * the handler's marker there. The handler's line and character fields are set first, through
 * static accessors. The same three values are then written to the marker's line and range
 * attributes, so the handler and the marker show one position.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Workspace operation of UEIDebugEventHandler.getInstructionPointer: moves the instruction
 * pointer marker to the line and character range given.
 */
class InstructionMarkerTask implements IWorkspaceRunnable {

    private final UEIDebugEventHandler handler;
    private final int lineNumber;
    private final int charStart;
    private final int charEnd;

    InstructionMarkerTask(UEIDebugEventHandler handler, int lineNumber, int charStart, int charEnd) {
        this.handler = handler;
        this.lineNumber = lineNumber;
        this.charStart = charStart;
        this.charEnd = charEnd;
    }

    /**
     * setAttribute can throw CoreException, which run passes on to the caller.
     */
    public void run(IProgressMonitor monitor) throws CoreException {
        // The handler is updated before the marker. If an attribute write fails, the handler
        // already holds the new position.
        UEIDebugEventHandler.setLineNumber(handler, lineNumber);
        UEIDebugEventHandler.setCharStart(handler, charStart);
        UEIDebugEventHandler.setCharEnd(handler, charEnd);
        IMarker marker = UEIDebugEventHandler.getMarker(handler);
        marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
        marker.setAttribute(IMarker.CHAR_START, charStart);
        marker.setAttribute(IMarker.CHAR_END, charEnd);
    }
}
