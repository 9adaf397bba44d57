package com.nokia.phone.tools.designer.integration.netbeans;

import org.netbeans.modules.java.JavaEditor;
import org.openide.loaders.MultiDataObject;

/**
 * The Java editor window of a class open in the UI designer.
 */
public class DesignerEditorComponent extends JavaEditor.JavaEditorComponent
{
    private final MultiDataObject dataObject;

    public DesignerEditorComponent(UIDesignerEditorSupport support, MultiDataObject dataObject)
    {
        super(support);
        this.dataObject = dataObject;
        setName(dataObject.getPrimaryFile().getNameExt());
    }
}
