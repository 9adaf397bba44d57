package com.nokia.mobile.services.driver.common.mime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.mail.internet.MimeMultipart;

/**
 * implements the DataSoruce interface for MimeMultipart objects
 */
public class MimeMultipartDataSource implements DataSource {

    /** default content type for empty MimeMultipart */
    public static final String DEFAULT_CONTENT_TYPE = "multipart/mixed";

    /** name of data source */
    private String m_name = null;

    /** content type of multipart object */
    private String m_contentType = DEFAULT_CONTENT_TYPE;

    /** temporary buffer for output stream */
    private ByteArrayOutputStream m_output = new ByteArrayOutputStream();

    /** data buffer contain all binary data */
    private byte[] m_bufferedData = new byte[0];

    /**
     * constructs a data source from the given MimeMultipart object
     *
     * @param   name    name of the data source
     * @param   data    MimeMultipart containing all data
     */
    public MimeMultipartDataSource(String name, MimeMultipart data) {
        m_name = name;
        // With null data the source stays empty, with content type multipart/mixed.
        if (data != null) {
            m_contentType = data.getContentType();
            try {
                // A write error is reported to the caller, so partial content is never served.
                data.writeTo(m_output);
            } catch (Exception e) {
                throw new IllegalArgumentException("unable to write multipart content", e);
            }
        }
    }

    /**
     * retrieve name of MimeMultipart data source
     *
     * @return  name of MimeMultipart data source
     */
    public String getName() {
        return m_name;
    }

    /**
     * retrieve content type of MimeMultipart data source
     *
     * @return  content type of MimeMultipart data source
     */
    public String getContentType() {
        return m_contentType;
    }

    /**
     * retrieves an input stream for the data source containing the MimeMultipart binary data.
     *
     * @return  InputStream drawing the data from the MimeMultipart data source
     *
     * @throws  IOException if any I/O related error occurs
     */
    public InputStream getInputStream()
                    throws IOException
    {
        // Pending written bytes replace the buffered data and the output is emptied. Repeated
        // calls without new writes return the same bytes, each through a fresh stream.
        if (m_output.size() > 0) {
            m_bufferedData = m_output.toByteArray();
            m_output.reset();
        }

        return new ByteArrayInputStream(m_bufferedData);
    }

    /**
     * retrieves an output stream for the data source to store the MimeMultipart's binary data.
     *
     * @return  OutputStream to store the MimeMultipart data source's binary data.
     *
     * @throws  IOException if any I/O related error occurs
     */
    public OutputStream getOutputStream()
                     throws IOException
    {
        // Pending bytes are moved out first, so data written through the returned stream replaces
        // the content rather than extending it. Example: the constructor writes A, then
        // getOutputStream is called and B is written; getInputStream then yields only B.
        if (m_output.size() > 0) {
            m_bufferedData = m_output.toByteArray();
            m_output.reset();
        }

        // The internal buffer itself is returned. What is written becomes readable only at the
        // next getInputStream or getOutputStream call.
        return m_output;
    }
}
