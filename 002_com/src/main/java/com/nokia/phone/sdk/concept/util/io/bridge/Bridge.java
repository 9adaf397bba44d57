package com.nokia.phone.sdk.concept.util.io.bridge;

import com.nokia.phone.sdk.concept.SimulatorBase;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class Bridge
{
	static
	{
		try
		{
			String temp = SimulatorBase.getConfigurationBase().getExecHomeDir();
			temp = temp.concat(File.separator);
			temp = temp.concat(System.mapLibraryName(decode("")));
			
	        try
			{
	            System.load(temp);
	        }
			catch(Throwable t)
			{
	            System.out.println(decode(""));
	            t.printStackTrace();
	        }
		}
		catch(Exception e)
		{	
			 e.printStackTrace();
		}
	}
	
	private int readHandle;
	private int writeHandle;
	
	private InputStream inputStream;
	private OutputStream outputStream;
	
	/**
	 * The constructor of the bridge
	 * @param readHandle 
	 * @param writeHandle
	 */
	public Bridge(int readHandle, int writeHandle)
	{
		this.readHandle = readHandle;
		this.writeHandle = writeHandle;
	}
	
	/**
	 * Public method that resets the handles 
	 */
	public void reset()
	{
		readHandle = -1;
	    writeHandle = -1;
	}

	/**
	 * @return the input stream of this bridge, created on first use 
	 */
	public InputStream getInputStream()
	{
		if(inputStream == null) 
		{
			inputStream = new BridgeInputStream(this);
		}
		return inputStream;
	}

	/**
	 * @return the output stream of this bridge, created on first use
	 */
	public OutputStream getOutputStream()
	{
		if(outputStream == null)
		{
			outputStream = new BridgeOutputStream(this);
		}
		return outputStream;
	}
	
	
	private byte[] toBytes(String string)
	{
		char[] charArray;
		byte[] rc;
		int i;
		int b;
		
		charArray = string.toCharArray();
		rc = new byte[charArray.length + 1];
		i = 0;
		
		/* with the toggle set, one character is copied before the length is checked */
		boolean copyFirst = toggle != 0;
		while (copyFirst || i < charArray.length)
		{
			copyFirst = false;
			b = (int) charArray[i++];
			rc[i-1] = (byte) (b & (0xFF));
		}
		
		
		rc[rc.length - 1] = (byte) 0;
		return rc;
	}

	public static int toggle;
	
	native int read0(int readHandle, byte[] b, int len);

	native int write0(int writeHandle, byte[] data, int len);
	
    /* Accessor methods */
    static int getWriteHandle(Bridge bridge) 
    {
    	return bridge.writeHandle;
    }
    
    static int getReadHandle(Bridge bridge) 
    {
    	return bridge.readHandle;
    }
	
	/* reverses the XOR obfuscation of the string constants */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
