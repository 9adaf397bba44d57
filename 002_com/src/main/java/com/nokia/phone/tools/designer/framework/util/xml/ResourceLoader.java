/*
 * Reads a whole resource into a byte array, either through a class loader or from a file, with an
 * optional in-memory cache that all callers share. Both loading paths pass their stream to
 * readContent, which copies it in LOAD_BUFFER_SIZE chunks. If the resource is missing,
 * getResourceAsStream gives null, and reading it throws a NullPointerException; that exception,
 * like any other, is printed and turned into a null result.
 */
package com.nokia.phone.tools.designer.framework.util.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * This class contains static methods for loading
 * resources, optionally caching their contents.
 */
public class ResourceLoader {
	
	/**
	 * Maps each resource name to its loaded bytes and is shared by every caller of the
	 * three-argument loadResource.
	 */
	private static Hashtable RESOURCE_CACHE;
	
	public static int LOAD_BUFFER_SIZE = 2048;
	
	static {
		synchronized (ResourceLoader.class) {
			RESOURCE_CACHE = new Hashtable(20);
		}
	}
	
	public static byte[] loadResource(String resource, Object resourceOwner, boolean cache) {
		// The key is the resource name alone, so once an entry exists, a later call with a
		// different owner gets the cached bytes.
		if (cache && RESOURCE_CACHE.containsKey(resource)) return (byte[]) RESOURCE_CACHE.get(resource);
		byte[] buffer = loadResource(resource,resourceOwner);
		// Null results are never stored, so a failed load is tried again on the next call.
		if (cache && buffer != null) RESOURCE_CACHE.put(resource,buffer);
		return buffer;
	}
	
	public static byte[] loadResource(String resource, Object resourceOwner) {
		try {
			InputStream in;
			ClassLoader loader = resourceOwner.getClass().getClassLoader();
			// A null class loader means the owner's class came from the bootstrap loader, so the
			// system loader is asked instead.
			if (loader == null) in = ClassLoader.getSystemResourceAsStream(resource);
			else in = loader.getResourceAsStream(resource);
			return readContent(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static byte[] loadResourceFromFile(File file) {
		InputStream in;
		try {
			in = new FileInputStream(file);
			return readContent(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private synchronized static byte[] readContent(InputStream in) throws Exception {
		byte[] buffer = new byte[LOAD_BUFFER_SIZE];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bytesread = 0;
		int size = 0;
		do {
			// The loop ends when read returns -1 at end of stream, and also when it returns zero.
			size = in.read(buffer, 0, buffer.length);
			if (size > 0) out.write(buffer, 0, size);
		} while (size > 0);
		out.flush();
		buffer = out.toByteArray();
		return buffer;
	}
	
}
