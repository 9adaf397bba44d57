/*
 * Orders the rows of a principal access table. Columns 0 and 1 get a custom ordering and every
 * other column falls back to the parent class. Column 1 orders by entry type, and equal types fall
 * through to the column 0 ordering. Column 0 puts groups before users and sorts groups by name.
 * Users sort by last name, then by "last, first", then by username, then by user id.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;

import java.awt.Component;

import javax.swing.table.TableModel;

public class UserRowSorter extends ComponentTableModel {	
	private LocalizedResources context;

	public UserRowSorter(TableModel model, LocalizedResources context,
			Component component) {
		super(model, component);
		this.context = context;
	}

	/**
	 * row1 and row2 are passed straight to model.getRow, so they are source-model rows. For
	 * columns 0 and 1 the model must be an AccessTableModel. Any exception, including a failed
	 * cast, shows an error dialog and returns 0, which makes the two rows compare as equal.
	 */
	public int compareValues(int row1, int row2, int column) {
		try {
			if (column == 0 || column == 1) {
				// special sort
				// groups before users, order by names
				AccessTableModel model = (AccessTableModel) this.model;

				PrincipalEntry entry1 = model.getRow(row1);
				PrincipalEntry entry2 = model.getRow(row2);

				if (null == entry1 || null == entry2 ||
					null == entry1.principal || 
						null == entry2.principal) {		
					// An entry that is null, or that has a null principal, sorts after complete
					// entries.
					return compareNulls(entry1, entry2);
				}
				
				if (column == 1) {
					if (entry1.getType() > entry2.getType()) {
						return 1;
					} else if (entry1.getType() == entry2.getType()) {
						// Equal types recurse with column 0, so two entries of the same type are
						// then ordered group-before-user and by name.
						return compareValues(row1, row2, 0);
					} else {
						return -1;
					}					
				}
				

				// column == 0 handling
				// case 1: 1 group <-> 1 user:
				if (!entry1.isUser() && entry2.isUser()) {
					return -1;
				}

				if (!entry2.isUser() && entry1.isUser()) {
					return 1;
				}
			
				// case 2: 1 group <-> 1 group:
				if (!entry1.isUser()) {
					return entry1.getName().compareTo(entry2.getName());
				}

				// case 3: 1 user <-> 1 user:

				String lastName1 = entry1.getLastName();
				String lastName2 = entry2.getLastName();
				
				// A user with a non-empty last name sorts ahead of one whose last name is null or
				// empty. For example, "B" against "" returns -1.
				if (lastName1 != null && lastName1.length() > 0 && 
					    (lastName2 == null || lastName2.length() == 0)) {
					return -1;
				}
				
				if (lastName2 != null && lastName2.length() > 0 && 
					    (lastName1 == null || lastName1.length() == 0)) {
					return 1;
				}

				if (lastName1 != null && lastName2 != null && 
						lastName1.length() > 0 && lastName2.length() > 0) {
					// Only users with two non-empty last names reach compareNames. Users with
					// neither last name go straight to the username comparison.
					return compareNames(entry1, entry2);
				} else {
					// both empty
					return compareKeys(entry1, entry2);
				}
				
			} else {
				return super.compareValues(row1, row2, column);
			}			
		} catch (Exception e) {
			MessageDialogs.showException(null, e, "common.error.unexpected");
			return 0;
		}
	}
	
	public Object getRow(int row) {
		checkSync();
		// The view row is mapped through indexes to a source row, and checkModel is called before
		// indexes is read.
		return ((AccessTableModel)model).getRow(indexes[row]);
	}
	
	private int compareNames(PrincipalEntry entry1, PrincipalEntry entry2) {
		try {			
		String entry1Name = entry1.getLastName() + ", " +
		                    entry1.getFirstName();
		String entry2Name = entry2.getLastName() + ", " +
                            entry2.getFirstName();

		// The joined strings let the last name decide first. "A, X" against "A, Y" is decided by
		// the first name only when the last names match.
		int compare = entry1Name.compareTo(entry2Name);
		
		if (compare != 0)
			return compare;

		return compareKeys(entry1, entry2);

		} catch (Exception e) {
			MessageDialogs.showException(null, e, "common.error.unexpected");
			return 0;
		}
	}

	private int compareKeys(PrincipalEntry entry1, PrincipalEntry entry2) {
		try {			
		// compare two keys
		String key1 = entry1.getUsername();
		String key2 = entry2.getUsername();
		
		// A non-empty username sorts ahead of an empty or null one. When both are missing, the
		// numeric user id decides.
		if (key1 != null && key2 != null && key1.length() > 0 && 
		                    key2.length() > 0)
			return key1.compareTo(key2);
		
		if (key1 != null && key1.length() > 0 && 
		                    (key2 == null || key2.length() == 0))
			return -1;
		
		if (key2 != null && key2.length() > 0 && 
		                    (key1 == null || key1.length() == 0))
			return 1;
	
		// compare the user ids
		return compareOrder(entry1, entry2);
			
		} catch (Exception e) {
			MessageDialogs.showException(null, e, "common.error.unexpected");
			return 0;
		}
	}	
	
	private int compareOrder(PrincipalEntry entry1, PrincipalEntry entry2) {
		try {
		int order1 = entry1.getUserId();
		int order2 = entry2.getUserId();
		
		// User ids are ordered ascending, and equal ids give 0.
		if (order1 < order2) {
			return -1;
		} else if (order1 <= order2) {
			return 0;
		} else {
			return 1;
		}
		
		} catch (Exception e) {
			MessageDialogs.showException(null, e, "common.error.unexpected");
			return 0;
		}	
	}

	/**
	 * Two incomplete entries compare as equal, and otherwise the complete one sorts first.
	 */
	private int compareNulls(PrincipalEntry entry1, PrincipalEntry entry2) {
		// if one is null sort it last
		if ((entry1 == null || entry1.principal == null) && 
				(entry2 == null || entry2.principal == null)) {
			return 0; 
		} else if (entry1 != null && entry1.principal != null) {
			return -1;
		} else {
			return 1;		
		}
	}
}
