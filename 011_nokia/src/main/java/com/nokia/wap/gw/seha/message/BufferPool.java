/*
 * Keeps two fixed buffers and hands them out in turn, so each buffer comes back on every second
 * request.
 */
package com.nokia.wap.gw.seha.message;

class BufferPool {
    private static final int BUFFER_SIZE = 1024;
    private PooledBuffer[] buffers;
    private int index = 0;

    BufferPool() {
        buffers = new PooledBuffer[2];
        buffers[0] = PooledBuffer.obtain(BUFFER_SIZE);
        buffers[1] = PooledBuffer.obtain(BUFFER_SIZE);
    }

    PooledBuffer nextBuffer() {
        PooledBuffer out = buffers[index];
        index = index == 1 ? 0 : 1;
        // The buffer handed out is emptied and marked not reusable, so whatever it held from two
        // requests earlier is lost.
        out.reset();
        out.setReusable(false);
        return out;
    }

    PooledBuffer bufferOfSize(int minSize) {
        if (buffers[index].getBuffer().length < minSize) {
            buffers[index].release();
            buffers[index] = new PooledBuffer(minSize);
        }
        return nextBuffer();
    }

    public void finalize() {
        for (int i = 0; i < buffers.length; i++) {
            buffers[i].release();
        }
    }
}
