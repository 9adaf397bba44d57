package com.nokia.wtk.editor.multipart;

import com.nokia.mms.MMContent;
import com.nokia.mms.MMDecoder;
import com.nokia.mms.MMEncoder;
import com.nokia.mms.MMEncoderException;
import com.nokia.mms.MMHeader;
import com.nokia.mms.MMMessage;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.gui.HeaderEditTable;
import com.nokia.wtk.gui.MMSHeaderTable;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderCharEncoding;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Multipart message stored in the binary MMS format, read and written through the MMDecoder and
 * MMEncoder classes. Top-level headers live in the MMS header table model rather than a plain
 * header list, and each MM part becomes one PartModel.
 */
class MMSMessage extends MultipartMessage {
    public static final String MESSAGE_TYPE_CHANGE = "mMessageTypeChange";

    public static boolean DEBUG = true;

    private String mMessageType = "m-retrieve-conf";

    /**
     * Starts true to match the initial m-retrieve-conf type, which carries parts.
     */
    private boolean mSendingContent = true;
    
    private MMSHeaderTable.MMSTableModel.AllTypes mMmsHeaderModel;

    
    MMSMessage() {
    }

    MMSMessage(InputStream istream) throws IOException {
        this();
        load(istream);
    }

    
    public void load(InputStream istream) throws IOException {
        if (istream == null) {
            Log.debug("Null input stream!");
            return;
        }
        
        Log.status("Loading from stream...");
        
        byte[] mmsContent;
        
        try {
            mmsContent = IOUtils.readStream(istream);
        }
        catch (IOException ioe) {
            Log.debug("Couldn't read data: " + ioe.getMessage());
            
            throw ioe;
        }
        
        // Decoding failures are only logged, so load returns normally even when no parts or
        // headers were added.
        decodeContent(mmsContent);
    }

    /** This method initializes the MM Message with MM data
     * from MM buffer.
     */
    private void decodeContent(byte[] data) {
        if ((data == null) || (data.length == 0)) {
            Log.debug("MMSMessage.decode: No data to decode!");
            
            return;
        }
        
        MMMessage message = null;

        try {
            MMDecoder decoder = new MMDecoder(data);

            decoder.decodeMessage();

            message = decoder.getMessage();
        }
        catch (Exception ex) {
            Log.error("Can't decode content: " + ex);
            
            return;
        }
        
        /* Decode all the top-level headers */
        decodeHeaderList(message);

        /* Now create a PartModel for each MM part found
         */
        
        if (DEBUG) {
            Log.debug("MMS File has " + message.getNumContents() + " parts:");
        }
        
        for (int ix = 0; ix < message.getNumContents(); ix++) {
            MMContent content = message.getContent (ix);
            
            if (DEBUG) {
                Log.debug("\tUnpacking Part" + ix + "(" + content.getType() + ", " + content.getLength() + " bytes)");
            }
            
            // This Content-Id entry survives only if the part has no header string or it fails to
            // parse. A parsed header string replaces the whole list.
            HeaderList headers = new HeaderList();
            
            headers.replace(
                new Header("Content-Id", content.getContentId())
            );
            
            String headerStr = content.getHeaderString();
            
            if (headerStr != null) {
                try {
                    if (DEBUG) {
                        Log.debug("\t\tHeaderString: " + headerStr);
                    }

                    headers = new HeaderList(headerStr);
                }
                catch (ParseException pe) {
                    if (DEBUG) {
                        Log.debug("\t\tHeaders unparseable!");
                    }
                }

            }
            else if (DEBUG) {
                Log.debug("\tPart" + ix + " has no header string!");
            }

            // Applied to both the parsed list and the Content-Id-only fallback.
            headers = headers.decode();
            
            PartModel part = new PartModel(
				getPartFilename(ix, headers),
                content.getType(),
                content.getContent(),
                headers
            );

            part.setParent(this);

            addPart(part);
        }
    }

    /** This method decodes the MMS headers for the MMS message.
     * Used only in decoding an MMS file.  For encoding, use
     * encodeMMHeaders.
     */
    private void decodeHeaderList(MMMessage message) {
        String mmsType = decodeMessageTypeByte(message.getMessageType());
        
        /* Create default headers based on the message type */
        MMHeader[] headers = createMMSHeaders(mmsType);
        
        if (DEBUG) {
            Log.debug("-> Initializing top headers to " + mmsType);
        }
                
        for (int i = 0; i < headers.length; i++) {
            MMHeader header = headers[i];
            
            /* Get header value from MMMessage decoder*/
            header.decode(message);
            
            // The value is read even when the header is absent from the message, so absent headers
            // keep their default from createMMSHeaders but are added disabled.
            String decodedVal = HeaderCharEncoding.decode(header.getStrValue().getBytes());

            if(header.isAvailable(message)) {                
                if (DEBUG) {
                    Log.debug("-> " + header.getName() + ":" + header.getStrValue());
                }
                
                setMmsHeader(
                     new Header(header.getName(), decodedVal),
                     Boolean.TRUE
                );
            } else {
                setMmsHeader(
                     new Header(header.getName(), decodedVal),
                     Boolean.FALSE
                );
            }
                     
        }
        
        /* Add user-defined headers */
        String[] udNames = message.getUserDefinedHeaderNames();
        
        // User-defined headers go after the standard set, in decoder order.
        for (int i = 0; i < udNames.length; i++) {
            String encodedVal =
                HeaderCharEncoding.decode(
                    message.getUserDefinedHeaderValue(udNames[i]).getBytes()
                );

            appendTopHeader(new Header(udNames[i], encodedVal));
        }

        
        /* extract the contentType from the mmMessage */
        String contentType = message.getContentType();
        String start =  message.getPresentationId();
        String type =  message.getMultipartRelatedType();

        /* Add start to the Content Type header */
        if (start != null && !start.equals("")) {
            // The start and type parameters are joined with a space, not a semicolon.
            // encodeMMHeaders also splits on spaces, so they are read back on save.
            contentType += " start=\"" + start + "\"";           
        }
        
        /* Add type to the Content Type header */
        if (type != null && !type.equals("")) {
            contentType += " type=\"" + type + "\"";
        }
    
        // This must come after the parameters are appended, because this header value is what
        // encodeMMHeaders parses.
        setMultipartContentType(contentType);

        /* Save off the message type.  Note that we do this separate
         * from the message type header which is decoded above.
         */
        setMessageType(mmsType);
    }

    /**
     *  Returns the filename for a particular part, based on the content headers.
     * This tries to use the Content-Location header, which might not exist.  If
     * it doesn't exist, we use Part<n> as a default.
     */
    private File getPartFilename (int ix, HeaderList partHeader) {
        // The Content-Location value becomes the part's file name. Without it, the name is "Part"
        // plus the index, for example Part0 or Part3.
        String contentLoc = partHeader.getHeaderValue ("Content-Location");

        if (contentLoc == null) {
            contentLoc = "Part" + ix;
        }
        
        return new File (contentLoc);
    }

    public void setMultipartContentType (String contentPart) {
        setMmsHeader (
	        new Header ("Content-Type", contentPart),
    	    Boolean.TRUE
        );
    }

    /**
     * Reads the superclass content type, because getContentType below is overridden to return the
     * fixed MMS type.
     */
    public String getMultipartContentType () {
        return super.getContentType();
    }
    
    
    public String getContentType() {
        return "application/vnd.wap.mms-message";
    }

    
    /**
     * Returns the MMS Message type (i.e. m-retrieve-conf)
     */
    public String getMessageType() {
        return mMessageType;
    }

    /**
     *  Sets whether or not the MMS file should contain content.
     */
    private void setSendingContent (boolean b) {
        this.mSendingContent = b;
    }
    private boolean isSendingContent () {
        return mSendingContent;
    }
    
    /**
     * Sets the MMS Message type.  This also updates the current MMS header model.
     */
    public void setMessageType(String newMMSType) {
        // A null or unchanged type does nothing, and no change event is fired.
        if ((newMMSType == null) ||
            newMMSType.equals(mMessageType)) {
            
            return;
        }
        
        String oldMMSType = mMessageType;

        /* If the message type is one of these, then we don't actually send
         * the parts that are attached.
         */
        if (newMMSType.equals("m-notification-ind") ||
            newMMSType.equals("m-send-conf") ||
            newMMSType.equals("m-acknowledge-ind")) {

            // For these types toMMMessage writes headers only and drops all parts.
            setSendingContent (false);
        }
        else {
            setSendingContent (true);
        }

        mMessageType = newMMSType;

        // This may create the header model on first use.
        this.getMmsHeadersModel().setType(mMessageType);

        // Fired after mMessageType is updated, so getMessageType already returns the new type.
        p_.firePropertyChange(
            "mmpTypeChanged",
            oldMMSType, mMessageType
        );
        
    }

    public HeaderEditTable.HeaderTableModel getHeadersModel() {
        return getMmsHeadersModel();
    }

    
    /** Gets mms headers table model with all available mms headers
     * @return MMSHeaderTable.MMSTableModel.AllTypes
     */    
    public MMSHeaderTable.MMSTableModel.AllTypes getMmsHeadersModel() {
        if (mMmsHeaderModel == null) {
            mMmsHeaderModel = new MMSHeaderTable.MMSTableModel.AllTypes ();
            
            // A newly created model starts in the send-req layout. decodeHeaderList and
            // setMessageType switch it afterwards.
            mMmsHeaderModel.toSendReq();
        }

        return mMmsHeaderModel;
    }

    /** Update (or add) a header to the mms table model
     * @param header com.nokia.wtk.http.Header
     * @param enabled java.lang.Boolean
     */    
    private void setMmsHeader(Header header, Boolean enabled) {
        getMmsHeadersModel().setMmsHeader(header, enabled);
    }
    
    /**
     * Appends headers to the top-level set of message headers.
     */
    private void appendTopHeader(Header h) {
        getMmsHeadersModel().addHeaderToEnd(h);    
    }

    /** Creates MMS headers from specified Message Type
     * @return MMHeader[]
     * @param messageType java.lang.String
     */    
    private static MMHeader[] createMMSHeaders(String messageType) {
        
        Date defaultExpDate = new Date();
        // 60 * 60 * 1000 * 24 = 86,400,000 ms, one day ahead. This still fits in an int.
        defaultExpDate.setTime(defaultExpDate.getTime() + 60 * 60 * 1000 * 24);

        // These are the headers recognised as standard. On decode, each value is replaced from the
        // message. On encode, a header is written only when the top headers hold a non-blank value
        // for it, so these defaults never reach the encoded output.
        return new MMHeader[] {
            new MMHeader.MessageType(messageType),
            new MMHeader.TransactionId("001"),
            new MMHeader.Version("1.0"),
            new MMHeader.MessageId(""),
            new MMHeader.Date(),
            new MMHeader.From ("sender@mms.example"),
            new MMHeader.To(""),
            new MMHeader.Cc(""),
            new MMHeader.Bcc(""),
            new MMHeader.Subject(""),
            new MMHeader.MessageClass("Personal"),
            new MMHeader.Expiry(defaultExpDate, true),
            new MMHeader.DeliveryTime(new Date(), true),
            new MMHeader.Priority("low"),
            new MMHeader.SenderVisibility(Boolean.FALSE),
            new MMHeader.DeliveryReport(Boolean.FALSE),
            new MMHeader.ReadReply(Boolean.FALSE),
            new MMHeader.ContentLocation("http://mms-message-location"),
            new MMHeader.MessageSize("100")
        };
    }

    
    public void save(File f) throws IOException {
        byte[] encodedMsg = buildEncodedMessage();

        // An encoding failure has already shown a dialog. save then returns without writing or
        // throwing.
        if ((encodedMsg == null) || (encodedMsg.length == 0)) {
            Log.error("Could not encode message (not saved).");

            return;
        }
        
        Log.status("Saving " + encodedMsg.length + " bytes to " + f.getAbsolutePath());

        try {
            FileOutputStream fos = new FileOutputStream(f);

            try {
                fos.write(encodedMsg);
            } finally {
                fos.close();
            }
        }
        catch (IOException ioe) {
            Log.debug("Couldn't write data to file " + f.getAbsolutePath());
            
            throw ioe;
        }

        Log.status ("Saved to " + (f == null ? "<?>" :f.getAbsolutePath()));
    }
    
    /**
     * This builds the full encoded message content for a MMS file.
     */
    public synchronized byte[] buildEncodedMessage() {
        /* Convert the current parts attached to the MMS message to
         * the MMS Message format.
         */
        MMMessage message = toMMMessage(
            getTopHeaders().encodeQP(),
            getMultipartContentType()
        );
        
        // Returns null instead of throwing when encoding fails.
        byte[] content = null;

        try {
            content = encodeMessage (message);
        }
        catch (MMEncoderException ex) {
            ApplicationDialogs.invokeErrorMessageDialog(
                    "Encoding Error", null,
                    "Could not encode message:\n" + ex.getMessage()
            );
            
            return null;
        }

        return content;
    }
    
    /** Encodes MMSMessage object to byte[]
     * @return byte[]
     * @param message com.nokia.mms.MMMessage
     */    
    private static byte[] encodeMessage(MMMessage message) throws MMEncoderException {
        MMEncoder encoder = null;

        try {
            encoder = new MMEncoder ();
            
            encoder.setMessage(message);
            encoder.encodeMessage ();
            
            return encoder.getMessage();
        }
        catch (MMEncoderException exMme) {
            Log.debug ("MMS Encoder exception: " + exMme);

            throw exMme;
        }
    }
        
    /**
     *  This converts the MMSMessage into a com.nokia.mms.MMMessage,
     * suitable for automatic MMS encoding by the MMS classes.
     */
    public MMMessage toMMMessage (HeaderList topHeaders, String contentType) {
        MMMessage message = new MMMessage ();
        
        if (topHeaders != null) {
            topHeaders = topHeaders.encodeQP ();
        }
        
        encodeMMHeaders (message, topHeaders, contentType, getMessageType ());

        // Notification, send-conf and acknowledge messages end here with headers only.
        if (!isSendingContent()) {
            return message;
        }
        
        /* Now write all the parts into the MMMessage
         */
	   for (int i = 0; i < size(); i++) {
            PartModel part = getPartAt(i);
            
            if (part != null) {
                byte[] content = part.getContent(true);
                
                // Parts without content are skipped, but i still counts them. The generated ID
                // follows list position, so the third part becomes <CID2> even if an earlier part
                // was skipped.
                if (content != null) {
                    MMContent pc = new MMContent();
                    
                    pc.setContent (content, 0, content.length); 
                    pc.setType (part.getContentType ());
                    
                    String cid = part.getHeaderValue ("Content-ID");
                    
                    if (cid == null) {
                        cid = "<CID" + i + ">";
                    }
                    
                    pc.setContentId (cid);
                    // The part's full header list is sent along with the separately set type and
                    // Content-ID.
                    pc.setHeaderString (part.getHeaders ());
                    
                    message.addContent (pc);
                    
                    if (DEBUG) {
                        Log.debug("Add Part #" + i + " Type: " + part.getContentType() + " Len: " + content.length);
                    }
                }
            }
        }
        
        return message;
    }

    /**
     * Encodes the headers into the MM Message.
     */
    
    private static void encodeHeaderList(MMMessage message, HeaderList topHeaders, 
                                  String messageType) {
        
        /* There is a default list of MMS Headers that we will write out, and
         * any headers that are not in this list are marked as user defined.
         */
        if (DEBUG) {
            Log.debug("-> Encoding top headers:");
        }
        
        MMHeader[] currentHeaders = createMMSHeaders(messageType);
    
        /* First take care of names in the current header set that
         * are already in the MMSMessage's top headers
         */
        for (int mix = 0; mix < currentHeaders.length; mix++) {
            // Blank or whitespace-only values are not encoded at all, so the header is left unset
            // in the message.
            String value = topHeaders.getHeaderValue(currentHeaders[mix].getName());

            if (value != null &&
                !value.trim().equals("")) {

                if (DEBUG) {
                    Log.debug("-> " + currentHeaders[mix].getName() + ":" + value);
                }

                String encodedValue = HeaderCharEncoding.encodeQP(value);

                currentHeaders[mix].setValue(encodedValue);

                currentHeaders[mix].encode(message);
            }
        }

        /* Take care of any other headers in the MMS message that aren't
         * covered above (these will be user-defined)
         */
        Enumeration list = topHeaders.elements();

        while (list.hasMoreElements()) {
            Header header = (Header)list.nextElement();
            
            /* ignore Content-Type -- it's already been handled
             */

            if (header.getName().equalsIgnoreCase("content-type")) {
                // Content-Type is written by encodeMMHeaders from its own argument, not from this
                // list.
                continue;
            }

            /* Skip headers that belong to the default set */
            boolean doResume = false;
            // Name matching is case-insensitive here. Any header not in the standard set becomes a
            // user-defined header.
            for (int i = 0 ; i < currentHeaders.length ; i++) {
                if (header.getName().equalsIgnoreCase(currentHeaders[i].getName())) {
                    doResume = true;
                    break;
                }
            }
            if (!doResume) {
                if (DEBUG) {
                    Log.debug("-> (user-def)" + header.getName() + ":" + header.getValue());
                }

                String encodedValue =
                    HeaderCharEncoding.encodeQP(header.getValue());

                message.addUserDefinedHeader(header.getName(), encodedValue);
            }
        }
    }
    
    /**
     * Encodes the top headers and sets a multipart mixed/related content type,
     * taking start and type parameters from the specified content type.
     */
    private static void encodeMMHeaders(MMMessage message, HeaderList topHeaders, 
                                  String contentType, String messageType) {
        boolean typeFound = false;

        // Headers are written first. The content type and its parameters are set after them.
        encodeHeaderList(message, topHeaders, messageType);
        
        // Semicolons, spaces and commas all separate tokens. A parameter value containing one of
        // them keeps only its first piece.
        StringTokenizer toks = new StringTokenizer(contentType, "; ,");

        while (toks.hasMoreTokens()) { 
            String element = toks.nextToken();

            // The first token is the bare media type, and contentType is reused to hold it.
            if (!typeFound) {
                contentType = element;
                typeFound = true;

                continue;
            }

            int eqIx = element.indexOf("=");

            // Tokens without '=' after the first one are ignored.
            if (eqIx < 0) {
                continue;
            }

            // Only the spellings "Start" and "start" are matched. For start="<s1>", '=' is at
            // index 5, and stripping the quotes leaves <s1>.
            if (element.startsWith ("Start") || element.startsWith ("start")) {
                String elVal = element.substring(eqIx + 1);

                if (elVal.startsWith("\"")) {
                    elVal = elVal.substring(1);
                }

                if (elVal.endsWith("\"")) {
                    elVal = elVal.substring(0, elVal.length() - 1);
                }
                
                message.setPresentationId(elVal);

                continue;
            }

            // A parameter name beginning with "Type" or "type" sets the related type. Quotes are
            // stripped the same way as for start.
            if (element.startsWith("Type") || element.startsWith("type")) {
                String elVal = element.substring (eqIx + 1);

                if (elVal.startsWith("\"")) {
                    elVal = elVal.substring(1);
                }
                
                if (elVal.endsWith("\"")) {
                    elVal = elVal.substring(0, elVal.length() - 1);
                }

                message.setMultipartRelatedType(elVal);
                
                continue;
            }
        }

        // Only an exact case-insensitive match on related keeps it. Every other type, including an
        // empty content type, is written as mixed.
        if (contentType.equalsIgnoreCase ("application/vnd.wap.multipart.related")) {
            message.setContentType ("application/vnd.wap.multipart.related");
        }
        else {
            message.setContentType ("application/vnd.wap.multipart.mixed");
        }
    }


    /**
     * Decodes the MMS Message Type by examining the message type
     * byte
     */
    public String decodeMessageTypeByte(byte mmsType) {
        
        // The byte is signed, so the type codes appear as negative values: -128 is 0x80 unsigned.
        switch (mmsType) {
            case -128: return "m-send-req";
            case -127: return "m-send-conf";
            case -126: return "m-notification-ind";
            case -125: return "m-retrieve-conf";
            case -123: return "m-acknowledge-ind";
            case -122: return "m-delivery-ind";
        }
        
        // Any unlisted code, including -124, is treated as m-retrieve-conf.
        return "m-retrieve-conf";
    }
}
