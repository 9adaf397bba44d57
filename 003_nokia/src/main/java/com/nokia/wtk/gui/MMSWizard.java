/*
 * Collects the settings for a new MMS message in a four-screen Swing wizard and then opens an MMS
 * editor set up with them. The screens come in a fixed order: message type, To/Cc/Subject
 * addresses, a list of media files, and SMIL options. Each screen checks its own input in goNext
 * or finishWizard. When the wizard finishes, createMessage takes a snapshot of every screen's
 * values into a MakeMessage runnable and queues it on the event thread. The screens are then torn
 * down, and the queued runnable builds the editor from that snapshot. The static g_appenv
 * environment is shared by the file-choosing buttons on two screens and is filled lazily the first
 * time either one is used.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EditorEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.multipart.MMSEditorView;
import com.nokia.wtk.editor.xhtml.SmilTransition;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.InternetDateFormat;
import com.nokia.wtk.util.gui.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard whose screens are plain static nested classes; the outer instance reads their values
 * through getTopHeaders, getFiles and the SmilScreen getters when it builds the message.
 */
public class MMSWizard extends Wizard
{
	// Resources
	
	private static final String MMS_WIZ_TITLE = "wizard.title";
	private static final String MMS_WIZ_DESCRIPTION = "wizard.description";

	private static final String MSGTYPE_SCR_TITLE = "wizard.msg-type.title";
	private static final String MSGTYPE_SCR_INTRO = "wizard.msg-type.intro";
	private static final String SEND_REQ_MSG_LABEL = "wizard.msg-type.send-req.label";
	private static final String RETR_CONF_MSG_LABEL = "wizard.msg-type.retr-conf.label";
	private static final String NOTIF_IND_MSG_LABEL = "wizard.msg-type.notif-ind.label";

	private static final String ADDR_SCREEN_TITLE = "wizard.addr.title";
	private static final String ADDR_SCREEN_DESCRIPTION = "wizard.addr.description";
	private static final String ADDR_SCR_EMAIL_LABEL = "wizard.addr.label.email";
	private static final String ADDR_SCR_EMAIL_EX = "wizard.addr.example.email";
	private static final String ADDR_SCR_IP_LABEL = "wizard.addr.label.ip";
	private static final String ADDR_SCR_IP_EX = "wizard.addr.example.ip";
	private static final String ADDR_SCR_PHONE_LABEL = "wizard.addr.label.phone";
	private static final String ADDR_SCR_PHONE_EX = "wizard.addr.example.phone";

	private static final String FILES_SCREEN_TITLE = "wizard.files.title";
	private static final String FILES_SCREEN_DESCRIPTION = "wizard.files.description";
	private static final String ADD_FILE_LABEL = "wizard.add-file";
	private static final String DELETE_FILE_LABEL = "wizard.delete-file";
	private static final String IMPORT_FILE_LABEL = "wizard.import-file";
	private static final String TYPE_FILE_LABEL = "wizard.type-file";

	private static final String SMIL_SCREEN_TITLE = "wizard.smil.title";
	private static final String SMIL_SCREEN_DESCRIPTION = "wizard.smil.description";
	private static final String SMIL_SCREEN_AUTOGEN = "wizard.smil.choose-file";
	private static final String SMIL_SCREEN_FINISH = "wizard.smil.finish";
	private static final String DO_SMIL_LABEL = "wizard.do-smil.label";
	private static final String NO_SMIL_LABEL = "wizard.no-smil.label";
	private static final String AUTO_SMIL_LABEL = "wizard.auto-smil.label";
	private static final String SMIL_BROWSE_LABEL = "wizard.smil.browse.label";
	private static final String SMIL_TRANSITION_LABEL = "wizard.smil.transition.label";
	private static final String SMIL_TRANS_TYPE_LABEL = "wizard.smil.trans-type.label";
	private static final String SMIL_TRANS_TYPE_TT= "wizard.smil.trans-type.tooltip";
	private static final String SMIL_TRANS_DUR_LABEL = "wizard.smil.trans-dur.label";
	private static final String SMIL_TRANS_DUR_TT = "wizard.smil.trans-dur.tooltip";

	private static final String HTML_BOLD_FONT = "<font size=3 face=helvetica><b>";
	private static final String HTML_PLAIN_FONT = "<font size=2 face=helvetica>";
	private static final String HTML_START = "<html><body><font size=2 face=helvetica>";
	private static final String HTML_END = "</body></html>";

	private static final String MSG_AT_LEAST_ONE_ADDRESSEE = "wizard.addr.at-least-one";
	private static final String MSG_CANNOT_OPEN_FILES = "msg.cannot.open.files";
	private static final String MSG_CANNOT_FIND_FILE = "msg.cannot.find.file";
	private static final String MSG_CANNOT_FIND_SMIL = "msg.cannot.find.smil";
	private static final String MSG_ALREADY_HAVE_FILE= "msg.already.have.file";

	private static final String TO_LABEL = "To";
	private static final String CC_LABEL = "Cc";
	private static final String SUBJECT_LABEL = "Subject";

	private static final String[] TRANSITION_TYPES = { "barWipe", "irisWipe",
							   "clockWipe", 
							   "snakeWipe" };

	/**
	 * Fixed headers copied into every result of getTopHeaders; the first entry is always
	 * overwritten there by a header carrying the type chosen on the first screen.
	 */
	private static Header[] initialTopHeaders = {
	    new Header("X-Mms-Message-Type", "m-retrieve-conf"),
	    new Header("X-Mms-Transaction-Id", "1234"),
	    new Header("X-Mms-MMS-Version", "1.0"),
	    new Header("From", "mms-editor@toolkit")
	};

	private static Header[] optionalTopHeaders = {
	    new Header("X-Mms-Message-Class", "personal"),
	    new Header("X-Mms-Priority", "normal"),
	    new Header("X-Mms-Delivery-Report", "no"),
	    new Header("X-Mms-Read-Reply", "no")
	};

	private MsgTypeScreen mMsgTypeScr = null;
	private AddressScreen mAddrScr = null;
	private FileListScreen mFileScr = null;
	private SmilScreen mSmilScr = null;
	
	/**
	 * Shared by every wizard instance; the Browse and Add listeners fill it from
	 * AppEnvironment.getAppEnvironment() only while it is still null.
	 */
	private static AppEnvironment g_appenv = null;

	// Editor environment
	private EditorEnvironment mEditorEnv = null;
	
	static {
	    // Registers the wizard's string resources at class load, before the constructor's first
	    // getString call needs them.
	    AppEnvironment.addResources("resources/MMSWizard.properties",
	      MMSWizard.class);
	}

	/**
	 * editorEnv may be null, as main passes it; MakeMessage then builds the editor through
	 * EditorFactory and shows it in its own JFrame.
	 */
	public MMSWizard(Frame parent, EditorEnvironment editorEnv)
	{
	    super(parent, null, MMSWizard.getString(MMS_WIZ_TITLE));
	    
	    mEditorEnv = editorEnv;

	    // The order of the addScreen calls below is the order in which the screens are navigated,
	    // so MsgTypeScreen is first and SmilScreen last.
	    mMsgTypeScr = new MsgTypeScreen(this);
	    mAddrScr = new AddressScreen();
	    mFileScr = new FileListScreen();
	    mSmilScr = new SmilScreen();

	    addScreen(mMsgTypeScr);
	    addScreen(mAddrScr);
	    addScreen(mFileScr);
	    addScreen(mSmilScr);

	    addWizardListener(
		    new WizardListener() {
			    @SuppressWarnings("synthetic-access")
				public void wizardEvent(int eventType)
			    {
				// finish
				if (eventType == Wizard.FINISH)
				{
				    // createMessage must come before tearDown: it builds MakeMessage, whose field
				    // initializers read the screens, and tearDown then sets those screen fields to
				    // null.
				    createMessage();
				    tearDown();
				}
				// cancel
				else if (eventType == Wizard.CANCEL)
				{
				    tearDown();
				}
			    }
		    });

	    // set the help system.
	    AppEnvironment.getAppEnvironment().getHelpSystem().
		startModalHelpResource(this, "mms.wizard.overview.helpid");

	}

	/**
	 * Returns the MMS Headers set using the wizard (not including
	 * the MIME-Type header).
	 */
	public Header[] getTopHeaders()
	{
	    // Initial headers + Date
	    int headCount = initialTopHeaders.length + 1;
	    // Result size is the 4 fixed headers, plus Date, plus the address headers; with To and
	    // Subject filled in this is 4 + 1 + 2 = 7 slots.
	    String mmsType = mMsgTypeScr.getType();

	    Header[] addrHeaders = mAddrScr.getHeaders();

	    Header[] retval = new Header[ headCount + addrHeaders.length ];
	    int i;
	    for(i = 0; i < initialTopHeaders.length; i ++)
		retval[i] = initialTopHeaders[i];

	    // Replaces the fixed message-type header at index 0 with the type selected on the first
	    // screen.
	    retval[0] = new Header("X-Mms-Message-Type", mmsType);

	    // Need to set the date
	    DateFormat format = new InternetDateFormat();
	    // Formats the time held by the formatter's own calendar, using the Internet date format
	    // class.
	    String dateValue = format.format(format.getCalendar().getTime());

	    // The copy loop left i at initialTopHeaders.length, so Date goes at index 4 and the
	    // address headers fill the slots after it.
	    retval[i++] = new Header("Date", dateValue);

	    for(int j = 0; j < addrHeaders.length; j++, i++)
		retval[i] = addrHeaders[j];

	    return retval;
	}

	/**
	 * Returns the files of the message parts.
	 */
	public File[] getFiles()
	{
	    // Returns the paths in list order; the array is empty when no file was added.
	    return mFileScr.getFiles();
	}
	
	/**
	 * Queues the editor creation on the event thread, but the MakeMessage constructor reads all
	 * screen values now, while the screens still exist.
	 */
	public void createMessage() {
	    SwingUtilities.invokeLater(new MakeMessage());
	}

	/**
	 * Writes the gathered headers, absolute file paths and SMIL choices to standard output.
	 */
	private void printMessage()
	{
	    Header[] mmsHeaders = getTopHeaders();
	    File[] files = getFiles();

	    System.out.println("MMS Headers: ");

	    for(int i = 0; i < mmsHeaders.length; i++)
	    {
		System.out.println("\t"+mmsHeaders[i]);
	    }

	    System.out.println("Files: ");

	    for(int i = 0; i < files.length; i++)
	    {
		System.out.println("\t"+files[i].getAbsolutePath());
	    }

	    System.out.println("SMIL File: "+mSmilScr.getSMILFile());
	    // Prints "We are NOT generating SMIL" when auto-generation is off; otherwise it prints the
	    // message without NOT.
	    System.out.println("We are"+(mSmilScr.isGenSmil() ? " " : " NOT")+
	      " generating SMIL");
	}

	/**
	 * Ends the modal help that the constructor started, then disposes the window and drops the
	 * screens; getTopHeaders and getFiles cannot be used after this.
	 */
	private void tearDown()
	{
	    // end the modal help.
	    AppEnvironment.getAppEnvironment().getHelpSystem().endModalHelp();

	    // cleanup
	    super.dispose();
	    mAddrScr = null;
	    mFileScr = null;
	    mSmilScr = null;
	    mMsgTypeScr = null;
	}

	/**
	 * Sets the shared environment that the file-choosing listeners use in place of the global
	 * lookup.
	 */
	private void setAppEnv(AppEnvironment ae) {
	    g_appenv = ae;   
	}
	
	/**
	 * Every user-visible string except the To, Cc and Subject labels is looked up through this by
	 * resource key.
	 */
	private static String getString(String id)
	{
		return AppEnvironment.getString( id );
	}

	// Primitive layout functions

	private static JTextField createEntryField(JComponent contPanel,
						   String label)
	{
	    // Builds a right-aligned row holding "label:", a 10-pixel gap and a 15-column field. It
	    // adds the row to contPanel and returns the field so the caller can read and change its
	    // text.
	    final int EXAMPLE_TEXTFIELD_SIZE = 15;

	    JPanel panel = new JPanel();
	    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    panel.add(new JLabel(label + ":", JLabel.RIGHT));
	    panel.add(Box.createHorizontalStrut(10));

	    JTextField field = new FixedTextField(EXAMPLE_TEXTFIELD_SIZE);
	    
	    panel.add(field);

	    contPanel.add(panel);

	    return field;
	}

	/**
	 * JLabel text that begins with <html> is rendered as HTML, which is why every caller wraps its
	 * resource text in HTML_START and HTML_END.
	 */
	private static JComponent createDescriptionLabel(String descString)
	{
	    JPanel labelPanel = new JPanel();
	    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
	    labelPanel.add(new JLabel(descString));
	    return labelPanel;
	}

	/**
	 * Standalone test entry; StubEnv stands up the application environment that the constructor's
	 * help and resource calls depend on.
	 */
	public static void main(String[] argv)
	{
	    new StubEnv();

	    Frame parent = new Frame();
	    parent.setLocation(300, 300);
	    parent.addWindowListener(
		    new WindowAdapter() {
			    public void windowClosing(WindowEvent event)
			    {
				// Closing the parent frame exits the whole process.
				System.exit(0);
			    }
		    });

	    MMSWizard w = new MMSWizard(parent, null);
	    // This will display the wizard
	    w.startWizard();
	}

	// Combo boxes and spinners constrained to their preferred size
	static class ConstrainedComboBox extends JComboBox
	{
		public ConstrainedComboBox(String[] values)
		{
			super(values);
		}

		/**
		 * Minimum and maximum both equal the preferred size, so the X-axis BoxLayout of the
		 * transition row cannot stretch or shrink the combo box.
		 */
		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		public Dimension getMaximumSize()
		{
			return getPreferredSize();
		}
	}

	static class ConstrainedSpinner extends JSpinner
	{
		public ConstrainedSpinner(SpinnerModel model)
		{
			super(model);
		}

		/**
		 * Same size pinning as the combo box, for the duration spinner on the same row.
		 */
		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		public Dimension getMaximumSize()
		{
			return getPreferredSize();
		}
	}

	private static class FixedTextField extends JTextField {
	    public FixedTextField(int k) {
		super(k);
	    }
	    
	    /**
	     * Only the height is pinned to the preferred height; the width keeps the minimum that
	     * JTextField reports.
	     */
	    public Dimension getMinimumSize() {
		Dimension dim = super.getMinimumSize();
		// make minimum height by preferred height
		dim.height = getPreferredSize().height;
		return dim;
	    }
	    
	    /**
	     * Fixing the maximum height keeps BoxLayout and GridBag rows from growing the field
	     * vertically, while its width may still stretch.
	     */
	    public Dimension getMaximumSize() {
		Dimension dim = super.getMaximumSize();
		// make maximum height by preferred
		dim.height = getPreferredSize().height;
		return dim;
	    }
	}

	/**
	 * Offers three SMIL modes. Auto-generate enables the transition controls. Include enables the
	 * file name field and Browse. None disables all of these.
	 */
	static class SmilScreen extends Wizard.WizardScreen
	{
		/**
		 * Put into the file field when Include is chosen; a relative name like this is resolved
		 * against the working directory when finishWizard checks it.
		 */
		private static String DEFAULT_SMIL_FILE = "default.smil";
		JRadioButton mIncludeSmil = null;
		JRadioButton mNoSmil = null;
		JRadioButton mAutoSmil = null;
		JCheckBox mTransitionCB = null;
		JSpinner mTransDurationSP = null;
		JComboBox mTransTypesCB = null;
		JTextField mTypeIn = null;
		JButton mBrowse = null;

		SmilScreen()
		{
			super(MMSWizard.getString(SMIL_SCREEN_TITLE), "");

			int GAP = LookFactory.getGap();

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			// Create SMIL Radio Buttons
			mIncludeSmil = new JRadioButton(MMSWizard.getString(DO_SMIL_LABEL));
			mNoSmil = new JRadioButton(MMSWizard.getString(NO_SMIL_LABEL));
			mAutoSmil = new JRadioButton(MMSWizard.getString(AUTO_SMIL_LABEL));
			mBrowse = new JButton(MMSWizard.getString(SMIL_BROWSE_LABEL));

			// Set up the button group & panel to contain
			// these buttons (for a tight layout)
			ButtonGroup bg = new ButtonGroup();
			bg.add(mIncludeSmil);
			bg.add(mNoSmil);
			bg.add(mAutoSmil);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridLayout(3,1));

			// The panel shows the buttons in the order auto, include, none, which differs from the
			// order they were added to the group; only the group decides which button is
			// exclusive.
			buttonPanel.add(mAutoSmil);
			buttonPanel.add(mIncludeSmil);
			buttonPanel.add(mNoSmil);

			// Add ItemListeners to the radio buttons
			// to disable & enable the JTextField

			mIncludeSmil.addItemListener(
				new ItemListener() {
					@SuppressWarnings("synthetic-access")
					public void itemStateChanged(ItemEvent e)
					{
						// itemStateChanged also fires on deselection, so each listener acts only
						// when its own button became selected.
						if(mIncludeSmil.isSelected())
						{
							// Include mode makes the field editable and fills it with the default
							// name, and turns transitions off.
							mTypeIn.setEditable(true);
							mTypeIn.setText(DEFAULT_SMIL_FILE);
							mBrowse.setEnabled(true);
							setTransitionsEnabled(false);
						}
					}
				});

			mAutoSmil.addItemListener(
				new ItemListener() {
					@SuppressWarnings("synthetic-access")
					public void itemStateChanged(ItemEvent e)
					{
						if(mAutoSmil.isSelected())
						{
							mTypeIn.setEditable(false);
							mTypeIn.setText("");
							mBrowse.setEnabled(false);
							setTransitionsEnabled(true);
						}
					}
				});

			mNoSmil.addItemListener(
				new ItemListener() {
					@SuppressWarnings("synthetic-access")
					public void itemStateChanged(ItemEvent e)
					{
						if(mNoSmil.isSelected())
						{
							mTypeIn.setEditable(false);
							mTypeIn.setText("");
							mBrowse.setEnabled(false);
							setTransitionsEnabled(false);
						}
					}
				});

			// Text description String
			StringBuffer strBuff = new StringBuffer();
			strBuff.append(HTML_START);
			strBuff.append(MMSWizard.getString(SMIL_SCREEN_DESCRIPTION));
			strBuff.append(HTML_END);

			JComponent descLabel = createDescriptionLabel(strBuff.toString());

			StringBuffer tmpBuff = new StringBuffer();
			tmpBuff.append(HTML_START);
			tmpBuff.append(MMSWizard.getString(SMIL_SCREEN_AUTOGEN));
			tmpBuff.append(HTML_END);

			JComponent autoGenLabel = createDescriptionLabel(
								tmpBuff.toString());

			JPanel typePanel = new JPanel();
			typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));

			// Create the entry field for the user to type a file name
			mTypeIn = createEntryField(typePanel,
				"SMIL "+MMSWizard.getString(TYPE_FILE_LABEL));
			typePanel.add(Box.createHorizontalStrut(10));
			mBrowse.addActionListener(
				new ActionListener() {
					@SuppressWarnings("synthetic-access")
					public void actionPerformed(ActionEvent ae)
					{
						// The first click of this Browse button or the Add button on the file
						// screen caches the global environment in the shared static.
						if (g_appenv == null) {
						    g_appenv =
						      AppEnvironment.
						      getAppEnvironment();
						}
						
						// Let the filing manager
						// open the file

						File file = g_appenv.
						  getFilingManager().doOpenFile
						  (SmilScreen.this, null,
						  MMSWizard.getString
						  (IMPORT_FILE_LABEL));

						// A null result leaves the field text as it was.
						if(file != null)
						{
							mTypeIn.setText(
							  file.toString());
						}
					}
				});

			typePanel.add(mBrowse);

			typePanel.add(Box.createHorizontalGlue());


			// Panel with the transition type and duration

			JPanel transitionPanel = new JPanel();
			transitionPanel.setLayout(
				new BoxLayout(transitionPanel, BoxLayout.X_AXIS));

			mTransTypesCB = new ConstrainedComboBox(TRANSITION_TYPES);
			SpinnerNumberModel sm = 
				new SpinnerNumberModel(0, 0, 99, 1);
			mTransDurationSP = new ConstrainedSpinner(sm);
			mTransDurationSP.setToolTipText(
				MMSWizard.getString(SMIL_TRANS_DUR_TT));

			JLabel typeL = new JLabel(
				MMSWizard.getString(SMIL_TRANS_TYPE_LABEL));
			JLabel durL = new JLabel(
				MMSWizard.getString(SMIL_TRANS_DUR_LABEL));

			StringBuffer tmpSB = new StringBuffer();
			tmpSB.append(HTML_START);
			tmpSB.append(MMSWizard.getString(SMIL_TRANSITION_LABEL));
			tmpSB.append(HTML_END);
			mTransitionCB = new JCheckBox(tmpSB.toString());

			mTransitionCB.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae)
					{
						// Both transition controls follow the checkbox state;
						// setTransitionsEnabled applies the same rule when the mode changes.
						boolean is = mTransitionCB.isSelected();
						mTransDurationSP.setEnabled(is);
						mTransTypesCB.setEnabled(is);
					}
				});

			// This panel makes sure that the checkbox is aligned
			// with the HBoxes of transitionPane.

			JPanel temp = new JPanel();
			// Wrapping the checkbox in its own X-axis panel lines it up with the horizontal boxes
			// of the transition row below.
			temp.setLayout(new BoxLayout(temp, BoxLayout.X_AXIS));
			temp.add(mTransitionCB);

			transitionPanel.add(Box.createHorizontalStrut(10));

			transitionPanel.add(typeL);
			transitionPanel.add(mTransTypesCB);

			transitionPanel.add(Box.createHorizontalStrut(10));

			transitionPanel.add(durL);
			transitionPanel.add(mTransDurationSP);
			transitionPanel.add(new JLabel(" Sec."));

			transitionPanel.add(Box.createHorizontalGlue());

			// Description of what the SMIL file is ...

			tmpSB.setLength(0);
			tmpSB.append(HTML_START);
			tmpSB.append(MMSWizard.getString(SMIL_SCREEN_FINISH));
			tmpSB.append(HTML_END);

			JComponent finishLabel = createDescriptionLabel(
								tmpSB.toString());

			////////////////////////////////////////////////////
			// Set the default to be auto generating SMIL mode

			mAutoSmil.setSelected(true);
			mTypeIn.setText(""); // Nothing here ...
			mTypeIn.setEditable(false); // It is disabled ...
			setTransitionsEnabled(true);
			// setSelected does not send an ActionEvent, so the spinner and combo stay disabled, as
			// setTransitionsEnabled left them while the box was unchecked.
			mTransitionCB.setSelected(false); // Disabled

			add(descLabel);
			add(buttonPanel);
			add(typePanel);
			add(Box.createVerticalStrut(GAP));
			add(temp);
			add(transitionPanel);
			// Pad abit
			add(Box.createVerticalStrut(2*GAP));
			add(finishLabel);

			// Buttons
			setCommandEnabled(1, false);
			setCommandEnabled(4, true);
			  
			AppEnvironment.getAppEnvironment().getHelpSystem().
			  setHelpIDResource(this, "mms.wizard.smilscreen.helpid");
		}

		/**
		 * True only in auto-generate mode; include mode and none mode both report false.
		 */
		public boolean isGenSmil()
		{
			return mAutoSmil.isSelected();
		}

		/**
		 * Blank or whitespace-only text gives null; the auto and none modes clear the field, so in
		 * those modes this is null.
		 */
		public String getSMILFile()
		{
			String name = mTypeIn.getText();
			if (name == null) return null;
			if (name.trim().equals("")) return null;
			return name;
		}

		/**
		 * Returns null unless the checkbox is both enabled (auto mode) and checked. The selected
		 * name is mapped to its transition class, and the names offered are exactly those in
		 * TRANSITION_TYPES.
		 */
		public SmilTransition getSmilTransition()
		{
			if (!mTransitionCB.isEnabled() ||
				!mTransitionCB.isSelected()) return null;

			SmilTransition st = null;

			String item = (String)(mTransTypesCB.getSelectedItem());
			if (item.equals("barWipe"))
			{
				st = new SmilTransition.BarWipe();
			}
			else if (item.equals("irisWipe"))
			{
				st = new SmilTransition.IrisWipe();
			}
			else if (item.equals("clockWipe"))
			{
				st = new SmilTransition.ClockWipe();
			}
			else if (item.equals("snakeWipe"))
			{
				st = new SmilTransition.SnakeWipe();
			}

			// The model was built from int values, so getNumber yields an Integer; for example, a
			// spinner at 3 gives a 3-second transition.
			st.setDuration((Integer) ((SpinnerNumberModel)
					(mTransDurationSP.getModel())).getNumber());

			return st;
		}

		public boolean goBack()
		{
			return true;
		}

		/**
		 * Last screen, so there is no next step.
		 */
		public boolean goNext()
		{
			// This is the last screen
			return false;
		}

		/**
		 * In include mode an empty field still passes and leaves getSMILFile null; a non-empty
		 * name must point to an existing regular file.
		 */
		public boolean finishWizard()
		{
			// Only an included SMIL file has to exist
			if(!mIncludeSmil.isSelected())
				return true;
			else
			{
				String fName = getSMILFile();
				if (fName != null)
				{
					File smil = new File(fName);
					// For example, "default.smil" with no such file in the working directory shows
					// the not-found message plus the name and keeps the wizard open.
					if(!smil.exists() || !smil.isFile())
					{
						JOptionPane.showMessageDialog(
							new Frame(),
							MMSWizard.getString(
								MSG_CANNOT_FIND_SMIL)+
							fName);
						return false;
					}
				}
				return true;
			}
		}

		public boolean cancelWizard()
		{
			return true;
		}

		/**
		 * The spinner and combo are enabled only when flag is true and the checkbox is already
		 * checked; otherwise both are disabled.
		 */
		private void setTransitionsEnabled(boolean flag)
		{
			mTransitionCB.setEnabled(flag);
			if(flag && mTransitionCB.isSelected())
			{
				mTransDurationSP.setEnabled(true);
				mTransTypesCB.setEnabled(true);
			}
			else
			{
				mTransDurationSP.setEnabled(false);
				mTransTypesCB.setEnabled(false);
			}
		}
	}

	/**
	 * The list model holds file names as strings: absolute paths from Add, or text typed into the
	 * name field. getFiles turns them into File objects.
	 */
	static class FileListScreen extends Wizard.WizardScreen
	{
		JList mFiles = null;
		JButton mDelete = null;
		FixedTextField mText = null;
		
		/**
		 * These sizes are applied only through setSize on the scroll pane below.
		 */
		private static final int FILE_LIST_WIDTH = 100;
		private static final int FILE_LIST_HEIGHT = 50;

		FileListScreen()
		{
			super(MMSWizard.getString(FILES_SCREEN_TITLE), "");

			int GAP = LookFactory.getGap();

			setLayout( new GridBagLayout() );

			////////////////////////////////////////////////////////
			// List of all files that are currently added
			// (filenames as Strings)

			JPanel leftPane = new JPanel(new BorderLayout());

			mFiles = new JList(new DefaultListModel());
			JScrollPane jsp = new JScrollPane(mFiles);
			jsp.setSize(new Dimension(FILE_LIST_WIDTH, FILE_LIST_HEIGHT));

			leftPane.add(new JLabel("Media File List",
						 JLabel.CENTER),
				     BorderLayout.NORTH);
			leftPane.add(jsp, BorderLayout.CENTER);

			////////////////////////////////////////////////////////
			// Button Panel
			// 'Add' button
			// 'Delete' button

			JButton addNew = new JButton(
				MMSWizard.getString(ADD_FILE_LABEL));
			
			addNew.addActionListener(
				new ActionListener() {
					@SuppressWarnings("synthetic-access")
					public void actionPerformed(ActionEvent ae)
					{
						// Clears the selection before the dialog opens, so the selection
						// listener's setting of the name field does not mix with the names added
						// below.
						mFiles.clearSelection();

						if (g_appenv == null) {
						    g_appenv =
						      AppEnvironment.
						      getAppEnvironment();
						}
						
						// Use FilingManager to open
						// a window which allows the
						// user to add files of interest
						
						File[] files = g_appenv.
						  getFilingManager().doOpenFiles
						  (FileListScreen.this, null,
						  MMSWizard.getString
						  (IMPORT_FILE_LABEL));

						// Names of the files that
						// could not be opened
						String cantAdd = null;

						// Files that do not exist, or are not regular files, are not added; their
						// names are joined with spaces, for example "a.jpg b.gif", and reported in
						// one message after the loop.
						for(int i = 0; i < files.length; i++)
						{
							File file = files[i];

							if(!file.exists() ||
							   !file.isFile()) {
							   if (cantAdd == null) {
							       cantAdd = file.getName();
							   } else {
							       cantAdd = cantAdd + " " +
								 file.getName();
							   }
						       continue;
							}

							// If list has the File
							// ignore
							DefaultListModel dlm = 
								(DefaultListModel)
								(mFiles.getModel());
								
							// Entries are compared as absolute path strings, so picking the same
							// file twice shows the already-have message once for that file and
							// adds nothing.
							String absFileName =
							  file.getAbsolutePath();
							  
							if(dlm.contains(absFileName))
							{
								JOptionPane.showMessageDialog(
									new Frame(),
									MMSWizard.getString(MSG_ALREADY_HAVE_FILE)+absFileName);
								continue;
							}

							// Else add it to list
							dlm.addElement(absFileName);

							// Add it to text field
							// as well
							mText.setText(mText.getText()+" "+file.getName());
						}
						if (cantAdd != null) {
						    JOptionPane.showMessageDialog
						      (new Frame(),
						      MMSWizard.getString
						      (MSG_CANNOT_OPEN_FILES) +
						      cantAdd);
						}
					}
				});
			
			mDelete = new JButton (
				MMSWizard.getString(DELETE_FILE_LABEL));
			mDelete.addActionListener(
				new ActionListener() {
					@SuppressWarnings("synthetic-access")
					public void actionPerformed(ActionEvent ae)
					{
						// Remove the selected entries
						// from the list
						Object[] sels = mFiles.getSelectedValues();
						// Removes the first equal entry for each selected value, then disables
						// Delete and empties the name field.
						int i = 0;
						DefaultListModel dlm = (DefaultListModel)
						(mFiles.getModel());
						for(i = 0; i< sels.length; i++)
						{
							dlm.removeElement(sels[i]);
						}

						// Disable the delete button
						mDelete.setEnabled(false);
						// Remove whatever was there
						mText.setText("");
					}
				});

			mDelete.setEnabled(false);

			// List Selection Listener
			mFiles.addListSelectionListener(
				new ListSelectionListener() {
					@SuppressWarnings("synthetic-access")
					public void valueChanged(ListSelectionEvent lse)
					{
						// React only once the
						// selection has settled
						if(lse.getValueIsAdjusting())
						{
							return;
						}
						
						// Handles any settled selection change that reports a valid first index;
						// the selected value is copied into the name field so the user can see
						// which file Delete will remove.
						if(lse.getFirstIndex() != -1)
						{
							// Set the delete button to active
							mDelete.setEnabled(true);

							// Put the name of the
							// selected file in mText
							String f = (String)mFiles.getSelectedValue();

							mText.setText(f);
						}
					}
				});

			////////////////////////////////////////////////////////
			// Create the text field for input of name
			mText = new FixedTextField(15);
			// Pressing Enter adds the text exactly as typed, with no existence or duplicate check;
			// goNext checks existence later.
			mText.addActionListener(
				new ActionListener() {
					@SuppressWarnings("synthetic-access")
					public void actionPerformed(ActionEvent ae)
					{
						// Add the typed name to the list
						DefaultListModel dlm = 
							(DefaultListModel)(mFiles.getModel());
						dlm.addElement(mText.getText());
						mText.setText("");
						mFiles.clearSelection();
					}
				});

			JPanel buttons = new JPanel();
			// One column with as many rows as needed; the empty panel adds space between Delete
			// and Add.
			buttons.setLayout(new GridLayout(0,1));
			buttons.add(mDelete);
			buttons.add(new JPanel());
			buttons.add(addNew);

			StringBuffer text = new StringBuffer();
			text.append(HTML_START);
			text.append(MMSWizard.getString(FILES_SCREEN_DESCRIPTION));
			text.append(HTML_END);
			JComponent descriptionLabel = createDescriptionLabel(text.toString());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weightx = 1.0;


			// The description spans the full width at the top, with a double gap below it.
			gbc.insets.bottom = 2 * GAP;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			add(descriptionLabel, gbc);

			gbc.weightx = 0.0;
			// weighty 1 on the row below gives it all extra height, so the list grows; the buttons
			// stay anchored to the bottom of their cell.
			gbc.weighty = 1.0;
			gbc.gridwidth = 1;
			gbc.insets.right = 2 * GAP;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.SOUTH;

			add(buttons,gbc);

			gbc.weightx = 1.0;
			gbc.insets.right = 0;
			// The list pane fills the rest of the row in both directions and ends the row.
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			add(leftPane, gbc);

			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.gridwidth = 1;
			gbc.insets.right = 2 * GAP;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.CENTER;
			// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the label and the name
			// field form the last row.
			gbc.gridheight = 0;
			add(new JLabel(MMSWizard.getString(TYPE_FILE_LABEL),
					JLabel.RIGHT), gbc);

			gbc.weightx = 1.0;
			gbc.insets.right = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			add(mText,gbc);

			// set the help system.
			AppEnvironment.getAppEnvironment().
			  getHelpSystem().
			  setHelpIDResource(this, "mms.wizard.partslist.helpid");
		}

		public boolean goBack()
		{
			return true;
		}

		/**
		 * Checks the entries in list order and reports only the first missing one, for example a
		 * typed name that does not exist, before refusing to advance.
		 */
		public boolean goNext()
		{
			// check all files are available
			File[] files = getFiles();
			for (int i=0; i<files.length; i++) {
				File file = files[i];
				if (!file.exists() || 
				    !file.isFile()) {
				    JOptionPane.showMessageDialog(
					new Frame(),
					MMSWizard.getString(MSG_CANNOT_FIND_FILE)+
					files[i]);
				    // return if bad file found
				    return false;
				}
			}
			return true;
		}

		/**
		 * Reports false, so a finish request is not accepted while this screen is current.
		 */
		public boolean finishWizard()
		{
			return false;
		}

		public boolean cancelWizard()
		{
			return true;
		}

		/**
		 * Builds File objects from the list strings in list order; typed relative names stay
		 * relative.
		 */
		public File[] getFiles()
		{
			DefaultListModel dlm = (DefaultListModel)(mFiles.getModel());
			File[] ret = new File[dlm.size()];
			int i = 0;
			for(Enumeration e = dlm.elements(); 
				e.hasMoreElements();)
			{
				String str =  (String) e.nextElement();
				ret[i++] = new File(str);
			}

			return ret;
		}
	}

	/**
	 * Three 15-column fields for To, Cc and Subject under an HTML table of example addresses;
	 * getHeaders turns the non-empty fields into headers.
	 */
	static class AddressScreen extends Wizard.WizardScreen
	{
		JTextField toField = new FixedTextField(15);
		JTextField ccField = new FixedTextField(15);
		JTextField subjectField = new FixedTextField(15);

		AddressScreen()
		{
			super(MMSWizard.getString(ADDR_SCREEN_TITLE), "");
			setLayout(new GridBagLayout() );

			GridBagConstraints gbc = new GridBagConstraints();

			StringBuffer strBuff = new StringBuffer();
			strBuff.append(HTML_START);
			strBuff.append(MMSWizard.getString(ADDR_SCREEN_DESCRIPTION));
			// Each example row is a right-aligned plain label cell and a left-aligned bold example
			// cell, all in one centered table.
			strBuff.append("<table align=center>");

			// Just an example addresses

			strBuff.append("<tr>");
			strBuff.append("<td align=right>");
			strBuff.append(HTML_PLAIN_FONT);
			strBuff.append(MMSWizard.getString(ADDR_SCR_EMAIL_LABEL));

			strBuff.append("<td align=left>");
			strBuff.append(HTML_BOLD_FONT);
			strBuff.append(MMSWizard.getString(ADDR_SCR_EMAIL_EX));
			strBuff.append("</tr>");

			strBuff.append("<tr>");
			strBuff.append("<td align=right>");
			strBuff.append(HTML_PLAIN_FONT);
			strBuff.append(MMSWizard.getString(ADDR_SCR_IP_LABEL));

			strBuff.append("<td align=left>");
			strBuff.append(HTML_BOLD_FONT);
			strBuff.append(MMSWizard.getString(ADDR_SCR_IP_EX));
			strBuff.append("</tr>");

			strBuff.append("<tr>");
			strBuff.append("<td align=right>");
			strBuff.append(HTML_PLAIN_FONT);
			strBuff.append(
				MMSWizard.getString(ADDR_SCR_PHONE_LABEL));

			strBuff.append("<td align=left>");
			strBuff.append(HTML_BOLD_FONT);
			strBuff.append(MMSWizard.getString(ADDR_SCR_PHONE_EX));
			strBuff.append("</tr>");
			strBuff.append("</table>");
			strBuff.append(HTML_END);

			JComponent descLabel = createDescriptionLabel(strBuff.toString());

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets.bottom = LookFactory.getGap();
			// The description takes all spare space, both horizontally and vertically, above the
			// field rows.
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.CENTER;

			add(descLabel,gbc);

			gbc.weightx = 0;
			gbc.weighty = 0;

			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.CENTER;

			// clone also copies the insets, so the extra left gap set on gbc2 below does not
			// affect the label constraints in gbc.
			GridBagConstraints gbc2 = (GridBagConstraints)gbc.clone();
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.weightx = 0.0;
			gbc2.insets.left = 2 * LookFactory.getGap();

			add(new JLabel(TO_LABEL + ":"), gbc);
			add(toField, gbc2);
			add(new JLabel(CC_LABEL + ":"), gbc);
			add(ccField, gbc2);

			// The Subject row gets a larger bottom gap, and REMAINDER gridheight marks it as the
			// last row for both the label and the field.
			gbc.insets.bottom = gbc2.insets.bottom  = 2 *
			LookFactory.getGap();
			gbc2.gridheight = GridBagConstraints.REMAINDER;

			gbc.gridheight = GridBagConstraints.REMAINDER;

			add(new JLabel(SUBJECT_LABEL + ":"), gbc);
			add(subjectField, gbc2);

			// set the help system.
			AppEnvironment.getAppEnvironment().
			  getHelpSystem().
			  setHelpIDResource(this, "mms.wizard.recipient.helpid");
			  
			// Buttons
			setCommandEnabled(2, true);
		}

		public boolean goBack()
		{
			return true;
		}

		/**
		 * Only exactly empty text counts as missing, so a To or Cc that holds only spaces passes;
		 * Subject is optional.
		 */
		public boolean goNext()
		{
			// at least one of To and Cc must not be empty
			if(toField.getText().equals("") &&
			ccField.getText().equals(""))
			{
				JOptionPane.showMessageDialog(
					new Frame(),
					MMSWizard.getString(MSG_AT_LEAST_ONE_ADDRESSEE));
					
				return false;
			}
			return true;
		}

		public boolean cancelWizard()
		{
			return true;
		}

		public boolean finishWizard()
		{
			return false;
		}

		/**
		 * Adds To, Cc and Subject in that order, each only when non-empty; To "555" and Subject
		 * "Hi" give two headers and skip Cc.
		 */
		public Header[] getHeaders()
		{
			Vector headers = new Vector(5);

			String to = toField.getText();
			if (!to.equals("")) headers.add(
				new Header("To", to));

			String cc = ccField.getText();
			if (!cc.equals("")) headers.add(
				new Header("Cc", cc));

			String subject = subjectField.getText();
			if(!subject.equals("")) headers.add(
				new Header("Subject", subject));

			// Want the contents of the vector returned
			Header[] ret = new Header[headers.size()];
			int i = 0;
			for (Enumeration e = headers.elements();
				e.hasMoreElements();)
			{
				Header h = (Header) e.nextElement();

				ret[i++] = h;
			}

			return ret;
		}
	}

	/**
	 * Tracks the selected MMS message type string in mType through item listeners; the type starts
	 * as m-retrieve-conf both in the field and in the selected button.
	 */
	static class MsgTypeScreen extends Wizard.WizardScreen
	{
		private static final int MSG_TYPE_COUNT = 3;

		private static final String SEND_REQ = "m-send-req";
		private static final String RETRIEVE_CONF = "m-retrieve-conf";
		private static final String NOTIF_IND = "m-notification-ind";

		private static final String DEFAULT_SELECTION =
		  RETRIEVE_CONF;

		JRadioButton mDoSendReq = null;
		JRadioButton mDoRetrieveConf = null;
		JRadioButton mDoNotifInd = null;

		private MMSWizard mParent = null;
		private String mType = RETRIEVE_CONF;

		MsgTypeScreen(MMSWizard prnt)
		{
			super(MMSWizard.getString(MSGTYPE_SCR_TITLE), "");
			setLayout(new GridBagLayout());

			mParent = prnt;


			// Create Radio Buttons
			mDoSendReq = new JRadioButton("<html><body>" +
				"<font size=2 face=helvetica>" +
				"<DL><DT><DD>" +
				"<font size=3 face=helvetica><b>" +
				SEND_REQ + ": " +
				"<font size=2 face=helvetica>" +
				MMSWizard.getString(SEND_REQ_MSG_LABEL) +
				"</body></html>");

			mDoRetrieveConf = new JRadioButton("<html><body>" +
				"<font size=2 face=helvetica>" +
				"<DL><DT><DD>" +
				"<font size=3 face=helvetica><b>" +
				RETRIEVE_CONF + ": " +
				"<font size=2 face=helvetica>" +
				MMSWizard.getString(RETR_CONF_MSG_LABEL) +
				"</body></html>");

			mDoNotifInd = new JRadioButton("<html><body>" +
				"<font size=2 face=helvetica>" +
				"<DL><DT><DD>" +
				"<font size=3 face=helvetica><b>" +
				NOTIF_IND +": "+
				"<font size=2 face=helvetica>" +
				MMSWizard.getString(NOTIF_IND_MSG_LABEL) +
				"</body></html>");

			// Set up the button group & panel to contain
			// these buttons (for a tight layout)
			ButtonGroup bg = new ButtonGroup();
			bg.add(mDoSendReq);
			bg.add(mDoRetrieveConf);
			bg.add(mDoNotifInd);

			JPanel buttonPanel = new JPanel();
			// MSG_TYPE_COUNT rows in one column, one row for each of the three type buttons.
			buttonPanel.setLayout(new GridLayout(MSG_TYPE_COUNT,1));

			buttonPanel.add(mDoSendReq);
			buttonPanel.add(mDoRetrieveConf);
			buttonPanel.add(mDoNotifInd);

			// Add ItemListeners to the radio buttons

			mDoSendReq.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e)
					{
						// Only the listener of the newly selected button writes mType, so a
						// deselection event cannot overwrite it.
						if(mDoSendReq.isSelected())
						{
							mType = SEND_REQ;
						}
					}
				});

			mDoRetrieveConf.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e)
					{
						if(mDoRetrieveConf.isSelected())
						{
							mType = RETRIEVE_CONF;
						}
					}
				});

			mDoNotifInd.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e)
					{
						if(mDoNotifInd.isSelected())
						{
							mType = NOTIF_IND;
						}
					}
				});

			// Default
			mDoRetrieveConf.setSelected(true);

			// Text description String
			StringBuffer strBuff = new StringBuffer();
			strBuff.append(HTML_START);
			strBuff.append(MMSWizard.getString(MMS_WIZ_DESCRIPTION));
			strBuff.append(HTML_END);

			JComponent descLabel = createDescriptionLabel(strBuff.toString());

			strBuff.setLength(0);
			strBuff.append(HTML_START);
			strBuff.append("<table align=center>");
			strBuff.append("<tr>");
			strBuff.append("<td align=left>");
			strBuff.append(HTML_BOLD_FONT);
			strBuff.append(MMSWizard.getString(MSGTYPE_SCR_INTRO));
			strBuff.append("</tr>");
			strBuff.append("</table>");
			strBuff.append(HTML_END);

			JComponent introLabel = createDescriptionLabel(
					strBuff.toString());



			GridBagConstraints gbc = new GridBagConstraints();

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets.bottom = LookFactory.getGap();

			gbc.weightx = 1;
			gbc.weighty = 0;

			gbc.gridx = 0;
			// gridx 0 with RELATIVE gridy stacks each component added with gbc below the one
			// before it in a single column.
			gbc.gridy = GridBagConstraints.RELATIVE;

			add(descLabel,gbc);

			// From here on weighty is 1, so the intro label and the button panel share the spare
			// vertical space.
			gbc.weighty = 1;

			add(introLabel,gbc);
			add(Box.createVerticalStrut(10));
			add(buttonPanel, gbc);

			// set the help system.
			AppEnvironment.getAppEnvironment().
			  getHelpSystem().
			  setHelpIDResource(this, "mms.wizard.recipient.helpid");

			// Buttons
			setCommandEnabled(2, false);
		}

		/**
		 * First screen, so moving back is refused.
		 */
		public boolean goBack()
		{
			// There should be no previous screen to
			// which we can go. Return false.
			return false;
		}

		public boolean goNext()
		{
			return true;
		}

		public boolean cancelWizard()
		{
			// Do nothing, hide wizard
			return true;
		}

		public boolean finishWizard()
		{
			return true;
		}

		/**
		 * Returns the value written by the last item event, as read by getTopHeaders for the
		 * X-Mms-Message-Type header.
		 */
		public String getType()
		{
			return mType;
		}
	}

	// CREATE AND DISPLAY THE MESSAGE
	private class MakeMessage implements Runnable {
	    
	    /**
	     * These initializers run when createMessage constructs the runnable, before tearDown nulls
	     * the screens; run uses only these captured values and mEditorEnv.
	     */
	    private Header[] headers = getTopHeaders();
	    private File[] files = getFiles();
	    private String smilFile = mSmilScr.getSMILFile();
	    private boolean isSmilGen = mSmilScr.isGenSmil();
	    private SmilTransition trans = mSmilScr.getSmilTransition();

	    
	    public void run() {
		MMSEditorView editor;
		JFrame frameTemp = null;

		// With an editor environment, the environment creates the MMS editor. Without one,
		// EditorFactory supplies it, and it is placed in a new JFrame that is shown at once.
		if (mEditorEnv != null) {
		    editor = (MMSEditorView) mEditorEnv.
		      createEditor(null,
		       "application/vnd.wap.mms-message");
		}
		else {
		    editor = (MMSEditorView) EditorFactory.
		      getEditor("application/vnd.wap.mms-message", null);
		    frameTemp = new JFrame();
		    frameTemp.getContentPane().add
		      (editor);
		    frameTemp.setVisible(true);
		}
		
		// Hands the captured headers, files, SMIL file name, auto-generation flag and transition
		// (null when off) to the editor in a single call.
		editor.initialize(headers, files, smilFile, isSmilGen, trans);
	    }
	}
}
