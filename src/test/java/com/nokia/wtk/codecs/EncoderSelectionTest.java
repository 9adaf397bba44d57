package com.nokia.wtk.codecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;

/** The encoder is chosen by the encoder.wbxml setting (each test class runs in its own JVM). */
public class EncoderSelectionTest {

    @Test
    public void encoderThatCannotStartGivesWayToTheDefault() throws Exception {
        // the native encoder needs the DTD tables its resources name; none are configured here
        EncoderManager.getPreferences().setValue("encoder.wbxml", NativeWMLEncoder.class.getName());
        EncoderInterface encoder = EncoderManager.getWmlEncoder();
        assertEquals(WapEncoder.class, encoder.getClass());
        byte[] deck = ("<?xml version=\"1.0\"?>\n<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" "
            + "\"http://www.wapforum.org/DTD/wml_1.1.xml\">\n<wml><card id=\"a\"><p>Hi</p></card></wml>").getBytes("UTF-8");
        byte[] wmlc = encoder.convertToBinary(new URL("http://127.0.0.1/a.wml"), "UTF-8", deck).getBytes();
        assertTrue(wmlc.length > 4);
        assertEquals(0x04, wmlc[1]); // WML 1.1 public identifier
    }
}
