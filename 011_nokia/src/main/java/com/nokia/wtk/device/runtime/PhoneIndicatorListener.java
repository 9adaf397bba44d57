package com.nokia.wtk.device.runtime;

public interface PhoneIndicatorListener {

	/**
	 * Bit flags. An image and size change reported together arrive as 0x03.
	 */
	public final static int INDICATOR_IMAGE_CHANGED = 0x01;
	public final static int INDICATOR_SIZE_CHANGED = 0x02;

	/**
	 * Called when an Indicator changes in some material way.
	 * 
	 * @param pi the indicator component that changed.
	 * @param change the changes in the indicator that have changed.
	 *    That can be only a size change, an image change, or both.
	 */
	public void indicatorChanged(PhoneIndicator pi, int change);

}
