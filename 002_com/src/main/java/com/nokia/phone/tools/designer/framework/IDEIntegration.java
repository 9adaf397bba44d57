/*
 * Declares what the designer needs from the hosting IDE: the selected file, the parent frame, init
 * method names and a source commit target. It also covers library and project updates, a
 * class-creation wizard, debug output and committing source text, and it receives undoable edits
 * as a listener.
 */
package com.nokia.phone.tools.designer.framework;

import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;

import java.awt.Frame;

import javax.swing.event.UndoableEditListener;

public abstract interface IDEIntegration
    extends UndoableEditListener
{

    public abstract String getSelectedFilePath();

    public abstract String getSelectedFileAsString();

    public abstract Frame getParentFrame();

    public abstract void addLibrary(String name);

    public abstract void writeDebug(String msg);

    public abstract void activated();

    public abstract String[] getInitMethodName();

    public abstract ISourceFileCommitTarget getSourceFileCommitTarget();

    public abstract String invokeCreateClassWizard(String baseClass);

    public abstract void updateProject();

    public abstract void commit(String source);
}
