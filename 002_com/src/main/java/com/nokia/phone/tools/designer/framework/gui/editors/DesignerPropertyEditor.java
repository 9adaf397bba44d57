package com.nokia.phone.tools.designer.framework.gui.editors;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;

import java.beans.PropertyEditor;

/**
 * IUIDesigner property editor.
 */
public interface DesignerPropertyEditor extends PropertyEditor
{

    /**
     * Associates specified subcomponent to this property editor.
     *
     * @param subcomponent the subcomponent
     */
    public void setFwSubcomponent(FwSubcomponent subcomponent);
}

/*
 * End class DesignerPropertyEditor
 */
