package com.nokia.phone.tools.sdk.ide.eclipse.common;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Run on the UI thread when the emulator stops at a line breakpoint that has no stack frame:
 * opens the breakpoint's file and reveals the line.
 */
class LineRevealTask implements Runnable {

    private final UEIDebugEventHandler handler;
    private final int lineNumber;
    private final int charStart;
    private final int charEnd;
    private final IMarker marker;

    LineRevealTask(UEIDebugEventHandler handler, int lineNumber, int charStart, int charEnd, IMarker marker) {
        this.handler = handler;
        this.lineNumber = lineNumber;
        this.charStart = charStart;
        this.charEnd = charEnd;
        this.marker = marker;
    }

    public void run() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null) {
            return;
        }
        IWorkbenchPage page = window.getActivePage();
        try {
            IEditorPart editor = IDE.openEditor(page, marker, false);
            if (editor instanceof ITextEditor) {
                UEIDebugEventHandler.revealAt(handler, (ITextEditor) editor, lineNumber, charStart, charEnd);
            }
        } catch (Exception e) {
            // the file cannot be opened: nothing is revealed
        }
    }
}
