/*
 * Stand-in for the MMS library's com.nokia.mms.MMContent (not served): ncf's
 * content.mms.codec.MMContent with the part's header lines, as the toolkit's MMS editor keeps them.
 */
package com.nokia.mms;

public class MMContent extends com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMContent {
    private String headerString;

    /** The part's headers as "Name: value" lines, or null. */
    public String getHeaderString() {
        return headerString;
    }

    public void setHeaderString(String headers) {
        headerString = headers;
    }

    public int getLength() {
        byte[] b = getContent();
        return (b != null) ? b.length : 0;
    }

    static MMContent from(com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMContent c) {
        MMContent m = new MMContent();
        m.setType(c.getType());
        m.setContentId(c.getContentId());
        m.setContentLocation(c.getContentLocation());
        m.setCharEncoding(c.getCharEncoding());
        byte[] b = c.getContent();
        if (b != null) {
            m.setContent(b, 0, b.length);
        }
        StringBuffer h = new StringBuffer();
        if (c.getContentId() != null) {
            h.append("Content-ID: ").append(c.getContentId()).append("\r\n");
        }
        if (c.getContentLocation() != null) {
            h.append("Content-Location: ").append(c.getContentLocation()).append("\r\n");
        }
        m.setHeaderString((h.length() > 0) ? h.toString() : null);
        return m;
    }
}
