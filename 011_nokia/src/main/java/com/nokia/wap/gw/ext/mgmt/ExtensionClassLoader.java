/*
 * Loads classes and per-class properties files from a class path split into Zip/Jar entries and
 * directory entries, plus a root directory searched last. Lookup order is jars in class-path
 * order, then directories, then rootDir. loadClass uses classes this loader already defined and
 * system classes first, and only then reads bytes from those locations. Entries can be appended
 * after construction with addClassPath, which is how one loader is shared by several holders.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Class loader for Java extensions. The class is able to load from directory
 * containing class files and nested directories. Zip and Jar files that
 * include classes are supported also.
 * Instance of this class is used so that each servlet holder may have a
 * class loader of its own. In this way all initialisation files of Java servlet
 * can reside in the same directory with the class files.
 */

public class ExtensionClassLoader extends ClassLoader
{
	// <Class_Variables>
	// -----------------------------------------------------------------------
	/** Separator of class path entries. */
	final static String pathSeparator = File.pathSeparator;

	/** File name separator. */
	final static String fileSeparator = File.separator;
	// </Class_Variables>

	// <Instance_Variables>
	// -----------------------------------------------------------------------
	/** List of directories (Directory entries) */
	private Vector directories = null;
	
	/** List of Jar/Zip files (JAR entries) */
	private Vector jarFiles = null;

	/** servlet directory. Searched after the directory entries. */
	private String rootDir;
	// </Instance_Variables>

	/**
	 * Creates class loader.
	 *
	 * @param dir -		Directory that is defined for class loader.
	 * 
	 * @param classPath -	File path entries separated by path separator
	 * 						characters.
	 * 
	 * @exception ExtensionManagerException if the class path can not
	 * be converted to suitable form.
	 */
	public ExtensionClassLoader(String dir, String classPath)
		throws ExtensionManagerException
	{
		// Load the class path.
		addClassPathEntries(classPath);
		// The rootDir and the file separator must be concatenated
		if (dir.endsWith(fileSeparator) == true)
			rootDir = dir;
		else
			rootDir = dir+fileSeparator;
	}

	/**
	 * Loads class. Already loaded and system classes are used first,
	 * then the class is read from the class path.
	 * 
	 * @param className
     *		The class name, with full stops ('.') as package delimiters.
	 * 
	 * @param resolveClass
	 * 		If True, the class is resolved.
	 * 
	 * @exception ClassNotFoundException
	 * 		The class can not be found or defined.
	 * 
	 * @return A class object.
	 */
	protected Class loadClass(String className, boolean resolveClass)
		throws ClassNotFoundException
	{
		// findLoadedClass runs first so each class is defined only once by this loader.
		// findSystemClass throws for classes outside the system loader, and that exception is what
		// sends control into the byte-reading branch.
		Class c;
		
		try
		{
			// First check if it is already loaded.
			c = findLoadedClass(className);
			if (c == null)
			{
				// Check system classes.
				c = findSystemClass(className);
			}
		}
		catch (Exception exception)
		{
			try
			{
				// Check application classes.
				byte[] data = readClassBytes(className);
				// IOException, Errors such as ClassFormatError, and the ClassNotFoundException
				// from readClassBytes are all turned into a ClassNotFoundException without a
				// message.
				c = defineClass(className, data, 0, data.length);
			}
			catch (java.io.IOException error)
			{
				throw new ClassNotFoundException();
			}
			catch (Error error)
			{
				throw new ClassNotFoundException();
			}
			catch (Exception error)
			{
				throw new ClassNotFoundException();
			}
		}

		// Resolve the class. 
		if (resolveClass == true)
		{
			// resolveClass is applied to whichever class was found, whether system or newly
			// defined.
			resolveClass(c);
		}
		
		// The class has been loaded successfully.
        return c;
	}
	
	/**
	 * Reads class bytes from a Jar/Zip file or a directory of the
	 * class path.
	 * 
	 * @param className -	Name of the class. Full stops are replaced
	 * 						by '/' to form the file name.
	 * 
	 * @return An array containing class bytes.
	 * 
	 * @exception ClassNotFoundException
	 * 		Class data are not available for this class name.
	 * 
	 * @exception IOException<BR>
	 * 
	 * @exception IllegalStateException
	 */
	protected byte[] readClassBytes(String className)
		throws ClassNotFoundException, IOException, IllegalStateException
	{
		// Create class file name and find the JAR having it. If the file
		// can not be found in JAR, it is searched from the directory list.
		String fileName = className.replace('.','/')+".class";
		// Example: "a.b.C" becomes "a/b/C.class". A jar holding that entry wins over any directory
		// copy.
		ZipFile jarFile = findJarContaining(fileName);
		if (jarFile == null)
		{
			// The directory search covers the class-path directories and then rootDir.
			FileInputStream dirFile = openFileResource(fileName);
			if (dirFile == null)
				throw new ClassNotFoundException();

			try
			{
				// Read all class data from the opened file.
				int length = dirFile.available();
				// An empty file is reported as not found, with the file name as the message.
				if (length == 0)
					throw new ClassNotFoundException(fileName);
				byte[] classData = new byte[length];	// Create array for class
				dirFile.read(classData);					// Read it.
	
				return classData;	// From directory
			}
			finally
			{
				dirFile.close();						// Close when not needed.
			}
		}
		
		// Read the class data from the JAR entry byte by byte.
		ZipEntry entry = jarFile.getEntry(fileName); 
		// The buffer is sized from the size recorded in the Zip entry.
		byte[] classData = new byte[(int)entry.getSize()];
		InputStream jarData = jarFile.getInputStream(entry);
		
		try
		{
			int inputByte, indx = 0;
			// Bytes are read one at a time until read returns -1.
			for (inputByte = jarData.read(); inputByte > -1; inputByte = jarData.read())
			{
				classData[indx] = (byte)inputByte;
				indx++;
			}
		}
		finally
		{
			jarData.close();
		}

		return classData;		// From JAR file.
	}

	/**
	 * Adds path entries to the class loader.
	 * 
	 * @exception ExtensionManagerException
	 * 		The class path can not be used.
	 */
	protected void addClassPath(String classPaths)
	throws ExtensionManagerException
	{
		// Add entries from the supplied class path.
		addClassPathEntries(classPaths);
	}

	/**
	 * Gets properties of a class. For the class "java.lang.Class" the
	 * method tries to find "java/lang/Class.properties" file among the
	 * Jar/Zip files and directories and returns its key-value pairs.
	 *
	 * @param className is a name of the Java class for which the properties
	 * 	are searched.
	 * @return the properties of the class if exists or <EM>null</EM>
	 * 	if a properties file can not be loaded for the class.
	 * @exception ExtensionManagerException
	 */
	protected Properties loadProperties(String className)
	throws ExtensionManagerException
	{
		// Create properties name of the class.
		String propertiesName = className.replace('.','/')+".properties";
		// Example: "a.b.C" looks for "a/b/C.properties", using the same jar-then-directory order
		// as class loading.
		ZipFile jarFile = findJarContaining(propertiesName);
		// If reading the jar entry fails, the exception is swallowed and the directory search
		// below is tried instead.
		if (jarFile != null)
		{
			// Load the properties from the JAR entry.
			try
			{
				ZipEntry entry = jarFile.getEntry(propertiesName);
				InputStream jarData = jarFile.getInputStream(entry);
				Properties properties = new Properties();
				properties.load(jarData);
				jarData.close();
				return properties;
			}
			catch (Exception error) {}
		}

		// Try load from file on disk and convert to properties.
		Properties propertiesObject = null;
		// A null here means no directory held the file, and the method returns null.
		FileInputStream dirFile = openFileResource(propertiesName);
		if (dirFile != null)
		{
			propertiesObject = new Properties();
			try
			{
				propertiesObject.load(dirFile);	// From directory
				dirFile.close();
			}
			catch (Exception failure)
			{
				// A file that exists but cannot be loaded also gives null, the same result as a
				// missing file.
				try { dirFile.close(); } catch (IOException ignored) {}
				return null;
			}
		}
		
		return propertiesObject;
	}
	
	/**
	 * Gets class path. Jar/Zip files are listed first and directories
	 * after them, separated by the path separator.
	 * @return The current class path or null if a class path is not
	 * 	defined.
	 */
	protected String getClassPath()
	{
		// Set after the first entry so that separators go only between entries.
		boolean separatorNeeded = false;
		
		// No directories, no class path.
		if (jarFiles == null && directories == null)
		{
			// This null is what makes ExtensionHolder.getClassPath fall back to an empty string.
			return null;
		}

		StringBuffer path = new StringBuffer(60);

		if (jarFiles != null)
		{
			for (int i=0, len=jarFiles.size(); i<len; i++)
			{
				if (separatorNeeded == true)
				{
					path.append(pathSeparator);
				}
				// Jars are listed by their ZipFile name. Directories follow with the trailing
				// separator added in addDirectory. Example on UNIX: "x.zip:d/".
				path.append(((ZipFile)jarFiles.get(i)).getName());
				separatorNeeded = true;
			}

		}

		if (directories != null)
		{
			for (int i=0, len=directories.size(); i<len; i++)
			{
				if (separatorNeeded == true)
				{
					path.append(pathSeparator);
				}
				path.append((String)directories.get(i));
				separatorNeeded = true;
			}

		}
		
		return path.toString();
	}


	// <Internal>
	// -----------------------------------------------------------------------
	/**
	 * Checks whether a file is in a Jar/Zip file on class path.
	 * 
	 * @param fileName
	 * 	The name of the searched file.
	 * 
	 * @return
	 * 	Jar file containing the file or null if the file can not be found
	 * 	on class path.
	 */
	private ZipFile findJarContaining(String fileName)
	{
		ZipFile jar;
		ZipEntry entry; 

		if (jarFiles == null)
		{
			return null;		// No JAR files.
		}

		// The first jar that has the entry is returned. A jar that throws, for example because it
		// is closed, is skipped.
		for (int i=0, len=jarFiles.size(); i<len; i++)
		{
			try
			{
				jar = (ZipFile)jarFiles.get(i);
				entry = jar.getEntry(fileName); 
				// If the entry exists, return the Jar file that contains it.
				if (entry != null)
				{
					return jar;		// The JAR file for the Entry.
				}
			}
			catch (Exception exception)
			{
				// An unusable Jar file is skipped.
			}
		} // Search next Jar file.

		// Not found.
		return null;
	}


	/**
	 * Opens a file from directories of the class loader.
	 * 
	 * @param fileName
	 * 	The name of the searched file.
	 * 
	 * @return
	 * 	Input stream if the file found from class path directories or
	 * 	the servlet directory. Null if the file is not found.
	 * 	This is open FileInputStream which must thus be closed.
	 */
	private FileInputStream openFileResource(String fileName)
	{
		String path;

		// Find class from existing class path directories.
		if (directories != null)
		{
			for (int k=0, len=directories.size(); k<len; k++)
			{
				// Directory entries already end with a separator, so plain concatenation forms the
				// path. The file name always uses '/', whatever the platform.
				path = directories.get(k) + fileName;
				try
				{
					return new FileInputStream(path);
				}
				catch (Exception failure) {}
			}
		}

		// Find class from the servlet directory.
		path = rootDir + fileName;
		try
		{
			return new FileInputStream(path);
		}
		catch (Exception failure) {}
		
		// The file is not found.
		return null;
	}


	/**
	 * Adds classpath entries to the class loader.
	 * Directories are recognised at runtime. If an entry is not a
	 * directory, it must be a readable Jar or Zip file.
	 * 
	 * @param classPaths -	Class paths consisting of directories and/or
	 * 						Jar/Zip files separated from each other by
	 * 						path separator characters.
	 * 
	 * @exception ExtensionManagerException
	 *		Class path is erroneous or a SecurityException is thrown
	 * 		when it is accessed.
	 */
	private void addClassPathEntries(String classPaths)
		throws ExtensionManagerException
	{
		File entry;

		// A null class path adds nothing, leaving only rootDir to search.
		if (classPaths == null)
			return;				// No class path. Just load without.
		
		try
		{
			StringTokenizer tokens = tokenizePath(classPaths);
			
			// Load class entries and create listings of found entries.
			while (tokens.hasMoreTokens())
			{
				String name = tokens.nextToken();
				entry = new File(name);
				// Anything that is not a directory, including a path that does not exist, is
				// opened as a Zip file. A failure there ends up in the 6016 exception, and entries
				// added before it stay in place.
				if (entry.isDirectory() == true)
					addDirectory(name);
				else
					addJar(entry);
			}
		}
		catch (SecurityException error)
		{
			throw new ExtensionManagerException(
				6015,
				"Java security manager denies access to class path.");
		}
		catch (Exception exception)
		{
			// Entries added before the failure are kept.
			throw new ExtensionManagerException(
				6016,
				"The supplied class path not found.");
		}
	}

	/**
	 * Adds a Jar or Zip file defined in the class path entry.
	 * @exception ZipException
	 * @exception IOException
	 */
	private void addJar(File file)
		throws ZipException, IOException
	{
		// Opening the ZipFile here checks that it is readable; the open file is kept for later
		// lookups.
		ZipFile jarFile = new ZipFile(file);	// Entry
		if (jarFiles == null)
			jarFiles = new Vector();
		jarFiles.add(jarFile);				// Adds entries.
	}

	/**
	 * Adds a directory defined in the class path entry.
	 */
	private void addDirectory(String name)
	{
		// Directory entries are stored as strings, while jar entries are stored as open ZipFile
		// objects.
		if (directories == null)
			directories = new Vector();

		// Is directory name terminated with a file separator character?
		if (name.endsWith(fileSeparator) == true)
		{
			directories.add(name);
		}
		else
		{
			// Append names with directory separator character to 
			// make loading of classes easier.
			directories.add(name+fileSeparator);
		}
	}


	/**
	 * Separates class path as tokens.
	 * Where the path separator is a colon, a class path that has no colons
	 * but has semicolons is split at semicolons; otherwise at colons.
	 * Elsewhere the class path is split at semicolons.
	 * 
	 * @return
	 * 	A tokenizer over the class path entries.
	 * 	Not <EM>null</EM>.
	 */
	private StringTokenizer tokenizePath(String classPath)
	{
		String pathSep;
		
		// Solution for UNIX derivatives.
		if (pathSeparator.equals(":") == true)
		{
			// Does the path contain colons?
			int indx, colonCount, semiCount;
			indx = colonCount = semiCount = 0;
			// Example where the separator is ':': "a.jar;b.jar" has no colons and one semicolon,
			// so ';' is used. "c:\x;d" has a colon, so ':' is used.
			while ((indx = classPath.indexOf(":", indx)) != -1) {indx++; colonCount++;}
			indx = 0;
			while ((indx = classPath.indexOf(";", indx)) != -1) {indx++; semiCount++;}
			
			// Normal way.
			if (colonCount > 0 || semiCount == 0)
				pathSep = ":";
			// Windows solution in U*x environment.
			else
				pathSep = ";";
		}

		// Windows or other solution.
		else
			pathSep = ";";
		
		// StringTokenizer skips empty tokens, so doubled or leading separators add no entries.
		return new StringTokenizer(classPath, pathSep);
	}
	// </Internal>
}
