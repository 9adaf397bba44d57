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

    /** Of the header lines, the encoder writes Content-Location (besides type and Content-ID). */
    public void setHeaderString(String headers) {
        headerString = headers;
        String[] lines = (headers == null) ? new String[0] : headers.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].regionMatches(true, 0, "Content-Location:", 0, 17)) {
                setContentLocation(lines[i].substring(17).trim());
            }
        }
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
