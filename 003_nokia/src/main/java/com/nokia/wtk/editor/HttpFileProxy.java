/*
 * Loads a stored URL response file, takes its MIME type, and writes its body to a temporary file
 * whose suffix matches that type, so the content can be opened as an ordinary file. load is the
 * only way to get an instance. The getters then expose the original name, temp file, type, headers
 * and raw bytes. main runs load from the command line and prints what it found.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.URLresponse;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.IOUtils;

import java.io.File;
import java.io.IOException;

/** This class is used to operate with Document files stored in temporary
 *  files. It reads a stored URL response, extracts the contentType and
 *  writes the data to a temp. file.
 */
public class HttpFileProxy
{
    String mContentType = null;
    String mOrigName = null;
    File mTempFile = null;

    URLresponse mResponse = null;


    /**
     * Private so that instances come only from load, which fills every field.
     */
    private HttpFileProxy()
    {
        // empty
    }

    public String getName()
    {
        return mOrigName;
    }


    public File getTempFile()
    {
        return mTempFile;
    }

    public String getContentType()
    {
        return mContentType;
    }

    public HeaderList getHeaders()
    {
        return mResponse != null ? mResponse.getHeaders() : null;
    }

    /**
     * Returns an empty array rather than null when no response is held.
     */
    public byte[] getData()
    {
        if (mResponse != null)
            return  mResponse.getData();
        else
            return new byte[0];
    }

	static public HttpFileProxy load(String origFileName) throws IOException
	{
        HttpFileProxy proxy = new HttpFileProxy();
        proxy.mOrigName = origFileName;
        Log.debug("loading UrlResponse file " + origFileName);
        try
        {
		        proxy.mResponse = URLresponse.readFile(origFileName);
            proxy.mContentType = proxy.mResponse.getMimeType();
            // A MIME type with no known suffix aborts the load, since the temp file needs a
            // suffix.
            String suffix = UrlLibrary.getFileSuffix(proxy.mContentType);
            if (suffix != null)
                proxy.mTempFile = File.createTempFile("http", suffix);
            else
                throw new IOException("Unknown file type in " + origFileName);

            byte[] data = proxy.mResponse.getData();
            if (data != null)
            {
                IOUtils.writeFile(data, proxy.mTempFile);
                // The temp file is removed when the JVM exits.
                proxy.mTempFile.deleteOnExit();
            }
            else
                throw new IOException("No data found in " + origFileName);
        }
        catch (IOException ioe)
        {
        // Every IOException from reading, creating or writing is rethrown with the source name
        // prefixed, e.g. "Can't load a.rsp:No data found in a.rsp"; the original exception is not
        // chained.
        throw new IOException("Can't load "+origFileName+":"+ioe.getMessage());
        }
        return proxy;
    }

    public static void main(String[] args)
    {
        if (args.length < 1)
        {
            System.out.println("Usage: HttpFileProxy <file-to-load>");
            System.exit(1);
        }
        HttpFileProxy proxy = null;
        try
        {
            proxy = load(args[0]);
        }
        catch (IOException e)
        {
            System.out.println(e.getMessage());
            System.exit(1);
        }
        byte[] data = proxy.getData();
        // Prints the type and byte count, showing 0 for a null body.
        System.out.println("Read "+ args[0] + " Type: " + proxy.getContentType() + " ("+ (data==null ? "0":Integer.toString(data.length)) + " bytes)");
    }
}
