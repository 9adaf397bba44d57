/*
 * Stand-in for the vendor's DRM message packing library (drmpacker), which is not served
 * anywhere: an OMA DRM 1.0 rights object for one content ID, with its key and permissions, as
 * XML or (through the WBXML encoder stand-in) as WBXML.
 */
package drmpacker;

import com.nokia.wap.wenc.Wenc;
import com.nokia.wap.wenc.WencException;
import com.nokia.wap.wenc.WencResult;

import java.util.Base64;

public class MRVObject {
    private final String cid;
    private final byte[] key;
    private final Rights rights;

    public MRVObject(String cid, byte[] key, Rights rights) {
        this.cid = cid;
        this.key = key;
        this.rights = rights;
    }

    /** The rights object in the rights expression language (application/vnd.oma.drm.rights+xml). */
    public String toXML() {
        StringBuffer b = new StringBuffer();
        b.append("<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\"")
         .append(" xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\"")
         .append(" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#/\">")
         .append("<o-ex:context><o-dd:version>1.0</o-dd:version></o-ex:context>")
         .append("<o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>").append(escape(cid))
         .append("</o-dd:uid></o-ex:context>");
        if (key != null) {
            b.append("<ds:KeyInfo><ds:KeyValue>").append(Base64.getEncoder().encodeToString(key))
             .append("</ds:KeyValue></ds:KeyInfo>");
        }
        b.append("</o-ex:asset>").append(rights.toXML()).append("</o-ex:agreement></o-ex:rights>");
        return b.toString();
    }

    /** The rights object as WBXML (application/vnd.oma.drm.rights+wbxml). */
    public byte[] toWBXMLBinary() throws Exception {
        Wenc wenc = new Wenc();
        wenc.create(0, 0, "<charset name=\"UTF-8\" mib=\"106\"/>".getBytes("UTF-8"), null);
        WencResult r = wenc.encode(toXML().getBytes("UTF-8"), "UTF-8", false, "UTF-8", (byte) -1, "");
        byte[] wbxml = r.accessEncodedDocument();
        if (wbxml == null) {
            throw new WencException("cannot encode the rights object");
        }
        return wbxml;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
