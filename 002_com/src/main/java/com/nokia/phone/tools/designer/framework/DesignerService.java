/*
 * Declares a designer service run by a DesignerServiceContainer, which calls setContainer and then
 * initialize, matches services by getName, checks isAvailable, and then activates, reactivates or
 * deactivates them. A service also listens for property changes, holds the current source file,
 * and exposes its views and current designer.
 */
package com.nokia.phone.tools.designer.framework;

import com.nokia.phone.tools.designer.IDesigner;
import com.nokia.phone.tools.designer.framework.project.DesignerProjectManager;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public interface DesignerService
    extends PropertyChangeListener
{

    void setContainer(DesignerServiceContainer container);

    void initialize();

    boolean isAvailable();

    void setSourceFile(ISourceFile sourceFile);

    ISourceFile getSourceFile();

    void activate(boolean active);

    void reactivate(boolean active, boolean visible);

    void deactivate();

    IDEIntegration getIDEIntegration();

    DesignerProjectManager getProjectManager();

    JComponent getViewerComponent();

    JComponent getStructureComponent();

    String getName();

    IDesigner getCurrentDesigner();
}
