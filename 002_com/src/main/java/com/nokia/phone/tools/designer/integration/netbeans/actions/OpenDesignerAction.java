package com.nokia.phone.tools.designer.integration.netbeans.actions;

import com.nokia.phone.tools.designer.integration.netbeans.FlowDesignerEditorSupport;
import com.nokia.phone.tools.designer.integration.netbeans.UIDesignerEditorSupport;
import com.nokia.phone.tools.designer.integration.netbeans.loaders.flow.FlwDataObject;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class OpenDesignerAction extends NodeAction
{
    /** This field holds the UI designer editor support.
     */
    private UIDesignerEditorSupport uiDesignerEditor;
    private FlowDesignerEditorSupport flowDesignerEditor;


    /** Getter for the human presentable name of the action.
     *
     * @return the human presentable name of the action
     */
    public String getName()
    {
        return "Open with Nokia UI Designer";
    }

    /** This action is asynchronous.
     */
    public boolean asynchronous()
    {
        return true;
    }

    /** Getter for the help context of the action.
     * @return the help context of this action
     */
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx(openDesignerActionClass == null ? (openDesignerActionClass =  loadClass("com.nokia.phone.tools.designer.integration.netbeans.actions.OpenDesignerAction") ) : openDesignerActionClass);
    }

    /* This method is called from the superclass when deciding whether this
     * menuitem should be enabled in the menu.
     * Enabled for java and flw data objects.
     */
    protected boolean enable( Node[] activatedNodes )
    {
        for (int i = 0; i < activatedNodes.length; i++)
        {
            Node node = activatedNodes[i];
            if (node.getCookie(javaDataObjectClass == null ? (javaDataObjectClass = loadClass("org.netbeans.modules.java.JavaDataObject") ) : javaDataObjectClass) != null)
                return true;
            if (node.getCookie(flwDataObjectClass == null ? (flwDataObjectClass = loadClass("com.nokia.phone.tools.designer.integration.netbeans.loaders.flow.FlwDataObject") ) : flwDataObjectClass) != null)
                return true;
        }
        return false;
    }

    /** Performs action associated with this action.
    * Opens the UI Designer for java data objects and the flow designer for flw data objects.
    */
    protected void performAction(Node[] activatedNodes)
    {
        if ( activatedNodes != null && activatedNodes.length == 1 )
        {
            DataObject dobj = (DataObject)activatedNodes[0].getCookie(dataObjectClass == null ? (dataObjectClass = loadClass("org.openide.loaders.DataObject") ) : dataObjectClass);
            if ( dobj instanceof JavaDataObject)
            {
                JavaDataObject javaDobj = (JavaDataObject)dobj;
                uiDesignerEditor
                    = new UIDesignerEditorSupport(javaDobj.getPrimaryEntry(), javaDobj);
                uiDesignerEditor.openDesigner();
            }
            else if( dobj instanceof FlwDataObject) {
        	FlwDataObject flwDobj = (FlwDataObject)dobj;
        	flowDesignerEditor = new FlowDesignerEditorSupport(flwDobj);
        	flowDesignerEditor.openDesigner();
            }
        }
    }

    static Class openDesignerActionClass;

    static Class javaDataObjectClass;

    static Class flwDataObjectClass;

    static Class dataObjectClass;

    /** Load class utility
     *  @param className class to be loaded
     */
    static Class loadClass(String className)
    {
    	try
       	{
    		return Class.forName(className);
    	}
    	catch(ClassNotFoundException e)
    	{
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
