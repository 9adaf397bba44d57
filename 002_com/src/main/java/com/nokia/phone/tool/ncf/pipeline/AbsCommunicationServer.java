/*
 * Base for servers that broker between two I/O streams and delegate to a PipelineManager.
 * init(PipelineManager) stores the manager and then calls the subclass init. Only after that can
 * createPipeline and getCommunicationHandler reach the manager.
 */
package com.nokia.phone.tool.ncf.pipeline;

/**
***************************************************************************************************
* <br>Description:  Abstract class for users servers. A server is a broker between
*                   two differnt i/o streams.
***************************************************************************************************
*/
public abstract class AbsCommunicationServer extends BaseServiceInformation implements Runnable
{
	private PipelineManager mbrEnvironment;

	private String mbrProductHome = "";

	protected int type;

    public abstract void init();
    public abstract void start();
    public abstract void close();

	public void setProductHome(String productHome)
	{
		mbrProductHome = productHome;
	}

	public String getProductHome()
	{
		return mbrProductHome;
	}

	public void init(PipelineManager pe)
	{
		mbrEnvironment = pe;
		init();
	}

	public void createPipeline(String readerAliasId,
							   String readerAliasRegistryId,
							   String contentType,
							   String contentVersion,
							   AbsCommunicationHandler t )
	{
		// Requires init(PipelineManager) to have run first, because the manager is used here
		// without a null check.
		this.mbrEnvironment.createPipeline(readerAliasId, readerAliasRegistryId, contentType, contentVersion, t);
	}

	protected AbsCommunicationHandler getCommunicationHandler()
	{
		if (mbrEnvironment == null)
		{
			return null;
		}

		// The handler is looked up by this server's own alias id, alias registry id and content
		// type.
		return mbrEnvironment.getCommunicationHandler(
				this.getAliasId(),
				this.getAliasRegistryId(),
				this.getContentType());
	}

}
