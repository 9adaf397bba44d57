/*
 * Builds a modal "new file" dialog with four tabs of toggle buttons, one button per editor
 * command, and also offers static lookups from localized labels to editor action names. Static
 * initialization loads the resource bundle, resolves every label, and fills a label-to-action
 * table that getActionForLabel and chooseTemplateAction read. The constructor maps each content
 * type to the tab that holds it, so user templates from the DTD list can later be added as extra
 * buttons on the matching tab. All buttons share a two-slot selection array with the chooser: a
 * click makes one button the current selection, and OK or a double-click runs that button's editor
 * action later on the Swing event queue.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.dtd.DTDEntry;
import com.nokia.wtk.dtd.DTDList;
import com.nokia.wtk.gui.CommandNames;
import com.nokia.wtk.http.FileIcon;
import com.nokia.wtk.http.UrlLibrary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A file chooser that displays icons.
 */
public class NewFileChooser
    extends JPanel
    implements CommandNames

{
    public static final String RK_DIALOG_NEW_FILE_TITLE ="new.newFile.title";
    public static final String RK_EXPLAIN_LABEL ="new.newFile.explain.label";
    public static final String RK_WML_DOCUMENT ="new.wml.label";
    public static final String RK_WML_SCRIPT ="new.wmls.label";
    public static final String RK_WBMP_IMAGE ="new.wbmp.label";
    public static final String RK_MULTIPART_DOC ="new.multipart.label";
    public static final String RK_CO_DOC ="new.co.label";
    public static final String RK_SI_DOC ="new.si.label";
    public static final String RK_SL_DOC ="new.sl.label";
    public static final String RK_XHTML_DOC ="new.xhmtml.label";
    public static final String RK_CSS_DOC ="new.css.label";
    public static final String RK_MMS_DOC ="new.mms.label";
    public static final String RK_MMS_WIZ_DOC ="new.mms-wizard.label";
    public static final String RK_XHTML_MP_DOC ="new.xhtml-mp.label";
    public static final String RK_XHTML_MP_CHTML_DOC ="new.xhtml-mp-chtml.label";
    public static final String RK_SMIL_DOC ="new.smil.label";
    public static final String RK_3GPP_SMIL_DOC ="new.3gpp-smil.label";
    public static final String RK_SELECT_DTD_DOC ="new.selectDTD.label";
    public static final String RK_DRM_DOC ="new.drm.label";
    public static final String RK_DD_DOC ="new.dd.label";
    public static final String RK_DRM_RIGHTS ="new.drm.rights.label";
    public static final String RK_TAB_1_TITLE ="new.tab.1";
    public static final String RK_TAB_2_TITLE ="new.tab.2";
    public static final String RK_TAB_3_TITLE ="new.tab.3";
    public static final String RK_TAB_4_TITLE ="new.tab.4";

    private static final String RK_TEMPLATE_DIALOG_TITLE =
	"editor.template.dialog.title";
    private static final String RK_TEMPLATE_SELECT_LABEL =
	"editor.template.select.label";
    private static final String RK_TEMPLATE_IS_OK_LABEL =
	"editor.template.is-ok.label";

    /**
     * Cached class object used to locate the resource file; filled on first use by classForName.
     */
    static Class sourceClass;

	/**
	 * This block must stay above the command tables, because their initializers call
	 * AppEnvironment.getString and static initializers run in textual order, so the resources are
	 * added before any label is resolved.
	 */
	static
	{
		// load resources
		AppEnvironment.addResources(
			"resources/" + "NewFileChooser.properties",
			sourceClass == null ?
			(sourceClass = classForName("com.nokia.wtk.editor.NewFileChooser")) :
			sourceClass);

	}

	// ClientProperty for HelpID
	private static String clhelpid = "helpid client property";

	/**
	 * Each entry is built as (action name, content type, label), which differs from the order of
	 * CommandEntry's fields. Labels are looked up once, at class load. The "dtdList" entry has an
	 * empty content type, so only an empty type string matches it.
	 */
	private static final CommandEntry[] BROWSE_COMMANDS =
    {
		new CommandEntry("newWmlEditor",
				"text/vnd.wap.wml",
				AppEnvironment.getString(RK_WML_DOCUMENT)), 
		new CommandEntry("newWmlScriptEditor", 
				"text/vnd.wap.wmlscript",
				AppEnvironment.getString(RK_WML_SCRIPT)), 
		new CommandEntry("newWbmpEditor",
				"image/vnd.wap.wbmp",
				AppEnvironment.getString(RK_WBMP_IMAGE)), 
		new CommandEntry("newXhtmlMpExtEditor", 
				"application/xhtml+xml",
				AppEnvironment.getString(RK_XHTML_MP_CHTML_DOC)), 
		new CommandEntry("newXhtmlMpEditor", 
				"application/xhtml+xml",
				AppEnvironment.getString(RK_XHTML_MP_DOC)), 
		new CommandEntry("newCssEditor",
				"text/css",
				AppEnvironment.getString(RK_CSS_DOC)), 
		new CommandEntry("dtdList", 
				"",
				AppEnvironment.getString(RK_SELECT_DTD_DOC))};

    private static final CommandEntry[] PUSH_COMMANDS = 
    {
		new CommandEntry("newMultipartEditor", 
				"multipart/mixed",
				AppEnvironment.getString(RK_MULTIPART_DOC)), 
		new CommandEntry("newCoEditor", 
				"text/vnd.wap.co",
				AppEnvironment.getString(RK_CO_DOC)), 
		new CommandEntry("newSiEditor",
				"text/vnd.wap.si",
				AppEnvironment.getString(RK_SI_DOC)), 
		new CommandEntry("newSlEditor",
				"text/vnd.wap.sl",
				AppEnvironment.getString(RK_SL_DOC))};

    private static final CommandEntry[] MMS_COMMANDS =
    {
		new CommandEntry("newMmsEditor", 
				"application/vnd.wap.mms-message",
				AppEnvironment.getString(RK_MMS_DOC)), 
		new CommandEntry("newMmsWizard",
				"application/vnd.wap.mms-message",
				AppEnvironment.getString(RK_MMS_WIZ_DOC)), 
		new CommandEntry("newSmilEditor",
				"application/smil",
				AppEnvironment.getString(RK_SMIL_DOC)), 
		new CommandEntry("new3gppSmilEditor", 
				"application/smil", 
				AppEnvironment.getString(RK_3GPP_SMIL_DOC))
    };

    private static final CommandEntry[] DEPLOYMENT_COMMANDS =
    {
		new CommandEntry("newDrmEditor", 
				"application/vnd.oma.drm.message",
				AppEnvironment.getString(RK_DRM_DOC)), 
		new CommandEntry("newDDescEditor", 
				"application/vnd.oma.dd+xml",
				AppEnvironment.getString(RK_DD_DOC)),
		new CommandEntry("newDrmRightsEditor",
				"application/vnd.oma.drm.rights+xml",
				AppEnvironment.getString(RK_DRM_RIGHTS))                                
    };

	/**
	 * Extra content types that map to existing labels for type-based label lookup only; these
	 * entries are not added to the command list, the label table or any tab.
	 */
	private static final CommandEntry[] EXTRA_COMMANDS =
	{
		new CommandEntry("newDrmEditor", 
				"application/vnd.oma.drm.content",
				AppEnvironment.getString(RK_DRM_DOC)), 
		new CommandEntry("newMultipartEditor", 
				"application/vnd.wap.multipart.mixed",
				AppEnvironment.getString(RK_MULTIPART_DOC)), 
		new CommandEntry("newMultipartEditor", 
				"application/vnd.wap.multipart.alternative",
				AppEnvironment.getString(RK_MULTIPART_DOC)),
		new CommandEntry("newMultipartEditor", 
				"application/vnd.wap.multipart.related",
				AppEnvironment.getString(RK_MULTIPART_DOC)),
		new CommandEntry("newMultipartEditor", 
				"multipart/related",
				AppEnvironment.getString(RK_MULTIPART_DOC)),
		new CommandEntry("newMultipartEditor", 
				"multipart/alternative",
				AppEnvironment.getString(RK_MULTIPART_DOC))

	};

    /**
     * Action names from the four tab groups, in the order messaging, push, browsing, deployment: 4
     * + 4 + 7 + 3 = 18 entries.
     */
    private static String[] gCmdList = null;
    private static String[] gLabelList = null;
    /**
     * Maps a newline-free label to its action name; if two groups share a label, the group put
     * later wins.
     */
    private static Hashtable gCmdLabelTable;

    static
    {

		// EXTRA_COMMANDS is left out of the size, matching the four loops below.
		gCmdList = new String[BROWSE_COMMANDS.length
			+ PUSH_COMMANDS.length
			+ MMS_COMMANDS.length
			+ DEPLOYMENT_COMMANDS.length];

		gCmdLabelTable = new Hashtable();

		int at = 0;

		// Labels are passed through crFilter before use as keys, so lookups must use the filtered
		// form that getLabelList returns.
		for(int i = 0; i< MMS_COMMANDS.length; i++)
		{
			gCmdList[at++] = MMS_COMMANDS[i].getAction();
			gCmdLabelTable.put(crFilter(MMS_COMMANDS[i].getLabel()),
					MMS_COMMANDS[i].getAction());				

		}

		for(int i = 0; i< PUSH_COMMANDS.length; i++)
		{
			gCmdList[at++] = PUSH_COMMANDS[i].getAction();
			gCmdLabelTable.put(crFilter(PUSH_COMMANDS[i].getLabel()),
					PUSH_COMMANDS[i].getAction());
		}

		for(int i = 0; i< BROWSE_COMMANDS.length; i++)
		{
			gCmdList[at++] = BROWSE_COMMANDS[i].getAction();
			gCmdLabelTable.put(crFilter(BROWSE_COMMANDS[i].getLabel()),
					BROWSE_COMMANDS[i].getAction());
		}

		for(int i = 0; i< DEPLOYMENT_COMMANDS.length; i++)
		{
			gCmdList[at++] = DEPLOYMENT_COMMANDS[i].getAction();
			gCmdLabelTable.put(crFilter(DEPLOYMENT_COMMANDS[i].getLabel()),
					DEPLOYMENT_COMMANDS[i].getAction());
		}
    }


    public static String[] getCommandList()
    {
		return gCmdList;
    }

    public static String[] getLabelList()
    {
		// Built lazily on the first call and then reused; every later call returns the same array
		// instance.
		if (gLabelList == null)
		{
			// The TreeSet sorts the labels and drops duplicates, so equal labels from different
			// groups appear once.
			TreeSet ts = new TreeSet();

			for(int i = 0; i< MMS_COMMANDS.length; i++)				
				ts.add(crFilter(MMS_COMMANDS[i].getLabel()));				

			for(int i = 0; i< PUSH_COMMANDS.length; i++)
				ts.add(crFilter(PUSH_COMMANDS[i].getLabel()));				

			for(int i = 0; i< BROWSE_COMMANDS.length; i++)
				ts.add(crFilter(BROWSE_COMMANDS[i].getLabel()));				

			for(int i = 0; i< DEPLOYMENT_COMMANDS.length; i++)
				ts.add(crFilter(DEPLOYMENT_COMMANDS[i].getLabel()));				

			gLabelList =
					(String[])
					(new ArrayList(ts).toArray(new String[0]));
		}
		return gLabelList;
    }

    /**
     * Turns multi-line button labels into single-line keys, e.g. "WML\nDeck" becomes "WML Deck".
     */
    private static String crFilter(String s)
    {
		return s.replace('\n', ' ');
    }

    public static String[] getLabelList(String cType)
    {
        // A null type falls back to the full, cached label list.
        if (cType == null)
            return getLabelList();

        TreeSet ts = new TreeSet();

        for(int i = 0; i< MMS_COMMANDS.length; i++)
        {
            CommandEntry ce = MMS_COMMANDS[i];

            // The wizard shares the MMS message type with the MMS editor, so skipping it leaves
            // that type with one label and lets chooseTemplateAction ask for simple confirmation.
            if (ce.getAction().equals("newMmsWizard"))
                continue;

            // Matching ignores case. For example, "application/xhtml+xml" matches two browsing
            // entries and yields two sorted labels, while "multipart/related" matches only an
            // extra entry and yields the multipart label.
            if (ce.getCType().equalsIgnoreCase(cType))
                ts.add(crFilter(ce.getLabel()));
        }

        for(int i = 0; i< PUSH_COMMANDS.length; i++)
        {
            CommandEntry ce = PUSH_COMMANDS[i];
            if (ce.getCType().equalsIgnoreCase(cType))
                ts.add(crFilter(ce.getLabel()));
        }

        for(int i = 0; i< BROWSE_COMMANDS.length; i++)
        {
            CommandEntry ce = BROWSE_COMMANDS[i];
            if (ce.getCType().equalsIgnoreCase(cType))
                ts.add(crFilter(ce.getLabel()));
        }

        for(int i = 0; i< DEPLOYMENT_COMMANDS.length; i++)
        {
            CommandEntry ce = DEPLOYMENT_COMMANDS[i];
            if (ce.getCType().equalsIgnoreCase(cType))
                ts.add(crFilter(ce.getLabel()));
        }            

	// Extra entries reuse labels that the push and deployment groups also register, so labels
	// found here still resolve through getActionForLabel.
	for(int i = 0; i< EXTRA_COMMANDS.length; i++)
        {
            CommandEntry ce = EXTRA_COMMANDS[i];
            if (ce.getCType().equalsIgnoreCase(cType))
                ts.add(crFilter(ce.getLabel()));
        }            

        // Unlike the no-argument form, this builds a new array on every call.
        return (String[])
            (new ArrayList(ts).toArray(new String[0]));
    }

    public static String getActionForLabel(String label)
    {
		// Returns null for any label that is not in the table, including labels that still contain
		// newlines.
		Object ret = gCmdLabelTable.get(label);
		if (ret == null) return null;
		return (String)ret;
    }

    public NewFileChooser(EditorsApp app)
    {
		super();

		// The tabs fill the centre of the panel, and the explanatory label sits above them.
		JTabbedPane parent = new JTabbedPane();
		mDialog = ApplicationDialogs.createDialog(AppEnvironment.getString(RK_DIALOG_NEW_FILE_TITLE), true);
		this.setLayout(new BorderLayout());
		add(parent, BorderLayout.CENTER);
		JLabel explain =
			new JLabel(AppEnvironment.getString(RK_EXPLAIN_LABEL));

		add(explain, BorderLayout.NORTH);

		// The type table, the editor commands and the cancel action must all exist before buildTab
		// runs, because each tab's buttons and type mappings read them.
		mTypeTable = new Hashtable();

		// Resolves every action name of the four tab groups against the application; the
		// ClickAreas later fetch their actions from this object by name.
		mEditorCommands = EditorCommands.getCommandsByName(app, 
			getCommandList(), null);

		// Closes the chooser; ClickArea's double-click handler also calls this after starting its
		// action.
		mCancelAction = new AbstractAction(ApplicationDialogs.getCancelLabel())
		{
			public void actionPerformed(ActionEvent ev)
			{
				mDialog.hide();
			}
		};

		Action okAction = 
			new AbstractAction( ApplicationDialogs.getOkayLabel())
			{
				public void actionPerformed(ActionEvent ev)
				{
					// The dialog is hidden first, and go defers the action through invokeLater, so
					// the chosen editor opens only after the chooser has closed. With no
					// selection, OK just closes.
					mDialog.hide();
					if (mSelected[0] != null)
						mSelected[0].go();
				}
			};


		JComponent cpE = buildTab(BROWSE_COMMANDS, "editors.browsing.helpid");
		parent.add(AppEnvironment.getString(RK_TAB_1_TITLE), cpE);
		// These two extra types send user templates of HTML or XML type to the browsing tab, which
		// is registered only after buildTab returns.
		mTypeTable.put("text/html", cpE);
		mTypeTable.put("text/xml", cpE);

		JComponent cpF = buildTab(PUSH_COMMANDS, "editors.push.helpid");
		parent.add(AppEnvironment.getString(RK_TAB_2_TITLE), cpF);

		JComponent cpG = buildTab(MMS_COMMANDS, "editors.messaging.helpid");
		parent.add(AppEnvironment.getString(RK_TAB_3_TITLE), cpG);

		JComponent cpH = buildTab(DEPLOYMENT_COMMANDS, "editors.security.helpid");
		parent.add(AppEnvironment.getString(RK_TAB_4_TITLE), cpH);

		// Closing from the window frame disposes the dialog instead of running the cancel action.
		mDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Action[] acts = new Action[]
        {
			okAction,
			mCancelAction
        };
		LookFactory.layoutDialog(mDialog, this, acts, mCancelAction);

		// Runs after all tabs exist, because it places user template buttons through mTypeTable.
		initUserIcons();
		mDialog.setResizable(true); // allow resizing
		//make sure that the correct helpid is set
		parent.addChangeListener(new ChangeListener() {
			// Every tab is a FileButtonPanel, which is a JScrollPane carrying its help ID as a
			// client property; switching tabs points modal help at that ID.
			public void stateChanged(ChangeEvent e) {
				String helpstring = null;
				JTabbedPane pane = (JTabbedPane) e.getSource();
				JScrollPane compo = (JScrollPane)pane.getSelectedComponent();
				helpstring =
					(String) compo.getClientProperty(clhelpid);
				if (helpstring == null) {
					return;
				}
				AppEnvironment.getAppEnvironment().getHelpSystem().changeModalHelpResource(helpstring);

			}
		} );

		// After layout, the initial size is fixed at 400 by 400 pixels.
		mDialog.setSize(new Dimension(400, 400));

    }

    /**
     * Builds one tab of buttons and registers the tab for each of its content types.
     */
    private JComponent buildTab(CommandEntry[] entries, String helpid)
    {
		// Every button gets the chooser's shared selection array and cancel action, so selection
		// is exclusive across all tabs, not just within one.
		int n = entries.length;
		ClickArea[] areas = new ClickArea[n];

		for(int i = 0; i < n; i++)
		{
			String mimeType = entries[i].getCType();
			String label = entries[i].getLabel();
			String actionName = entries[i].getAction();
			areas[i] = new ClickArea(label, actionName, mEditorCommands, mCancelAction, mSelected, mimeType);
		}

		FileButtonPanel bp = new FileButtonPanel(areas, helpid);

		// Type mappings are set after the panel exists. Two entries with the same type in one tab,
		// such as the XHTML pair, simply map that type to the same panel twice.
		for(int i = 0; i < n; i++)
		{
			String mimeType = entries[i].getCType();
			if (mimeType != null)
				mTypeTable.put(mimeType, bp);
		}
		return bp;
    }

    /**
	* A panel containing file buttons.
	*/
    private static class FileButtonPanel 
		extends JScrollPane
    {

		/**
		 * The three constants describe a three-by-five grid of slots; MAX_ITEMS is 15.
		 */
		static final int PANEL_X_ITEMS = 3;	// # of buttons across.

		static final int PANEL_Y_ITEMS = 5; 	// # of buttons down.

		static final int MAX_ITEMS = PANEL_X_ITEMS * PANEL_Y_ITEMS;

		/**
		 * Index of the next empty slot.
		 */
		private int mLastIndex;

		private JPanel mButtonBox;

		/**
		 * Creates a button panel for display in the file chooser.
		 */
		public FileButtonPanel(ClickArea[] buttons, String helpid)
		{
			super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			int gap = LookFactory.getGap();

			// Zero rows with three columns lets GridLayout add rows as needed while keeping three
			// buttons across.
			mButtonBox = new JPanel(new GridLayout(0, 3, 0, 0));

			// Add a new ClickArea for each element in the array.
			mLastIndex = 0;
			for (int i = 0; i < buttons.length; i++){
				mButtonBox.add(buttons[i]);
				++mLastIndex;
			}

			// Empty labels pad the grid to 15 cells, so a tab with few buttons still shows five
			// rows of evenly sized cells. For example, the push tab gets 4 buttons and 11
			// placeholders.
			for(int i = mLastIndex; i < MAX_ITEMS; i++) {
				mButtonBox.add(new JLabel());
			}

			mButtonBox.setOpaque(true);
			mButtonBox.setBackground(Color.white);
			mButtonBox.setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));

			// The help ID goes on the inner box for help lookup and on this scroll pane for the
			// tab change listener in the chooser.
			AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(mButtonBox, helpid);
			this.putClientProperty(NewFileChooser.clhelpid, helpid);
			this.setViewportView(mButtonBox);

		}

		/**
		 * Adds a new Button to the panel.
		 * @param newButton the button to be added.
		 */
		public void addButton(JComponent newButton)
		{
			// Replace empty buttons
			mButtonBox.remove(mLastIndex);
			// Replaces the placeholder at the first empty slot with the new button in the same
			// grid position, then advances the index. For example, the browsing tab starts at 7,
			// so its first user template takes slot 7.
			mButtonBox.add(newButton, mLastIndex++);

			// Past the last slot the index is held at 14, so each further addition replaces the
			// component in slot 14.
			if(mLastIndex >= MAX_ITEMS) {
				mLastIndex = MAX_ITEMS-1;
			}
		}

    } // end class FileButtonPanel

    /**
     * Immutable holder pairing an action name with its content type and localized label.
     */
    private static class CommandEntry
    {
		private String mActionName;
		private String mLabel;
		private String mContentType;

		CommandEntry(String act, String ctype, String lab) 
		{
			mActionName = act;
			mLabel = lab;
			mContentType = ctype;
		}


		public String getAction()
		{
			return mActionName;

		}

		public String getLabel()
		{
			return mLabel;
		}

		public String getCType()
		{
			return mContentType;
		}
    }



    /**
	* A button in the file chooser.  Each file has a button containing
	* the files icon (or just default file icon), and the files name.
	
	*/
    static class ClickArea 
		extends JToggleButton
		implements Runnable
    {
		/**
		 * The editor action run by run(); it is replaced by setOkAction or by the constructor
		 * taking an Action.
		 */
		private Action act;
		final Action cancel;
		/**
		 * Shared two-slot array: slot 0 is the current selection, and slot 1 is set only while the
		 * previous selection is being deselected programmatically.
		 */
		final ClickArea[] sel;

		/**
		 * JToggleButton flips its selected state before this action fires, so isSelected() below
		 * already reflects the click.
		 */
		private final Action click = 
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// The guard keeps the nested doClick on the old selection from redoing the
					// bookkeeping. Example: A is selected and B is clicked; slot 1 becomes A,
					// A.doClick toggles A off and its own action only hides A's border; then slot
					// 0 becomes B and slot 1 is cleared.
					if (ClickArea.this != sel[1])
					{
						// Clicking the already-selected button A puts A in slot 1; its doClick
						// toggles A back on, so the current selection stays selected.
						sel[1] = sel[0];
						if (sel[1] != null)
							sel[1].doClick();
						sel[0] = ClickArea.this;
						sel[1] = null;
					}

					// Only the selected button shows a border and a filled background.
					setBorderPainted(isSelected());
					setContentAreaFilled(isSelected());
				}
			};


		/**
		* Creates the button.
		*
		* @param text           The text to show on this button
		* @param act            An action that should be performed
		*      	        when the button is pressed.
		* @param commands       The set of commands in effect
		* @param cancel         The action that closes the chooser
		* @param sel            The shared selection state
		* @param mimeType       The mimetype to attribute to this button
		*/
		public ClickArea(String text, 
					Action act,
					EditorCommands commands, 
					Action cancel,
					ClickArea[] sel,
					String mimeType)
		{
			// Delegates with an empty action name and then overwrites the action that the other
			// constructor looked up by name with the one given here.
			this(text, "", commands, cancel, sel, mimeType);
			this.act = act;
		}


		/**
		* Creates the button.
		*
		* @param name           The text to show on this button
		* @param actionName     The name of an action that should be performed
		*      	        when the button is pressed.
		* @param commands       The set of commands in effect
		* @param cancel         The action that closes the chooser
		* @param sel            The shared selection state
		* @param mimeType       The mimetype to attribute to this button
		*/
		public ClickArea(String name, 
					String actionName,
					EditorCommands commands,
					Action cancel,
					ClickArea[] sel,
					String mimeType)
		{
			// The click action is installed first because setAction copies properties such as text
			// and icon from the action; the setIcon and setText calls below then override them.
			this.setAction(click);

			this.setMargin(new Insets(0, 0, 0, 0));

			this.setVerticalTextPosition(SwingConstants.BOTTOM);    
			this.setHorizontalTextPosition(SwingConstants.CENTER);  

			// Retrieve the icon for this mime type.
			Icon icon =
				(mimeType == null ? null
				: FileIcon.getFileIcon(mimeType, 1));
                
			// Falls back to the generic "new" icon when the type is null or has no file icon.
			if (icon == null)
				icon = AppEnvironment.getIcon("app.general.new.icon");
                
			this.setIcon(icon);

			String label1 = name;
			// The label is wrapped as HTML in a smaller black font, with the text shown under the
			// icon.
			String label = 
				ApplicationDialogs.formatMessageAsHtml(
					label1,
					true,
					-1,
					"<font size=\"-1\" color=\"black\">",
					"</font>");                                

			this.setText(label);

			// Looks up the editor action by name in the shared commands object; run() later
			// invokes whatever is stored here.
			this.act = commands.getAction(actionName);

			this.sel = sel;
			// Each single click still fires the toggle action, and because reclicking the selected
			// button keeps it selected, a double-click leaves this button selected before go runs.
			addMouseListener
				(
				new MouseAdapter()
				{
					public void mouseClicked(MouseEvent ev)
					{
						// On a double-click the action is queued and the chooser is closed through
						// the cancel action, which only hides the dialog.
						if (ev.getClickCount() > 1)
						{
							go();
							cancel.actionPerformed(null);
						}
					}
				}
				);

			this.cancel = cancel;

			// Buttons start flat and show a border and background only once selected.
			this.setContentAreaFilled(false);
			this.setBorderPainted(false);
			this.setFocusPainted(true);
		}

		/**
		* Debug helper that reports when it is called.
		*/
		public Dimension getPreferrredSize()
		{
			System.err.println("called!");
			return super.getPreferredSize();
		}

	    public void paintBorder(Graphics g) {
	        super.paintBorder(g);
		// When focused, draws a rectangle inset by 2 pixels on each side: from x = 2 to x = 2 +
		// (width - 5) = width - 3, in the look-and-feel's active caption border color.
		if (hasFocus()) {
			g.setColor(UIManager.getDefaults().getColor("activeCaptionBorder"));
			g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
		}
	    }

		/**
		* Set the action to be done when the file button is pressed.
		*/
		public void setOkAction(Action act)
		{
			this.act = act;
		}

		/**
		* Perform an ok
		*/
		public void go()
		{
			// Defers the action to the event queue so it runs after the current event has been
			// handled, for example after the chooser has been hidden.
			SwingUtilities.invokeLater(this);
		}

		/**
		* Perform the ok
		*/
		public void run()
		{
			// The action receives a null event.
			act.actionPerformed(null);
		}

    } // end static class ClickArea


    /**
     * Shows the chooser as a modal dialog with help tied to its first, browsing tab.
     */
    public void showDialog()
    {
        // The help ID is the browsing tab's because that tab is shown first; later tab switches
        // update it through the change listener.
        AppEnvironment.getAppEnvironment().getHelpSystem().startModalHelpResource(mDialog, "editors.browsing.helpid"); // Browsing is the first tab
        ApplicationDialogs.invokeModalDialog(mDialog);
        AppEnvironment.getAppEnvironment().getHelpSystem().endModalHelp();
		mDialog.hide();
    }

    /**
     * Adds a button for each user-defined DTD template that has a non-empty label and is not
     * permanent.
     */
    private void initUserIcons()
    {
		DTDList dl = DTDList.getInstance();		
		String[] names = dl.getEntryNames();

		for(int i = 0; i < names.length; i++)
		{
			DTDEntry de = dl.getDTDEntry(names[i]);
			// Permanent entries and entries with no label or an empty label are skipped.
			if (de.isPermanent() || de.getLabel() == null || 
					de.getLabel().equals("")) continue;
			// The template file's MIME type decides which tab the button goes to; when it cannot
			// be determined, the template is treated as WML and lands on the browsing tab.
			String mt = UrlLibrary.getMimeType(de.getTemplate());
			if (mt == null) 
				// default to wml
				mt = "text/vnd.wap.wml";

			addNewFileButton(
					de.getLabel(), 
					mt, 
					new File(de.getTemplate()));
		}
    }

    /**
     * Returns the new action name, or null when no tab accepts the MIME type.
     */
    public String addNewFileButton(String label, 
		    String mimeType, 
		    File template)
    {
		FileButtonPanel bp =
			(FileButtonPanel)mTypeTable.get(mimeType);

		// For an unknown type nothing is registered with the editor commands, so no action is
		// created for the template.
		if (bp == null)
		{
			Log.status("Unsupported type: " + mimeType);
			return null;
		}
            
		// The action is registered before the button is created, because the button looks up its
		// action by this name.
		String actionName = 
			mEditorCommands.addUserEditorAction(label, 
					mimeType, template);
 
		bp.addButton(new ClickArea(label, actionName, mEditorCommands, mCancelAction, mSelected, mimeType));
		return actionName;
    }

    /**
     * Asks the user which editor to use for a MIME type and returns that editor's action name, or
     * null when the type has no editor or the user cancels.
     */
    public static String chooseTemplateAction(String mimetype)
    {
		String title =
			AppEnvironment.getString(RK_TEMPLATE_DIALOG_TITLE);

		// The hidden frame serves only as the dialog's owner and is disposed afterwards.
		JFrame f = new JFrame();
		final JDialog dia = 
			new JDialog(f, title, true/*modal*/);

		dia.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Single-slot array so the anonymous OK actions can record the chosen label.
		final String[] type = new String[]{ null };
		JPanel comp = null;
		Action okAct = null;
		Action cancel = 
			new AbstractAction(ApplicationDialogs.getCancelLabel())
			{
				public void actionPerformed(ActionEvent ev)
				{
					dia.dispose();
				}
			};

		// A null type yields every label, so the chooser lists all editors.
		final String[] labels = getLabelList(mimetype);
		
		// Several labels show a chooser. For example, "application/smil" gives two labels, and
		// picking the 3GPP SMIL one returns "new3gppSmilEditor".
		if (labels.length > 1)
		{
			String lab;
			lab = AppEnvironment.getString(RK_TEMPLATE_SELECT_LABEL);
			final EditorTemplate.Chooser c = 
				new EditorTemplate.Chooser(lab, labels);
			
			comp = c;
			okAct = 
				new AbstractAction(ApplicationDialogs.getOkayLabel())
				{
					public void actionPerformed(ActionEvent ev)
					{
						type[0] = c.getSelection();
						dia.dispose();
					}
				}
			;
		}
		else if (labels.length == 1)
		{
			// Exactly one label shows a yes-or-no confirmation naming that editor, for example for
			// the MMS message type once the wizard is skipped.
			JComponent jc;
			String msg = 
				AppEnvironment.getString(RK_TEMPLATE_IS_OK_LABEL) +
					labels[0] + "?";
			JLabel lab = 
				new JLabel(msg);
			
			lab.setFont(LookFactory.getStandardPlainFont());

			jc = new JPanel();
			((JPanel)jc).setLayout(
				new BoxLayout(((JPanel)jc), BoxLayout.Y_AXIS));
			((JPanel)jc).add(Box.createVerticalStrut(10));
			((JPanel)jc).add(lab);
			((JPanel)jc).add(Box.createVerticalStrut(10));

			comp = (JPanel)jc;
			okAct = 
				new AbstractAction(
					ApplicationDialogs.getOkayLabel())
				{
					public void actionPerformed(ActionEvent ev)
					{
						type[0] = labels[0];
						dia.dispose();
					}
				};
		}
		else
		{
			// No matching label: the error is logged and the method returns without showing any
			// dialog.
			Log.error(
			    "Could not find editor for this type: " + 
				mimetype);
			return null;
		}
    
		// The cancel action also serves as the dialog's cancel action, so closing leaves type[0]
		// as null.
		LookFactory.layoutDialog(dia, 
			comp, new Action[] { okAct, cancel }, cancel);	
		dia.setResizable(false);

		// After this call returns, both the dialog and its owner frame are disposed.
		ApplicationDialogs.invokeModalDialog(dia);

		dia.dispose();
		f.dispose();

		// A null choice means the user cancelled or closed the dialog.
		if (type[0] == null)
			return null;

		// Maps the chosen label back to an action through the table built from the four tab
		// groups.
		return getActionForLabel(type[0]);
    }


    /**
     * Editor actions resolved by name; shared by every ClickArea and extended by addNewFileButton.
     */
    private EditorCommands mEditorCommands;

    /**
     * Selection state shared by all buttons in every tab; OK runs whatever button slot 0 holds.
     */
    private ClickArea[] mSelected = new ClickArea[2];
    /**
     * Maps a MIME type to the FileButtonPanel of the tab that shows it; used to place user
     * template buttons.
     */
    private Hashtable mTypeTable;
    private Action mCancelAction;
    private JDialog mDialog = null;

	/**
	 * Turns a missing class into an Error, so a failure while loading the resources surfaces
	 * during static initialization.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException x)
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
