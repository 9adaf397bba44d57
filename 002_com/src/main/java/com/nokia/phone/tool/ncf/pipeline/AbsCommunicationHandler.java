/*
 * Moves bytes between a pipeline and an outside source or sink. Subclasses supply the init, read,
 * write and close steps, and the fw methods wrap each step to track which side is open, count
 * bytes and report failures to the pipeline. On each scheduler turn, execute takes the next
 * storage block and either fills it (READER) or writes it out (WRITER). A WRITER has no next
 * services and a READER has no previous one. directionChanged swaps the open side and the type.
 */
package com.nokia.phone.tool.ncf.pipeline;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
***************************************************************************************************
* <br>Description: 	Abstract class for all handlers that perform "data source"
*					and "data targets".
***************************************************************************************************
*/
public abstract class AbsCommunicationHandler extends BaseService
{

	private boolean isWriterOpen;

	private boolean isReaderOpen;

	private long bytesRead;

	private long bytesWrite;

	private String mbrProductHome;

	public BaseService[] getNextServices()
	{
		// A WRITER ends the chain, so it reports no successors even if the base class holds links.
		if (type == BaseService.WRITER)
		{
			return null;
		}
		return super.getNextServices();
	}

	BaseConnection[] getNextConnections()
	{
		if (type == BaseService.WRITER)
		{
			return null;
		}
		return super.getNextConnections();
	}

	public BaseService getNextService(int i)
	{
		if (type == BaseService.WRITER)
		{
			return null;
		}
		return super.getNextService(i);
	}

	public BaseService getPreviousService()
	{
		// A READER starts the chain, so it reports no predecessor.
		if ( type == BaseService.READER )
		{
			return null;
		}
		return super.getPreviousService();
	}

	BaseConnection getNextConnection(int i)
	{
		if (type == BaseService.WRITER)
		{
			return null;
		}
		return super.getNextConnection(i);
	}

	BaseConnection getPreviousConnection()
	{
		if ( type == BaseService.READER )
		{
			return null;
		}
		return super.getPreviousConnection();
	}

	/**
	 * Closes the currently open side before opening the other one. It then resets lastBlock to 0,
	 * running to true and blocked to false, so the handler starts again at block 0 in the new
	 * direction. A PROCESSOR keeps its type but is still reset.
	 */
	void directionChanged()
	{
		if ( type == BaseService.READER )
		{
			fwCloseReader();
			fwInitWriter();
			type = BaseService.WRITER;
		}
		else if ( type == BaseService.WRITER )
		{
			fwCloseWriter();
			fwInitReader();
			type = BaseService.READER;
		}
		resetStatusInfo();
		subPipe = null;
	}






	public void execute()
		throws Exception
	{
		ByteBuffer block;
		block = super.getNextDataBlock();
		// When storage has no block for this service, getNextDataBlock returns null, and the
		// handler stops; stopping also closes whichever side is open.
		if ( block == null )
		{
			stop();
			return;
		}
		try
		{
			if ( type  == BaseService.READER )
			{
				fwRead(block);
			}
			else if ( type == BaseService.WRITER )
			{
				// A block filled by an earlier service is still in write mode, and flipping it
				// exposes the written bytes. Example: 100 bytes put into a block leave position
				// 100; after flip, write sees bytes 0 to 99.
				if ( block.position() > 0 )
				{
					block.flip();
				}
				fwWrite(block);
			}
		}
		catch (IOException e)
		{
			// Only IOException is handled here; other exceptions reach BaseService.run.
			e.printStackTrace();
			stop();
		}
	}



	private int fwRead(ByteBuffer data)
		throws Exception
	{

		if (!running)
		{
			return 0;
		}
		int size = read(data);
		// Only positive sizes are counted, so a zero or negative return leaves bytesRead
		// unchanged.
		if (size > 0)
		{
			bytesRead += size;
		}
		return size;
	}

	private int fwWrite(ByteBuffer data)
		throws Exception
	{
		if (!running)
		{
			return 0;
		}
		int size = write(data);
		// Unlike fwRead, every return value is added.
		bytesWrite += size;
		return size;
	}

	void fwInitWriter()
	{
		// The flag is set before initWriter runs, so stop still calls closeWriter even if
		// initialisation threw. Each init and close step reports its failure with its own event
		// code.
		isWriterOpen = true;
		try
		{
			initWriter();
		}
		catch (Exception e)
		{
			PipelineLogEvent logEvent = new PipelineLogEvent(
							null, this, e, 3);
			this.pipeline.errorOnPipeline(logEvent);
		}
	}


	void fwInitReader()
	{
		isReaderOpen = true;
		try
		{
			initReader();
		}
		catch (Exception e)
		{
			PipelineLogEvent logEvent = new PipelineLogEvent(
							null, this, e, 2);
			this.pipeline.errorOnPipeline(logEvent);
		}
	}



	void fwCloseWriter()
	{
		isWriterOpen = false;
		try
		{
			closeWriter();
		}
		catch (Exception e)
		{
			PipelineLogEvent logEvent= new PipelineLogEvent(
							null, this, e, 7);
			this.pipeline.errorOnPipeline(logEvent);
		}
	}

	void fwCloseReader()
	{
		isReaderOpen = false;
		try
		{
			closeReader();
		}
		catch (Exception e)
		{
			PipelineLogEvent logEvent= new PipelineLogEvent(
							null, this, e, 8);
			this.pipeline.errorOnPipeline(logEvent);
		}
	}



	public void stop()
		throws Exception
	{
		// super.stop clears running first, so fwRead and fwWrite return 0 from here on. Each side
		// is closed only while its flag says it is open.
		super.stop();
		if ( isReaderOpen )
		{
			fwCloseReader();
		}
		if ( isWriterOpen )
		{
			fwCloseWriter();
		}

	}


	public abstract void closeReader() throws Exception;

	public abstract void closeWriter() throws Exception;

	public abstract void initReader() throws Exception;

	public abstract void initWriter() throws Exception;

	public abstract int read(ByteBuffer data) throws Exception;

	public abstract int write(ByteBuffer data) throws Exception;






	public void setBytesRead(long b)
	{
		bytesRead = b;
	}

	public long getBytesRead()
	{
		return bytesRead;
	}



	public void setBytesWrite(long b)
	{
		bytesWrite = b;
	}

	public long getBytesWrite()
	{
		return bytesWrite;
	}

	public String getProductHome()
	{
		return mbrProductHome;
	}

	public void setProductHome(String productHome)
	{
		mbrProductHome = productHome;
	}

	/**
	 * Get aliasId as view text.
	 */
	public String getAliasIdAsViewText()
	{
		return super.getAliasId();
	}

}
