package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

/**
 * One part of a multimedia message: its content type, its ids and its bytes.
 */
public class MMContent {

    private String type;
    private String contentId;
    private String contentLocation;
    private String charEncoding;
    private byte[] content = new byte[0];

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentLocation() {
        return contentLocation;
    }

    public void setContentLocation(String contentLocation) {
        this.contentLocation = contentLocation;
    }

    /** The charset of a text part, as its name ("utf-8"), or null. */
    public String getCharEncoding() {
        return charEncoding;
    }

    public void setCharEncoding(String charEncoding) {
        this.charEncoding = charEncoding;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] buffer, int offset, int length) {
        content = new byte[length];
        System.arraycopy(buffer, offset, content, 0, length);
    }
}
