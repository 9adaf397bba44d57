/*
 * Holds one network adapter's description, physical address, default gateway and speed as plain
 * mutable fields with getters and setters. toString returns only the description, and a negative
 * speed counts as unset.
 */
package com.nokia.epdt.plugins.s60.ethernet;

public class AdapterModel {
	
	private String description = "";
	
	private String physicalAddress = "";
	
	private String defaultGW = "";
	
	/**
	 * Minus one means no known speed, and getSpeedString turns any negative value into an empty
	 * string.
	 */
	private int speed = -1;
	
	public AdapterModel() {	
	}

	public AdapterModel(final String description,
			final String physicalAddress, final String defaultGW, final int speed) {
		this.description = description;
		this.physicalAddress = physicalAddress;
		this.speed = speed;
		this.defaultGW = defaultGW;
	}
	
	public String toString() {
		return description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultGW() {
		return defaultGW;
	}


	public String getPhysicalAddress() {
		return physicalAddress;
	}

	public int getSpeed() {
		return speed;
	}
	
	/**
	 * Returns the speed as decimal text, so 100 gives "100" and -1 gives "".
	 */
	public String getSpeedString() {
		if (speed >= 0) {
			return new Integer(speed).toString();
		} else {
			return "";
		}
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setPhysicalAddress(String physicalAddress) {
		this.physicalAddress = physicalAddress;
	}

	public void setDefaultGW(String defaultGW) {
		this.defaultGW = defaultGW;
	}		
}
