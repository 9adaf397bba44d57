package com.nokia.wtk.device.push;

import com.nokia.wtk.device.runtime.PhonePushMessage;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.HTTPHeader;

import java.util.Date;

/**
 *  Simple data container for phone messages.
 *
 */
public abstract class PushMessage implements PhonePushMessage 
{
    /**
     * The arrays are stored as passed, not copied. getData hands out a clone, while headers are
     * returned element by element from the stored array.
     */
    private byte data[];
    private String encoding;
    private String contentType;
    private HTTPHeader headers[];
    
    /**
     * Creates a new message.
     *
     * @param type      the content type of new message
     * @param encoding  of the message
     * @param data      of the message
     * @param headers   of the message
     */
    protected PushMessage(String type, String encoding, byte data[], 
                          HTTPHeader headers[]) 
    {
        this.data = data;
        this.headers = headers;
        this.encoding = encoding;
        this.contentType = type;
    }
    
    /**
     * Gets the content type of message.
     *
     * @return the MIME content type
     */
    public String getType() {
        return contentType;
    }

    /**
     * Gets the content encoding of message.
     *
     * @return the MIME content encoding
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Gets the content data of message.
     *
     * @return the MIME content data
     */
    public byte[] getData() {
        // Returns a clone, so callers cannot change the stored content through the returned array.
        return ArrayUtils.clone(data);
    }

    /**
     * Gets the content size of message.
     *
     * @return the MIME content data size
     */
    public int getDataSize() {
        // Null data counts as size 0.
        return data == null ? 0 : data.length;
    }

    /**
     * Returns the count of message headers.
     *
     * @return the number of headers in message
     */
    public int getHeaderCount() {
        return headers == null ? 0 : headers.length;
    }

    /**
     * Returns the specified header from message.
     *
     * @param index  the index number of header to return
     * 
     * @return the specified header
     * 
     * @exception  ArrayIndexOutOfBoundsException  if index is invalid
     */
    public HTTPHeader getHeader(int index) {
        // With no headers every index throws, which matches a header count of 0.
        if (headers == null) { 
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return headers[index];
    }
    
    /**
     * Datastruct for SL messages.
     */
    public static class SL extends PushMessage implements PhonePushMessage.SL {
        private String uri;
        private int action;
        
        /**
         * Creates a new SL message.
         *
         * @param uri       for SL
         * @param action    for SL 
         * @param data      for SL
         * @param headers   for SL
         */
        public SL(String uri, int action, byte data[], HTTPHeader headers[]) {
            // SL and SI both pass a fixed content type and a null encoding, so getEncoding is
            // always null for them.
            super("application/vnd.wap.slc", null, data, headers);
            this.uri = uri;
            this.action = action;
        }

        /**
         * Gets the cache URI attribute of message.
         *
         * @return the cache URI
         */
        public String getURI() {
            return uri;
        }

        /**
         * Gets the action attribute of message.
         *
         * @return the action code
         */
        public int getAction() {
            return action;
        }
        
    }

    /**
     * Datastruct for SI messages.
     */
    public static class SI extends PushMessage implements PhonePushMessage.SI {

        private String uri;
        private String id;
        private String msg;
        private Date created;
        private Date expires;
        private int action;
        
        /**
         * Creates a new SI message.
         *
         * @param uri       for SI
         * @param id        for SI
         * @param msg       for SI
         * @param created   for SI, 0 if not set
         * @param expires   for SI, 0 if not set
         * @param action    for SI
         * @param data      for SI
         * @param headers   for SI
         */
        public SI(String uri, String id, String msg, 
                  long created, long expires, int action,
                  byte data[], HTTPHeader headers[]) 
        {
            super("application/vnd.wap.sic", null, data, headers);
            this.uri = uri;
            this.id = id;
            this.msg = msg;
            this.action = action;
            // 0 means unset and leaves the date null; any other value, even a negative one,
            // becomes a Date. A null creation date on an older duplicate stops PushInbox from
            // removing either message by date.
            if (created != 0) {
                this.created = new Date(created);
            }
            if (expires != 0) {
                this.expires = new Date(expires);
            }
        }

        /**
         * Gets the URI attribute of message.
         *
         * @return the URI
         */
        public String getURI() {
            return uri;
        }

        /**
         * Gets the identifier attribute of message.
         *
         * @return the identifier
         */
        public String getID() {
            return id;
        }

        /**
         * Gets the creation date of SI message.
         *
         * @return the creation date
         */
        public Date created() {
            return created;
        }

        /**
         * Gets the expiration date of SI message.
         *
         * @return the expiration date
         */
        public Date expires() {
            return expires;
        }

        /**
         * Gets the action attribute of message.
         *
         * @return the action code
         */
        public int getAction() {
            return action;
        }

        /**
         * Gets the action message of SI message.
         *
         * @return the action message
         */
        public String getMessage() {
            return msg;
        }
        
    }
   
    /**
     * Implementation of HTTPHeader.
     */
    public static class Header implements HTTPHeader {
        
        private String name;
        private String value;
        
        /**
         * The constructor is package-private, so only code in this package can create headers.
         */
        Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
        
        public String getName() {
            return name;
        }
        
        public String getValue() {
            return value;
        }
    }
}
