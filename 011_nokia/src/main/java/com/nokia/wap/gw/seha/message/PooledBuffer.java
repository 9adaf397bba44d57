/*
 * A ByteArrayOutputStream whose instances are recycled through one static pool shared by all
 * threads. obtain takes any free buffer, and release resets the buffer and returns it while
 * keeping its grown array. After release, the caller must stop using the buffer, because the next
 * obtain may hand it to another user.
 */
package com.nokia.wap.gw.seha.message;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Buffer that can be held in a pool. The allocated buffers can be recycled
 * by using the buffer pool.
 */
public class PooledBuffer
    extends ByteArrayOutputStream
{

    /**
     * Constructor with defined buffer size.
     *
     * @param size Size of the buffer.
     */
    public PooledBuffer( final int size ) 
    {
        super( size );
    }



    /**
     * Fetches a buffer from buffer pool, or creates a new one of the given
     * size if the pool is empty.
     */
    public static PooledBuffer obtain( final int size )
    {
        // The size only applies when a new buffer is created. A recycled buffer may have a smaller
        // or larger array, which ByteArrayOutputStream grows on write.
        return POOL.acquire( size );
    }


    /**
     * Gets the internal buffer array that is used for storing the
     * bytes in this stream.
     */
    public byte[] getBuffer()
    {
        // Exposes the live internal array. Only the first getCount bytes are valid, and a write
        // that grows the buffer replaces the array.
        return buf;
    }


    /**
     * Returns the valid size of the buffer.
     */
    public int getCount()
    {
        return count;
    }


    /**
     * Reusable flag of this buffer.
     */
    private boolean reusable = false;



    void setReusable( final boolean reusable )
    {
        this.reusable = reusable;
    }

    boolean isReusable()
    {
        return reusable;
    }

    /**
     * Resets this buffer and puts it back to the free pool. 
     */
    public void release()
    {
        // reset sets count to 0 but keeps the array, so the next user starts empty with the old
        // capacity.
        reset();
        POOL.recycle( this );
    }



    private static BufferPool POOL = new BufferPool();

    /**
     * Pool of free buffers, holding at most 100 buffers.
     */
    private static class BufferPool
    {
        private LinkedList buffers = new LinkedList();

        public PooledBuffer acquire( final int size )
        {
            synchronized( buffers )
            {
                // The size check and the removal happen under the same lock, so the catch runs
                // only if the list is changed without that lock.
                if ( buffers.size() > 0 )
                {
                    try
                    {
                        return (PooledBuffer)buffers.removeFirst();
                    }
                    catch ( NoSuchElementException ex )
                    {
                        return new PooledBuffer( size );
                    }
                }
                return new PooledBuffer( size );
            }
        }

        public void recycle( final PooledBuffer buf )
        {
            synchronized( buffers )
            {
                // Once 100 buffers are free, further released buffers are not kept and are left to
                // the garbage collector.
                if ( buffers.size() < 100 )
                {
                    buffers.add( buf );
                }
                
            }
        }
    }

}
