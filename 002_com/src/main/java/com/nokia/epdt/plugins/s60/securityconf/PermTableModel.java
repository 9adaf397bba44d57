/*
 * Supplies a two-column Swing table whose rows are the function groups. Column 0 shows the group
 * name, and column 1 shows the permission name bound to that group in the domain currently
 * selected in the SecConfModel. Edits to column 1 are turned back into a permission index and
 * stored in that domain, and then the plugin is told the model changed.
 */
package com.nokia.epdt.plugins.s60.securityconf;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Custom model for permission table at security configuration plugin
 *
 */
public class PermTableModel extends AbstractTableModel {
	SecConfModel iModel = null;
	SecurityConfPlugin iParentPlugin = null;

	String[] columnNames = {new String("Functions available"), new String("Permissions")};

	public PermTableModel(SecConfModel aModel, SecurityConfPlugin aParent)
	{
		iModel = aModel;
		iParentPlugin = aParent;
	}
	
	/**
	 * Leaves both references null, so setIModel and setIParentPlugin must be called before the
	 * table queries or edits this model.
	 */
	public PermTableModel()
	{
		
	}
	
	public int getColumnCount() 
	{
		return 2;
	}

	public int getRowCount() 
	{
		return iModel.getIFunctionGroups().getGroupsNumber(); 
	}

	
	/**
	 * Only the permission column is editable
	 *
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return false;
			case 1:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Takes the class from row 0, so at least one function group must exist; with the built-in
	 * groups both columns report String.
	 */
	public Class getColumnClass(int columnIndex) 
	{
		return getValueAt(0, columnIndex).getClass();
	}
	
	
	
	/**
	 * Returns data for table cells
	 */
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		switch (columnIndex)
		{
			case 0:
				if(iModel.getIFunctionGroups().getGroupsNumber() > 0)
				{
					return iModel.getIFunctionGroups().getName(rowIndex);
				}
				else 
				{
					return null;
				}
			case 1:
				DomainsStore.Domain domain = iModel.getIDomainStore().getDomain(iModel.getIDomainSelectedIndex());
				// Maps the row's group to its permission index in the selected domain and shows
				// that permission's name; for example, row 2 in the TTPD domain gives index 3, Ask
				// every time.
				return iModel.getIAvailablePermissions().get(domain.getPermissionIndex(rowIndex)).getIName();
			default:
				return null;
		}
	}
	
	public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{
		// The edited value is cast to String; a name PermissionsStore does not know gives -1,
		// which setBinding ignores.
		int permissionIndex = iModel.getIAvailablePermissions().getIndex((String)value);
		int domainIndex = iModel.getIDomainSelectedIndex();
		DomainsStore.Domain domain = iModel.getIDomainStore().getDomain(domainIndex);
		domain.setBinding(rowIndex, permissionIndex);
		iParentPlugin.pluginModelChangedAction();
	}	
	
	public String getColumnName(int i)	{ return columnNames[i]; }
	/**
	 * Registration does nothing, so the model keeps no listeners and AbstractTableModel's fire
	 * methods reach none.
	 */
	public void addTableModelListener(TableModelListener l) {}
	public void removeTableModelListener(TableModelListener l) {}
	
	public void setIModel(SecConfModel model)
	{
		iModel = model;
	}
	
	public void setIParentPlugin(SecurityConfPlugin parentPlugin)
	{
		iParentPlugin = parentPlugin;
	}
	
}
