/*
 * Provides one shared welcome view with its own menu bar. The view is a horizontal split pane: a
 * read-only HTML page on the left and the deploy panel's component on the right. getWelcomeTab
 * creates the instance after registering the tab's string resources. The constructor builds the
 * menu bar, merges the view's properties into the caller's set and builds the view component.
 * Clicking a link in the page looks up a command by name and runs it. isReadyToClose saves the
 * divider position to properties, and the position is read back when the component is built.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.gui.DeployPanel;
import com.nokia.wtk.gui.TabbedView;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.PropertySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class WelcomeTab extends TabbedView
{

/**
 * Built on the first getViewComponent call and reused afterwards.
 */
private JPanel centralPanel_;
private final EditorCommands commands_;
private PropertySet properties_;
private JSplitPane split_;
/**
 * When false, setInitialDivider puts the divider at 0, collapsing the welcome page.
 */
private boolean startWelcomeOpen_;
private JMenuBar menuBar_;
private DeployPanel deployPanel_;

/////////////////////////////////////////////////////////////
//////////////////CONSTANT VALUES////////////////////////////
/////////////////////////////////////////////////////////////


/** Label for the default tab title */
private static final String
TAB_TITLE = "welcomeTab.tab.label";

/** Label for the default tab long title */
private static final String
TAB_LONG_TITLE = "welcomeTab.tab.long.label";

/** Label for the default tab tooltip */
private static final String
TAB_TOOLTIP = "welcomeTab.tab.tooltip";

private static final String
VISIBLE_TEXT = "welcomeTab.visible.label";

/** Label for the HTML in properties file. */
private static final String
TEXT_KEY = "welcomeTab.text";

/** Menu resource file name. */
private static String
MENU_RESOURCE = "resources/Welcome.menu";

/** Divider location property value. */
private static final String
PROP_DIVIDER_LOC = "welcomeTab.dividerLocation";

/**
 * The single instance; once set, later getWelcomeTab calls return it and ignore their arguments.
 */
private static WelcomeTab theTab__;

public static WelcomeTab getWelcomeTab(PropertySet props, EditorCommands commands,
									   DeployPanel deployPanel)
	{ if( theTab__ == null )
		{
		// Always true here, so a new tab starts with the welcome page at a quarter of the width.
		boolean startWelcomeOpen = true;
		// Resources are registered before construction because the constructor builds the view,
		// which reads TEXT_KEY through AppEnvironment.getString.
		AppEnvironment.addResources("resources/WelcomeTab.properties", 
								(welcomeTabClass == null)
								? (welcomeTabClass = classForName("com.nokia.wtk.editor.WelcomeTab")) : welcomeTabClass);
		theTab__ = new WelcomeTab(commands, props, deployPanel, startWelcomeOpen);
		}
	return theTab__;
	}

private WelcomeTab(EditorCommands commands, PropertySet props, DeployPanel deployPanel, boolean startWelcomeOpen)
	{
	commands_ = commands;
	startWelcomeOpen_ = startWelcomeOpen;
	deployPanel_ = deployPanel;
	EditorCommands.getWindowCommands(this, commands);
	menuBar_ = AppEnvironment.getAppEnvironment().
		createMenuBar( (welcomeTabClass == null)
					   ? (welcomeTabClass = classForName("com.nokia.wtk.editor.WelcomeTab")) : welcomeTabClass,
					   MENU_RESOURCE,
					   commands.getActionMap(),
					   props );
	// Merges this view's property set, which carries the divider location property, into the
	// caller's set.
	props.addProperties(getProperties(), true);
	// Builds the split pane now, so split_ is set before isReadyToClose reads it.
	getViewComponent();
	}

public void setVisible(boolean flag)
	{
	getViewComponent().setVisible(flag);
	}

/** Overridden from TabbedView.
 */
public boolean canBeClosed()
	{
	return true;
	}

/** Overridden from TabbedView.
 */
public boolean canBeTabbed()
	{
	return true;
	}

/** Overridden from TabbedView.
 */
public boolean canBeTornOff()
	{
	return true;
	}

public javax.swing.Action getAction( String actName )
	{
	return null;
	}

/** Returns the JMenuBar for this view instance.  The menu is created in the
 * constructor, so this just returns it.
 */
public JMenuBar getJMenuBar()
	{
	return menuBar_;
	}

/** Overridden from TabbedView.  Builds a PropertySet if necessary.
 */
public PropertySet getProperties()
	{ if( properties_ == null )
		{
		properties_ = super.getProperties();
		// Divider location defaults to 0, which getViewComponent treats as nothing stored.
		PropUtils.makeIntProperty(properties_, PROP_DIVIDER_LOC, 0);
		properties_.setArchiveable(true);
		}
	return properties_;
	}

public String getTabLabel()
	{ return AppEnvironment.getString(TAB_TITLE);
	}

public String getToolTip()
	{ return AppEnvironment.getString(TAB_TOOLTIP);
	}

public JComponent getViewComponent()
	{ if( centralPanel_ == null )
		{
		centralPanel_ = new JPanel(new BorderLayout());
		JScrollPane scroll= new JScrollPane(new WelcomePane(this));
		scroll.setPreferredSize(new Dimension(200, 200));
		JComponent comp= deployPanel_.getComponent();
		split_= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll, comp);
		split_.setOneTouchExpandable(true);
		split_.setDividerSize(8);
		PropertySet props= getProperties();
		// A stored location above 0 is applied in pixels; 0 falls back to setInitialDivider.
		int loc= props.getIntValue(PROP_DIVIDER_LOC, 0);
		if (loc > 0)
			{
			split_.setDividerLocation(loc);
			}
		else
			{
			setInitialDivider();
			}
		centralPanel_.add(split_, BorderLayout.CENTER);
		}
	// Runs on every call; setVisible calls this first and then applies its own flag.
	centralPanel_.setVisible(true);
	return centralPanel_;
	}

public void setInitialDivider()
	{
	if (split_ != null)
		{
		// Proportional location, a quarter of the pane's width, e.g. 200 pixels of an 800-pixel
		// pane; 0 pushes the divider to the left edge.
		double dividerLoc= 1.0/4.0;
		if (!startWelcomeOpen_)
			{
			dividerLoc= 0;
			}
		split_.setDividerLocation(dividerLoc);
		}
	}

public String getViewTitle()
	{
	return AppEnvironment.getString(TAB_LONG_TITLE);
	}

/** Returns true if the view can be closed.
 * <p>
 * Stores the current divider location before closing.
 * @return true to indicate the view can be closed.
 */
public boolean isReadyToClose()
	{
	// Saves the pixel position, e.g. 240, which the next build reapplies because it is above 0.
	Integer loc= new Integer(split_.getDividerLocation());
	getProperties().setValue(PROP_DIVIDER_LOC, loc);
	return super.isReadyToClose();
	}

/**
 * Read-only HTML view of the TEXT_KEY resource; its links go to the owning tab's Hyperactive
 * listener.
 */
private static class WelcomePane extends JEditorPane
	{
	private final WelcomeTab welcomeTab;
	
	WelcomePane(WelcomeTab welcomeTab)
		{
		super ("text/html", "start");
		this.welcomeTab = welcomeTab;
		this.setEditorKit(new HTMLEditorKit());
		// JEditorPane delivers hyperlink events only when it is not editable.
		this.setEditable(false);
		this.addHyperlinkListener(welcomeTab.new Hyperactive());
		this.setFont(LookFactory.getStandardPlainFont());
		String st= AppEnvironment.getString(TEXT_KEY);

		this.setText(st);
		}
	}

/**
 * Class object of WelcomeTab, filled on first use by the conditional expressions above.
 */
static Class welcomeTabClass;
	
/**
 * Turns ClassNotFoundException into NoClassDefFoundError, so callers handle no checked exception.
 */
static Class classForName(String name)
	{ 
	try
		{ return Class.forName(name); }
	catch( ClassNotFoundException exc )
		{ throw new NoClassDefFoundError( exc.getMessage() ); }
	}

/** Runs the command named by an activated link ("command--argument"). */
private class Hyperactive implements HyperlinkListener
	{
	public void hyperlinkUpdate(HyperlinkEvent hl)
		{
		if (hl.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
			String desc= hl.getDescription();
			// E.g. "open--file" gives action "open" an ActionEvent with id 9 and command "file"; a
			// description without "--", or with more than one, passes a null event.
			String[] parts= desc.split("--");
			Action action= commands_.getAction(parts[0]);
			if (action != null)
				{
				ActionEvent evt= null;
				if (parts.length == 2)
					evt= new ActionEvent(this, 9, parts[1]);
				action.actionPerformed(evt);
				}
			}
		}
	}
	
}
