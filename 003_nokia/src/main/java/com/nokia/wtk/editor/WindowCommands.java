package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.gui.CommandAction;
import com.nokia.wtk.gui.EditorsPanel;

import java.awt.event.ActionEvent;

// Referenced classes of package com.nokia.wtk.editor:
//            EditorCommands

class WindowCommands
{

	/**
	 * Binds "Close" and "Put Back" in commands to actions acting on win.
	 */
	static WindowCommands getWindowCommands( EditorsPanel win,
		EditorCommands commands )
	{
		WindowCommands ret = new WindowCommands( win );
		commands.add( "Close", ret. new CloseAction() );
		commands.add( "Put Back", ret. new PutBackAction() );
		return ret;
	}

	private WindowCommands( EditorsPanel win )
	{
		mWindow = win;
	}

	private final EditorsPanel mWindow;

//////////////////////////////////////////////////////////
//////////////////ACTION CLASSES//////////////////////////
//////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////

private class CloseAction
	extends CommandAction
{

	CloseAction() {
		super("Close", AppEnvironment.getIcon( "tabview.close.icon" ));
		putValue( ACCELERATOR_KEY, EditorCommands.CLOSE_KEY );
	}

	/**
	 * Re-evaluated on each query, so the menu item tracks the window's current state.
	 */
	public boolean getEnabled()
	{
		return mWindow.canBeClosed();
	}

	public void actionPerformed( ActionEvent evt )
	{
		// isReadyToClose runs only if canBeClosed passed. It may save state first, as WelcomeTab
		// stores its divider.
		if( mWindow != null && mWindow.canBeClosed() &&
			mWindow.isReadyToClose() )
			mWindow.setManaged(false);
	}
}

/** Action to attempt to put a TW back in the tabbed parent.
 * The item will only be enabled if canBeTabbed is true. Otherwise the item
 * will be disabled.
 */
private class PutBackAction
	extends CommandAction
{

	PutBackAction() 
	{
		super("Put Back", AppEnvironment.getIcon( "tabview.popon.icon" ));
	}

	public boolean getEnabled()
	{
		return ((mWindow.canBeTabbed()));
	}

	public void actionPerformed( ActionEvent evt )
		{ 
		if( mWindow != null )
			{
			mWindow.setPoppedOff(false);
			}
		}

	}

}
