/*
 * Stand-in for the vendor's DRM message packing library (drmpacker), which is not served
 * anywhere: a media object with its content headers, for a DRM message or a DRM content format
 * (DCF) file.
 */
package drmpacker;

import java.util.LinkedHashMap;
import java.util.Map;

public class MRCCObject {
    final boolean encrypted;
    final String contentType;
    final String cid;
    final byte[] key;
    final byte[] content;
    final String messageType;
    final Map headers = new LinkedHashMap();

    /**
     * A media object for a DRM message (forward lock or combined delivery).
     */
    public MRCCObject(String contentType, String cid, String contentName, String rightsIssuer,
                      byte[] key, byte[] content, String messageType, String description,
                      String vendor, String iconUri, Map additionalHeaders) {
        this(false, contentType, cid, contentName, rightsIssuer, key, content, messageType,
             description, vendor, iconUri, additionalHeaders);
    }

    /**
     * A media object for a DCF file (separate delivery); encrypted tells that the content is
     * already encrypted with the key.
     */
    public MRCCObject(boolean encrypted, String contentType, String cid, String contentName,
                      String rightsIssuer, byte[] key, byte[] content, String messageType,
                      String description, String vendor, String iconUri, Map additionalHeaders) {
        this.encrypted = encrypted;
        this.contentType = contentType;
        this.cid = cid;
        this.key = key;
        this.content = content;
        this.messageType = messageType;
        put("Rights-Issuer", rightsIssuer);
        put("Content-Name", contentName);
        put("Content-Description", description);
        put("Content-Vendor", vendor);
        put("Icon-URI", iconUri);
        if (additionalHeaders != null) {
            headers.putAll(additionalHeaders);
        }
    }

    public void setAdditionalHeader(String name, String value) {
        put(name, value);
    }

    private void put(String name, String value) {
        if (value != null && value.length() > 0) {
            headers.put(name, value);
        }
    }
}
