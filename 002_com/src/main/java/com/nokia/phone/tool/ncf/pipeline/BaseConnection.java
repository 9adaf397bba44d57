package com.nokia.phone.tool.ncf.pipeline;

/**
 * Represents a connection between two BaseServices.
 *
 */
public class BaseConnection
{


	protected int startBlock;


	protected int sourceLastBlock;


	/**
	 * When set, getAvailableBlocks() returns 1.
	 */
	protected boolean singleBlock;


	/**
	 * No more registered datablocks for distribution.
	 */
	protected boolean done;


	/**
	 * BaseConnection min-, default-, max-limit.
	 */
	private int minLimit = 3;

	private int limit;

	private int defaultLimit = 2;

	private int maxLimit = 4;

	BaseConnection()
	{
		startBlock = -1;
		sourceLastBlock = -1;
	}



	/**
	 * Takes any value: the pipeline passes its maximum blocks (10 by default) or its timeout,
	 * both outside minLimit..maxLimit.
	 */
	void setLimit(int limit)
		throws IllegalArgumentException
	{
		this.limit = limit;

	}

	/**
	 * Also moves minLimit to the given value.
	 */
	void resetLimit(int limit)
	{
		this.limit = limit;
		minLimit = limit;
	}


	void setSourceLastBlock(int blocknr)
	{
		this.sourceLastBlock = blocknr;
	}

	int getSourceLastBlock()
	{
		return sourceLastBlock;
	}


	/**
	 * Example: startBlock -1 and sourceLastBlock 4 give 5. Both at their initial -1 give 0.
	 */
	int getAvailableBlocks()
	{
		if (singleBlock)
		{
			return 1;
		}
		return sourceLastBlock-startBlock;
	}


	void assignSourceLastBlock(int sourceLastBlock)
	{
		this.sourceLastBlock = sourceLastBlock;
	}


	void setStartBlock(int blocknr)
	{
		this.startBlock = blocknr;
	}


	void setSingleBlock(boolean on)
	{
		singleBlock = on;
	}


	boolean isSingleBlock()
	{
		return singleBlock;
	}


	void setDone(boolean done)
	{
		this.done = done;
	}

	boolean isDone()
	{
		return done;
	}


	int getMinLimit()
	{
		return minLimit;
	}


	int getLimit()
	{
		return this.limit;
	}


	int getDefaultLimit()
	{
		return defaultLimit;
	}


	int getMaxLimit()
	{
		return maxLimit;
	}

}
