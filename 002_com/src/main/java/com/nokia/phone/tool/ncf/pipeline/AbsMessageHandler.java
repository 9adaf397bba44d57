/*
 * Gives content handlers byte access to the sub pipeline's storage. A read moves the whole storage
 * out as one buffer or array, and a write in either direction adds to that same storage.
 */
package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

public abstract class AbsMessageHandler extends AbsContentHandler
{
	protected ByteBuffer getMessageInByteBuffer()
	{
		ByteBuffer buffer = pipedata.moveStorageToByteBuffer();

		// A buffer still in write mode is flipped so the caller reads from byte 0; a position of 0
		// is treated as already readable.
		if (buffer.position() > 0)
		{
			buffer.flip();
		}
		return buffer;
	}

	protected byte[] getMessageInByteArray()
	{
		return pipedata.moveStorageToByteArray();
	}

	// Pipedata takes care of the rest:
	protected void writeMessageToStandard(ByteBuffer buffer)
	{
		pipedata.addByteBufferToStorage(buffer);
	}

	protected void writeMessageToStandard(byte[] buffer)
	{
		pipedata.addByteArrayToStorage(buffer);
	}

	/**
	 * Target writes go to the same storage as standard writes; only the caller's direction
	 * differs.
	 */
	protected void writeMessageToTarget(ByteBuffer buffer)
	{
		pipedata.addByteBufferToStorage(buffer);
	}

	protected void writeMessageToTarget(byte[] buffer)
	{
		pipedata.addByteArrayToStorage(buffer);
	}
}
