/*
 * Hosts a designer inside a tool panel: it builds a toolbar for new, open, save, undo and redo, a
 * file name field, and a center area that swaps in the designer view. The constructor sets up a
 * DesignerServiceContainer with a UI and a flow service, locates a JDK with an external program
 * and reads the designers directory, then builds the widgets. The host calls init with its panel,
 * then setActive to find the top frame and restore the last file name. Picking or creating a file
 * goes through activateNewDesigner, which resets the project paths, compiles a Java file and calls
 * activateDesigner; activated, when called, chooses between a plain view and a split pane with a
 * structure tree. The path in currFile is shared by all these steps and by the nested helpers, and
 * saveState and readState keep it in the repository across sessions.
 */
package com.nokia.phone.tools.designer.integration.nds;

import com.nokia.phone.tools.designer.framework.DesignerServiceContainer;
import com.nokia.phone.tools.designer.framework.IDEIntegration;
import com.nokia.phone.tools.designer.framework.services.FlowDesignerService;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.designer.framework.util.DesignerProperties;
import com.nokia.phone.tools.designer.framework.util.xml.XMLElement;
import com.nokia.phone.tools.designer.framework.util.xml.XMLParser;
import com.nokia.phone.tools.midp.mm.Tool;
import com.nokia.phone.tools.midp.mm.ToolException;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.persistent.NDSData;
import com.nokia.phone.tools.midp.project.ProjectManager;
import com.nokia.phone.tools.midp.util.Repository;
import com.nokia.phone.tools.midp.util.RepositoryException;
import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.BorderUIResource;
import javax.swing.undo.UndoManager;

/**
 * Serves both as the IDE side that the designer services call back into and as the tool the tool
 * manager activates, and it reruns its own layout as a Runnable queued on the event thread.
 */
public class NDSIntegration extends JPanel implements IDEIntegration, Tool, Runnable, WindowFocusListener,
		UndoableEditListener {

	/**
	 * Same text as the repository section name that readState and saveState use literally.
	 */
	private final static String TOOL_NAME = "UI Designer";

	/**
	 * Owns the designer services and their project manager; it is assigned only in the
	 * constructor, so the null checks in destroy and activateNewDesigner pass once construction
	 * succeeds.
	 */
	private DesignerServiceContainer designerServiceContainer;

	/**
	 * Top-level frame found by setActive walking up from the host panel; it stays null until
	 * setActive runs, so dialogs opened before that have no owner frame.
	 */
	Frame baseFrame;
	/**
	 * Center view; replaced by the container's viewer component each time activateDesigner runs.
	 */
	private JComponent pnlDesigner = new JPanel();

	private JPanel pnlFile = new JPanel();
	private GridBagLayout gblFile = new GridBagLayout();
	private JLabel lblFile = new JLabel();
	private JTextField txtFile = new JTextField();
	private PopupButton btnBrowse = new PopupButton();
	/**
	 * Created lazily on the first browse and then reused, so it keeps the directory and selection
	 * of the last browse.
	 */
	private JFileChooser chooser;
	private PopupButton btnNew = new PopupButton();

	/**
	 * Absolute path of the file being designed, or null; restored by readState, stored by
	 * saveState, and read directly by ShowOptionPane.
	 */
	String currFile = null;
	private PopupButton btnSave = new PopupButton();

	/**
	 * Host container given to init; kept as Object but cast to JPanel in init and walked as a
	 * Component in setActive.
	 */
	private Object panel;

	private JSplitPane splTree = new JSplitPane();
	private JScrollPane scrTree = new JScrollPane();

	/**
	 * Shared with ProcessWait, which reads this process's error stream into err for as long as pro
	 * is not null.
	 */
	Process pro;
	StringBuffer err;

	private boolean checkFile;

	private PopupButton btnUndo = new PopupButton();

	private PopupButton btnRedo = new PopupButton();

	private UndoManager undoManager = new UndoManager();

	/**
	 * Designers install directory from the DesignersLocation property, given a trailing separator
	 * so icon and palette file names can be appended directly.
	 */
	private String designersDir = "";

	/**
	 * Full path last passed to setFileName, with forward slashes turned to backslashes; kept so a
	 * resize can recompute the shortened text from it.
	 */
	private String fileName;

	private BorderLayout borderLayout1 = new BorderLayout();

	private JPanel pnlTool = new JPanel();

	private GridBagLayout gblTool = new GridBagLayout();

	/**
	 * JDK home printed by the finder program, or null when it reports none or cannot be run.
	 */
	private String sdkPath;

	private FlowDesignerService flowDesignerServices;

	/**
	 * Order matters: the JDK path is set on the container's project manager before the services
	 * are added, and the DesignersLocation check must pass before jbInit, which builds every icon
	 * path from designersDir. A missing property throws ToolException, so no widgets are built.
	 */
	public NDSIntegration() {
		designerServiceContainer = new DesignerServiceContainer(this);
		sdkPath = findSDKHome();
		if (sdkPath != null) {
			designerServiceContainer.getProjectManager().setJDKPath(new File(sdkPath));
		}
		designerServiceContainer.addDesignerService(new UIDesignerService());
		designerServiceContainer.addDesignerService(new FlowDesignerService());

		designersDir = DesignerProperties.getProperty("DesignersLocation");
		if (designersDir == null) {
			throw new ToolException("UIDesigner.properties not found from <USER_HOME>\\.Nokia directory.");
		}
		designersDir = designersDir + File.separator;

		undoManager.setLimit(0);
		// Syncs the undo and redo buttons to the fresh manager's state.
		refreshUndoRedo();

		jbInit();
	}

	/**
	 * Returns a two-slot array whose second entry names the widget init method, jbInit; the first
	 * slot is left empty.
	 */
	public String[] getInitMethodName() {
		String[] tmpstr = new String[2];
		tmpstr[0] = "";
		tmpstr[1] = "jbInit";

		return tmpstr;
	}

	/**
	 * show is called before the result is read, and the result is null when the dialog produced no
	 * class file, else the full class name it reports.
	 */
	public String invokeCreateClassWizard(String className) {
		CreateClassDialog dlg = new CreateClassDialog(getParentFrame(), className);
		dlg.show();

		if (dlg.getClassFile() == null) {
			return null;
		} else {
			System.out.println("created class "+dlg.getFullClassName());
			return dlg.getFullClassName();
		}
	}

	//-------------- IDEIntegration -------------------------------

	public String getSelectedFilePath() {
		return currFile;
	}

	public Frame getParentFrame() {
		return baseFrame;
	}

	/**
	 * Replaces the host panel's layout with a GridBagLayout and adds this panel in its single cell
	 * with weights 1.0 and BOTH fill, so it takes all the space. A host that is not a JPanel
	 * throws ClassCastException, which is only printed.
	 */
	public void init(Object panel) {
		try {
			this.panel = panel;
			//init parent container
			((JPanel) panel).setLayout(new GridBagLayout());

			//init ourselves
			setPreferredSize(new Dimension(420,450));


			((JPanel) panel).add(this, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//----------------- Tool -------------------------

	public void setActive(boolean b) {
		// Runs on each activation and ignores its flag. Messages are cleared first, then parent
		// links are followed from the host panel to the first Frame; if none is found baseFrame
		// becomes null and no focus listener is added.
		ToolManager.getToolManager().clearAllMessages();
		Object tmpPanel = panel;
		while (tmpPanel != null && !(tmpPanel instanceof Frame)) {
			tmpPanel = ((Component) tmpPanel).getParent();
		}
		baseFrame = (Frame) tmpPanel;
		if (baseFrame != null) {
			baseFrame.addWindowFocusListener(this);
		}
		// Restores currFile from the repository but does not open a designer for it.
		readState();
	}

	/**
	 * Enabled only when the project has a source path and that path exists on disk.
	 */
	public boolean isToolEnabled() {
		return ProjectManager.getProjectManager().getSourcePath() != null
				&& new File(ProjectManager.getProjectManager().getSourcePath()).exists();
	}

	public String getHelpTopic() {
		return null;
	}

	/**
	 * Offers to save without a cancel choice, since closing cannot be refused, then deactivates
	 * the services and stores the state. saveState must run before currFile is cleared, or the
	 * repository section would be removed and nothing written back.
	 */
	public void destroy() {
		if (designerServiceContainer != null) {
			checkSave(false);
			designerServiceContainer.deactivate();
			saveState();
		}
		currFile = null;
		setFileName(null);
	}

	//-------------- GUI -------------------------------

	void jbInit() {
		Border border;
		// Builds the etched border from the look and feel's lowered bevel colours; the casts
		// assume that resource is a BevelBorder.
		border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,
				((BevelBorder) BorderUIResource.getLoweredBevelBorderUIResource()).getHighlightOuterColor(),
				((BevelBorder) BorderUIResource.getLoweredBevelBorderUIResource()).getShadowInnerColor());

		pnlFile.setBorder(border);
		pnlFile.setLayout(gblFile);
		lblFile.setText("File:");

		// Each toolbar button is fixed at 26 by 26 pixels with zero margins so the 16-pixel icons
		// sit evenly inside it.
		btnBrowse.setMaximumSize(new Dimension(26, 26));
		btnBrowse.setMinimumSize(new Dimension(26, 26));
		btnBrowse.setPreferredSize(new Dimension(26, 26));
		btnBrowse.setMargin(new Insets(0, 0, 0, 0));
		// Icons are loaded from designersDir; a missing image file gives an empty icon rather than
		// an exception.
		btnBrowse.setIcon(new ImageIcon(designersDir + "icon_open_16.gif"));
		btnBrowse.setFocusPainted(false);
		btnBrowse.setToolTipText("Open");
		btnBrowse.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				browseAction(e);
			}
		});
		txtFile.setText("");
		txtFile.setBorder(null);
		txtFile.setEditable(false);

		btnNew.setMaximumSize(new Dimension(26, 26));
		btnNew.setMinimumSize(new Dimension(26, 26));
		btnNew.setPreferredSize(new Dimension(26, 26));
		btnNew.setMargin(new Insets(0, 0, 0, 0));
		btnNew.setIcon(new ImageIcon(designersDir + "icon_new_16.gif"));
		btnNew.setFocusPainted(false);
		btnNew.setToolTipText("New");
		btnNew.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				newAction(e);
			}
		});

		btnSave.setMaximumSize(new Dimension(26, 26));
		btnSave.setMinimumSize(new Dimension(26, 26));
		btnSave.setPreferredSize(new Dimension(26, 26));
		btnSave.setMargin(new Insets(0, 0, 0, 0));
		btnSave.setIcon(new ImageIcon(designersDir + "icon_save_16.gif"));
		btnSave.setFocusPainted(false);
		btnSave.setToolTipText("Save");
		btnSave.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				saveAction(e);
			}
		});

		// Undo and redo start disabled and change state only through refreshUndoRedo.
		btnUndo.setEnabled(false);
		btnUndo.setMaximumSize(new Dimension(26, 26));
		btnUndo.setMinimumSize(new Dimension(26, 26));
		btnUndo.setPreferredSize(new Dimension(26, 26));
		btnUndo.setToolTipText("Undo");
		btnUndo.setFocusPainted(false);
		btnUndo.setHorizontalTextPosition(SwingConstants.CENTER);
		btnUndo.setIcon(new ImageIcon(designersDir + "icon_undo_16.gif"));
		btnUndo.setMargin(new Insets(0, 0, 0, 0));
		btnUndo.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				undoAction(e);
			}
		});
		btnRedo.setEnabled(false);
		btnRedo.setMaximumSize(new Dimension(26, 26));
		btnRedo.setMinimumSize(new Dimension(26, 26));
		btnRedo.setPreferredSize(new Dimension(26, 26));
		btnRedo.setToolTipText("Redo");
		btnRedo.setFocusPainted(false);
		btnRedo.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRedo.setMargin(new Insets(0, 0, 0, 0));
		btnRedo.setIcon(new ImageIcon(designersDir + "icon_redo_16.gif"));
		btnRedo.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				redoAction(e);
			}
		});

		// Resize events reach this_componentResized through the adapter, which re-fits the file
		// name text to the new width.
		this.addComponentListener(new NDSIntegration_this_componentAdapter(this));
		setLayout(borderLayout1);
		// The toolbar is child 0 in NORTH; activateDesigner and activated treat child 1 as the
		// current center view and remove it before adding a new one.
		add(pnlTool, BorderLayout.NORTH);
		pnlTool.setLayout(gblTool);

		pnlTool.add(pnlFile, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));

		// Grid columns order the row left to right as New, Open, Save, Undo, Redo, the label and
		// the file text; only the text field has horizontal weight, so it takes the spare width.
		pnlFile.add(lblFile, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		pnlFile.add(txtFile, new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0));

		pnlFile.add(btnBrowse, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
		pnlFile.add(btnNew, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(1, 5, 1, 0), 0, 0));
		pnlFile.add(btnSave, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
		pnlFile.add(btnUndo, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(1, 5, 1, 0), 0, 0));
		pnlFile.add(btnRedo, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));

		// A divider at zero keeps the tree side collapsed until activated moves it to 120 pixels.
		splTree.setDividerLocation(0);
		splTree.setLeftComponent(scrTree);
	}

	//----------------------------------------------------------------

	final void browseAction(ActionEvent ev) {
		// Stops when the user picks Cancel in the save prompt.
		if (!checkSave(true)) {
			return;
		}

		ToolManager.getToolManager().clearAllMessages();

		if (chooser == null) {
			chooser = new JFileChooser();
			chooser.setFileFilter(new JavaFilter(this));
			chooser.setAcceptAllFileFilterUsed(false);
		}

		// Preselects the current file only when it lies under the project source path, comparing
		// both with backslashes turned to forward slashes; otherwise the chooser opens in the
		// source directory. The source path must be set here, which isToolEnabled requires.
		if (currFile != null
				&& currFile.replace('\\', '/').startsWith(
						ProjectManager.getProjectManager().getSourcePath().replace('\\', '/'))) {
			chooser.setSelectedFile(new File(currFile));
		} else {
			chooser.setCurrentDirectory(new File(ProjectManager.getProjectManager().getSourcePath()));
		}

		// Only an approved choice loads a file; cancelling leaves the current designer as it is.
		if (chooser.showOpenDialog(baseFrame) == JFileChooser.APPROVE_OPTION) {
			activateNewDesigner(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	//----------------------------------------
	private void setFileName(String txt) {
		// Fits the path to the field width by prefixing an ellipsis, then dropping the first
		// character after it per pass. For example, a field too narrow for C:\a\b.java shows
		// ...C:\a\b.java, then ...:\a\b.java, then ...\a\b.java, then ...a\b.java, until it fits
		// or only the three dots are left. Null gives an empty name, and the tool tip always gets
		// the full path.
		int ww = txtFile.getWidth();
		if (txt != null) {
			fileName = txt.replace('/', '\\');
		} else {
			fileName = "";
		}
		String str = fileName;
		FontMetrics fontMetrics = txtFile.getFontMetrics(txtFile.getFont());
		if (fontMetrics.stringWidth(str) > ww) {
			str = "..." + str;
			// shorten from the front until the text fits, keeping at least the ellipsis
			while (str.length() > 3 && txtFile.getFontMetrics(txtFile.getFont()).stringWidth(str) > ww) {
				str = "..." + str.substring(4);
			}
		}
		txtFile.setText(str);
		txtFile.setToolTipText(fileName);
	}

	//----------------------------------------
	final boolean openFile(String file) {
		// A null path throws before the try, so that case is not caught. Building a File does not
		// touch the disk; the catch shows an error dialog and returns false for any other error.
		NDSUtil.writeLog(this, "opening: " + file);
		String src = file.replace('\\', '/');
		try {
			new File(src);
			if (src.endsWith(".java")) {
				return true;
			} else if (src.endsWith("")) {

				return true;

			} else {
				return false;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(baseFrame, "Could not open selected file\n" + src
					+ "\nCheck that file is java source file\nor Screen Flow designer XML file.", "Could not open",
					JOptionPane.ERROR_MESSAGE);
			repaint();
			return false;
		}
	}

	//--------------------------------
	private String changeSrcToClasses(String file) {
		// Maps a path under a src folder to the matching classes folder by replacing the first
		// \src\ segment, or failing that the first /src/ one. For example, C:\p\src\a\B.java has
		// the segment at index 4, so it becomes C:\p\ plus classes plus \a\B.java. A path with
		// neither segment comes back unchanged.
		String retval = "";
		int where = 0;
		if (file.indexOf("\\src\\") != -1) {
			where = file.indexOf("\\src\\");
		} else {
			where = file.indexOf("/src/");
		}
		if (where == -1) {
			return file;
		}
		retval = file.substring(0, where + 1);
		retval += "classes";
		retval += file.substring(where + 4, file.length());
		return retval;
	}

	//-----------------------------------------------------
	private String readPaletteXML() {
		// Builds a class path suffix from the palette file: each bean element under a page element
		// that has a jar_file attribute adds a path separator and that value, so two jars give
		// ;a.jar;b.jar on Windows. A missing file gives an empty string, and any exception returns
		// whatever was gathered before it.
		String retval = "";
		try {
			if (new File(designersDir + "palette.xml").exists()) {
				XMLParser parser = new XMLParser();
				XMLElement[] pages = parser
						.parseXMLFile(new FileInputStream(designersDir + "palette.xml"))
						.getChildren();
				for (int i = 0; i < pages.length; i++) {
					if (pages[i].getName().equals("page")) {
						XMLElement[] beans = pages[i].getChildren();
						for (int j = 0; j < beans.length; j++) {
							if (beans[j].getName().equals("bean") && beans[j].containsAttribute("jar_file")) {
								retval += File.pathSeparator + beans[j].getAttributeValue("jar_file");

							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retval;
	}

	//-------------------------------------------------------
	/**
	 * Finds the JDK home folder with the JavaSDKFinder tool in the designers directory.
	 */
	private String findSDKHome() {
		try {
			// Reads the program's whole standard output one byte at a time, each byte taken as a
			// character, and calls waitFor only after the stream ends. Only the exact text SDK not
			// found means no JDK; any other output, including an empty one, is returned as the
			// path, and any failure to run it returns null.
			String propFileLocation = DesignerProperties.getProperty("DesignersLocation");

			String finder = "JavaSDKFinder";
			if (File.pathSeparatorChar == ';') {
				finder = finder + "";
			}

			Process process = Runtime.getRuntime().exec(propFileLocation + File.separator + finder);

			InputStream stdoutStream = process.getInputStream();

			int b;
			StringBuffer sb = new StringBuffer();

			while ((b = stdoutStream.read()) != -1) {
				sb.append((char) b);
			}

			process.waitFor();

			if (sb.toString().equals("SDK not found")) {
				return null;
			} else {
				return sb.toString();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Debug write.
	 */
	public void writeDebug(String message) {
		// Sends the text to the tool manager's message area.
		ToolManager.message(message);
	}

	//----------------------------------
	final void activateDesigner() {

		// Takes a fresh viewer component for the center and queues the relayout through run.
		// currFile is stored before the services are activated with the text after the last dot,
		// for example java for B.java, or the whole path when there is no dot. currFile must not
		// be null here.
		pnlDesigner = designerServiceContainer.getViewerComponent();

		if (getComponentCount() > 1) {
			remove(1);
		}
		add(pnlDesigner, BorderLayout.CENTER);
		SwingUtilities.invokeLater(this);

		NDSUtil.writeLog(this, "canDesign");
		saveState();
		NDSUtil.writeLog(this, "Designable.");
		designerServiceContainer.activate(true, currFile.substring(currFile.lastIndexOf('.') + 1));
	}

	/**
	 * Chooses the layout for the active designer: when the public class extends LayerManager, only
	 * the designer view is shown; otherwise a split pane shows the structure tree on the left and
	 * the designer on the right, with the divider at 120 pixels. Any failure while reading the
	 * superclass leaves className null and takes the split pane path.
	 */
	public void activated() {
		if (getComponentCount() > 1) {
			remove(1);
		}

		String className = null;
		try {
			className = designerServiceContainer.getActiveDesignerService().getSourceFile()
					.getPublicClassDeclaration().getSuperClass().getFullName();
		} catch (Exception ex) {}
		if (className != null && className.equals("javax.microedition.lcdui.game.LayerManager")) {
			//display designer only

			add(pnlDesigner, BorderLayout.CENTER);
		} else {
			splTree.setRightComponent(pnlDesigner);
			scrTree.setViewportView(designerServiceContainer.getStructureComponent());
			add(splTree, BorderLayout.CENTER);
			splTree.setRightComponent(pnlDesigner);

			splTree.setDividerLocation(120);
		}
		SwingUtilities.invokeLater(this);
	}

	/**
	 * Re-lays out and repaints the panel.
	 */
	public void run() {
		// Queued with invokeLater after the center child changes, so the new component is laid out
		// after the current event has been handled.
		this.invalidate();
		this.validate();
		this.doLayout();
		this.repaint();
	}

	public String getSourceDir() {
		return ProjectManager.getProjectManager().getSourcePath();
	}

	final void newAction(ActionEvent ev) {
		if (!checkSave(true)) {
			return;
		}
		ToolManager.getToolManager().clearAllMessages();

		// show is called before the file name is read; the dialog is placed 225 and 125 pixels up
		// and left of the screen center, so a 1024 by 768 screen puts it at 287, 259. A null file
		// name is ignored by activateNewDesigner.
		CreateFormDialog dlg = new CreateFormDialog(baseFrame, true, ProjectManager.getProjectManager()
				.getWorkingDirectory(), ProjectManager.getProjectManager().getSourcePath());
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setLocation(screenDimension.width / 2 - 225, screenDimension.height / 2 - 125);
		dlg.show();
		activateNewDesigner(dlg.getFileName());
	}

	/**
	 * activate a new Screen, or flow designer.
	 */
	private void activateNewDesigner(String fName) {
		// Ignores null. Otherwise it resets the container's project manager and gives it the MIDP
		// library folder, the project source path and the class path, so each file starts from a
		// fresh setup.
		if (fName != null) {
			if (designerServiceContainer != null) {
				designerServiceContainer.deactivate();
			}

			File midpDir = new File(getMIDP20APIClassPath());
			File srcDir = new File(ProjectManager.getProjectManager().getSourcePath());
			File classesDir = new File(ProjectManager.getProjectManager().getClassPath());
			designerServiceContainer.getProjectManager().resetAll();
			designerServiceContainer.getProjectManager().addLibraryPath(midpDir);
			designerServiceContainer.getProjectManager().setSourcePath(srcDir);
			designerServiceContainer.getProjectManager().setClassesPath(classesDir);

			if (fName.endsWith(".java")) {
				designerServiceContainer.deactivate();

				try {
					// Only a make that does not throw sets currFile, updates the field and
					// activates the designer; a compile exception is printed and currFile stays as
					// it was, though the previous designer is already deactivated.
					designerServiceContainer.getProjectManager().getCompilerManager().make(new File(fName));
					currFile = fName;
					setFileName(fName);
					activateDesigner();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (fName.endsWith("")) {
				if (openFile(fName)) {
					currFile = fName;
					setFileName(fName);
					activateDesigner();
				}
			}

		}
	}

	//-----------------------------------------------
	final void saveAction(ActionEvent ev) {
		// Acts only when a designer service is active, and then currFile must be set or endsWith
		// throws. For Java files the designer commits its model before saving, and save errors are
		// dropped.
		if (designerServiceContainer.getActiveDesignerService() != null && currFile.endsWith(".java")) {
			designerServiceContainer.getActiveDesignerService().getCurrentDesigner().commit();
			try {
				designerServiceContainer.getActiveDesignerService().getCurrentDesigner().save();
			} catch (Exception ex) {}
		} else if (designerServiceContainer.getActiveDesignerService() != null && currFile.endsWith("")) {
			designerServiceContainer.getActiveDesignerService().getCurrentDesigner().save();
		}
	}

	/**
	 * Read the current file from the repository.
	 */
	public void readState() {
		// Leaves currFile unchanged when the section or the key is missing.
		Repository repo = NDSData.getData().getRepository();
		if (repo.hasSection("UI Designer") && repo.hasKey("UI Designer", "LastUsedFileName")) {
			currFile = repo.get("UI Designer", "LastUsedFileName");
		}
	}

	/**
	 * Save the current file to the repository.
	 */
	public void saveState() {
		// The whole section is removed first, so a null currFile leaves no entry; a write failure
		// is logged and shown in the tool manager's message area.
		NDSUtil.writeLog(this, "Saving state...");
		Repository repo = NDSData.getData().getRepository();
		repo.removeSection("UI Designer");
		try {
			if (currFile != null) {
				repo.put("UI Designer", "LastUsedFileName", currFile);

				NDSUtil.writeLog(this, "Saved.");
			}
		} catch (RepositoryException ex) {
			NDSUtil.writeLog(this, "Could not save state!");
			ex.printStackTrace();
			ToolManager.message("Could not save designer state: " + ex.getMessage());
		}
	}

	public void windowGainedFocus(WindowEvent e) {
		if (currFile != null) {
			new File(currFile).lastModified();
		}
	}

	public void windowLostFocus(WindowEvent e) {
		checkFile = true;
	}

	/**
	 * Event-thread task that asks a yes or no question about the current file and, on yes, reopens
	 * currFile and rebuilds the designer view. The static block fills strings once when the class
	 * loads; strings[0] is the dialog title and strings[1] its message.
	 */
	static class ShowOptionPane implements Runnable {
		private final NDSIntegration integration;
		private static String[] strings;

		static {
			String[] decoded = new String[2];
			char[] encoded0 = "".toCharArray();
			int length0 = encoded0.length;
			int pos0 = 0;
			int limit0 = length0;
			char[] chars0 = encoded0;
			int state0;
			if (length0 <= 1) state0 = 0;
			else
				state0 = 1;
			while (true) {
				if (state0 == 0) {
					char[] chunk0 = chars0;
					int index0 = pos0;
					while (true) {
						char c = chunk0[index0];
						int key0;
						switch (pos0 % 5) {
						case 0:
							key0 = 105;
							break;
						case 1:
							key0 = 108;
							break;
						case 2:
							key0 = 32;
							break;
						case 3:
							key0 = 113;
							break;
						default:
							key0 = 25;
							break;
						}
						chunk0[index0] = (char) (c ^ key0);
						pos0++;
						if ((limit0 = limit0) != 0) break;
						chunk0 = chars0;
						index0 = limit0;
					}
					state0 = 1;
					continue;
				}
				if ((limit0 = limit0) <= pos0) {
					String value0 = new String(chars0).intern();
					int index0 = limit0;
					decoded[0] = value0;
					char[] encoded1 = "".toCharArray();
					int length1 = encoded1.length;
					int pos1 = 0;
					int limit1 = length1;
					char[] chars1 = encoded1;
					int state1;
					if (length1 <= 1) state1 = 0;
					else
						state1 = 1;
					while (true) {
						if (state1 == 0) {
							char[] chunk1 = chars1;
							int index1 = pos1;
							while (true) {
								char c = chunk1[index1];
								int key1;
								switch (pos1 % 5) {
								case 0:
									key1 = 105;
									break;
								case 1:
									key1 = 108;
									break;
								case 2:
									key1 = 32;
									break;
								case 3:
									key1 = 113;
									break;
								default:
									key1 = 25;
									break;
								}
								chunk1[index1] = (char) (c ^ key1);
								pos1++;
								if ((limit1 = limit1) != 0) break;
								chunk1 = chars1;
								index1 = limit1;
							}
							state1 = 1;
							continue;
						}
						if ((limit1 = limit1) <= pos1) {
							String value1 = new String(chars1).intern();
							int index1 = limit1;
							decoded[1] = value1;
							strings = decoded;
							break;
						}
						state1 = 0;
					}
					break;
				}
				state0 = 0;
			}
		}
		ShowOptionPane(NDSIntegration integration) {
			this.integration = integration;
		}

		public void run() {
			int ret = JOptionPane.showConfirmDialog(integration.baseFrame, strings[1], strings[0],
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (ret == JOptionPane.YES_OPTION) {
				// activateDesigner runs whatever openFile returns.
				integration.openFile(integration.currFile);
				integration.activateDesigner();
			}
		}
	}

	/**
	 * Collects the error output of integration.pro into a new integration.err in chunks of up to
	 * 256 bytes, looping until another thread sets pro to null; any exception ends the loop. The
	 * static block fills message once at class load, and it is logged before reading starts.
	 */
	static class ProcessWait implements Runnable {
		private final NDSIntegration integration;
		private static String message;
		static {
			char[] encoded = "".toCharArray();
			int length = encoded.length;
			int pos = 0;
			int limit = length;
			char[] chars = encoded;
			int state;
			if (length <= 1) state = 0;
			else
				state = 1;
			while (true) {
				if (state == 0) {
					char[] chunk = chars;
					int index = pos;
					while (true) {
						char c = chunk[index];
						int key;
						switch (pos % 5) {
						case 0:
							key = 118;
							break;
						case 1:
							key = 19;
							break;
						case 2:
							key = 113;
							break;
						case 3:
							key = 12;
							break;
						default:
							key = 41;
							break;
						}
						chunk[index] = (char) (c ^ key);
						pos++;
						if ((limit = limit) != 0) break;
						chunk = chars;
						index = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String value = new String(chars).intern();
					int index = limit;
					message = value;
					break;
				}
				state = 0;
			}
		}
		public ProcessWait(NDSIntegration integration) {
			this.integration = integration;
		}

		public void run() {
			NDSUtil.writeLog(this, message);
			integration.err = new StringBuffer();
			int b;
			byte[] bArr = new byte[256];

			try {
				// collect the process error output until the process is cleared
				while (integration.pro != null) {
					if (integration.pro != null && integration.pro.getErrorStream() != null
							&& (b = integration.pro.getErrorStream().read(bArr)) != -1) {
						integration.err.append(new String(bArr, 0, b));
					}
				}
			} catch (Exception ex) {}
		}
	}

	public void addLibrary(final String libName) {
	}

	/**
	 * Get the undo manager of this panel.
	 */
	public UndoableEditListener getUndoManager() {
		// Handed out as a listener so callers can feed edits straight to undoManager; edits added
		// that way skip undoableEditHappened and so do not update the buttons.
		return undoManager;
	}

	/**
	 * Any exception from undo is dropped, and the buttons are resynced in either case.
	 */
	void undoAction(ActionEvent e) {
		try {
			undoManager.undo();
		} catch (Exception ex) {}

		refreshUndoRedo();
	}

	//--------------------------------------------
	public void undoableEditHappened(UndoableEditEvent e) {
		// Records an edit sent to this panel as a listener, then updates the buttons.
		undoManager.addEdit(e.getEdit());

		refreshUndoRedo();
	}

	//--------------------------------------------
	private void refreshUndoRedo() {
		btnUndo.setEnabled(undoManager.canUndo());
		btnRedo.setEnabled(undoManager.canRedo());
	}

	void redoAction(ActionEvent e) {
		try {
			undoManager.redo();
		} catch (Exception ex) {}

		refreshUndoRedo();
	}

	/*
	 * Ask if the user wants to save the current file.
	 */
	private boolean checkSave(boolean cancel) {
		// Returns false only when the user picks Cancel, which is offered only when cancel is
		// true; every other path returns true so the caller goes on. No prompt is shown when there
		// is no file or active service, or when checkChanges returns true. Yes saves through
		// saveAction and commits again, No or closing the dialog goes on without saving, and any
		// exception is printed and counts as go on.
		try {
			if (currFile == null || designerServiceContainer.getActiveDesignerService() == null
					|| designerServiceContainer.getActiveDesignerService().getCurrentDesigner().checkChanges()) {
				return true;
			}
			int n = JOptionPane.YES_OPTION;
			int options = JOptionPane.YES_NO_OPTION;
			if (cancel) {
				options = JOptionPane.YES_NO_CANCEL_OPTION;
			}

			n = JOptionPane.showConfirmDialog(this, "Current file not saved.\nSave now?", "File not saved", options);
			if (n == JOptionPane.YES_OPTION) {
				saveAction(null);
				designerServiceContainer.getActiveDesignerService().getCurrentDesigner().commit();
			} else if (n == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	//-----------------------------------------------
	void this_componentResized(ComponentEvent e) {
		// Names set before the field has a width shrink to the ellipsis; this recomputes the text
		// from the stored full path once the panel is resized.
		setFileName(fileName);
	}

	/**
	 * Chooser filter that shows directories and any file whose name ends in strings[1] or
	 * strings[2], described by strings[0]; the static block fills all three once at class load.
	 */
	static class JavaFilter extends FileFilter {
		private final NDSIntegration integration;
		private static String[] strings;

		static {
			String[] decoded = new String[3];
			char[] encoded0 = "".toCharArray();
			int length0 = encoded0.length;
			int pos0 = 0;
			int limit0 = length0;
			char[] chars0 = encoded0;
			int state0;
			if (length0 <= 1) state0 = 0;
			else
				state0 = 1;
			l1: while (true) {
				if (state0 == 0) {
					char[] chunk0 = chars0;
					int index0 = pos0;
					while (true) {
						char c = chunk0[index0];
						int key0;
						switch (pos0 % 5) {
						case 0:
							key0 = 118;
							break;
						case 1:
							key0 = 45;
							break;
						case 2:
							key0 = 6;
							break;
						case 3:
							key0 = 117;
							break;
						default:
							key0 = 112;
							break;
						}
						chunk0[index0] = (char) (c ^ key0);
						pos0++;
						if ((limit0 = limit0) != 0) break;
						chunk0 = chars0;
						index0 = limit0;
					}
					state0 = 1;
					continue;
				}
				if ((limit0 = limit0) <= pos0) {
					String value0 = new String(chars0).intern();
					int index0 = limit0;
					decoded[0] = value0;
					char[] encoded1 = "".toCharArray();
					int length1 = encoded1.length;
					int pos1 = 0;
					int limit1 = length1;
					char[] chars1 = encoded1;
					int state1;
					if (length1 <= 1) state1 = 0;
					else
						state1 = 1;
					while (true) {
						if (state1 == 0) {
							char[] chunk1 = chars1;
							int index1 = pos1;
							while (true) {
								char c = chunk1[index1];
								int key1;
								switch (pos1 % 5) {
								case 0:
									key1 = 118;
									break;
								case 1:
									key1 = 45;
									break;
								case 2:
									key1 = 6;
									break;
								case 3:
									key1 = 117;
									break;
								default:
									key1 = 112;
									break;
								}
								chunk1[index1] = (char) (c ^ key1);
								pos1++;
								if ((limit1 = limit1) != 0) break;
								chunk1 = chars1;
								index1 = limit1;
							}
							state1 = 1;
							continue;
						}
						if ((limit1 = limit1) <= pos1) {
							String value1 = new String(chars1).intern();
							int index1 = limit1;
							decoded[1] = value1;
							char[] encoded2 = "".toCharArray();
							int length2 = encoded2.length;
							int pos2 = 0;
							int limit2 = length2;
							char[] chars2 = encoded2;
							int state2;
							if (length2 <= 1) state2 = 0;
							else
								state2 = 1;
							while (true) {
								if (state2 == 0) {
									char[] chunk2 = chars2;
									int index2 = pos2;
									while (true) {
										char c = chunk2[index2];
										int key2;
										switch (pos2 % 5) {
										case 0:
											key2 = 118;
											break;
										case 1:
											key2 = 45;
											break;
										case 2:
											key2 = 6;
											break;
										case 3:
											key2 = 117;
											break;
										default:
											key2 = 112;
											break;
										}
										chunk2[index2] = (char) (c ^ key2);
										pos2++;
										if ((limit2 = limit2) != 0) break;
										chunk2 = chars2;
										index2 = limit2;
									}
									state2 = 1;
									continue;
								}
								if ((limit2 = limit2) <= pos2) {
									String value2 = new String(chars2).intern();
									int index2 = limit2;
									decoded[2] = value2;
									strings = decoded;
									break l1;
								}
								state2 = 0;
							}
						}
						state1 = 0;
					}
				}
				state0 = 0;
			}
		}
		private JavaFilter(NDSIntegration integration) {
			this.integration = integration;
		}

		public String getDescription() {
			return strings[0];
		}

		public boolean accept(File f) {
			if (f.getName().endsWith(strings[1]) || f.getName().endsWith(strings[2]) || f.isDirectory()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Get the currently shown filename.
	 */
	public String getCurrentFileName() {
		// Returns the same value as getSelectedFilePath.
		return currFile;
	}

	/**
	 * Builds the library folder from DesignersLocation with backslashes turned to forward slashes
	 * and exactly one trailing slash, so C:\d becomes C:/d/. A missing property throws
	 * NullPointerException, though the constructor already refuses to run without it.
	 */
	public String getMIDP20APIClassPath() {
		String s;
		s = DesignerProperties.getProperty("DesignersLocation");

		s = s.replace('\\','/');

		if (!s.endsWith("/")) {
			s += "/";
		}

		s += "";

		return s;
	}

	/**
	 * Returns null, so callers get no commit target from this panel.
	 */
	public ISourceFileCommitTarget getSourceFileCommitTarget()
	{
		return(null);
	}

	public void commit(String content) {
	}
	public String getSelectedFileAsString() {
		return null;
	}

	public void updateProject() {
	}
}
