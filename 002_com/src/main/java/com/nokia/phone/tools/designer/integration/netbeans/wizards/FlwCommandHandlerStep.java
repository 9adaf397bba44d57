/*
 * Wraps CommandHandlerPanel as a NetBeans wizard step that is valid once both the package name and
 * the class name pass the panel's checks. Change listeners registered by the wizard are adapted to
 * document listeners on both text fields. A map keeps each adapter so removal detaches the same
 * object.
 */
package com.nokia.phone.tools.designer.integration.netbeans.wizards;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class FlwCommandHandlerStep implements WizardDescriptor.Panel {
	CommandHandlerPanel component = new CommandHandlerPanel();

	/**
	 * Maps each ChangeListener to the DocumentListener adapter attached for it; access is
	 * synchronized on the map itself.
	 */
	private Map listenersMap = new HashMap(2);

	public Component getComponent() {
		return component;
	}

	public CommandHandlerPanel getCommandHandlerPanel() {
		return component;
	}

	public HelpCtx getHelp() {
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * No settings are read or stored; the step's state lives only in the panel's text fields.
	 */
	public void readSettings(Object settings) {
	}

	public void storeSettings(Object settings) {
	}

	public boolean isValid() {
		if (component.isPackageNameValid() && component.isClassNameValid()) {
			return true;
		}
		return false;
	}

	public void addChangeListener(final ChangeListener listener) {
		if (listener == null) {
			return;
		}

		synchronized (listenersMap) {
			// Every insert, remove or attribute change in either field fires the same ChangeEvent,
			// whose source is this step, letting the listener re-read isValid after each edit.
			DocumentListener documentListener = new DocumentListener() {
				final ChangeEvent changeEvent = new ChangeEvent(
						FlwCommandHandlerStep.this);

				public void changedUpdate(DocumentEvent e) {
					listener.stateChanged(changeEvent);
				}

				public void insertUpdate(DocumentEvent e) {
					listener.stateChanged(changeEvent);
				}

				public void removeUpdate(DocumentEvent e) {
					listener.stateChanged(changeEvent);
				}
			};

			Object mapValueObj = listenersMap.put(listener, documentListener);
			// The adapter is attached to both fields only when the listener was not already in the
			// map.
			if (mapValueObj == null) {
				getCommandHandlerPanel().getCommandHandlerPackageTextField()
						.getDocument().addDocumentListener(documentListener);
				getCommandHandlerPanel().getCommandHandlerClassTextField()
						.getDocument().addDocumentListener(documentListener);
			}
		}
	}

	public void removeChangeListener(ChangeListener listener) {
		if (listener == null) {
			return;
		}

		Object listenerObj = null;

		synchronized (listenersMap) {
			listenerObj = listenersMap.remove(listener);
		}

		// Detaching happens outside the lock, using the adapter just removed from the map.
		if (listenerObj != null) {
			DocumentListener documentListener = (DocumentListener) listenerObj;
			getCommandHandlerPanel().getCommandHandlerPackageTextField()
					.getDocument().removeDocumentListener(documentListener);
			getCommandHandlerPanel().getCommandHandlerClassTextField()
					.getDocument().removeDocumentListener(documentListener);
		}
	}
}
