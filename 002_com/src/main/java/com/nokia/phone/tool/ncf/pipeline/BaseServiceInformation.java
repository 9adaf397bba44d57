package com.nokia.phone.tool.ncf.pipeline;

/**
 * Descriptive settings of a service. clone() copies fields shallowly, so string and other
 * references are shared with the copy.
 */
public class BaseServiceInformation implements Cloneable
{

	/**
	 * The type of medium of source, or target, of this service.
	 */
	private String supportedType;

	/**
	 * The minimum compatibility version number for this service.
	 */
	private String supportedVersion;

	/**
	 * Id of source of a Reader service, or a target for a Writer service.
	 */
	private String aliasId;

	/**
	 * Id of source registry of a Reader service, or a target registry for a Writer service.
	 */
	private String aliasRegistryId;

	/*
	 * The content type of the input or output for the service.
	 */
	private String contentType;

	/*
	 * The content version of the input or output for the service.
	 */
	private String contentVersion;


	/**
	 * true if the handler is created per pipeline.
	 */
	private boolean multisupport;

	private String integrationPath;

	/** Product Category. */
	private int mbrProductCategory = 0;

	/** Product Category is software. Default */
	public static final int CONST_PRODUCT_CATEGORY_SOFTWARE = 0;

	/** Product Category is hardware. */
	public static final int CONST_PRODUCT_CATEGORY_HARDWARE = 1;

//---------------------------------------------------
	/**
	 * get product type.
	 */
	public String getSupportedType()
	{
		return supportedType;
	}
//---------------------------------------------------
	/**
	 * get product version.
	 */
	public String getSupportedVersion()
	{
		return supportedVersion;
	}
//---------------------------------------------------
	/**
	 * set product type.
	 */
	public void setSupportedType(String type)
	{
		supportedType = type;
	}
//---------------------------------------------------
	/**
	 * set product version.
	 */
	public void setSupportedVersion(String version)
	{
		supportedVersion = version;
	}
//---------------------------------------------------
	/**
	 * get Id of source or target for this service.
	 */
	public String getAliasId()
	{
		return aliasId;
	}
//---------------------------------------------------
	/**
	 * get Id of source or target registry for this service.
	 */
	public String getAliasRegistryId()
	{
		return this.aliasRegistryId;
	}
//---------------------------------------------------
	/**
	 * set Id of source or target for this service.
	 */
	public void setAliasId(String id)
	{
		aliasId = id;
	}
//---------------------------------------------------
	/**
	* Set Id of source or target registry for this service.
	*/
	public void setAliasRegistryId(String aliasRegistryId)
	{
		this.aliasRegistryId = aliasRegistryId;
	}
//---------------------------------------------------
	/**
	 * Default implementation.
	 */
	public Object clone()
	{
		// Shallow copy. The class implements Cloneable, so the catch branch should not run. If it
		// does, null is returned and the trace is printed.
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}
//---------------------------------------------------
	/**
	* Returns the content type.
	* @return contentType the content type
	*/
	public String getContentType()
	{
		return contentType;
	}
//---------------------------------------------------
	/**
	* Returns the content version.
	* @return contentVersion the content version
	*/
	public String getContentVersion()
	{
		return contentVersion;
	}
//---------------------------------------------------
	/**
	* Set the content type.
	* @param type the content type.
	*/
	public void setContentType(String type)
	{
		contentType = type;
	}
//---------------------------------------------------
	/**
	* Set the content version.
	* @param version the content version.
	*/
	public void setContentVersion(String version)
	{
		contentVersion = version;
	}
//---------------------------------------------------
	/**
	* get true if the handler is created per pipeline.
	*/
	public boolean getSupportMultiInstance()
	{
		return multisupport;
	}
//---------------------------------------------------
	/**
	* Set true if the handler is created per pipeline.
	*/
	public void setSupportMultiInstance(boolean multiInstance)
	{
		multisupport = multiInstance;
	}
//---------------------------------------------------
	/**
	* Set the integration path.
	*
	* @param integrationPath String
	* @exception IllegalAccessException
	*/
	public void setIntegrationPath(String integrationPath) throws IllegalAccessException
	{
		// The path can be set only once. A second call throws IllegalAccessException even with the
		// same value. Setting null keeps the path open for a later value.
		if (this.integrationPath == null)
		{
			this.integrationPath = integrationPath;
		}
		else
		{
			throw new IllegalAccessException ("Value for integration path is allready set.");
		}
	}
	//---------------------------------------------------
	/**
	* Get the integration path.
	*/
	public String getIntegrationPath()
	{
		return this.integrationPath;
	}




//---------------------------------------------------


	/**
	 * Set product category.
	 */
	public void setProductCategory(int productCategory)
	{
		// Any int is stored unchecked. Only 0 (software) and 1 (hardware) have named constants.
		mbrProductCategory = productCategory;
	}

//---------------------------------------------------

	/**
	 * Retrive product category.
	 */
	public int getProductCategory()
	{
		return mbrProductCategory;
	}
}
