/*
 * Receives EmulationEvents, with one callback for each kind: process start, process finish,
 * message and error message.
 */
package com.nokia.phone.tools.midp.component.emulatormanager.event;

import java.util.EventListener;

public interface EmulationListener extends EventListener {
	public void emulatorProcessStarted(EmulationEvent event);

	public void emulatorProcessFinished(EmulationEvent event);

	public void messageGenerated(EmulationEvent event);

	public void errorMessageGenerated(EmulationEvent event);
}
