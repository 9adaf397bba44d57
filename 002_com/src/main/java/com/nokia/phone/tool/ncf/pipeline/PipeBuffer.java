package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * The data of one pipeline: creates the storage of each sub pipeline, links the storages of the
 * later sub pipelines under the head one (they copy its blocks), and runs each service that the
 * scheduler delivers on a thread of its own.
 */
public class PipeBuffer
{
    /** Bytes in one block. */
    private int capacity;
    /** Blocks a creating service may run ahead of the slowest reader. */
    private int blockCount;
    private Vector storages = new Vector();

    void setBlockCount(int count)
    {
        blockCount = count;
    }

    void setCapacity(int bytes)
    {
        capacity = bytes;
    }

    int getBufferLimit()
    {
        return capacity;
    }

    int getWindowSize()
    {
        return blockCount;
    }

    /**
     * @param type SubPipeline.TYPE_SPECIAL or TYPE_DEFAULT; both keep their blocks the same way,
     *        the type only sets the limits of the sub pipeline's connections
     */
    AbsSubDataStorage createStorage(int type)
    {
        return new BlockStorage();
    }

    /**
     * Links a storage under its parent; with a null parent the storage is the head one, which
     * holds blocks of its own.
     */
    void linkStorage(AbsSubDataStorage parent, AbsSubDataStorage storage)
    {
        if (!storages.contains(storage))
        {
            storages.add(storage);
        }
        if (parent == null || parent == storage)
        {
            storage.setBuffered(true);
            return;
        }
        storage.setParent(parent);
        if (!parent.children.contains(storage))
        {
            parent.addChild(storage);
        }
        storage.setBuffered(false);
    }

    /** Configures the storages linked so far, before the sub pipelines start. */
    void prepare()
    {
        for (int i = 0; i < storages.size(); i++)
        {
            ((AbsSubDataStorage) storages.get(i)).configure(this);
        }
    }

    /** Empties all storages; the pipeline links new ones after a change of direction. */
    void reset()
    {
        for (int i = 0; i < storages.size(); i++)
        {
            AbsSubDataStorage storage = (AbsSubDataStorage) storages.get(i);
            storage.releaseBlocks();
            storage.reset();
        }
        storages.removeAllElements();
    }

    /**
     * Runs one step of the service; the service queues itself on the scheduler again when done.
     * Static: the scheduler takes the pipeline's buffer before the pipeline has made it.
     */
    static void deliver(BaseService service, Scheduler scheduler)
    {
        Thread t = new Thread(service, "pipeline " + service.getName());
        t.setDaemon(true);
        t.start();
    }

    /**
     * Blocks in write mode: a block's position is the length of its data. Readers get duplicates,
     * so one reader's flip does not move another's.
     */
    static class BlockStorage extends AbsSubDataStorage
    {
        private final Vector blocks = new Vector();

        synchronized ByteBuffer getBlock(int number)
        {
            if (number < 0 || number >= blocks.size() || blocks.get(number) == null)
            {
                return null;
            }
            return ((ByteBuffer) blocks.get(number)).duplicate();
        }

        /** The block ready to be read: from its first byte to the end of its data. */
        synchronized ByteBuffer getStoredBlock(int number)
        {
            ByteBuffer b = getBlock(number);
            if (b != null)
            {
                b.flip();
            }
            return b;
        }

        synchronized void putBlock(int number, ByteBuffer block)
        {
            while (blocks.size() <= number)
            {
                blocks.add(null);
            }
            blocks.set(number, block);
        }

        synchronized ByteBuffer allocateBlock(int number)
        {
            ByteBuffer b = ByteBuffer.allocateDirect(bufferLimit);
            putBlock(number, b);
            return b;
        }

        synchronized void releaseBlocks()
        {
            blocks.removeAllElements();
        }

        synchronized int getBlockCount()
        {
            return blocks.size();
        }

        synchronized int getTotalSize()
        {
            int size = 0;
            for (int i = 0; i < blocks.size(); i++)
            {
                if (blocks.get(i) != null)
                {
                    size += ((ByteBuffer) blocks.get(i)).position();
                }
            }
            return size;
        }

        /** A content handler's result replaces the data: it is the one block from now on. */
        protected synchronized void addByteBufferToStorage(ByteBuffer buffer)
        {
            if (buffer.position() == 0)
            {
                buffer.position(buffer.limit());
            }
            releaseBlocks();
            putBlock(0, buffer);
            currentBlock = 1;
            dataCount = 1;
        }
    }
}
