package com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector;

/**
 * Interface for notifying when products are detected in the system or disconnected. 
 */
public interface NCFProductDetectorListener {

	/**
	 * This method is called when a product has started in the system. The given name is part of the
	 * executable name so the implementer of this method must find suitable techpacks with this execName.
	 * 
	 * @param name The part of the executable name that is started.
	 * @param path Path to the executable.
	 */
	public void productStarted(String name, String path);
	
	/**
	 * This method is called when the product is not running anymore.
	 * 
	 * @param name Part of the executable name.
	 */
	public void productStopped(String name);
	
	/**
	 * This method is called when a product is found that is not supposed to be runned.
	 * 
	 * @param techPackName Name of the techPack that should be stopped.
	 */
	public void stopViolatingProduct(String techPackName);

	/**
	 * This method is called when a product is found on the system that is not suposed to
	 * run at all. 
	 * 
	 * @param techPackName Name pattern used from techpack to stop the violating products.
	 */
	public void killViolatingProduct(String techPackName);

	/**
	 * This method tells the UI to present friendly message dialog.
	 */
	public void showStoppedMessageDialog();
}
