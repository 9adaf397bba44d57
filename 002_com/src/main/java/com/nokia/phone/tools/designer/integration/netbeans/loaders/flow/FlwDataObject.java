package com.nokia.phone.tools.designer.integration.netbeans.loaders.flow;

import com.nokia.phone.tools.designer.integration.netbeans.FlowDesignerEditorSupport;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * This is the .flw file representation.
 * It is basic DataObject with added designer support cookie; save cookies can be added and removed.
 *
 */
public class FlwDataObject extends MultiDataObject
{
	public FlwDataObject (final FileObject primaryFile, final FlwDataLoader aLoader) throws DataObjectExistsException
	{
		super (primaryFile, aLoader);
		/* add designer cookie */
		addDesignerCookie ();
	} /* end of FlwDataObject */

	private void addDesignerCookie ()
	{
		/* add the flow designer editor support */
		getCookieSet().add (new FlowDesignerEditorSupport (this));
	} /* end of addDesignerCookie */

	public HelpCtx getHelpCtx ()
	{
		return HelpCtx.DEFAULT_HELP;
	} /* end of getHelpCtx */

	protected Node createNodeDelegate ()
	{
		return new FlwDataNode (this);
	} /* end of createNodeDelegate */

	/* Add the save cookie to this data object.
	 */
	public final void addSaveCookie (final SaveCookie aSaveCookie)
	{
		getCookieSet().add (aSaveCookie);
	} /* end of addSaveCookie */

	/* Remove the save cookie from this data object.
	 */
	public final void removeSaveCookie (final SaveCookie aSaveCookie)
	{
		getCookieSet().remove (aSaveCookie);
	} /* end of removeSaveCookie */
} /* end of FlwDataObject */
