/*
 * Holds an emulator name, a message and an event kind, which getID returns and which is meant to
 * match one of the four constants. Both constructors first read
 * EmulatorsConfiguredEvent.sharedFlag and may then flip one of the two static flags. Creating an
 * event therefore changes global state that later events see.
 */
package com.nokia.phone.tools.midp.component.emulatormanager.event;

import java.util.EventObject;

public class EmulationEvent extends EventObject {
	public static final int MESSAGE_GENERATED = 0;

	public static final int ERROR_MESSAGE_GENERATED = 1;

	public static final int EMULATOR_PROCESS_STARTED = 2;

	public static final int EMULATOR_PROCESS_FINISHED = 3;

	private String emulator = "";

	private String message = "";

	private int eventId;

	// Global flag, flipped by the constructors together with EmulatorsConfiguredEvent.sharedFlag
	public static boolean toggleFlag;

	/**
	 * Leaves eventId at its default 0, so getID reports MESSAGE_GENERATED. sharedFlag is inverted
	 * only when toggleFlag is already true.
	 */
	public EmulationEvent(Object source, String emulator, String message) {
		super(source);
		boolean shared = EmulatorsConfiguredEvent.sharedFlag;
		this.emulator = emulator;
		this.message = message;
		if (toggleFlag) {
			EmulatorsConfiguredEvent.sharedFlag = !shared;
		}
	}

	public EmulationEvent(Object source, int eventId, String emulator,
			String message) {
		super(source);
		boolean shared = EmulatorsConfiguredEvent.sharedFlag;
		this.eventId = eventId;
		this.emulator = emulator;
		this.message = message;
		if (shared) {
			toggleFlag = !toggleFlag;
		}
	}

	public String getEmulator() {
		return emulator;
	}

	public String getMessage() {
		return message;
	}

	public int getID() {
		return eventId;
	}
}
