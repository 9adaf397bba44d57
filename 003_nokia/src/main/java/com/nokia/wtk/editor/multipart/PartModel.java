package com.nokia.wtk.editor.multipart;

import com.nokia.wtk.editor.Log;
import com.nokia.wtk.gui.HeaderEditTable;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.InternetDateFormat;
import com.nokia.wtk.http.UrlLibrary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/*****************************************************************
 * Data structure for a part of the multipart model.
 * 
 * Changes to headers generate property change (HEADER_CHANGED).
 * 
 *****************************************************************/
class PartModel
{
    public static boolean DEBUG = true;

    // Property changes
    public static final String HEADER_CHANGED = "pmHeaderChangedProperty";

    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String EMPTY_FILENAME = "<No File>";

    private final PropertyChangeSupport p_ = new PropertyChangeSupport(this);

    private File m_file = null;                       // optional file (null for loaded)
    private String m_name;                            // part name (from file or loaded)

    private String m_contentType = ""; // Content-Type
    private String m_charset = null; // charset of Content-Type

    private byte[] m_content = new byte[0]; // Data body for part

    private HeaderEditTable.HeaderTableModel mHTableModel;

    private MultipartMessage mParent = null;

    /**
     * This counter is shared by every part and never reset. Generated Content-IDs are therefore
     * distinct only within one process run, starting at "<id-1000>".
     */
    private static int gContentIdCounter = 1000 ;

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        p_.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        p_.removePropertyChangeListener(l);
    }

    // Constructs a PartModel instance

    public PartModel(File f, String contentType, byte[] content, HeaderList header)
    {
        // header must not be null because it is decoded below. contentType and content may be
        // null. A null content leaves the empty array.
        m_file = f;
        if (m_file == null)
            m_name = EMPTY_FILENAME;
        else
            m_name = m_file.getName();

        m_contentType = contentType;
        if (m_contentType != null)
        {
            // The charset is taken only here. Later edits to the Content-Type row in the table do
            // not change m_contentType or m_charset.
            m_charset = parseCharSet(contentType);
        }
        if (content != null)
        {
            m_content = content;
        }
        Vector<Header> headers = new Vector<Header>(3);

        // Make sure headers have been decoded before adding to the
        // part itself.
        HeaderList l = header.decode();
        // If decoding yields null, initHeaders is skipped. The table then has no rows at all, not
        // even Content-Type or the trailing blank row.
        if (l != null)
            initHeaders(l, headers);

        mHTableModel = new HeaderEditTable.HeaderTableModel(headers, null);
        mHTableModel.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                // The new value is null and the old value is the event, so PropertyChangeSupport
                // never suppresses this notification.
                p_.firePropertyChange(HEADER_CHANGED, e, null);
            }
        });
    }

    // Adds Content-Type, X-Wap-Content-URI, Content-ID, Content-Location
    // and Date as header elements
    //

    private void initHeaders(HeaderList headers, Vector<Header> headers2)
    {
        // Add 'Content-Type' header right away...
        headers2.addElement(new Header(CONTENT_TYPE_HEADER,
                (m_contentType == null ? "" : m_contentType)));

        boolean foundDate = false;
        boolean foundXWap = false;
        boolean foundLoc = false;
        boolean foundContentId = false;

        if (headers != null)
        {
            for (Enumeration<?> e = headers.elements(); e.hasMoreElements();)
            {
                Header th = (Header) e.nextElement();
                // Names are compared without regard to case, so "content-id" also counts as found.
                if (th.getName().equalsIgnoreCase("Date"))
                    foundDate = true;
                if (th.getName().equalsIgnoreCase("X-Wap-Content-URI"))
                    foundXWap = true;
                if (th.getName().equalsIgnoreCase("Content-Location"))
                    foundLoc = true;
                if (th.getName().equalsIgnoreCase("Content-ID"))
                    foundContentId = true;

                // When the part has no content type, an incoming Content-Type row is kept in
                // addition to the empty one added first.
                if (th.getName().equals(CONTENT_TYPE_HEADER) && (m_contentType != null))
                {
                    // Content-Type was already added above.
                    continue;
                }
                headers2.addElement(th);
            }
        }

        // Add X-Wap-Content-URI if it's not there.
        //
        if (!foundXWap)
        {
            headers2.addElement(new Header("X-Wap-Content-URI", "http://orig.host/"
                    + (m_name == null ? "thisFile" : m_name)));
        }

        // Add Content-ID header
        if (!foundContentId)
        {
            // The post-increment uses the current value, so the first part gets "<id-1000>" and
            // the next gets "<id-1001>".
            headers2.addElement(new Header("Content-ID", "<id-" + gContentIdCounter++ + ">"));
        }

        // Add 'Content-Location' header if one wasn't found
        // in the headers.
        //
        // ...but only if we have a file path.
        if (!foundLoc && (m_file != null))
        {
            headers2.addElement(new Header("Content-Location", m_file.getName()));
        }

        // Add a date header if one wasn't found in the headers.
        //
        if (!foundDate)
        {
            // Add the current date
            String s = new InternetDateFormat(Locale.UK).format(new Date());
            // This is the time the model is built, not the file's modification time.
            headers2.addElement(new Header("Date", s));
        }

        // For display reasons... all headers in table end with a new blank header.
        headers2.addElement(new Header("", ""));
    }

    public String getName()
    {
        return m_name;
    }
    
    public File getFile()
    {
    	return m_file;
    }

    public void setFile(File file)
    {
    	m_file = file;
    }
    
    public void setName(String string)
    {
    	// A null name keeps the previous one. clear() passes "", which leaves an empty name rather
    	// than EMPTY_FILENAME.
    	if (string != null)
    	{
    		m_name = string;
    	}
    }

    public void setParent(MultipartMessage mpm)
    {
    	this.mParent = mpm;
    }
    
    public String getPathname()
    {
        if (m_file == null)
            return EMPTY_FILENAME;
        else
            return m_file.getAbsolutePath();
    }

    public String getContentType()
    {
        return m_contentType;
    }

    public String getCharSet()
    {
        return m_charset;
    }

    // Note: not to be modified.
    public byte[] getContent(boolean refresh)
    {
    	// Passing refresh re-reads the file. If the file is null or missing, the old content
    	// stays. If memory runs out during the read, content becomes null.
    	if (refresh)
    	{
    		readContent();
    	}
        return m_content;
    }

    public int getFileSize()
    {
        // This counts the bytes held in memory, which can differ from the file on disk until
        // readContent runs again.
        return m_content.length;
    }

    // Add a header to the model; replace if exists.
    public void addHeader(Header h)
    {
        if (h != null)
            mHTableModel.replaceHeader(h, Boolean.TRUE);
    }

    // Returns the value of a header.
    public String getHeaderValue(String header)
    {
        // A null or empty name returns null without consulting the table.
        if ((header == null) || (header.length() == 0))
            return null;

        // Get headers from model and return value from header list.
        return mHTableModel.getHeaders().getHeaderValue(header);
    }

    public String getHeaders()
    {
        return mHTableModel.getHeaders().encodeQP().toString();
    }

    public void clear()
    {
        // The file reference is kept, so readContent can still reload the data after a clear.
        mHTableModel.clear();
        setName("");
        m_content = new byte[0];
    }

    /**
     * Get the underlying headers table model
     * 
     * @return the headers table model of this part
     */
    public HeaderEditTable.HeaderTableModel getHeaderTableModel()
    {
        return mHTableModel;
    }

    public boolean readContent()
    {
        if (m_file == null)
        {
            Log.debug("readContent: Null file!");
            return false;
        }
        if (!m_file.exists())
        {
            Log.status("readContent: part file " + m_file.getAbsolutePath() + " does not exist.");
            return false;
        }
        byte[] d = null;
        long fileSize = m_file.length();
        long freeMem = Runtime.getRuntime().freeMemory();
        // Runtime.freeMemory covers only the free part of the current heap, so files that would
        // fit after the heap grows are also refused.
        if(fileSize > freeMem)
        {
            Log.error("File " + m_file.getAbsolutePath() + " too large; not enough memory");
            return false;
        }

        FileInputStream is = null;

        try
        {
            d = new byte[(int) fileSize];
            is = new FileInputStream(m_file);
            int off = 0;
            while (off < d.length)
            {
                int n = is.read(d, off, d.length - off);
                if (n < 0)
                    throw new IOException("Unexpected end of file");
                off += n;
            }
        }
        catch (OutOfMemoryError e)
        {
            d = null;
            Runtime.getRuntime().gc(); // collect the truly-lost variables
            // Running out of memory leaves m_content null, whereas a null or missing file or a
            // read error leaves the previous content in place.
            m_content = null;
            Log.error("File " + m_file.getAbsolutePath() + " too large; out of memory");
            return false;
        }
        catch (IOException e)
        {
            d = null;
            Log.error("Couldn't read data from " + m_file.getAbsolutePath());
            return false;
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException ioe)
            {
            }
        }
        Log.debug("Read part " + getName() + " from " + m_file.getAbsolutePath());
        // Content is replaced only after a complete successful read.
        m_content = d;
        return true;
    }

    /**
     * Parses the charset part of the contentType string. This only extracts the charset= part, and
     * all preceding and trailing spaces are removed. The result is converted to upper case.
     */
    public static String parseCharSet(String ctype)
    {
        // Whitespace or a semicolon ends the value. For example, "text/plain; charset = utf-8 "
        // gives "UTF-8", and "charset=utf-8;x=y" gives "UTF-8".
        if (ctype == null || ctype.length() == 0)
            return null;

        // Must find a charset= string first.
        int csindex = ctype.toLowerCase().indexOf("charset");
        if (csindex < 0)
            return null;

        // If found, move to the equal-sign.
        int i = ctype.indexOf("=", csindex);

        // Keep reading up to the FIRST trailing whitespace. Assumes charsets don't have
        // spaces inside them.
        StringBuffer buf = new StringBuffer(10);
        boolean foundStuff = false;
        for (int k = i + 1; k < ctype.length(); k++)
        {
            char c = ctype.charAt(k);
            if (c == ';')
                break; // start of the next parameter
            if (Character.isWhitespace(c))
            {
                if (foundStuff)
                    break; // this was trailing whitespace
            }
            else
            {
                buf.append(c);
                foundStuff = true;
            }
        }

        String s = buf.toString().trim();// Removes lead and trailing spaces
        if (s.length() == 0)
            return null;// 0 bytes after equal sign.

        return s.toUpperCase();
    }

    /**
     * Staticly constructs a new PartModel from the required file, reads in the content of the file
     * into the parts byte array, processes the file's name to determine its content type and
     * defaults if none is available.
     * 
     * @return - a new PartModel from the file or null if the content could not be read in.
     */
    static PartModel readPart(File file)
    {
        // With an empty list, every generated header takes its default value.
        return readPart(file, new HeaderList());
    }

    static PartModel readPart(File file, HeaderList headers)
    {
        if (file == null)
        {
            Log.error("readPart: null file!");
            return null;
        }

        // File.length is 0 for a file that does not exist, so a missing file is also rejected
        // here.
        if (file.length() == 0)
        {
            Log.error("Cannot create part: file is zero length.");
            return null;
        }

        // The type is derived from the file name only, never from the bytes.
        String contentType = UrlLibrary.getMimeType(file.getName());
        if (contentType == null)
        {
            contentType = "application/octet-stream";
        }

        PartModel mp = new PartModel(file, contentType, null, headers);

        // The model is built first, and a Content-ID number is consumed, even when the read then
        // fails.
        if (!mp.readContent())
            return null;

        return mp;
    }
}
