/*
 * Writes a 16 by 2 one-bit image with WBMPcodec and reads it back through a stream that delivers
 * it in two pieces, checking that set pixels in both rows survive.
 */
package com.nokia.wtk.codecs;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;

import org.junit.Test;

public class WBMPcodecTest {

    @Test
    public void imageArrivingInTwoPiecesIsReadWhole() throws Exception {
        BufferedImage image = new BufferedImage(16, 2, BufferedImage.TYPE_BYTE_BINARY);
        image.setRGB(3, 0, 0xFFFFFF);
        image.setRGB(12, 1, 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WBMPcodec.write(out, image);
        // At one bit per pixel a 16-pixel row takes two bytes, so the last two bytes split off
        // below are exactly the second row.
        byte[] wbmp = out.toByteArray();
        // the second row comes in a later piece, as from a network stream
        BufferedImage read = WBMPcodec.read(new SequenceInputStream(
            new ByteArrayInputStream(Arrays.copyOf(wbmp, wbmp.length - 2)),
            new ByteArrayInputStream(wbmp, wbmp.length - 2, 2)));
        assertEquals(0xFFFFFFFF, read.getRGB(3, 0));
        assertEquals(0xFFFFFFFF, read.getRGB(12, 1));
        // The neighbour at (11,1) must stay black; getRGB returns full alpha, hence the FF top
        // byte.
        assertEquals(0xFF000000, read.getRGB(11, 1));
    }
}
