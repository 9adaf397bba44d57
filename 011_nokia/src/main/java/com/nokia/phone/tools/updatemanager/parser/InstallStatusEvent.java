/*
 * Event telling listeners whether an install status changed, carrying the product concerned and
 * the main product; the fields are package-visible and are set here only by the constructor.
 */
package com.nokia.phone.tools.updatemanager.parser;

import java.util.EventObject;

public class InstallStatusEvent extends EventObject
{
	boolean isChanged = false;
	Product myCurrProduct = null;
	Product myMainProduct = null;

	public InstallStatusEvent(Object source, boolean isChanged, Product currProduct, Product mainProduct)
	{
		super(source);
		this.isChanged = isChanged;
		this.myCurrProduct = currProduct;
		this.myMainProduct = mainProduct;
	}

	public boolean getStatusChanged()
	{
		return isChanged;
	}

	public Product getCurrProduct()
	{
		return myCurrProduct;
	}

	public Product getMainProduct()
	{
		return myMainProduct;
	}

}
