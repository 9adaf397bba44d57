package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
***************************************************************************************************
* SubDataStorage<br>
*
* <br>Description: Holds the data blocks of a sub pipeline.
***************************************************************************************************
*/
public abstract class AbsSubDataStorage
{
	/** Parent subData */
	AbsSubDataStorage parent;

	Vector children;

	/** Should be true */
	boolean buffered = true;

	int dataCount;

	int endCount;

	int bufferLimit;

	private String label;

	protected int windowSize;

	/**
	 * Keeps track on highest delivered block.
	 */
	int currentBlock;

	boolean pending;

	boolean active = true;


	SubPipeline subPipeline;



	public static int globalCount;



	AbsSubDataStorage()
	{
		children = new Vector(1);
	}


	/**
	 * currentBlock -1 makes the first created block number 0. dataCount -1 becomes 0 when that
	 * block is created.
	 */
	void configure(PipeBuffer pb)
		throws IllegalArgumentException
	{
		currentBlock = -1;  // Unnecessary
		bufferLimit = pb.getBufferLimit();
		windowSize = pb.getWindowSize();
		windowSize = pb.getWindowSize();
		dataCount = -1;
	}


	/**
	 * Not a default implementation !
	 */
	synchronized ByteBuffer fetchBlockFor(BaseService service)
	{
		return getDataBlock(service.getLastBlock(), service.isFirstOfSubPipe(), service.isLastOfSubPipe());
	}


	/**
	 * Returns the given block.
	 * TODO: NOT READY
	 */
	synchronized ByteBuffer getDataBlock(int block, boolean createNewBlock, boolean lastOfSubPipe)
	{
		if (lastOfSubPipe)
		{
			endCount++;
		}

		if (block >= currentBlock)
		{
			if (createNewBlock)
			{
				// currentBlock advances even when createBlock returns null. dataCount counts only
				// non-null blocks.
				currentBlock++;
				ByteBuffer buffer = createBlock(block);
				if( buffer != null)
				{
					dataCount++;
				}

				return buffer;
			}
			else
			{
				// BLocked
				return null;
			}
		}
		return getBlock(block);
	}



	/**
	 * Retreives a poxy buffer with given stored block.
	 */
	abstract ByteBuffer getBlock(int number);


	abstract void releaseBlocks();


	abstract ByteBuffer allocateBlock(int block);


	abstract int getBlockCount();

	abstract int getTotalSize();

	/**
	 * Shall only be called when there is a new block to be created.
	 */
	private ByteBuffer createBlock(int blocknumber)
	{
		if ( buffered )  // From own BufferHolder - The one created as this DataStorage
		{
			return allocateBlock(blocknumber);
		}
		else  // Locate the parent  BufferHolder - this one is allocated by parent data storage
		{
			// currentBlock was already incremented, so this clears the slot for the new block
			// number before the parent copy.
			ByteBuffer tmp = getBlock(currentBlock);
			if( tmp != null)
			{
				tmp.clear();
			}
			return copyFromParent(blocknumber);
		}
	}



	/**
	 * Returns all data stored on this PipeData as one ByteBuffer.
	 * All data is removed in the storage.
	 *
	 * When buffered, this always creates a new direct buffer,
	 * even when there is only 1 block in storage.
	 */
	ByteBuffer moveStorageToByteBuffer()
	{

		if (!buffered)
		{
			return this.getStoredBlock(0);
		}
		ByteBuffer buffer = ByteBuffer.allocateDirect(getTotalSize());
		getEndCount();
		ByteBuffer pb;
		for (int i=0; i < getBlockCount(); i++)
		{
			pb = getBlock(i);
			pb.flip();
			buffer.put(pb);
			// With runOnce only block 0 is copied, yet all blocks are released.
			if( Pipeline.runOnce)
			{
				break;
			}
		}
		releaseBlocks();

		return buffer;
	}





	/**
	 * Returns all data stored on this PipeData as a byte array.
	 */
	byte[] moveStorageToByteArray()
	{
		ByteBuffer buffer = moveStorageToByteBuffer();
		// rewind keeps the limit, so the array length is the buffer's limit. For buffered storage
		// that is getTotalSize().
		buffer.rewind();
		byte[] data = new byte[buffer.remaining()];
		buffer.get(data);
		return data;
	}



	/**
	 * The base class stores nothing. Subclasses supply storage.
	 */
	protected void addByteBufferToStorage(ByteBuffer buffer)
	{

	}


	void addByteArrayToStorage(byte[] buffer)
	{
		// The copy is left with position at its end, not flipped.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);
		byteBuffer.put(buffer);
		this.addByteBufferToStorage(byteBuffer);
	}



	/**
	 * Returns the given block, copied from the parent data storage.
	 * @prarm block
	 */
	private ByteBuffer copyFromParent(int block)
	{
		ByteBuffer pb2, pb = null;
		if (parent != null)
		{
			synchronized (parent)
			{
				// Don't need createNew here, waiting is not possible.
				pb = parent.getDataBlock(block, false, false);
				if (pb == null)
				{
					return null;
				}
				if (pb.limit() > 0)
				{
					if( pb.limit() > bufferLimit)
					{
						pb2 = ByteBuffer.allocateDirect(pb.limit());
						putBlock(block, pb2);
					}
					else
					{
						pb2 = allocateBlock(block);
					}
					if(pb.position() > 0)
						pb.flip();
					pb2.put(pb);
					pb = pb2;
				}
				else  // Returned last pb from waiting buffer
				{
					pb = null;
				}
			}
		}
		return pb;
	}





	/**
	 * Returns the stored block with the given number.
	 */
	abstract ByteBuffer getStoredBlock(int number);


	/**
	 * Sets an already created block where it should be.
	 */
	abstract void putBlock(int number, ByteBuffer block);


	/**
	 * Resetting happens when all children have finished.
	 */
	void reset()
	{
		currentBlock = -1;
		endCount = 0;
		dataCount = -1;
	}


	/**
	 * The smallest of endCount and every non-null child's dataCount. With runOnce only the first
	 * child is checked.
	 */
	private int getMinChildCount()
	{
		int bc = endCount;
		AbsSubDataStorage child;
		for (int i=0; i < children.size(); i++)
		{
			child = (AbsSubDataStorage)children.get(i);
			if (child != null)
			{
				if (child.dataCount < bc)
				{
					bc = child.dataCount;
				}
			}
			if( Pipeline.runOnce)
			{
				break;
			}
		}
		return bc;
	}


	/**
	 * Returns false when block-nr. is to far away from least served child.
	 */
	boolean isWithinWindow(int blocknr)
	{
		if((blocknr-  getMinChildCount()) < windowSize)
		  return true;
		else
		  return false;
	}


	/**
	 * Returns how many blocks were fetched by a last service of the sub pipe.
	 */
	int getEndCount()
	{
		return endCount;
	}


	int getDataCount()
	{
		return dataCount;
	}

	/**
	 * Default implementation returns null.
	 */
	ByteBuffer peekBlock(int children)
	{
		return null;
	}


	/**
	 * For Pear structure on reading.
	 */
	void setBuffered(boolean buffered)
	{
		this.buffered = buffered;
	}


	boolean isBuffered()
	{
		return buffered;
	}

	/**
	 * For Pear structure on reading.
	 */
	void addChild(AbsSubDataStorage data)
	{
		children.add(data);
	}


	/**
	 * For Pear structure on reading.
	 */
	AbsSubDataStorage getChild(int index)
	{
		if (index < children.size())
		{
			return (AbsSubDataStorage)children.get(index);
		}
		return null;
	}


	/**
	 * For Pear structure on reading.
	 * Set the parent subData.
	 */
	void setParent(AbsSubDataStorage data)
	{
		parent = data;
	}


	/**
	 * For Pear structure on reading.
	 * Get the parent subData.
	 */
	AbsSubDataStorage getParent()
	{
		return parent;
	}

	void setLabel(String s)
	{
		label = s;
	}


	String getLabel()
	{
		return label;
	}

	/**
	 * Tells whether the service whose next block is the given one may run now. A storage of its
	 * own accepts while the block is within the window; a storage under a parent takes the block
	 * over from the parent once the parent holds it, and accepts with nothing to take once the
	 * parent's sub pipeline has stopped, so that the service reads the end of the data.
	 */
	synchronized boolean acceptBlock(int block)
	{
		if (buffered)
		{
			return isWithinWindow(block);
		}
		if (getBlock(block) != null || getDataBlock(block, true, false) != null)
		{
			return true;
		}
		return parent != null && parent.subPipeline != null && parent.subPipeline.lastService.isStopped();
	}

	/**
	 * Gives back a block that acceptBlock reserved but could not take over from the parent.
	 */
	synchronized void releaseBlock()
	{
		if (!buffered && currentBlock >= 0 && getBlock(currentBlock) == null)
		{
			currentBlock--;
		}
	}

	/**
	 * Configures a storage that is linked after the pipeline started.
	 */
	void setBuffer(PipeBuffer pb)
	{
		configure(pb);
	}

	/**
	 * function to get the total number of data blocks.
	 */
	 int getDataTotal()
	 {
	 	return this.dataCount;
	 }


}
