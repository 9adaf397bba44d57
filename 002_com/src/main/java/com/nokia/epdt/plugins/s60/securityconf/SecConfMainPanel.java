package com.nokia.epdt.plugins.s60.securityconf;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Main GUI class of the security configuration plugin.
 * It handles the main window of the preferences dialog.
 */
public class SecConfMainPanel extends JPanel
{
	/** UI events listener instance */
	private UIListener iUIController = new UIListener(this);

	/** Main window components */
	private javax.swing.JComboBox jDomainCombo = null;
	/**
	 * Created only through getSecConfModel(). getJBindingsTable() and UIListener read this field
	 * directly, so it is non-null only after the table model has been built.
	 */
	private SecConfModel secConfModel = null;
	private javax.swing.JTable jBindingsTable = null;
	private PermTableModel permTableModel = null;
	private javax.swing.JScrollPane jBindingsTableScrollPane = null;
	private javax.swing.JPanel jConfigurationsPanel = null;
	private javax.swing.JRadioButton jRealLifeRadio = null;
	private javax.swing.JRadioButton jEmulatedRadio = null;
	/** Reference to the plugin */
	SecurityConfPlugin parentPlugin = null;

	/** Set the table's background color */
	private static Color TABLE_ACTIVE_BGND = SystemColor.window;
	/**
	 * Every place that enables or disables the bindings table switches between these two colours,
	 * so the table's look follows its editable state.
	 */
	private static Color TABLE_INACTIVE_BGND = SystemColor.control;

	/**
	 * Constructor - initilaises UI and UI events listener.
	 * 
	 * @param pluginParam The plugin reference instance.
	 */
	public SecConfMainPanel(SecurityConfPlugin pluginParam)
	{
		// Must be set before initialize(), which hands this reference to the table model.
		parentPlugin = pluginParam;
		// Builds all components, and the model through getPermTableModel(). initialiseUI() reads
		// secConfModel directly and would fail if it ran first.
		this.initialize();
		iUIController.initialiseUI();
	}

	/**
	 * Initialises the GUI.
	 */
	private void initialize()
	{
		Dimension dim = new Dimension(453, 500);

		//Components are placed with absolute bounds
		this.setLayout(null);
		this.setPreferredSize(new java.awt.Dimension(480,301));
		// Wide enough for the configurations panel, which ends at x 536 (12 + 524).
		this.setSize(549, 301);
		// The domain combo sets left-to-right for itself when it is created.
		this.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
		dim.setSize(new Dimension(453, 500));

		// With a null layout the first-added child is painted on top. The emulated radio (y 47 to
		// 71) overlaps the top of the configurations panel (from y 60), so the radios are added
		// first.
		this.add(getJRealLifeRadio(), null);
		this.add(getJEmulatedRadio(), null);
		this.add(getJConfigurationsPanel(), null);
	}

	/**
	 * Returns the combo containing domain user friendly names.
	 * 
	 * @return Domain user friendly names combo.
	 */
	public javax.swing.JComboBox getJDomainCombo()
	{
		if (jDomainCombo == null)
		{
			jDomainCombo = new javax.swing.JComboBox();
			jDomainCombo.setName("Domain");
			jDomainCombo.setPreferredSize(new Dimension(200, 25));
			jDomainCombo.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			// Bounds are relative to the configurations panel, whose null layout ignores the
			// preferred size.
			jDomainCombo.setBounds(28, 18, 192, 19);
		}
		return jDomainCombo;
	}

	/**
	 * Returns the security model.
	 * 
	 * @return Security model
	 */
	public SecConfModel getSecConfModel()
	{
		if (secConfModel == null)
		{
			secConfModel = new SecConfModel();
		}
		return secConfModel;
	}

	/**
	 * Returns the permissions bindings table.
	 * 
	 * @return Permissions bindings table.
	 */
	javax.swing.JTable getJBindingsTable()
	{
		JComboBox comboBox;

		// Built once; later calls return the same table and its cell editor.
		if (jBindingsTable == null)
		{
			jBindingsTable = new javax.swing.JTable();
			jBindingsTable.setShowGrid(true);
			jBindingsTable.setName("BindingsTable");
			// This also creates secConfModel, which the loop below reads directly, so this call
			// must come first.
			jBindingsTable.setModel(getPermTableModel());
			jBindingsTable.setPreferredSize(new Dimension(300, 130));
			jBindingsTable.setToolTipText("");
			jBindingsTable.setRowHeight(18);

			comboBox = new JComboBox();
			for (int i=0; i<secConfModel.getIAvailablePermissions().permissionsNumber(); i++)
			{
				comboBox.addItem(secConfModel.getIAvailablePermissions().get(i).getIName());
			}
			// Column 1 is edited with a combo of every available permission name. The list is
			// fixed when the table is first built.
			jBindingsTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboBox));
			jBindingsTable.setBackground(TABLE_ACTIVE_BGND);
			jBindingsTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
		return jBindingsTable;
	}

	/**
	 * Returns the permission table model instance.
	 * 
	 * @return Permission bindings table model
	 */
	PermTableModel getPermTableModel()
	{
		if (permTableModel == null)
		{
			permTableModel = new PermTableModel();
			permTableModel.setIModel(getSecConfModel());
			permTableModel.setIParentPlugin(parentPlugin);
		}
		return permTableModel;
	}

	/**
	 * Returns the scroll pane object containing the bindings table.
	 * 
	 * @return Scroll pane object.
	 */
	private javax.swing.JScrollPane getJBindingsTableScrollPane()
	{
		if (jBindingsTableScrollPane == null)
		{
			jBindingsTableScrollPane = new javax.swing.JScrollPane();
			jBindingsTableScrollPane.setPreferredSize(new Dimension(453, 149));
			jBindingsTableScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			jBindingsTableScrollPane.setVisible(true);
			jBindingsTableScrollPane.setName("jBindingsTableScrollPane");
			jBindingsTableScrollPane.setViewportView(getJBindingsTable());
			// With no horizontal bar, the auto-resize mode fits all columns into the viewport
			// width.
			jBindingsTableScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Relative to the configurations panel: the right edge 27 + 472 = 499 and the bottom
			// 50 + 149 = 199 stay inside its 524 x 216 bounds.
			jBindingsTableScrollPane.setBounds(27, 50, 472, 149);
		}
		return jBindingsTableScrollPane;
	}

	/**
	 * Returns a panel containing configurations property panes.
	 * 
	 * @return Configurations panel.
	 */
	private javax.swing.JPanel getJConfigurationsPanel()
	{
		if (jConfigurationsPanel == null)
		{
			jConfigurationsPanel = new javax.swing.JPanel();
			jConfigurationsPanel.setLayout(null);
			jConfigurationsPanel.setPreferredSize(new Dimension(480, 280));
			jConfigurationsPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			jConfigurationsPanel.setBounds(12, 60, 524, 216);
			jConfigurationsPanel.add(getJDomainCombo(), null);
			jConfigurationsPanel.add(getJBindingsTableScrollPane(), null);
		}
		return jConfigurationsPanel;
	}

	/**
	 * Returns the "real-life" security mode radio button.
	 * 
	 * @return "Real-life" security mode radio button.
	 */
	javax.swing.JRadioButton getJRealLifeRadio()
	{
		if (jRealLifeRadio == null)
		{
			jRealLifeRadio = new javax.swing.JRadioButton();
			jRealLifeRadio.setText("Run MIDlets within security domain specified by their certificates");
			jRealLifeRadio.setRolloverEnabled(true);
			jRealLifeRadio.setBounds(19, 21, 391, 24);
		}
		return jRealLifeRadio;
	}

	/**
	 * Returns the "emulated" security mode radio button.
	 * 
	 * @return The "emulated" security mode radio button.
	 */
	javax.swing.JRadioButton getJEmulatedRadio()
	{
		if (jEmulatedRadio == null)
		{
			jEmulatedRadio = new javax.swing.JRadioButton();
			jEmulatedRadio.setText("Run MIDlets within the following domain:");
			jEmulatedRadio.setRolloverEnabled(true);
			jEmulatedRadio.setBounds(19, 47, 253, 24);
		}
		return jEmulatedRadio;
	}

	/**
	 * Returns the reference to the plugin.
	 * 
	 * @return The plugin reference.
	 */
	public SecurityConfPlugin getParentPlugin()
	{
		return parentPlugin;
	}

	/**
	 * Class handling UI behaviour - connecting all UI components.
	 */
	public class UIListener implements ActionListener
	{
		/** Actions commands */
		String setSelectedDomain = "setSelectedDomain";
		/**
		 * Each component gets its own command so actionPerformed can tell the sources apart.
		 */
		String emulatedRadioCommandString = "setEmulatedSecurityMode";
		String realRadioCommandString = "setRealLifeSecurityMode";
		/** Reference to the main panel */
		private SecConfMainPanel iMainPanel = null;

		/**
		 * Constructor.
		 * 
		 * @param panel Reference to the main panel.
		 */
		public UIListener(SecConfMainPanel panel)
		{
			iMainPanel = panel;
		}

		/**
		 * Initialises the UI configuration - loading settings and UI state.
		 */
		public void initialiseUI()
		{
			//Initialise the domain selector with the names of protection domains
			String displayName;
			// Only domains with the UI bit in their UI type are listed, so combo positions need
			// not match store indices. The combo is therefore matched by display name.
			for (int i=0; i<secConfModel.getIDomainStore().getIDomainVector().size(); i++)
			{
				if ((secConfModel.getIDomainStore().getDomain(i).getIUIType() & DomainsStore.UI) == DomainsStore.UI)
				{
					displayName = secConfModel.getIDomainStore().getDomain(i).getIDisplayName();
					iMainPanel.getJDomainCombo().addItem(displayName);
					// Compares the store index, not the position in the combo.
					if (i == secConfModel.getIDomainSelectedIndex())
						iMainPanel.getJDomainCombo().setSelectedItem(displayName);
				}
			}
			// The listener is attached only after the combo is filled and selected, so these setup
			// changes do not report a model change to the plugin.
			iMainPanel.getJDomainCombo().setActionCommand(setSelectedDomain);
			iMainPanel.getJDomainCombo().addActionListener(this);
			//Set the combo for mode selection
			if (secConfModel.isEmulatedSecurityMode())
			{
				iMainPanel.getJRealLifeRadio().setSelected(false);
				iMainPanel.getJEmulatedRadio().setSelected(true);
				iMainPanel.getJDomainCombo().setEnabled(true);
			} else
			{
				iMainPanel.getJRealLifeRadio().setSelected(true);
				iMainPanel.getJEmulatedRadio().setSelected(false);
				iMainPanel.getJDomainCombo().setEnabled(false);
			}
			//Connect UI with action listener
			iMainPanel.getJEmulatedRadio().setActionCommand(emulatedRadioCommandString);
			iMainPanel.getJEmulatedRadio().addActionListener(this);
			iMainPanel.getJRealLifeRadio().setActionCommand(realRadioCommandString);
			iMainPanel.getJRealLifeRadio().addActionListener(this);
			//If domain is not editable disable the bindings table
			if (secConfModel.getIDomainStore().getDomain(secConfModel.getIDomainSelectedIndex()).isIEditable() && secConfModel.isEmulatedSecurityMode())
			{
				// The table is editable only when the selected domain is editable and emulated
				// mode is on.
				iMainPanel.getJBindingsTable().setEnabled(true);
				iMainPanel.getJBindingsTable().setBackground(TABLE_ACTIVE_BGND);
			} else
			{
				iMainPanel.getJBindingsTable().setEnabled(false);
				iMainPanel.getJBindingsTable().setBackground(TABLE_INACTIVE_BGND);
			}
		}

		/**
		 * Main function handling all UI events.
		 * 
		 * @param e The action event.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Any of these events marks the plugin model as changed, even re-selecting the current
			// domain.
			iMainPanel.getParentPlugin().pluginModelChangedAction();
			//Saving the selected domain
			if (setSelectedDomain.equals(e.getActionCommand()))
			{
				// Maps the shown name back to its store index, which relies on display names being
				// unique.
				int selectedIndex = secConfModel.getIDomainStore().getIndexByDisplayName((String) iMainPanel.getJDomainCombo().getSelectedItem());
				iMainPanel.getSecConfModel().setIDomainSelectedIndex(selectedIndex);
				// An event with only a source tells the table that all its data changed, so it
				// reloads the rows for the new domain.
				TableModelEvent tableModelEvent = new TableModelEvent(iMainPanel.getPermTableModel());
				iMainPanel.getJBindingsTable().tableChanged(tableModelEvent);
				//Finish editing of the table - in case it is in the middle of editing - and change the editability of the table
				(iMainPanel.getJBindingsTable().getColumnModel().getColumn(1).getCellEditor()).cancelCellEditing();
				// The pending edit was cancelled rather than committed because the selected index
				// already points at the new domain.
				if (secConfModel.getIDomainStore().getDomain(selectedIndex).isIEditable() && secConfModel.isEmulatedSecurityMode())
				{
					iMainPanel.getJBindingsTable().setEnabled(true);
					iMainPanel.getJBindingsTable().setBackground(TABLE_ACTIVE_BGND);
				} else
				{
					iMainPanel.getJBindingsTable().setEnabled(false);
					iMainPanel.getJBindingsTable().setBackground(TABLE_INACTIVE_BGND);
				}
			//Saving the operation mode
			} else if (realRadioCommandString.equals(e.getActionCommand()))
			{
				// Real-life mode disables the table whatever the domain, clears its selection and
				// drops any pending edit.
				iMainPanel.getSecConfModel().setEmulatedSecurityMode(false);
				iMainPanel.getJRealLifeRadio().setSelected(true);
				iMainPanel.getJEmulatedRadio().setSelected(false);
				iMainPanel.getJDomainCombo().setEnabled(false);
				iMainPanel.getJBindingsTable().setEnabled(false);
				iMainPanel.getJBindingsTable().clearSelection();
				iMainPanel.getJBindingsTable().setBackground(TABLE_INACTIVE_BGND);
				(iMainPanel.getJBindingsTable().getColumnModel().getColumn(1).getCellEditor()).cancelCellEditing();
			} else if (emulatedRadioCommandString.equals(e.getActionCommand()))
			{
				iMainPanel.getSecConfModel().setEmulatedSecurityMode(true);
				iMainPanel.getJRealLifeRadio().setSelected(false);
				iMainPanel.getJEmulatedRadio().setSelected(true);
				iMainPanel.getJDomainCombo().setEnabled(true);
				// There is no else branch: coming from real-life mode, the table is already
				// disabled with the inactive colour.
				if (secConfModel.getIDomainStore().getDomain(secConfModel.getIDomainSelectedIndex()).isIEditable())
				{
					iMainPanel.getJBindingsTable().setEnabled(true);
					iMainPanel.getJBindingsTable().setBackground(TABLE_ACTIVE_BGND);
				}
			}
		}
	}
	
}
