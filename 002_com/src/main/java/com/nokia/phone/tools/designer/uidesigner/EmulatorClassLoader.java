/*
 * Loads classes from a list of URLs and lets the designer rewrite each class's bytes before the
 * class is defined. With no parent of its own, loadClass checks the bootstrap classes and then the
 * URLs, which reaches findClass. findClass reads the class bytes as a resource, passes them
 * through UIDesigner.getNewClassData and defines the result. Only when that whole lookup fails
 * does loadClass ask the loader given to the constructor.
 */
package com.nokia.phone.tools.designer.uidesigner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class EmulatorClassLoader extends URLClassLoader
{
    private UIDesigner designer;
    private ClassLoader parentLoader;
    private static String[] strings;

    static
    {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    //xors every character with a rotating five value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    //constructs a ClassLoader for the emulator.
    public EmulatorClassLoader(URL[] urls, UIDesigner designer)
    {
        this(urls,null,designer);
    }

    public EmulatorClassLoader(URL[] urls, ClassLoader parentLoader, UIDesigner designer)
    {
        // A null parent means only the bootstrap classes are checked before the URLs, so classes
        // found on the URLs are defined here through findClass rather than by the caller's loader.
        super(urls,null);

        this.parentLoader = parentLoader;
        this.designer = designer;
    }

    /**
     * Widens the protected addURL to public so URLs can be added after construction.
     */
    public void addURL(URL url)
    {
        super.addURL(url);
    }

    public Class loadClass(String className) throws ClassNotFoundException
    {
        try
        {
            return super.loadClass(className);

        }catch(ClassNotFoundException exception)
        {
            return parentLoader.loadClass(className);
        }
    }

    public Class findClass(String className) throws ClassNotFoundException
    {
        // The class named by strings[0] skips the rewrite and uses URLClassLoader's own lookup.
        if (!className.equals(strings[0]))
        {
            String resourceName = className.replace('.','/');
            InputStream in = getResourceAsStream(resourceName + strings[1]);
            ByteArrayOutputStream out = new ByteArrayOutputStream(256);

            byte[] byteBuf = new byte[256];
            int count;

            try
            {
                // Copies the resource in 256-byte chunks until read returns -1; any exception,
                // including one from a missing resource stream, ends the copy and keeps the bytes
                // read so far.
                count = in.read(byteBuf,0,byteBuf.length);

                while(count >= 0)
                {
                    out.write(byteBuf,0,count);
                    count = in.read(byteBuf,0,byteBuf.length);
                }

            }catch(Exception e){}

            byte[] data = out.toByteArray();
            // A null result from the designer falls through to the normal lookup below.
            data = designer.getNewClassData(data);

            if (data != null)
            {
                return defineClass(className, data, 0, data.length);
            }
        }
        return super.findClass(className);
    }
}
