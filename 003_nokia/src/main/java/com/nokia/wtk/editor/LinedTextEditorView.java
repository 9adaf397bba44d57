/*
 * Serves as the base for text editor views that show an optional line-number column beside the
 * text and track the character encoding used for saving. Line numbering and the other editor
 * options live in one static PropertySet shared by every view. Each view listens to the numbering
 * property through a weakly held listener that calls the subclass's syncLineNumbers. That method
 * counts newlines and rebuilds a one-column table in the scroller's row header when the count
 * changes. doClose must run to unregister that listener and drop the scroller.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RightClickMenuSupport;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** A base class for Document Editor Windows with and without WTK Specific
  * functionality
  */
public abstract class LinedTextEditorView extends EditorView {
	/**
	 * Created lazily by getPreferences and shared by all views.
	 */
	private static PropertySet g_preferences;

	/** A property which controls if line numbers are to be shown.  The value
	  * is a <code>Boolean</code>.
	  */
	public static final String LINE_NUMBERING_PROPERTY = "editors.line-numbering";
	public static final String CHARSET_US_ASCII   = "US-ASCII";
	public static final String CHARSET_UTF_8      = "UTF-8";
	public static final String CHARSET_UTF_16     = "UTF-16";
	public static final String CHARSET_UTF_16BE   = "UTF-16BE";
	public static final String CHARSET_UTF_16LE   = "UTF-16LE";
	public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
	/**
	 * Default value of the "default-text-encoding" preference.
	 */
	public static final String DEFAULT_FILE_CHAR_ENCODING = CHARSET_UTF_8;

	/** A subclass of JSplitPane to improve the behavior of a JSplitPane whose
	  * location is set before it is first drawn.
	  */
	public static class Splitter extends JSplitPane {
		/**
		 * Stays false until the first paint, so layout changes before then re-apply the
		 * proportional divider location.
		 */
		private boolean painted;
		private double dividerLocation;
		public Splitter(int direction, Component a, Component b,
						double location)
		{
			super(direction, a, b);
			painted = false;
			dividerLocation = location;
			setDividerSize(8);
		}

		public void paint(Graphics graphics) {
			painted = true;
			super.paint(graphics);
		}

		/**
		 * setDividerLocation(double) depends on the current size, so it is reapplied on each
		 * resize until the pane is first painted; after that the user's divider position is kept.
		 */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
			if (!painted)
				setDividerLocation(dividerLocation);
		}

	}

	/** Panel which contains the line numbers for the editor.
	  */
	private static class LineNumbersPanel
	 extends JPanel
	 implements RightClickMenuSupport {
		ActionListener lineNumbersAction = null;
		Property lineNumbersProperty;

		LineNumbersPanel() {
			super(new BorderLayout());
			lineNumbersProperty =
			 getPreferences().getProperty(LINE_NUMBERING_PROPERTY);
		}

		/**
		 * Builds a fresh check box each time, ticked from the current property value, and attaches
		 * one lazily created listener that flips the value.
		 */
		public Object[] getRightClickActions(MouseEvent event) {
			if (lineNumbersAction == null)
				lineNumbersAction = new LineNumbersAction();

			boolean isSelected = Boolean.TRUE.equals(lineNumbersProperty.getValue());
			JMenuItem toggleAction = new JCheckBoxMenuItem("Line Numbering",
			                                               isSelected);
			toggleAction.addActionListener(lineNumbersAction);
			return new Object[] { toggleAction };
		}
		private class LineNumbersAction implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				// Any value other than Boolean.TRUE, including null, counts as off, so toggling
				// from such a value turns numbering on.
				Boolean newValue = Utils.getBoolean(!Boolean.TRUE.equals(lineNumbersProperty.getValue()));
				try {
					lineNumbersProperty.setValue(newValue);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/** Listener for LINE_NUMBERING_PROPERTY which disposes and
	  * triggers a line-number update (if required).
	  */
	private static class LineNumbersListener
	 implements PropertyChangeListener {
		/**
		 * Held weakly so that the shared preference's listener list does not keep a closed view
		 * alive.
		 */
		Reference ref;

		LineNumbersListener(EditorView ed) {
			ref = new WeakReference(ed);
		}

		public void dispose() {
			LinedTextEditorView.getPreferences()
			                   .getProperty(LINE_NUMBERING_PROPERTY)
					   .removePropertyChangeListener(this);
			ref = null;
		}

		/**
		 * When the view has been collected, the first later change removes this listener from the
		 * property.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			LinedTextEditorView editor = (LinedTextEditorView)ref.get();
			if (editor != null)
				editor.syncLineNumbers();
			else
				dispose();
		}
	}

	private LineNumbersListener showLineNumbersListener = null;
	/**
	 * Compared with the fresh count in syncLineNumbers; zero forces the next sync to rebuild the
	 * rows.
	 */
	private int mCurLineCount = 0; // line count last shown, used to detect changes
	private DefaultTableModel mTModel = null;
	private JTable mJt = null;
    private JPanel mLineNumbersPanel = null;
	private String mTextEncoding = null;

	/** The JScrollPane for the Document View
	  */
	protected JScrollPane mTextScroller;

	///////////////////////////////////////////////////
	// Class reflection shortcuts

	static Class linedTextEditorViewClass;
	/**
	 * Filled on first use through loadClass.
	 */
	static Class booleanClass;
	static Class integerClass;
	static Class stringClass;

	static{AppEnvironment.addResources(
		"resources/LinedTextEditorView.properties",
		linedTextEditorViewClass == null
		? (linedTextEditorViewClass = loadClass("com.nokia.wtk.editor.LinedTextEditorView"))
		: linedTextEditorViewClass);}

	/** Create LinedTextEditorView.
	  */
	public LinedTextEditorView(RCJEditorPane editPane, String context) {
		super(editPane, context);
		JPanel mInnerPanel = super.getInnerPanel();
		mTextScroller = new JScrollPane();
		mInnerPanel.add(mTextScroller, BorderLayout.CENTER);
	}

	/** Get the preferences set used by the base Document window.  This is lazy
	  * static initialized upon first demand.
	  */
	public static PropertySet getPreferences() {
		// Five properties are registered once with their types and defaults: the large-file alert
		// on with a threshold of 2800, numbering off, text encoding UTF-8 and no editor font.
		if (g_preferences == null) {
			g_preferences = new PropertySet();
		g_preferences.addProperty("wap-file-too-large-alert",
					  booleanClass==null?
					  (booleanClass = loadClass("java.lang.Boolean"))
					  :booleanClass,
			                  Boolean.TRUE, true);
		g_preferences.addProperty("wap-file-too-large-threshold",
					  integerClass==null?
					  (integerClass = loadClass("java.lang.Integer"))
					  :integerClass,
	                  new Integer(2800), true);
			g_preferences.addProperty(LINE_NUMBERING_PROPERTY,
						  booleanClass==null?
						  (booleanClass = loadClass("java.lang.Boolean"))
						  :booleanClass,
			                          Boolean.FALSE, true);
			g_preferences.addProperty("default-text-encoding",
						  stringClass==null?
						  (stringClass = loadClass("java.lang.String"))
						  :stringClass,
						  DEFAULT_FILE_CHAR_ENCODING, true);
			g_preferences.addProperty("text-editors-font",
						  stringClass==null?
						  (stringClass = loadClass("java.lang.String"))
						  :stringClass,
						  (String)null, true);
		}

		return g_preferences;
	}

	/** Close this view and its enclosed document.
	  */
	public void doClose() {
		super.doClose();
		// Unregisters from the static preference; after this mTextScroller is null, so the view
		// must not be synced again.
		getShowLineNumbersListener().dispose();
		setControlPanel(null);
		mTextScroller.removeAll();
		mTextScroller = null;
	}

	////////////////// LINE NUMBER ISSUES /////////////////

    protected final static String ln = System.getProperty("line.separator");
    

	/**
	 * Called lazily from syncLineNumbers the first time numbers are needed. It builds a read-only,
	 * non-selectable single-column table, sizes the column for four characters of the code font,
	 * and registers the numbering listener.
	 */
	protected void initLineNumbers() {
		mTModel = new DefaultTableModel(1,1) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};

		mJt = new JTable(mTModel) { };

		mJt.setShowGrid(false);
		mJt.setAutoscrolls(false);

		// slay the black!
		mJt.setForeground(Color.lightGray);
		mJt.setFont(LookFactory.getStandardCodeFont());

		mJt.setCellSelectionEnabled(false);
		mJt.setRowSelectionAllowed(false);
		mJt.setRequestFocusEnabled(false);

        // width of the line number column, room for four digits
        int itemWidth =
            SwingUtilities.computeStringWidth(
                getFontMetrics(LookFactory.getStandardCodeFont()),
                "XXXX"
                );

        mJt.getColumnModel().getColumn(0).setMaxWidth(itemWidth);

        mLineNumbersPanel = new LineNumbersPanel();
        mLineNumbersPanel.setBackground(Color.white);
        mLineNumbersPanel.setLayout(new BoxLayout(mLineNumbersPanel, BoxLayout.Y_AXIS));
        // Shifts the numbers down by LINE_NUM_VERTICAL_ADJUST pixels to line them up with the text
        // rows.
        mLineNumbersPanel.add(Box.createVerticalStrut(LINE_NUM_VERTICAL_ADJUST));
        mLineNumbersPanel.add(mJt);

        mTextScroller.setRowHeaderView(mLineNumbersPanel);

		getPreferences().getProperty(LINE_NUMBERING_PROPERTY)
		                .addPropertyChangeListener(getShowLineNumbersListener());
	}

	/** Height of the strut above the line numbers.
	 */
	private static final int LINE_NUM_VERTICAL_ADJUST = 4;

	/** Count the lines of the text in one pass and update the line numbers
	  * when the count has changed.
	  */
	protected void syncLineNumbers(Document doc, int dot)
	{
		// With numbering off, the rows and row header are removed and the count is reset.
		if (!getShowLineNumbers()) {
			clearLineNumbers();
			return;
		}

		int colNum = 0, lineNum = 1, scan = 0;
		int slen = 0;
		String text = null;
		try
		{
			slen = doc.getLength();
			text = doc.getText(0, slen);
		}
		catch (BadLocationException e)
		{
			return;
		}
		while (scan < slen)
		{
			// Counts lines as newlines plus one; colNum records the first line whose newline lies
			// after dot. For "a\nb\nc" with dot 0 the loop finds newlines at 1 and 3, giving
			// colNum 1 and lineNum 3.
			int i = text.indexOf('\n', scan);
			if(i >= 0)
			{
				if (colNum == 0 && i > dot)
					colNum = lineNum;
				lineNum++;
				scan = i+1;
			}
			else break;
		}

		// Rebuilds only when the count differs from the last one shown, so typing within a line
		// costs just the scan.
		if (mCurLineCount != lineNum)
		{
			mCurLineCount=lineNum;
			if(mJt==null)
			{
				initLineNumbers();
			}
			// The table gets one row more than the line count, and the last row is left empty; in
			// the example above four rows hold 1, 2, 3 and a blank.
			lineNum++;
			mTModel.setNumRows(lineNum);
			mTextScroller.setRowHeaderView(mLineNumbersPanel);
			for (int k=1; k < lineNum; k++)
				mTModel.setValueAt(new Integer(k), k-1, 0);
		}
	}

	public abstract void syncLineNumbers();

	/**
	 * Resets mCurLineCount so that turning numbering back on rebuilds every row.
	 */
	protected void clearLineNumbers() {
		mTModel.setNumRows(0);
		mCurLineCount = 0;
		mTextScroller.setRowHeader(null);
	}

	private LineNumbersListener getShowLineNumbersListener() {
		if (showLineNumbersListener == null)
			showLineNumbersListener = new LineNumbersListener(this);

		return showLineNumbersListener;
	}

	/** Return true if line numbers should appear in the document window,
	  * false otherwise.
	  *
	  * @return true for line numbers, false otherwise.
	  */
	public static boolean getShowLineNumbers() {
		return getPreferences().getBooleanValue(LINE_NUMBERING_PROPERTY,false);
	}

	/** Set the char encoding to be used for save options
	 */
	public void setCharEncoding(String encoding) {
		// Null, or an unknown or malformed name, leaves the current encoding unchanged; otherwise
		// the canonical name is stored, e.g. "utf8" becomes "UTF-8".
		if (encoding == null)
			return;
		Charset cset = null;
		try {
			cset = Charset.forName(encoding);
		}
		catch (IllegalArgumentException badenc) {
			return;
		}
		if(mTextEncoding != null && mTextEncoding.equalsIgnoreCase(cset.name()))
		{
			// no change
			return;
		}
		mTextEncoding = cset.name();
	}

	/** Convert text pane content from original encoding to the new one.
	 */
	public boolean convertEncoding(String newEncoding) {
		// Encodes the text with the stored encoding (US-ASCII if none) and decodes the bytes as
		// newEncoding, replacing the whole document; it does not update the stored encoding. An
		// empty document returns true untouched.
		if (newEncoding == null) {
			return false;
		}
		String origEncoding = getCharEncoding();
		if ( origEncoding == null) {
			origEncoding = CHARSET_US_ASCII;
		} 
		try {
			Document doc = getEditorPane().getDocument();
			int slen = doc.getLength();
			String text = doc.getText(0, slen);
			if (text == null || text.length() == 0){  // empty
				return true;
			}
			// Characters the original encoding cannot represent become that charset's replacement
			// bytes before decoding.
			byte[] bytes = text.getBytes(origEncoding);
			String newText = new String(bytes, newEncoding);
			doc.remove(0, doc.getLength());
			doc.insertString(0, newText, null);
			return true;
		} catch (BadLocationException badloc)  {
			Log.debug("setCharEnc: bad location??");
        	return false;
		} catch (UnsupportedEncodingException bad) {
			Log.debug("setCharEnc: bad encoding " + newEncoding);
        	return false; 
		}
	}

    public String getCharEncoding() {
       return mTextEncoding;
    }

    /**
     * Guesses from the first two bytes only, yet arrays shorter than three give null. Two
     * printable ASCII bytes give US-ASCII, and the byte-order marks FF FE or FE FF give UTF-16LE
     * or UTF-16BE. A single zero byte in either position picks the matching UTF-16 byte order. For
     * example 'H','i' gives US-ASCII and 0x41,0x00 gives UTF-16LE.
     */
    public static String detectCharEncoding(byte[] bytearray) {
        // check first two bytes
        if (bytearray == null || bytearray.length < 3) return null;
        if ((bytearray[0] >= 0x20 && bytearray[0] <= 0x7F) && (bytearray[1] >= 0x20 && bytearray[1] <= 0x7F) ) {
            // most likely a text file from Latin locale
            return CHARSET_US_ASCII;
        } else if (bytearray[0] == (byte)0xFF && bytearray[1] == (byte)0xFE)
            return CHARSET_UTF_16LE;
        else if (bytearray[0] == (byte)0xFE && bytearray[1] == (byte)0xFF)
            return CHARSET_UTF_16BE;
        else if (bytearray[0] != 0 && bytearray[1] == 0)
            return CHARSET_UTF_16LE;
        else if (bytearray[0] == 0 && bytearray[1] != 0)
            return CHARSET_UTF_16BE;
        else
        // no way to find out the encoding
        return null;
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError, so the lazily filled Class fields fail at
	 * first use.
	 */
	static Class loadClass(String name) {
		try { return Class.forName(name); }
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
