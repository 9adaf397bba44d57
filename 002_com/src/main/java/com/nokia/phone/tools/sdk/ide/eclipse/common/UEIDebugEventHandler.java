/*
 * Listens for debug events on one debug target and, when that target stops at a breakpoint but a
 * suspended thread yields no top stack frame, selects the breakpoint's source position in an
 * editor. It reads the position from Java line breakpoints and passes it to a LineRevealTask on
 * the UI thread. revealLines then picks a character range, a whole line, or an instruction pointer
 * marker, in that order of preference. The marker is created lazily and updated through an
 * InstructionMarkerTask run as a workspace operation. The listener removes itself when its own
 * target terminates.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class UEIDebugEventHandler implements IDebugEventSetListener {
  
  /**
   * Compared by identity with the launch manager's targets and with terminate event sources; only
   * events tied to it have any effect.
   */
  private IDebugTarget target;
  /**
   * These three fields start at -1 and are written only through the static setters below, not by
   * handleDebugEvents.
   */
  private int lineNumber = -1;
  private int charStart = -1;
  private int charEnd = -1;
  /**
   * Created once in getInstructionPointer and reused for every later reveal.
   */
  private IMarker marker;
  public static boolean enabled = false;
  /**
   * Exposed by reference through getLookupStrings and getLookupKeys.
   */
  private static final String[] lookupStrings = {
    decode(""),
    decode("")
  };
  
  private static final String[] lookupKeys = {
    decode(""),
    decode(""),
    decode("")
  };
  /**
   * Handle debug event.
   * 
   * @param events Incoming DebugEvents.
   */
  public void handleDebugEvents(DebugEvent[] events) {
    
    for (int i = 0; i < events.length; ++i) {
      DebugEvent event = events[i];
      if (event.getKind() == DebugEvent.SUSPEND) {
        if (event.getDetail() == DebugEvent.BREAKPOINT) {
          // The suspend event's source is not checked; any breakpoint suspend triggers the scan,
          // but only while this handler's target is still registered with the launch manager.
          IDebugTarget[] targets = DebugPlugin.getDefault().getLaunchManager().getDebugTargets();
          for (int j = 0; j < targets.length; ++j) {
            if (targets[j] == target) {
              try {
                IThread[] threads = target.getThreads();
                for (int k = 0; k < threads.length; ++k) {
                  if (threads[k].isSuspended()) {
                    try {
                      // If a frame is returned without an exception, the method returns, and no
                      // later events in the array are processed.
                      threads[k].getTopStackFrame();
                      return;
                    } catch (Throwable t) {
                      // No stack frame available, revealing the breakpoint lines instead.
                      IBreakpoint[] breAK = threads[k].getBreakpoints();
                      // Only Java line breakpoints carry the line and character data needed; other
                      // breakpoint kinds are skipped.
                      for (int l = 0; l < breAK.length; ++l) {
                        if (breAK[l] instanceof IJavaLineBreakpoint) {
                          IJavaLineBreakpoint lb = (IJavaLineBreakpoint) breAK[l];
                          // These locals shadow the fields of the same name, so the fields keep
                          // their values.
                          int lineNumber = lb.getLineNumber();
                          int charStart = lb.getCharStart();
                          int charEnd = lb.getCharEnd();            
                          IMarker marker = lb.getMarker();
                          // A target without a launch ends all processing, including any remaining
                          // breakpoints and events.
                          if (target.getLaunch() == null) {
                            return;
                          }
                          // Editor work must run on the SWT UI thread, so each line breakpoint
                          // queues its own reveal task asynchronously.
                          Display.getDefault().asyncExec(new LineRevealTask(
                                                                           this,
                                                                           lineNumber,
                                                                           charStart,
                                                                           charEnd,
                                                                           marker));
                        }
                      }
                    }
                  }
                }
              } catch (Throwable e) {
                // Not important...
              }
            }
          }
        }
      } else if (event.getKind() == DebugEvent.TERMINATE && event.getSource() == target) {
        // Once removed, this handler receives no further events, even if the target is reused.
        DebugPlugin.getDefault().removeDebugEventListener(this);
      }
    }
  }
  
  /**
   * Constructor.
   */
  public UEIDebugEventHandler(IDebugTarget target) {
    this.target = target;
  }

  /**
   * Reveals the lines.
   */
  private synchronized void revealLines(ITextEditor editor, int lineNumber, int charStart, int charEnd) {
    --lineNumber; // Document lines are zero-based
    if (charStart > 0 && charEnd > charStart) { // Prefer the character range over line revealing
      editor.selectAndReveal(charStart, charEnd - charStart);
    } else {
      int start = -1;
      int length = -1;
      final IRegion region = getLineRegion(editor, lineNumber);
      if (region != null) {
        // This path is reached when charEnd <= charStart, for example start 40 and end 40;
        // selection then begins at 40 but spans the whole line's length.
        if (charStart > 0) {
          start = charStart;
        } else {
          start = region.getOffset();
        }
        length = region.getLength();
        editor.selectAndReveal(start, length);
      } else { // We'll settle for instruction pointer if there's no line available.
        // Adding one restores the breakpoint's original one-based line number.
        IMarker marker = getInstructionPointer(lineNumber + 1, charStart, charEnd);
        if (marker != null) {
          IDE.gotoMarker(editor, marker);
        }
      }
    }
  }
  
  /**
   * Get the line region for line.
   * @param lineNumber Line to get the region of.
   * @return Region of the line on editor.
   */
  private IRegion getLineRegion(ITextEditor editor, int lineNumber) {
    // connect must come before getDocument; the finally block pairs it with disconnect even when a
    // region is returned, while a failed connect returns before any disconnect.
    final IDocumentProvider provider = editor.getDocumentProvider();
    final IEditorInput input = editor.getEditorInput();
    try {
      provider.connect(input);
    } catch (CoreException ce) {
      return null;
    }
    try {
      IDocument document = provider.getDocument(input);
      
      if (document != null) {
        try {
          return document.getLineInformation(lineNumber);
        } catch (BadLocationException e) {
          return null;
        }
      }
    } finally {
      provider.disconnect(input);
    }
    return null;
  }

  /**
   * Gets the current instruction pointer marker.
   */
  protected IMarker getInstructionPointer(final int lineNumber, final int charStart, final int charEnd) {
    // If creation fails, the error is logged and null is returned; the next call tries again.
    if (marker == null) {
      try {
        marker = ResourcesPlugin.getWorkspace().getRoot().createMarker(decode(""));
      } catch (CoreException e) {
        DebugUIPlugin.log(e);
        return null;
      }
    }
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    InstructionMarkerTask r = new InstructionMarkerTask(this,lineNumber,charStart,charEnd);
    try {
      // IWorkspace.run executes the task as one workspace operation, batching its resource change
      // notifications; a failure is logged and the marker is still returned.
      workspace.run(r,null);
    } catch (CoreException ce) {
      DebugUIPlugin.log(ce);
    }
    return marker;
  }
  
  /**
   * Package-level static entry that delegates to the private synchronized revealLines, so
   * concurrent reveals on one handler are serialized.
   */
  static void revealAt(UEIDebugEventHandler handler, ITextEditor editor, int lineNumber, int charStart,  int charEnd) {
    handler.revealLines(editor, lineNumber, charStart, charEnd);
  }
  
  static void setLineNumber(UEIDebugEventHandler h, int l) { h.lineNumber = l; }
  static void setCharStart(UEIDebugEventHandler h, int s) { h.charStart = s; }
  static void setCharEnd(UEIDebugEventHandler h, int e) { h.charEnd = e; }
  static IMarker getMarker(UEIDebugEventHandler h) { return h.marker; }
  static String[] getLookupStrings() { return lookupStrings; }
  static String[] getLookupKeys() { return lookupKeys; }
  /**
   * XORs each character with one of five constants chosen by index modulo 5; length is preserved,
   * and applying it twice returns the input.
   */
  private static String decode(String s) {
    char[] c = s.toCharArray();
    
    for (int i = 0; i < c.length; ++i) {
      c[i] ^= (i % 5 == 0 ? 0x3d : i % 5 == 1 ? 0x23 : i % 5 == 2 ? 0x3a : i % 5 == 3 ? 0x27 : 0x71);
    }
    
    return new String(c);
  }
}
