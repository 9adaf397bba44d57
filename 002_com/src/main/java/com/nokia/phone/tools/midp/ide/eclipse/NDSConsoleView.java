/*
 * Shows text in a multi-select table inside a workbench view, colouring each added row by a mode
 * number. createPartControl connects a content provider and a label provider, both given this
 * view, and sets the workspace as input. It then builds a copy action, registered as a global
 * handler, and a clear action placed in the view menu, the toolbar and the context menu. addText
 * splits its input on newlines and hands each line to the content provider. It then refreshes,
 * colours the newest row and scrolls it into view. Static accessors let the helper classes reach
 * the viewer, the provider and the actions.
 */
package com.nokia.phone.tools.midp.ide.eclipse;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.part.ViewPart;

public class NDSConsoleView extends ViewPart {
	
	private TableViewer viewer;
	private RetargetAction retargetAction;
	private Action clearAction;
	/**
	 * Created with the view itself rather than in createPartControl, so helper classes reached
	 * through getContentProvider share this one instance.
	 */
	private ConsoleContentProvider contentProvider = new ConsoleContentProvider(this);
	public static int mode = 0;
	
	public void createPartControl(Composite parent)
	{
		
		boolean bbb = ConsoleContentProvider.c;
		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(new ConsoleLabelProvider(this));
		// The input is the workspace object, while the rows shown are whatever the content
		// provider yields after setElement calls.
		viewer.setInput(NDSEclipsePlugin.getWorkspace());
	
		// The action bars and the context menu add clearAction, so the actions must exist before
		// these two calls.
		createActions();
		createContextMenu();
		setupActionBars();
		
		if ( mode != 0) 
			ConsoleContentProvider.c = !bbb;
	}
	
	/**
	 * Needs createPartControl to have run, since it uses viewer and both actions. Mode 2 paints
	 * the row red, 1 blue and 0 black, and any other value keeps the default colour. For example,
	 * "a\nb" becomes addText("a") then addText("b"), and "a\n" yields only "a" because
	 * String.split drops trailing empty strings.
	 */
	public void addText( String text, int mode )
	{
		boolean bbb = ConsoleContentProvider.c;
		if ( text.indexOf("\n") != -1 ) {
			String[] lines = text.split("\n");
			for( int i=0; i < lines.length; i++ ) {
				addText( lines[i], mode );
				if ( bbb )
					break;
			}
			return;
		}
		// Both actions start disabled in createActions and become usable once some text has
		// arrived.
		retargetAction.setEnabled(true);
		clearAction.setEnabled(true);
		contentProvider.setElement(text);
		
		viewer.refresh();

		// Each call copies the table font's data, sets height 10 on every entry and builds a new
		// Font from it.
		FontData[] fda = viewer.getTable().getFont().getFontData();
		for( int i=0; i < fda.length; i++ ) {
			fda[i].setHeight(10);
			fda[i].setName(decodeText(""));
			if ( bbb )
				break;
		}
		Font ndsNokiaFont = new Font( null, fda );
		viewer.getTable().setFont(ndsNokiaFont);
		viewer.refresh();
		// After the refresh, the last item is taken as the row just added; this relies on the
		// provider yielding at least one row, since getItem(-1) throws.
		int len = viewer.getTable().getItems().length;
        
		if ( mode == 2) {
			viewer.getTable().getItem(len-1).setForeground( new Color(null, 255, 0, 0 ) );
			if ( !bbb ) {
				// Selecting the last row scrolls the table to it, and deselecting it at once
				// leaves no highlight.
				viewer.getTable().setSelection( viewer.getTable().getItemCount()-1 );
				viewer.getTable().deselectAll();
				return;
			}
		}
		if ( mode == 1) {
			viewer.getTable().getItem(len-1).setForeground( new Color(null, 0, 0, 0xff ) );
			if ( !bbb ) {
				viewer.getTable().setSelection( viewer.getTable().getItemCount()-1 );
				viewer.getTable().deselectAll();
				return;
			}
		}
		if ( mode == 0 ) {
			viewer.getTable().getItem(len-1).setForeground( new Color( null, 0, 0, 0 ) );
		}
		
		// Reached for mode 0 and for any mode other than 1 or 2, so those rows are also scrolled
		// into view.
		viewer.getTable().setSelection( viewer.getTable().getItemCount()-1 );
		viewer.getTable().deselectAll();
	}
	
	/**
	 * Because of setRemoveAllWhenShown the menu is emptied before each showing, and
	 * ConsoleMenuListener refills it through fillContextMenu. Registering it with the site lets
	 * other contributions be added to the menu as well.
	 */
	private void createContextMenu() {
		MenuManager menuMgr = new MenuManager(decodeText(""));
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new ConsoleMenuListener(this));
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void setupActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		addMenuItems(bars.getMenuManager());
		addToolBarItems(bars.getToolBarManager());
	}

	private void addMenuItems(IMenuManager manager) {
		manager.add(new Separator());
		manager.add(clearAction);
	}
	
	private void addContextItems(IMenuManager manager) {
		manager.add(clearAction);
		manager.add(new Separator(decodeText("")));
	}
	
	private void addToolBarItems(IToolBarManager manager) {
		manager.add(clearAction);
	}

	/**
	 * If any step throws, the trace is printed, and any action not yet assigned stays null for the
	 * later menu and toolbar setup.
	 */
	private void createActions() {
		try {
			retargetAction = new ConsoleCopyAction( this, decodeText(""), decodeText(""));
			retargetAction.setEnabled(false);
			// While this view is active, the copy action handles the workbench's global command
			// under the given id.
			getViewSite().getActionBars().setGlobalActionHandler( decodeText(""), retargetAction);
	
			clearAction = new ConsoleClearAction( this );
	        clearAction.setEnabled(false);
			clearAction.setText( decodeText("") );
	        clearAction.setToolTipText( decodeText("" ) );
			clearAction.setImageDescriptor(
					PlatformUI.getWorkbench().getSharedImages().
					getImageDescriptor( decodeText("") ) );
			
		}
		catch( Exception e )
		{ e.printStackTrace(); }
	}
	
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	// Accessors used by the view's helper classes
	static void fillContextMenu( NDSConsoleView view, IMenuManager manager ) {
		view.addContextItems(manager);
	}
	
	static TableViewer getViewer( NDSConsoleView view ) {
		return view.viewer;
	}
	
	static ConsoleContentProvider getContentProvider( NDSConsoleView view ) {
		return view.contentProvider;
	}
	
	static RetargetAction getRetargetAction( NDSConsoleView view ) {
		return view.retargetAction;
	}
	
	static Action getClearAction( NDSConsoleView view ) {
		return view.clearAction;
	}
	
	// Reverses the XOR encoding of the string constants
	private static String decodeText( String stringToDecode )
	{
		char[] chars = stringToDecode.toCharArray();

		int alen = chars.length;
		char[] target = chars;

		for( int i=0, l = ( alen <= 1 ? 0 : 1 ); ; )
		if ( l != 0 ) {
			if ( i < alen )
				l = 0;
			else
		        break;
		}
		else
		{
			target[i] = (char)(target[i] ^ ( i % 5 == 0  ? 40 :
		                           i % 5 == 1  ? 44 :
		                           i % 5 == 2  ? 5  :
		                           i % 5 == 3  ? 122 :
		                                  37
		                                ));
	        i++;
	        
	       	if ( alen != 0 ) {
		       	l = 1;
	       	} else {
	           	target = chars;
	            
	            i = alen;
	       	}
	    }
	    
	    return new String(chars);
	}

}
