/*
 * Shows EncodingInfo entries in a scrolling, single-selection list and lets the user jump from an
 * entry to its spot in an editor through the Editor callback interface. Double-clicking an entry,
 * or running the next or previous action, ends in the locate action, which moves the caret,
 * highlights the line, and beeps when nothing could be located. Every change to the model or the
 * selection calls updateActions, so the locate, next and previous actions are enabled only when
 * they can do something. Icons are loaded from class resources on first use and then cached. The
 * right-click menu is built once and handed out through the list's RightClickMenuSupport hook.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RightClickMenuSupport;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.util.IOUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import java.awt.event.MouseAdapter;

public class ErrorPane extends JPanel {
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Editor callback interface
    
    public interface Editor {
	/**
	 * Fetched once by the constructor and placed last in the right-click menu.
	 */
	Action getHideErrorsAction();
	
	/**
	 * The boolean returned here is not used by this class; only the result of highlightLine
	 * decides between focusing the editor and beeping.
	 */
	boolean setCaretPosition(int line, int column);
	boolean highlightLine(int line);
	void requestFocus();
    } 
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Implementation data
    
    public final static Color ERROR_HIGHLIGHT_COLOR = 
      new Color(255, 255, 0x77);
    static final String RESOURCE_PREFIX = "resources/";
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Icons
    
    private final static int ERROR_ICON = 0;
    private final static int WARNING_ICON = 1;
    private final static int INFO_ICON = 2;

    /**
     * The array order must match ERROR_ICON, WARNING_ICON and INFO_ICON, because those constants
     * are used as indexes.
     */
    private final static IconInfo[] icons = {
      new IconInfo("error-16x16.gif"),
      new IconInfo("warning-16x16.gif"),
      new IconInfo("info-16x16.gif"),
    };

    private final static int GAP = LookFactory.getGap();

    /**
     * Built by getSharedBorder on first use and then reused by every pane. It has a top gap but no
     * bottom gap.
     */
    private static Border sharedBorder = null;
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Data
    
    protected final JList list = new ErrorList(this);
    protected final DefaultListModel model = 
      new DefaultListModel();
    private JPopupMenu popupMenu = null;

    protected Action locateErrorAction;
    protected Action nextErrorAction;
    protected Action previousErrorAction;
    protected Action hideErrorsAction;
    protected Object[] rightClickActions = null;
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // ErrorPane()
    
    public ErrorPane(Editor editor) {
	super(new BorderLayout());
	setBorder(getSharedBorder());
	
	list.setModel(model);
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	list.setCellRenderer(Renderer.getInstance());
	add(new JScrollPane(list),
	    BorderLayout.CENTER);
	
	hideErrorsAction = editor.getHideErrorsAction();
	
	locateErrorAction = new AbstractAction("View Error in Editor") {	    
	    public void actionPerformed(ActionEvent e) {
		
		boolean wasLocated = false;
		
		if (list.isSelectionEmpty() == false) {
		    Object[] s = list.getSelectedValues();
		    
		    // Under SINGLE_SELECTION a non-empty selection always holds exactly one value here.
		    if (s.length == 1) {
			EncodingInfo info = (EncodingInfo) s[0];
			
			// Scrolls the selected row into view before the editor takes the caret.
			list.ensureIndexIsVisible(list.getMinSelectionIndex());
			
			int line = info.getLine();
			int column = info.getColumn();
			
			if (line >= 0) {
			    if (column >= 0) {
				editor.setCaretPosition(line, column);
			    }
			    
			    wasLocated = editor.highlightLine(line);
			}
		    }
		}
		
		// Focus moves to the editor only after a successful highlight; a missing position or a
		// failed highlight gives an audible beep.
		if (wasLocated) {
		    editor.requestFocus();
		}
		else {
		    getToolkit().beep();
		}
	    }
	};
	
	nextErrorAction = new AbstractAction("Next Error") {
	    public void actionPerformed(ActionEvent e) {
		try {
		    // Selects the row after the current one; for example, row 2 selected in a list of 5
		    // becomes row 3. Any RuntimeException thrown while selecting or locating is swallowed
		    // and turned into a beep.
		    list.setSelectedIndex(list.getSelectionModel().getMaxSelectionIndex() + 1);
		    getLocateErrorAction().actionPerformed(e);
		    // consume the exception
		} catch (RuntimeException noMore) {
		    getToolkit().beep();
		}
	    }
	};
	
	previousErrorAction = new AbstractAction("Previous Error") {
	    public void actionPerformed(ActionEvent e) {
		try {
		    // Selects the row before the current one, which mirrors the next action. The same
		    // catch turns any failure into a beep.
		    list.setSelectedIndex(list.getSelectionModel().getMinSelectionIndex() - 1);
		    getLocateErrorAction().actionPerformed(e);
		    // consume the exception
		} catch (RuntimeException noMore) { 
		    getToolkit().beep();
		}
	    }
	};
	
	// Keeps the enabled state of the actions in step with every selection change.
	list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    updateActions();
		}
	    });
	
	list.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.getClickCount() > 1) {
			    // Passes a null event, which is harmless because the locate action never reads its
			    // event.
			    getLocateErrorAction().actionPerformed(null);
			}
		    }
		}
	    });
	
	// Sets the starting state: the list is empty, so all three navigation actions start disabled.
	updateActions();
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // getXxxAction()
    
    Action getLocateErrorAction() {
	return locateErrorAction;
    }
    
    Action getNextErrorAction() {
	return nextErrorAction;
    }
    
    Action getPreviousErrorAction() {
	return previousErrorAction;
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // updateActions()
    
    protected void updateActions() {
	
	ListSelectionModel selectionModel = list.getSelectionModel();
	
	int count = list.getModel().getSize();
	boolean selectionIsEmpty = selectionModel.isSelectionEmpty();
	
	getLocateErrorAction().setEnabled(!selectionIsEmpty);
	// Next is enabled only when the selection is not on the last row. For example, with count 3
	// and row 2 selected, 2 < 2 is false, so next is disabled.
	getNextErrorAction().setEnabled(!selectionIsEmpty && 
					selectionModel.getMaxSelectionIndex() < (count - 1));
	getPreviousErrorAction().setEnabled(!selectionIsEmpty && 
					    selectionModel.getMinSelectionIndex() > 0);
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // clearErrors()

    /**
     * Clear all error elements.
     */
    public void clearErrors() {
	model.clear();
	// Called explicitly so the enabled states match the now-empty list.
	updateActions();
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // addError()

    /**
     * Add a single error to the error pane
     */
    public void addError(EncodingInfo error) {
	model.addElement(error);
	updateActions();
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // addErrors()

    /**
     * Add error elements.
     */
    public void addErrors(EncodingInfo[] errors) {
	int count = 0;
	
	// A null or empty array adds nothing, but the actions are still refreshed.
	if (errors != null && errors.length > 0) {
	    
	    count = errors.length;
	    
	    for (int i=0; i < errors.length; i++) {
                model.addElement(errors[i]);
            }
	}
	updateActions();
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // numErrors()

    /**
     * Returns the number of elements in this error pane's model.
     */
    int numErrors() {
      return model.size();
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // getErrorIcon()
    
    protected static Icon getErrorIcon() {
        return icons[ERROR_ICON].getIcon();
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // getWarningIcon()
    
    protected static Icon getWarningIcon() {
        return icons[WARNING_ICON].getIcon();
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // getInfoIcon()
    
    protected static Icon getInfoIcon() {
        return icons[INFO_ICON].getIcon();
    }

    //===========================================================
    // getSharedBorder()

    private static Border getSharedBorder() {
      if (sharedBorder == null) {
	sharedBorder = new EmptyBorder(GAP, GAP, 0, GAP);
      }

      return sharedBorder;
    }
    
    //=========================================================
    // getPopupMenuActions()
    
    protected Object[] getPopupMenuActions() {
	
	// Built on first request and reused after that. The null entries sit between the locate group,
	// the navigation group and the hide action.
	if (rightClickActions == null) {
	    rightClickActions = new Object[] {
	      getLocateErrorAction(),
	      null,
	      getNextErrorAction(),
	      getPreviousErrorAction(),
	      null,
	      hideErrorsAction,
	    };
	}
	
	return rightClickActions;
    } // end of getPopupMenuActions()

    //===========================================================
    // className()

    static Class className(String name) {
      // Turns a missing class into a NoClassDefFoundError, so callers need no checked exception
      // handling.
      try {
	return Class.forName("com.nokia.wtk.editor." + name);
      } catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
      }
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Renderer class

    private static class Renderer extends DefaultListCellRenderer {
	
	/**
	 * Created lazily and shared by every ErrorPane list.
	 */
	private static Renderer instance = null;
	
	//===========================================================
	// getInstance()
	
	static ListCellRenderer getInstance() {
	    if (instance == null) {
		instance = new Renderer();
	    }
	    
	    return instance;
	}
	
	//===========================================================
	// getListCellRendererComponent()
	
	public Component getListCellRendererComponent(JList list,
						      Object value, 
						      int index,
						      boolean isSelected,
						      boolean cellHasFocus) {
	    // The superclass sets the text, colors and focus border; this method only adds an icon for
	    // EncodingInfo values.
	    super.getListCellRendererComponent(list, value, index, 
					       isSelected, cellHasFocus);
	    
	    if (value instanceof EncodingInfo) {
		EncodingInfo info = (EncodingInfo) value;
		
		if (info.getType() == EncodingInfo.Type.ERROR) {
		    setIcon(getErrorIcon());
		}
		else if(info.getType() == EncodingInfo.Type.WARNING) {
		    setIcon(getWarningIcon());
		}
		else {
		    // Any type other than ERROR or WARNING gets the info icon.
		    setIcon(getInfoIcon());
		}
	    }
	    
	    return this;
	}
    }
    
    private static final class IconInfo {
	private Icon icon = null;
	private boolean missing = false;
	private String resource;
	
	IconInfo(String resource) {
	    this.resource = resource;
	}
	
	Icon getIcon() {
	    // The missing flag stops a failed load from being retried on every repaint, so getIcon
	    // keeps returning null for that resource.
	    if (icon == null && missing == false) {
		icon = loadIcon(resource);
		
		if (icon == null) {
		    missing = true;
		}
	    }
	    
	    return icon;
	}
	
	private static Icon loadIcon(String resourceName) {
	    
	    Icon icon = null;
	    String name = RESOURCE_PREFIX + resourceName;
	    // The name "resources/..." is resolved relative to the package of IconInfo.
	    InputStream is = className("ErrorPane$IconInfo").getResourceAsStream(name);
	    
	    if (is != null) {
		try {
		    byte[] buf = IOUtils.readStream(is);
		    icon = new ImageIcon(buf);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    
	    if (icon == null) {        
		System.err.println("missing image: " + name);
	    }
	    
	    return icon;
	}
    }
    
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // ErrorList class
    
    private static class ErrorList extends JList implements RightClickMenuSupport {
	
	private final ErrorPane pane;
	
	ErrorList(ErrorPane pane) {
	    this.pane = pane;
	}
	
	/**
	 * The mouse event is ignored; the same cached array is returned for every click.
	 */
	public Object[] getRightClickActions(MouseEvent e) {
	    return pane.getPopupMenuActions();
	}
    }
}
