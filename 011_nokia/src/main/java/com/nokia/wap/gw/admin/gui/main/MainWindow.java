/*
 * Wraps a MainWindow2 frame and fills it from a tree of CheckableTreeNode entries and from remote
 * status data. buildMenuBarFromNode turns the tree into the menu bar: every leaf becomes a
 * MainMenuAction whose firing comes back through onMenuAction to the MainActions controller.
 * Status and bearer rows become FormPanel tables placed in the frame's slots. Changes to the
 * frame's slots and menu bar are made while holding the frame's lock. The menu build also collects
 * some leaf actions into menuActions, which it then hands to the frame's tool bar.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.gui.bearer.BearerLabels;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.FormPanel;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;

class MainWindow { 
	MainActions actions;		
	private MainWindow2 frame;
	
	private Hashtable bearerTable = null;
	private Hashtable extensionTable = null;
	private static final int MODE_COUNT = 6;
	private static final int MODE_DEFAULT = 0;
	private static final int MODE_SECOND = 1;
	private static final int MODE_THIRD = 2;
	private static final int MODE_FOURTH = 3;
	private static final int MODE_FIFTH = 4;
	private static final int MODE_SIXTH = 5;
	private FormPanel table = null;
	private CheckableTreeNode currentNode = null;
	/**
	 * Sized MODE_COUNT and created on the first leaf added; it is kept across rebuilds, and a slot
	 * is replaced only when a new leaf with the matching index is added.
	 */
	private MenuItemAction[] menuActions = null;
	
	private LocalizedResources bundle;
	
	/**
	 * The frame is created before init because init sets the frame's icon.
	 */
	MainWindow( MainActions actions, LocalizedResources bundle ) {
		frame = new MainWindow2(this, bundle);
		init( bundle );
		this.actions = actions;
	}

	/***
	 * Stores the resources and sets the window icon
	 ***/
	private void init( LocalizedResources a1 ) {
		bundle = a1;
		frame.setIconImage( bundle.getAppIcon() );
	}

	/**
	 * Builds a one-row, two-column table whose first cell holds the status text for start and
	 * whose second cell is empty; the first three cells of row 0 that are not null get a tooltip
	 * and a double-click listener.
	 */
	void buildStatusTable( long start, boolean alarm, boolean realTime, boolean push, boolean push2, boolean trial ) {
		String[][] texts = null;
		
		texts = new String[1][2];
		texts[0][1] = "";
		texts[0][0] = StatusDisplay.getStatusText( start );	
			
		table = new FormPanel( StatusDisplay.getViewLabel( MODE_DEFAULT ),
			texts, StatusDisplay.getLabelColors(), StatusDisplay.getLabelIcons() );
		
		ButtonClickAdapter bladp = new ButtonClickAdapter( this );
		for ( int ix1 = 0; ix1 < 3; ix1++ ) {
			final JComponent xx1 = table.getCell(0,ix1);
			if ( xx1 != null ) {
				xx1.setToolTipText( bundle.getToolTip("main.button.status") );
				xx1.addMouseListener( bladp );
			}
		}
		// Taken on the same lock that buildMenuBar and updateBearerTable use for their changes to
		// the frame.
		synchronized ( frame ) {
			frame.setFirstSlotContent( table );
		}
	}
		
	void selectIndex( int ix0 ) {
	}
	
	/**
	 * The title is the localized main.view.title; when trial is true a space and the localized
	 * trial suffix are added, so "A" becomes "A B".
	 */
	void updateTitle( String mode, boolean trial) {
		String baseTitle = bundle.getString( "main.view.title" );
		if (trial) {
			baseTitle += (" " +  bundle.getString( "main.view.title.trial" ));
		}
		frame.setTitle( baseTitle );
	}

	/**
	 * The node must be a CheckableTreeNode, or the cast throws ClassCastException.
	 */
	void buildMenuBarFromNode( TreeNode node ) {
		buildMenuBar( (CheckableTreeNode) node );
	}
	
	/**
	 * Reuses the tree from the last build; before any build currentNode is null, and buildMenuBar
	 * then fails on t.children().
	 */
	void rebuildMenuBar() {
		buildMenuBar( currentNode );
	}
	
	/**
	 * The finally block restores the default cursor even when runAction throws.
	 */
	void onRunAction( ActionEvent e1 ) {
		frame.setCursor( new java.awt.Cursor( java.awt.Cursor.WAIT_CURSOR));
		try {
			actions.runAction();
		} finally {
			frame.setCursor( java.awt.Cursor.getDefaultCursor());
		}
	}
	void flashWaitCursor( java.awt.event.ActionEvent e1 ) {
		frame.setCursor( new java.awt.Cursor( java.awt.Cursor.WAIT_CURSOR)); 
		frame.setCursor( java.awt.Cursor.getDefaultCursor());
	}
	/**
	 * Clears the hover help text, then asks the controller to select the node behind the chosen
	 * menu item.
	 */
	void onMenuAction( MenuItemAction a1 ) {
		frame.setCursor( new java.awt.Cursor( java.awt.Cursor.WAIT_CURSOR));
		CheckableTreeNode cn = a1.getItem();
		frame.welcomeLabel.setText( " " );
		actions.selectNode( cn );
		frame.setCursor( java.awt.Cursor.getDefaultCursor());
	}
	// show tool tip as help
	public void showItemHelp( JMenuItem mi) {
		// The tooltip holds the node label set in addMenuItem; a null or empty tooltip leaves the
		// current text in place.
		String s1 = mi.getToolTipText();
		if (s1 != null && s1.length() > 0) {
			frame.welcomeLabel.setText(s1);
		}
    }
    // clear help on exit
	public void clearItemHelp(JMenuItem mi) {
        // Resets the label to a single space, the same text onMenuAction sets.
        frame.welcomeLabel.setText(" ");
    }

	void onDoubleClick( MouseEvent ev ) {
		frame.setCursor( new java.awt.Cursor( java.awt.Cursor.WAIT_CURSOR));
		try {
			// Only a double click opens the selection; single clicks just show the wait cursor
			// briefly.
			if( ev.getClickCount() == 2 ) { 
				actions.openSelected();
			}
		} finally {
			frame.setCursor( java.awt.Cursor.getDefaultCursor());
		}
	}	
	void onClick( MouseEvent ev ) {
		frame.setCursor( new java.awt.Cursor( java.awt.Cursor.WAIT_CURSOR));
		try {
			if( ev.getClickCount() == 2 ) { 
				
			}
		} finally {
			frame.setCursor( java.awt.Cursor.getDefaultCursor());
		}
	}

	void onMouseEntry( MouseEvent ev ) {
		frame.setCursor( new java.awt.Cursor( java.awt.Cursor.WAIT_CURSOR));
		frame.setCursor( java.awt.Cursor.getDefaultCursor());
	}	
	
	void onWindowClosing( java.awt.event.WindowEvent e1 ) {
		actions.onChanged();
	}

	public void hideWindow() {
		frame.setVisible( false);
	}
	
	public void showWindow() {
		frame.setVisible( true);
	}

	/**
	 * With null or no adapters, the table gets one placeholder row of blank padding; otherwise it
	 * gets one row per adapter, holding the name and the combined state and quality-of-service
	 * text, all in the bundle's locale.
	 */
	public void updateBearerTable( final I_RemoteBearerAdapter[] adps ) {
		
		String[][] tbl = null;
		if (( adps == null) || ( adps.length == 0 ) ) {
			tbl = new String [1][2];
		} else {
				tbl = new String [ adps.length ][2];
			}
			
		if (( adps == null) || ( adps.length == 0 ) ) {
			tbl[0][0] = new String( "                    " );
			tbl[0][1] = new String( "                    " );
		}
		
		// Any exception, for example from a remote adapter call, is printed, and the middle slot
		// keeps its previous table because the new one is installed only at the end.
		try {
			for ( int ix1 = 0; adps != null && ix1 < adps.length; ix1++ ) {
				I_RemoteBearerAdapter a1 = adps[ix1];
				tbl[ix1][0] = a1.getName( bundle.getSessionId() );
				tbl[ix1][1] = BearerLabels.combinedText( 
					a1.getState( bundle.getSessionId()), a1.getQualityOfService(bundle.getSessionId()));
			}
			
			FormPanel newTable = new FormPanel( StatusDisplay.getViewLabel( MODE_SECOND ), 
				tbl, StatusDisplay.getStatusColors(), StatusDisplay.getStatusIcons() );
			
			synchronized ( frame ) {
				frame.setMiddleSlotContent( newTable );
			}
		} catch ( Exception e1 ) {
			e1.printStackTrace();
		}
	}
	
	public void updateExtensionTable( I_RemoteExtension[] exts ) {
	}
	
	/**
	 * Recurses over the node's children: a child labelled "-" becomes a separator, index -1 marks
	 * a submenu, and any other index becomes a leaf item; a mnemonic of char 0 means no mnemonic.
	 */
	private JMenu buildMenu( CheckableTreeNode cn, MouseAdapter mladp ) {
		JMenu result =  new JMenu( cn.toString());
		Enumeration enu1 = cn.children();
		if( cn.getMnemonic() != (char) 0 ) {
			result.setMnemonic( cn.getMnemonic()); 
		}
		
		for(;;) {
			if( enu1.hasMoreElements() == false ) {
				break;
			}
			CheckableTreeNode ctn1 = (CheckableTreeNode)enu1.nextElement();
			if( ctn1.toString().equals( "-" )) { 
				result.add( new JSeparator());
				continue;
			}
			if ( ctn1.getIndex() == -1 ) {
				JMenu submenu= buildMenu( ctn1, mladp );
				// Only the submenu whose label equals the localized main.menu.push text reports
				// its item changes to the controller.
				if ( ctn1.toString().equals(bundle.getString( "main.menu.push" )) ) {
					submenu.addItemListener( new PushItemListener() );
				}
				result.add( submenu );
			} else {
				addMenuItem( result, ctn1, mladp );
			}
		}
		
		return result;
	}
	
	/**
	 * Forwards every item state change of the push submenu to onPushChanged, whatever the new
	 * state is.
	 */
	class PushItemListener implements ItemListener { 
		public void itemStateChanged( ItemEvent ev ) { 
			actions.onPushChanged(); 
		} 
	}
	
	private void addMenuItem( JMenu m1, CheckableTreeNode c1, MouseAdapter mlm ) {
		MenuItemAction a1 = new MainMenuAction( this, c1 );
		JMenuItem mi1 = m1.add( a1 );
		// The node label becomes the action's short description and the item's tooltip, which
		// showItemHelp later shows as help text.
		a1.putValue(Action.SHORT_DESCRIPTION, c1.getLabel());
		if( c1.getMnemonic() != (char) 0 ) {
			mi1.setMnemonic( c1.getMnemonic()); 
		}
		if ( c1.getLabel() != null ) {
			mi1.setToolTipText( c1.getLabel());
		}
		mi1.addMouseListener( mlm );
		if ( menuActions == null ) {
			menuActions = new MenuItemAction[ MODE_COUNT];
		}
		// remember the actions that are also offered on the tool bar
		switch ( c1.getIndex() ) {
		case 1 :
			menuActions[MODE_DEFAULT] = a1;
			break;
		case 2 :
			menuActions[MODE_SECOND] = a1;
			break;
		case 9 :
			menuActions[MODE_THIRD] = a1;
			break;
		case 14 :
			menuActions[MODE_FOURTH] = a1;
			break;
		case 45 :
			menuActions[MODE_FIFTH] = a1;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each child of the root becomes one top-level menu, and the new bar replaces the old one only
	 * after all menus are built.
	 */
	private synchronized void buildMenuBar( CheckableTreeNode t )  {
		currentNode = t;
		Enumeration enu1 = t.children();
		frame.menuBar = new JMenuBar();
		MenuHoverAdapter mla = new MenuHoverAdapter( this );
		while( enu1.hasMoreElements()) {
			CheckableTreeNode ctn = (CheckableTreeNode)enu1.nextElement();
			JMenu mm1 = buildMenu( ctn, mla );
			synchronized ( frame ) {
				frame.menuBar.add( mm1 );
			}
		}
		synchronized ( frame ) {
			frame.setJMenuBar( frame.menuBar );
			frame.menuBar.setBorderPainted( false );
			// This must follow the loop, because addMenuItem fills menuActions while the menus are
			// being built.
			frame.setToolBarActions( menuActions );
			frame.menuBar.updateUI();
		}
	}
	
	public Component getComponent() {
		return frame;
	}
	
	/**
	 * Callbacks the main window invokes on its controller.
	 */
	public interface MainActions extends DialogListener {
    void onChanged();
		public void selectNode( TreeNode a0 );
		public void refreshTree();
		public void openSelected();
		public void newItem();
		public void activateNode();
		public void deleteItem();
		public void editItem();
		public void copyItem();
		public void onPushChanged();
		public void showHelp();
		public void runAction();
		public void exportItem();
	}
	
}
