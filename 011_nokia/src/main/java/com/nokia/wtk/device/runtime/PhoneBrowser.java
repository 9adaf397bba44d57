/*
 * Controls page navigation: fetch or load a location, reload, move back or forward through
 * history, and stop.
 */
package com.nokia.wtk.device.runtime;

public interface PhoneBrowser {

	public void fetch(String location);
	
	public void load(String location, boolean pushHistory);
	
	public void reload();
	
	public void back();

	public void forward();

	public void stop();
	
}
