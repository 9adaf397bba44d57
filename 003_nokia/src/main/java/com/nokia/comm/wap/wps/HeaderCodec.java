package com.nokia.comm.wap.wps;

import com.nokia.wap.filter.headercodec.HeaderCodecException;

/**
 * WSP header codec for the header text of multipart entries and push messages ("Name: value"
 * lines), handed on to the gateway's WSP header codec (library headercodecJNI). With OPT_NONE the Content-Type value comes
 * first without a field code, as in a multipart entry; with OPT_CONTENT_TYPE_FIRST every header,
 * Content-Type included, is written as a field.
 */
public class HeaderCodec {
    public static final int OPT_NONE = 0;
    public static final int OPT_CONTENT_TYPE_FIRST = 1;

    private com.nokia.wap.filter.headercodec.HeaderCodec codec;

    private com.nokia.wap.filter.headercodec.HeaderCodec codec() throws HeaderCodecException, WpsException {
        if (codec == null) {
            try {
                System.loadLibrary("headercodecJNI");
            } catch (UnsatisfiedLinkError e) {
                throw new WpsException("No WSP header codec: " + e.getMessage());
            }
            codec = new com.nokia.wap.filter.headercodec.HeaderCodec();
        }
        return codec;
    }

    public byte[] encode(String headers, int options) throws WpsException {
        try {
            return codec().encode(headers, null, (options == OPT_CONTENT_TYPE_FIRST)
                ? com.nokia.wap.filter.headercodec.HeaderCodec.DONT_SEPARATE_CONTENTTYPE
                : com.nokia.wap.filter.headercodec.HeaderCodec.OPTION_NONE);
        } catch (HeaderCodecException e) {
            throw new WpsException("Header encoding failed: " + e.getMessage());
        }
    }

    public String decode(byte[] data, int options) throws WpsException {
        try {
            return codec().decode(data, 0, null, (options == OPT_CONTENT_TYPE_FIRST) ? 1 : 0);
        } catch (HeaderCodecException e) {
            throw new WpsException("Header decoding failed: " + e.getMessage());
        }
    }
}
