/*
 * Holds one attachment's name, raw bytes, content type, encoding and a flag saying whether the
 * bytes are already compressed. Values are set once by a constructor and only read back through
 * getters, since there are no setters. The four-argument constructor delegates to the
 * five-argument one with compressed set to false. No argument is checked, so null values are
 * stored and returned as given.
 */
package com.nokia.wap.gw.usermgmt;

/**
 * An immutable class describing an attachment.
 */
public class Attachment {    
    ///////////////////////////////////////////////////////////////////////////
    // FIELDS
    ///////////////////////////////////////////////////////////////////////////
    
    private String name;
    /**
     * The array passed to the constructor is kept by reference, and getData hands out that same
     * array, so the caller and the attachment share its contents.
     */
    private byte[] data;
    private String type;
    private String encoding;
    /**
     * False whenever the four-argument constructor was used.
     */
    private boolean compressed;
    
    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Creates a new attachment using the parameters of this constructor as the
     * attachment name, raw binary data of the attachment, Content-type, and
     * encoding scheme of the data. If the data stored in <code>data</code> is
     * already compressed, use the constructor with the <code>compressed</code>
     * parameter set to <code>true</code>.
     * 
     * @param name
     *            name of the attachment
     * @param data
     *            raw binary data of the attachment
     * @param type
     *            Content-type of the attachment
     * @param encoding
     *            encoding scheme of the attachment data
     * 
     * @see #Attachment(String, byte[], String, String, boolean)
     */
    public Attachment(String name, byte[] data, String type, String encoding) {
        // Delegating keeps all field assignment in the five-argument constructor.
        this(name, data, type, encoding, false);
    }
    
    /**
     * Creates a new attachment using the parameters of this constructor as
     * attachment name, raw binary data of the attachment, its Content-type, and
     * encoding scheme.
     * 
     * @param name
     *            name of the attachment
     * @param data
     *            raw binary data of the attachment
     * @param type
     *            Content-type of the attachment
     * @param encoding
     *            encoding scheme used in the attachment data
     * @param compressed
     *            <code>true</code> if the data in <code>data</code> is
     *            already compressed, <code>false</code> otherwise
     */
    public Attachment(String name, byte[] data, String type, String encoding,
                      boolean compressed) {
        this.name = name;
        // Stored without copying; later changes the caller makes to the array show up in getData.
        this.data = data;
        this.type = type;
        this.encoding = encoding;
        this.compressed = compressed;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Returns the name of the attachment.
     * 
     * @return the name of the attachment
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the raw binary data of the attachment.
     * 
     * @return the raw binary data of the attachment
     */
    public byte[] getData() {
        // Returns the stored reference itself, so writes to the returned array are seen by every
        // later caller.
        return data;
    }
    
    /**
     * Returns the Content-type of the attachment data.
     * 
     * @return the Content-type of the attachment
     */
    public String getType() {
        return type;
    }
    
    /**
     * Returns the encoding scheme used for the attachment data.
     * 
     * @return the encoding scheme used in the attachment data
     */
    public String getEncoding() {
        return encoding;
    }
    
    /**
     * Returns <code>true</code> if the attachment data is already compressed,
     * or <code>false</code> if not.
     * 
     * @return <code>true</code> if the attachment data is already compressed,
     *         <code>false</code> otherwise.
     */
    public boolean isCompressed() {
        return compressed;
    }
}
