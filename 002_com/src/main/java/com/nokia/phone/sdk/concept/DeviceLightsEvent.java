package com.nokia.phone.sdk.concept;

/**
 * A device event for keypad/display/keyboard lights.
 */
public class DeviceLightsEvent extends DeviceEvent {
	/**
	 * Which fields mean anything depends on the constructor: num and level for lights, duration
	 * for a flash.
	 */
	private int num;
	private long duration;
	private int level;
	
	/**
	 * Constructor to be used when creating an event for keypad, display or
	 * keyboard lights.
	 *
	 * @param source The source of the event.
	 * @param num The light that was affected. 
	 */
	public DeviceLightsEvent(Object source, int mode, int num, int level) {
		// duration stays 0 here. Both constructors pass the same code 2 to DeviceEvent.
		super(source, 2, mode);
		this.num = num;
		this.level = level;
	}
	
	/**
	 * Constructor to be used when creating a flash lights event.
	 *
	 * @param source The source of the event.
	 * @param duration The duration of the flash.
	 */
	public DeviceLightsEvent(Object source, int mode, long duration) {
		// num and level stay 0 for a flash event.
		super(source, 2, mode);
		this.duration = duration;		
	}

	/**
	 * Get the light number.
	 * @return The light number. 
	 */

	public int getNum() {
		return this.num;
	}

	/**
	 * Set light number used for the event.
	 */

	public void setNum(int aNum) {
		this.num = aNum;
	}

	/**
	 * Get the duration of the event.
	 *
	 * @return The duration of the flash.
	 */

	public long getDuration() {
		return this.duration;
	}

	/**
	 * Set the duration of the flash for the event.
	 */

	public void setDuration(long aDuration) {
		this.duration = aDuration;
	}
	
	/**
	 * Get the level used for the event.
	 * 
	 * @return The set level.
	 */
	public int getLevel() {
		return this.level;
	}
	
	/**
	 * Set the level used for the event.
	 */
	public void setLevel(int aLevel) {
		this.level = aLevel;
	}
}
