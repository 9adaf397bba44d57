package com.nokia.epdt.core.ui.utilities;

import com.nokia.epdt.core.controller.CoreController;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.resource.CoreResourceBundle;

import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The bottom panel of this dialog, where the OK/Cancel/Apply buttons are placed.
 * 
 * An implementation of Observer for enable the access to observing variables in CoreModel
 * 
 * Class to enable the OK, Cancel or Apply button
 */

public class SouthJPanel extends JPanel implements Observer {

	private JButton okJButton;
	private JButton cancelJButton;
	private JButton applyJButton;

	//CONSTRUCTOR: SouthJPanel
	private SouthJPanel() {
		
		okJButton = new JButton(CoreResourceBundle.getInstance().getValue("utilities.ok.jbutton.text"));
		cancelJButton = new JButton(CoreResourceBundle.getInstance().getValue("utilities.cancel.jbutton.text"));
		applyJButton = new JButton(CoreResourceBundle.getInstance().getValue("utilities.apply.jbutton.text"));
		init();
	}
	
	/**
	 * Public method to create an empty instance of this class
	 * @return an empty instance of this class
	 */
	public static SouthJPanel create() {
		return new SouthJPanel();
	}
	
	/**
	 * Private method to initialize this class after construction.
	 * This adds this class as an observer, sets the Flow Layout, 
	 * and adds all of the JButtons to the panel.
	 */	
	private void init() {
		// Registering here makes update() run on every model notification, so the Apply state
		// follows the model.
		CoreModel.getInstance().addObserver(this);
		this.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// The panel only forwards clicks. What each button does is decided by the controller's
		// listeners.
		okJButton.addActionListener(CoreController.getInstance().getUtilitiesOkButtonActionListener());
		cancelJButton.addActionListener(CoreController.getInstance().getUtilitiesCancelButtonActionListener());
		applyJButton.addActionListener(CoreController.getInstance().getUtilitiesApplyButtonActionListener());
		// Apply starts disabled and is enabled only when update() reads it from the model.
		applyJButton.setEnabled(false);
		// The add order gives OK, Cancel, Apply from left to right, aligned right by the
		// FlowLayout.
		this.add(okJButton);
		this.add(cancelJButton);
		this.add(applyJButton);
	}
	
	/**
	 * Update method inherited from Observer.
	 * Updates the Apply jButton's state from the observable object.
	 * 
	 * @param o - The Observable Object
	 * @param arg - An argument passed by the notifyObservers call
	 */
	public void update(Observable o, Object arg) {
		// Both arguments are ignored. Any notification rereads the flag, whatever changed.
		applyJButton.setEnabled(CoreModel.getInstance().isUtilitiesApplyJButtonEnabled());
	}
}
