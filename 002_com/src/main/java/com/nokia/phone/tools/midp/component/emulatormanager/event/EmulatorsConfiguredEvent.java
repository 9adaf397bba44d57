package com.nokia.phone.tools.midp.component.emulatormanager.event;

import com.nokia.phone.tools.midp.event.ToolEvent;

public class EmulatorsConfiguredEvent extends ToolEvent {
	// Global flag read and flipped by EmulationEvent's constructors
	public static boolean sharedFlag;

	/**
	 * Carries only its source, with no emulator names or data attached.
	 */
	public EmulatorsConfiguredEvent(Object source) {
		super(source);
	}
}
