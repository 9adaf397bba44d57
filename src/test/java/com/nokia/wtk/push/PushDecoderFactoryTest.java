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
        byte[] sic = text.getContent().toBXML();
        assertEquals(0x05, sic[1]);   // public id of SI 1.0

        PushMessage decoded = PushDecoderFactory.readBytes(sic, "application/vnd.wap.sic");
        assertTrue(decoded.getContent() instanceof ServiceIndication);
        ServiceIndication ind = (ServiceIndication) decoded.getContent();
        assertEquals("http://127.0.0.1/news.wml", ind.getHref().toString());
        assertEquals("n1", ind.getID());
        assertEquals("Fresh news", ind.getDisplayMsg().trim());   // the text form is indented
        assertEquals(3, ind.getActionLevel());   // signal-high
    }
}
