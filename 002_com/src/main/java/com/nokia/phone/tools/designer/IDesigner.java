/*
 * Declares the lifecycle of a designer hosted by a DesignerService: save, build and commit its
 * work, activate or deactivate its model and GUI, refresh, and report changes.
 */
package com.nokia.phone.tools.designer;

import com.nokia.phone.tools.designer.framework.DesignerService;

public interface IDesigner
{

    void save();

    void build();

    void commit();

    void setDesignerService(DesignerService designerService);

    DesignerService getDesignerService();

    boolean activateModel(boolean active);

    boolean activateModel(boolean active, boolean visible);

    void activateGUI();

    void activated();

    void deactivate();

    void refresh();

    boolean checkChanges();
}
