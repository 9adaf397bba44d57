/*
 * Shows HTTP services as a list with Create, Edit, Remove and Mappings buttons, and reports user
 * actions to a listener. setServices fills the list model. A selection listener keeps Edit and
 * Remove enabled only for selections they can act on. ButtonActionListener routes each press, by
 * its source, to an on* method that casts the inherited listener to HttpServiceListener and calls
 * it. The panel never changes the model after setServices, so any change must come back as a new
 * array through setServices.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edit panel for HTTP services.
 */
public class HttpServicePanel extends BasePanel {

	/**
	 * Kept so the panel can be localized again; applyLocalization overwrites it with each new
	 * instance.
	 */
	private LocalizedResources localizer = null;

    // Custom Variable Declaration
    JScrollPane listScroll = new JScrollPane();
	JList serviceList = new JList();
	
	MinWidthButton createButton = new MinWidthButton();
	MinWidthButton editButton = new MinWidthButton();	
	MinWidthButton removeButton = new MinWidthButton();
	MinWidthButton mappingsButton = new MinWidthButton();

	/**
	 * Replaced wholesale by setServices, so getServices reads the model installed by the last
	 * setServices. Before the first setServices the list shows its own empty model and getServices
	 * returns an empty array.
	 */
	DefaultListModel serviceModel = new DefaultListModel();


	public HttpServicePanel(HttpServiceListener listener, LocalizedResources localizer) {
		super(listener);

		this.localizer = localizer;
		
		// A throwaway text field supplies the platform text-field border, which is then applied to
		// the list's scroll pane.
		JTextField borderSource = new JTextField();		
		Border border = borderSource.getBorder();

		setLayout(new GridBagLayout());
		Insets insets = getInsets();
		this.setSize(393, 359);

		listScroll.setOpaque(true);
		// The list takes a relative cell spanning four rows with weights of 1.0, so it absorbs all
		// extra space. The buttons sit in column 1 with zero weight, anchored north, so they keep
		// their size and stack at the top.
		add(listScroll, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 10, 15, 0), 0, 0));		
		listScroll.setBounds(10, 15, 285, 329);
		listScroll.getViewport().add(serviceList);
		listScroll.setBorder(border);
		
		serviceList.setBackground(WindowUtils.activeBackground());
		serviceList.setBounds(0,0, 282, 326);
		
		createButton.setText(".Create");
		createButton.setActionCommand(".Create");
		add(createButton, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 10), 0, 0));
		createButton.setBounds(300, 15, 83, 25);
		
		editButton.setText(".Edit");
		editButton.setActionCommand(".Edit");
		add(editButton, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
		editButton.setBounds(300, 50, 83, 25);
		
		removeButton.setText(".Remove");
		removeButton.setActionCommand(".Remove");
		add(removeButton, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
		removeButton.setBounds(300, 85, 83, 25);
		
		mappingsButton.setText(".Mappings");
		mappingsButton.setActionCommand(".Mappings");
		add(mappingsButton, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 15, 10), 0, 0));
		
		SelectionListener selectionListener = new SelectionListener();
		serviceList.addListSelectionListener(selectionListener);

		ButtonActionListener buttonListener = new ButtonActionListener();
		createButton.addActionListener(buttonListener);
		editButton.addActionListener(buttonListener);
		removeButton.addActionListener(buttonListener);
		mappingsButton.addActionListener(buttonListener);
		
		serviceList.setCellRenderer(new ServiceCellRenderer());		
		// Runs after all listeners are attached; with nothing selected yet, updateButtonStates
		// starts Edit and Remove disabled.
		applyLocalization(localizer);
		updateButtonStates();
	}

	
	public void applyLocalization(LocalizedResources localizer) {
		this.localizer = localizer;
		localizer.localize(createButton, "settings.http.service.button.create");
		localizer.localize(editButton, "settings.http.service.button.edit");
		localizer.localize(removeButton, "settings.http.service.button.remove");		
		localizer.localize(mappingsButton, "settings.http.service.button.mappings");		
	}
	
		
	/**
	 * A null array gives an empty list. A fresh model is built rather than clearing the old one,
	 * and JList.setModel also clears the current selection.
	 */
	public void setServices(HttpServiceInfo[] services) {
		serviceModel = new DefaultListModel();
		if(services != null) {
			for(int cnt=0; cnt<services.length; cnt++) {
				serviceModel.addElement(services[cnt]);
			}
		}
		serviceList.setModel(serviceModel);
	}
	
	public HttpServiceInfo[] getServices() {
		HttpServiceInfo[] services = new HttpServiceInfo[serviceModel.size()];
		serviceModel.copyInto(services);
		return services;
	}

	
	void onSelectionChanged(ListSelectionEvent e) {
		updateButtonStates();
	}
	
	
	/**
	 * Create and Mappings are never disabled. Remove needs at least one selected row and Edit
	 * exactly one: with three rows selected, Remove is enabled and Edit disabled.
	 */
	public void updateButtonStates() {
		if(serviceList.getSelectionModel().isSelectionEmpty()) {		
			editButton.setEnabled(false);
			removeButton.setEnabled(false);			
		}
		else {
			removeButton.setEnabled(true);
			int [] selectedIndices = serviceList.getSelectedIndices();
			if(selectedIndices.length > 1) {
				editButton.setEnabled(false);				
			}
			else {
				editButton.setEnabled(true);
			}
		}
	}

	
	void onCreate(ActionEvent e) {
		((HttpServiceListener)listener).onCreate();
	}


	void onEdit(ActionEvent e) {
		// Uses the smallest selected index; the Edit button is enabled only when exactly one row
		// is selected.
		HttpServiceInfo selectedService = (HttpServiceInfo)serviceList.getModel().getElementAt(serviceList.getSelectedIndex());
		
		if(selectedService != null) {
			((HttpServiceListener)listener).onEdit(selectedService);
		}
	}


	void onRemove(ActionEvent e) {
		// The selected values come back in ascending index order and are copied one by one into a
		// typed array, because the listener takes HttpServiceInfo[].
		Object[] selectedServices = serviceList.getSelectedValues();
		HttpServiceInfo[] services = null;
		
		if(selectedServices != null) {
			services = new HttpServiceInfo[selectedServices.length];
			for(int cnt = 0; cnt < selectedServices.length; cnt++) {
				services[cnt] = (HttpServiceInfo)selectedServices[cnt];
			}
		}
		((HttpServiceListener)listener).onRemove(services);
	}
	
	void onMappings(ActionEvent e) {
		((HttpServiceListener)listener).onMappings();
	}

	
	class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Reacts only to events from serviceList, the one component this listener is attached
			// to.
			if (e.getSource() == serviceList) {
				onSelectionChanged(e);
			}
		}
	}

	
	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Comparing the source by identity against the four button fields picks the handler,
			// so the action commands set in the constructor are never read. A source matching none
			// of them is ignored.
			Object source=e.getSource();
			
			if (source==createButton) {
				onCreate(e);
			} 	
			else if (source==editButton) {
				onEdit(e);
			} 
			else if (source==removeButton) {
				onRemove(e);
			} 
			else if (source==mappingsButton) {
				onMappings(e);
			} 
		}
	}
	
	
	// (Public) EventListener interface for users of HttpServicePanel component
	public interface HttpServiceListener extends PanelListener {
		public void onCreate();		
		public void onRemove(HttpServiceInfo[] source);
		public void onEdit(HttpServiceInfo source);
		public void onMappings();		
	}

	
}
