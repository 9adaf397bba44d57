package com.nokia.phone.tools.designer.integration.netbeans.loaders.flow;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class FlwDataLoader extends UniFileLoader
{
	/**
	 * Constructor for this class.
	 */
	public FlwDataLoader ()
	{
		/* pass the name of the class of primary file */
		this("com.nokia.phone.tools.designer.integration.netbeans.loaders.flow.FlwDataObject");
	} /* end of FlwDataLoader */

	/**
	 * Constructor for those that want to overide the dataObject.
	 * @param dataObjectName Name of the dataObject
	 */
	protected FlwDataLoader (final String dataObjectName)
	{
		super (dataObjectName);
	} /* end of FlwDataLoader */

	/* Get the default display name of this loader from
	 * some ResourceBundle.
	 * @return Human presentable name of this loader
	 */
	protected String defaultDisplayName ()
	{
		return NbBundle.getMessage (flwDataLoaderClass == null ? (flwDataLoaderClass = loadClass("com.nokia.phone.tools.designer.integration.netbeans.loaders.flow.FlwDataLoader") ) : flwDataLoaderClass, "LBL_loaderName");
	} /* end of defaultDisplayName */

	/* Add the extension list to handle
	 * every file.
	 */
	protected void initialize ()
	{
		super.initialize ();
		final ExtensionList aList = new ExtensionList ();
		aList.addExtension ("");
		setExtensions (aList);
	} /* end of initialize */

	/**
	 * Get the default actions for this data loader implementation.
	 * @return an array of default system actions
	 */
	protected SystemAction[] defaultActions ()
	{
		return new SystemAction[] {
				SystemAction.get(openDesignerActionClass == null ? (openDesignerActionClass = loadClass("com.nokia.phone.tools.designer.integration.netbeans.actions.OpenDesignerAction") ) : openDesignerActionClass),
				SystemAction.get (fileSystemActionClass == null ? (fileSystemActionClass = loadClass("org.openide.actions.FileSystemAction") ) : fileSystemActionClass),
				null,
				SystemAction.get (cutActionClass == null ? (cutActionClass = loadClass("org.openide.actions.CutAction") ) : cutActionClass),
				SystemAction.get (copyActionClass == null ? (copyActionClass = loadClass("org.openide.actions.CopyAction") ) : copyActionClass),
				SystemAction.get (pasteActionClass == null ? (pasteActionClass = loadClass("org.openide.actions.PasteAction") ) : pasteActionClass),
				null,
				SystemAction.get (deleteActionClass == null ? (deleteActionClass = loadClass("org.openide.actions.DeleteAction") ) : deleteActionClass),
				SystemAction.get (renameActionClass == null ? (renameActionClass = loadClass("org.openide.actions.RenameAction") ) : renameActionClass),
				null,
				SystemAction.get (saveAsTemplateActionClass == null ? (saveAsTemplateActionClass = loadClass("org.openide.actions.SaveAsTemplateAction") ) : saveAsTemplateActionClass),
				null,
				SystemAction.get (newActionClass == null ? (newActionClass = loadClass("org.openide.actions.NewAction") ) : newActionClass),
				null,
				SystemAction.get (toolsActionClass == null ? (toolsActionClass = loadClass("org.openide.actions.ToolsAction") ) : toolsActionClass),
				SystemAction.get (propertiesActionClass == null ? (propertiesActionClass = loadClass("org.openide.actions.PropertiesAction") ) : propertiesActionClass)};
	} /* end of defaultActions */

	protected MultiDataObject createMultiObject (final FileObject primaryFile) throws DataObjectExistsException, IOException
	{
		return new FlwDataObject (primaryFile, this);
	} /* end of createMultiObject */

	private static final long serialVersionUID = 1L;

    static Class flwDataLoaderClass;

    static Class openDesignerActionClass;

    static Class fileSystemActionClass;

    static Class cutActionClass;

    static Class copyActionClass;

    static Class pasteActionClass;

    static Class deleteActionClass;

    static Class renameActionClass;

    static Class saveAsTemplateActionClass;

    static Class newActionClass;

    static Class toolsActionClass;

    static Class propertiesActionClass;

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
} /* end of FlwDataLoader */
