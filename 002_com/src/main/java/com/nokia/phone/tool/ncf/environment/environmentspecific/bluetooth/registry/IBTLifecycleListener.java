/*
 * Callback for learning that a product under an alias has closed.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry;

public interface IBTLifecycleListener {
	
	public void productClosed(String aliasId, String productId);
}
