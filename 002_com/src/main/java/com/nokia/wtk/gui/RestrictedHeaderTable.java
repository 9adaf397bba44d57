package com.nokia.wtk.gui;

import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** 
	A header table in which the mandatory and optional headers come with restrictions on the acceptable values. 
*/
public class RestrictedHeaderTable extends HeaderEditTable {

	/** 
	Create empty model 
	*/
	public RestrictedHeaderTable() { 
		this(null, null, null); 
	} 

	/** 
	Construct a restricted table model from RestrictedHeaders and user-defined headers.
	@param	rHeaders	Mandatory headers
	@param	uHdrs	User-defined headers
	@param	sendFlags	Flags whether to send the headers.
	*/
	public RestrictedHeaderTable(RestrictedHeader[] rHeaders, Vector uHdrs, Boolean[] sendFlags) {
		// The String editor is registered before the model is installed, and is bound to this
		// table so it can look up the restricted rows of whatever model is current.
		RestrictedTableModel rhtm = new RestrictedTableModel(rHeaders, uHdrs, sendFlags);
		// hook-up a special cell editor which handles different types of values
		setDefaultEditor((stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass), new RestrictedCellEditor(this));
		setModel(rhtm);
	}

	/**
	Hook up table model to the table. A model that is not a {@link RestrictedTableModel} is replaced by an empty one.
	@param	tm	Table model
	@see RestrictedTableModel
	*/
	public void setModel(TableModel tm) { 
		// Every model held by this table is a RestrictedTableModel, so the casts in clip,
		// setRestrictedHeaders and RestrictedCellEditor hold.
		RestrictedTableModel rhtm;
		if (tm instanceof RestrictedTableModel) { 
			rhtm = (RestrictedTableModel)tm;
		} else {
			rhtm = new RestrictedTableModel(); 
		}
		super.setModel(rhtm); 
	}

	/** 
	Clip the table. There is no way to reverse this action. 
	*/
	public void clip() {
		RestrictedTableModel rhtm = (RestrictedTableModel)getModel();
		rhtm.clip();
	}

	/** 
	Set the table to the specified list of restricted headers.
	This method is protected to allow derived classes to stipulate which headers may be set.
	@param	rHeaders	Restricted headers.
	*/
	protected void setRestrictedHeaders(RestrictedHeader[] rHeaders) {
		if (rHeaders == null) rHeaders = new RestrictedHeader[0];
		RestrictedTableModel rhtm = (RestrictedTableModel)getModel();
		rhtm.setRestrictedHeaders(rHeaders);
	}	

	/** 
	A simple test harness for the table.
	*/
	public static void main(String[] args) {
		String[] cTypes = { "foo", "bar", "click", "clack" };

		CTFirst het;

		StubEnv stub = new StubEnv();

		het = new CTFirst(cTypes) {
			public void contentTypeChanged(String ct) {
				System.out.println("Changed ct to " + ct);
			}
		};

		JScrollPane scroller = new JScrollPane();
		scroller.setViewportView(het);

		JButton printit = new JButton("Print Headers");
		printit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				System.out.println(het.getHeaders());
			}
		});

		JButton clearit = new JButton("clear");
		clearit.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				het.clear();
			}
		});

		JFrame f = new JFrame();
		f.getContentPane().add(scroller);
		f.getContentPane().add(Box.createHorizontalStrut(10));
		f.getContentPane().add(printit);
		f.getContentPane().add(clearit);
		f.getContentPane().setLayout(new BoxLayout(f.getContentPane(), BoxLayout.Y_AXIS));
		f.setSize(400, 200);
		f.show();
	}

	/**
	 * Turns the checked ClassNotFoundException into an error so the lookup can sit inside an
	 * expression.
	 */
	static Class classForName(String className) {
		try { 
			return Class.forName(className); 
		} catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage()); 
		} 
	} 

	static Class stringClass;	// cache this class object

	/** 
	A table model which ensures the appearance of certain header names, and which restricts the allow values for particular headers. 
	<p>
	The restricted headers appear at the top of the table and cannot be deleted. Their values can be edited,
	except for the name; a header may offer a list of choices for its value. All other headers may be deleted or modified. 
	<p>
	<i>Clients of this model must implement RestrictedHeader objects for each restricted header. Each
	header may appear once in the table; however, additional user-defined headers may be entered. </i> 
	@see HeaderEditTable.HeaderModel
	@see HeaderEditTable.HeaderTableModel
	*/
	public static class RestrictedTableModel extends HeaderTableModel {
		private RestrictedHeader[] mRList;
		private boolean isClipped;
		
		/** 
		Create empty model
		*/
		public RestrictedTableModel() { this(null, null, null); }

		/** 
		Create a model for display of restrited headers only. 
		@param	std		RestrictedHeaders to be fed to table
		*/
		public RestrictedTableModel(RestrictedHeader[] std) { 
			this(std, null, null); 
		}

		/** 
		Create a model for display of restricted headers and user-defined headers.
		@param	std	Mandatory headers
		@param	userDef	User-defined headers
		@param	sendFlags	Flags to determine if user-defined headers will be sent
		*/
		public RestrictedTableModel(RestrictedHeader[] std, Vector userDef, Boolean[] sendFlags) {
			// The user-defined headers go to the superclass; the restricted headers are always
			// rows 0 to mRList.length-1, above them.
			super(userDef, sendFlags);
			setRestrictedHeaders(std);
			isClipped = false;
		}

		/** 
		Clip the table. There is no way to reverse this action. 
		*/
		public void clip() {
			super.clip();
			isClipped = true;
		}

		/** 
		Hook up the table to a list of restricted headers. This method is protected to prevent
		the domain from arbitrarily changing the set of headers. 
		@param	std	Mandatory, must-appear headers; cannot be deleted.
		@see	#getList
		*/
		protected void setRestrictedHeaders(RestrictedHeader[] std) {
			// A null list becomes empty, so mRList is never null and every row offset below is
			// zero.
			if (std == null) std = new RestrictedHeader[0];
			// Each header is given this model before the list is installed; structure and data
			// events follow so views rebuild columns and rows.
			for (int i=0; i<std.length; i++) { std[i].setTableModel(this); }
			mRList = std;
			fireTableStructureChanged();
			fireTableDataChanged();
		}
		/** 
		Get the current list of table model's core headers. This method is package scoped to 
		allow access by header editor classes.
		@return	Standard headers
		@see #setRestrictedHeaders
		*/
		RestrictedHeader[] getList() { return mRList; }

		/** 
		Get the number of rows in this table model. The total number is the number of restricted headers
		plus the number of user-defined headers. 		
		@return	Number of rows
		*/
		public int getRowCount() { return mRList.length + super.getRowCount(); }

		/** 
		Get the editable state of the specified row and column. The name column of the restricted rows is never editable.
		*/
		public boolean isCellEditable(int r, int c) {
			// Rows from mRList.length on are user rows, shifted down by mRList.length before
			// reaching the superclass. With 2 restricted headers, table row 5 is user row 3.
			if (r >= mRList.length) {
				if (isClipped) return false;
				return super.isCellEditable(r-mRList.length, c);
			}else if (c == 2) return false;
			return mRList[r].isEditable(); 
		}

		/**
		Get the value for a particular row and column. For restricted rows, column 0 has no value
		and unknown columns return "&lt;?&gt;".
		@param	r	Row
		@param	c	Column
		@return	Value at row and column
		*/
		public Object getValueAt(int r, int c) {
			if (r >= mRList.length) return super.getValueAt(r-mRList.length, c);
			// Restricted rows use column 1 for the send flag, 2 for the name and 3 for the value.
			switch(c) {
			case 0: return null;
			case 1: return new Boolean(mRList[r].doSend()); 
			case 2:
				return mRList[r].getName();
			case 3: return mRList[r].getValue();
			default: return new String("<?>");
			}
		}

		/** 
		Set a particular header value to the value. The header names cannot be changed in this methods; trying to do so
		is a no-op.
		@param	aValue	New value; must be of type String if the row is not one of the restricted headers. For restricted
					headers the column can be Boolean.
		@param	r	Row index
		@param	c	Column index
		*/
		public void setValueAt(Object aValue, int r, int c) {
			// Once clipped, user rows ignore edits. The update event uses the full table row r,
			// not the offset row.
			if (r >= mRList.length) {
				if (isClipped) return;
				super.setValueAt(aValue, r-mRList.length, c);
				fireTableCellUpdated(r, c);
				return;
			}
			// A non-Boolean value for the send column is ignored without an event.
			if (c == 1) {
				if (aValue instanceof Boolean) {
					Boolean sflag = (Boolean)aValue;
					mRList[r].setSend(sflag);
					fireTableCellUpdated(r,c);
				}
				return;
			}
			// Only the value column can change. aValue must then be a String or the cast fails.
			if (c != 3) return;
			String sVal = (String)aValue;
			mRList[r].setValue(sVal);
			fireTableCellUpdated(r, c);
		}

		/** 
		Get the sending flag for a particular row. For the restricted rows the flag comes from the restricted header. 
		@param	r	Row for which status should be obtained
		@return	Whether to the header shoud be sent
		*/
		public boolean getSendFlag(int r) {
			if (r >= mRList.length) return super.getSendFlag(r-mRList.length);
			return mRList[r].doSend();
		}

		/** 
		Delete the header for a particular row, unless it is the set of mandatory headers. 
		@param	r	Row where header should be deleted.
		*/
		public void deleteHeader(int r) {
			if (r < mRList.length) return;
			super.deleteHeader(r-mRList.length);
		}

		/** 
		Add a new header to the table model, or replace an existing header having the same name.
		@param	h	Header
		*/
		public void replaceHeader(Header h) {
			replaceHeader(h, Boolean.TRUE);
		}

		/** 
		Add a new header to the table model, or replace an existing header having the same name.
		@param	h	Header
		@param	sendFlag	Whether to enable the sending of the header
		*/
		public void replaceHeader(Header h, Boolean sendFlag) {
			// Names match restricted headers case-insensitively. A match is updated in place, so a
			// restricted name never gets a second row.
			String name = h.getName();
			for (int i=0; i < mRList.length; i++) {
				RestrictedHeader rh = mRList[i];
				if (name.equalsIgnoreCase(rh.getName())) {
					if (!rh.isEditable()) return;
					rh.setValue(h.getValue());
					rh.setSend(sendFlag);
					fireTableDataChanged();
					return;
				}
			}
			// A clipped table only updates existing restricted headers and never adds user rows.
			if (!isClipped) super.replaceHeader(h, sendFlag);
		}
	
		/** 
		Get the user-defined headers with the sendable mandatory headers prepended.				
		@return Combined headers
		*/
		public HeaderList getHeaders() {
			HeaderList hl = super.getHeaders();
			// Walking backwards while prepending keeps table order. Restricted A, B give B then A
			// prepended, so the list reads A, B, then the user headers.
			for (int i=mRList.length -1; i >= 0; i--) {
				boolean doSend = mRList[i].doSend();
				if (!doSend) continue;
				String name = mRList[i].getName();
				String val = mRList[i].getValue();
				// Headers with a null or empty name are left out even when they are marked for
				// sending.
				if (name == null || name.length()==0) continue;
				hl.prepend(new Header(name, val));
			}
			return hl;
		}

		/**
		Reset the list of headers to empty user-defined headers, and regenerate the
		set of fixed headers to the default values.
		*/
		public void clear() {
			super.clear();
			for (int i=0; i < mRList.length; i++) { 
				RestrictedHeader rh = mRList[i];
				// A header with neither a default nor choices keeps its current value here.
				rh.setDefault();
			}
			fireTableDataChanged();
		}

	}

	/** 
	A restricted header which may appear in a RestrictedHeaderTable.
	A vector of restricted headers must be hooked up to the table through
	RestrictedTableModel.
	@see	RestrictedHeaderTable
	@see	RestrictedTableModel
	*/
	public static class RestrictedHeader extends HeaderModel {
		private String[] mChoices;
		private String mDefault;
		
		/** 
		Create RestrictedHeader with empty value and send value of true.
		@param	name	Header name
		@param	choices	Choices for the value of header
		*/
		public RestrictedHeader(String name, String[] choices) { this(name, choices, true); }

		/** 
		Create restricted header with empty value.
		@param	name	Header name
		@param	choices	Choices for the value of the header. If this parameter
						   is supplied, the value is picked from these choices.
		@param	sflag	Send flag
		*/
		public RestrictedHeader(String name, String[] choices, boolean sflag) {
			this(name, choices, sflag, null);
		}

		/** 
		Create restricted header with value
		@param	name		Header name
		@param	choices		Choices for the value of the header
		@param	sflag		Send flag
		@param	defaultVal	Default value of header
		*/
		public RestrictedHeader(String name, String[] choices, boolean sflag, String defaultVal) {
			// Starts with an empty value. setDefault then replaces it only when a default or at
			// least one choice exists, and the default wins over the first choice.
			super(name, "", sflag);
			mChoices = choices;
			mDefault = defaultVal;
			setDefault();
		}
		/** 
		Get the choices for the value of the header
		@return	Choices
		*/
		public String[] getChoices() { return mChoices; }

		/** 
		Return whether an RestrictedHeader is editable. Most RestrictedHeaders are editable, but
		a fixed header is not editable.
		@return Whether the client can edit the header
		@see FixedHeader
		*/
		public boolean isEditable() { return true; }

		/** 
		Set the header to the default value, which is either the default value or the first element of the list, if available. 
		*/
		public void setDefault() { 
			if (mDefault != null) setValue(mDefault);
			else if (mChoices != null && mChoices.length > 0) 
				setValue(mChoices[0]);
		}
	}

	/** 
	A restricted header whose value can not be changed.
	Both the name and the value are supplied in the constructor; after this initialization neither
	value may be changed.
	@see	RestrictedHeaderTable
	@see	RestrictedTableModel
	*/
	public static class FixedHeader extends RestrictedHeader {
		/** 
		@param	name	Name or the header
		@param	val		Value of the header
		*/
		public FixedHeader(String name, String val) { 
			// With no choices and no default the value stays empty until setValue supplies it.
			super(name, null, true); 
			setValue(val);
		}

		/** 
		This header is uneditable and therefore this method is false.
		@return false
		*/
		public boolean isEditable() { return false; }
	}

	/** 
	The Content-Type header for RestrictedHeaderTable. 
	The value may be edited but the name may not be changed.
	@see RestrictedHeaderTable
	@see RestrictedTableModel
	@see RestrictedHeader
	*/
	public static class ContentTypeHeader extends RestrictedHeader {

		/** 
		Create ContentTypeHeader whose value is restricted to the supplied choices. 
		This header may be edited; it may not be deleted.
		@param	choices	Choices for the value
		*/
		public ContentTypeHeader(String[] choices) { 
			super("Content-Type", choices); 
		}

		/** 
		Create ContentTypeHeader with an empty value. 
		This header may be edited; it may not be deleted. 
		*/
		public ContentTypeHeader() { 
			super("Content-Type", null); 
		}

		/** 
		Create ContentTypeHeader with a supplied value.
		@param	initVal	Initial value 
		*/
		public ContentTypeHeader(String initVal) {
			super("Content-Type", null);
			// A null initVal leaves the empty value from the constructor.
			if (initVal != null )
				setValue(initVal);
		}

		/** 
		Get the send flag, which is always true for ContentTypeHeader.
		@return	True
		*/
		public boolean doSend() { return true; }
	}

	static class RestrictedCellEditor extends HeaderCellEditor { 
		private JComboBox mComboBox;
		private RestrictedHeaderTable mTable;
		private int mOriginalRow = -1;

		public RestrictedCellEditor(RestrictedHeaderTable table) {
			mTable = table;
			mComboBox = new JComboBox();
			mComboBox.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Ignores actions that come when no row is set or the column is not the value
					// column. Otherwise a selection commits at once.
					if (getRow() < 0 || getCol() != 3) return;
					setText((String)mComboBox.getSelectedItem());
					fireEditingStopped();
				}
			});
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
			RestrictedTableModel tm = (RestrictedTableModel)mTable.getModel();
			RestrictedHeader[] list = tm.getList();
			// Remembers the full table row, because user rows are handed to the superclass with an
			// offset row.
			mOriginalRow = r;	// restored in stopCellEditing
			if (r >= list.length) {
				return super.getTableCellEditorComponent(table, value, isSelected, r-list.length, c);
			}
			if (c == 0) {
				return super.getTableCellEditorComponent(table, value, isSelected, r-list.length, c);
			}
			setRow(r);
			setCol(c);
			setTable(table);
			setOriginalValue((String)value);
			setText((String)value);
			
			RestrictedHeader rcell = (RestrictedHeader)list[r];
			// A header without choices is edited as text through this editor.
			if (rcell.getChoices() == null) return this;
			mComboBox.removeAllItems();
			String[] choices = rcell.getChoices();
			// Picks the choice matching the current value case-insensitively, else the first.
			// Choices {"foo","bar"} with value "BAR" select index 1.
			int initIndex = 0;
			for (int i=0; i < choices.length; i++) {
				mComboBox.addItem(choices[i]);
				if (choices[i].equalsIgnoreCase((String)value)) {
					initIndex = i;
				}
			}
			mComboBox.setSelectedIndex(initIndex);
			return mComboBox;
		}

		public boolean stopCellEditing() {
			// Puts back the full table row before the superclass ends the edit.
			setRow(mOriginalRow);
			return super.stopCellEditing();
		}
		
	}

	/**
	A CTFirstModel is a RestrictedTableModel which places the content-type header first in the table. 
	This class is not bound to a particular editor and may be used separately from a CTFirst
	component. 
	@see	CTFirst
	*/
	public static class CTFirstModel extends RestrictedTableModel {
		/** 
		Construct model with empty content type value 
		*/
		public CTFirstModel() { this(""); }

		/** 
		Construct model with content type value set to val 
		@param	val		Initial value for content type
		*/
		public CTFirstModel(String val) {
			this(new RestrictedHeader[] { new ContentTypeHeader(val) }, null, new Boolean[] { Boolean.TRUE });
		}

		/** 
		Create a CTFirstModel with a restricted value for Content-Type. 
		@param	choices	Choices for the Content-Type value.
		*/
		public CTFirstModel(String[] choices) {
			this(new RestrictedHeader[] { new ContentTypeHeader(choices)}, null, new Boolean[] { Boolean.TRUE });
		}

		/**
		Create a CTFirstModel with specified restricted headers, plus user-defined headers.
		@param	rHeaders	RestrictedHeader[] array containing restricted headers.
		@param	uHdrs		User defined Header vector
		@param	sendFlags	Send flags corresponding to the user defined headers
		*/
		public CTFirstModel(RestrictedHeader[] rHeaders, Vector uHdrs, Boolean[] sendFlags) {
			super(rHeaders, uHdrs, sendFlags);
		}
	}

	/** 
	A RestrictedHeaderTable editor which always puts the content-type header first.
	This table is limited to a certain extent; for example, constructors are not provided
	for the RestrictedTableModel constructors other than what is needed for content-type. Callbacks
	are invoked if the content-type header changes.
	@see CTFirstModel
	@see RestrictedHeaderTable
	@see RestrictedTableModel
	*/
	public static class CTFirst extends RestrictedHeaderTable {

		/** 
		Create the table with a model containing an empty content type header 
		*/
		public CTFirst() { this(""); }

		/** 
		Create the table with specified content type header value.
		@param	val	Value of content type header
		*/
		public CTFirst(String val) {
			initCTF(new CTFirstModel(val));
		}

		/** 
		Create the table with a list of possible values for the content-type header. 
		@param	choices	List of possible content type header values.
		*/
		public CTFirst(String[] choices) {
			// The superclass constructor has already installed an empty model. It is replaced here
			// and the editor is registered again, bound to this table.
			initCTF(new CTFirstModel(choices));
		}

		private void initCTF(CTFirstModel tm) {
			setModel(tm);
			setDefaultEditor((stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass), new RestrictedCellEditor(this));
		}
		
		/** 
		Callback when the content-type header changes value.
		@param	newVal	New value of the content-type header.
		*/
		public void contentTypeChanged(String newVal) {
		}

		private TableModelListener contentTypeTableModelListener_;
		private TableModelListener getContentTypeTableModelListener() {
			// The same listener instance is always returned, so removing it from the old model
			// matches the one that was added.
			if (contentTypeTableModelListener_ == null) {
				contentTypeTableModelListener_ = new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						// only notify contentTypeChanged if 
						// the first row changed 
						if((e.getColumn() == 3 || (e.getColumn() == TableModelEvent.ALL_COLUMNS && e.getType() == TableModelEvent.UPDATE)) && e.getFirstRow() == 0) {
							// Concatenation makes a null value the string "null" and captures the
							// value now, before the later callback.
							final String fVal = getModel().getValueAt(0,3) + "";
							// call contentTypeChanged from within event pump
							SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									contentTypeChanged(fVal);
								}
							});
						}
					}
				};
			}
			return contentTypeTableModelListener_;
		}

		public void setModel(TableModel tm) {
			// A null model is ignored and the current model keeps the listener.
			if (tm == null) {
				return;
			}
			// This override also runs while the RestrictedHeaderTable constructor executes. The
			// listener moves from the old model to the new one so only the current model reports
			// content-type changes.
			TableModel model = getModel();
			if (model != null)
				model.removeTableModelListener(
					getContentTypeTableModelListener()
				);

			super.setModel(tm);
			model = getModel();
			if (model != null)
				model.addTableModelListener(
					getContentTypeTableModelListener()
				);
		}
	}
}
