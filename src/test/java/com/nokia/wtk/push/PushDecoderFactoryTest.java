/*
 * Reads SI and CO push messages in text form with PushDecoderFactory.readBytes, compiles them to
 * WBXML with toBXML, and reads the bytes back under the compiled content type to check the href,
 * id, message, action level, info items and invalidated URI. Escaped ampersands must survive both
 * directions, and the last test checks the parsing of SI date strings.
 */
package com.nokia.wtk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PushDecoderFactoryTest {

    @Test
    public void serviceIndicationCompilesToWbxmlAndDecodesBack() throws Exception {
        String si = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\" \"http://www.wapforum.org/DTD/si.dtd\">\n"
            + "<si><indication href=\"http://127.0.0.1/news.wml\" si-id=\"n1\" action=\"signal-high\">"
            + "Fresh news</indication></si>\n";

        // as the push dialog loads the text form and compiles it for sending
        PushMessage text = PushDecoderFactory.readBytes(si.getBytes(StandardCharsets.UTF_8), "text/vnd.wap.si");
        // The compiled form is what the push dialog sends; its second byte identifies the document
        // type.
        byte[] sic = text.getContent().toBXML();
        assertEquals(0x05, sic[1]);   // public id of SI 1.0

        // The content type alone selects the WBXML decoder, so the decoded content must be a
        // ServiceIndication.
        PushMessage decoded = PushDecoderFactory.readBytes(sic, "application/vnd.wap.sic");
        assertTrue(decoded.getContent() instanceof ServiceIndication);
        ServiceIndication ind = (ServiceIndication) decoded.getContent();
        assertEquals("http://127.0.0.1/news.wml", ind.getHref().toString());
        assertEquals("n1", ind.getID());
        assertEquals("Fresh news", ind.getDisplayMsg().trim());   // the text form is indented
        assertEquals(3, ind.getActionLevel());   // signal-high
    }

    @Test
    public void indicationWithInfoItemsAndAQueryHrefCompilesAndDecodesBack() throws Exception {
        // no action attribute and no DOCTYPE to supply it: signal-medium stays
        String si = "<?xml version=\"1.0\"?>\n<si>\n"
            + " <indication href=\"http://127.0.0.1/news.wml?day=1&amp;page=2\">Fresh news</indication>\n"
            + " <info>\n  <item class=\"author\">Tom &amp; Jerry</item>\n </info>\n</si>\n";

        PushMessage text = PushDecoderFactory.readBytes(si.getBytes(StandardCharsets.UTF_8), "text/vnd.wap.si");
        ServiceIndication ind = (ServiceIndication) text.getContent();
        // 2 is signal-medium, which stays when no action attribute is given.
        assertEquals(2, ind.getActionLevel());
        // &amp; in the text form is read as a single '&'.
        assertEquals("Tom & Jerry", ind.getInfoItem("author"));

        ind = (ServiceIndication) PushDecoderFactory.readBytes(ind.toBXML(), "application/vnd.wap.sic").getContent();
        // The escaped query separator comes back as a plain '&' after the WBXML round trip.
        assertEquals("http://127.0.0.1/news.wml?day=1&page=2", ind.getHref().toString());
        assertEquals("Tom & Jerry", ind.getInfoItem("author").trim());   // the text form pads items
    }

    @Test
    public void cacheOperationWithAQueryUriCompilesAndDecodesBack() throws Exception {
        String co = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE co PUBLIC \"-//WAPFORUM//DTD CO 1.0//EN\" \"http://www.wapforum.org/DTD/co.dtd\">\n"
            + "<co><invalidate-object uri=\"http://127.0.0.1/news.wml?day=1&amp;page=2\"/></co>\n";

        PushMessage text = PushDecoderFactory.readBytes(co.getBytes(StandardCharsets.UTF_8), "text/vnd.wap.co");
        byte[] coc = text.getContent().toBXML();

        PushMessage decoded = PushDecoderFactory.readBytes(coc, "application/vnd.wap.coc");
        CacheOperation op = (CacheOperation) decoded.getContent();
        // The first invalidated object keeps its full query string.
        assertEquals("http://127.0.0.1/news.wml?day=1&page=2", op.getInvalidatedObjects()[0]);
    }

    /**
     * 1072915200000 ms is 12418 days × 86,400,000 ms, where 12418 = 34 × 365 + 8 leap days from
     * 1970 to 2004. So the parsed time matches to the second, with the Z suffix read as UTC.
     */
    @Test
    public void indicationDatesAreReadToTheSecond() throws Exception {
        // as SIBuilder and ServiceIndication read the created and expires attributes
        assertEquals(1072915200000L, DateTime.stringToDate("2004-01-01T00:00:00Z").getTime());
    }
}
