/*
 * Drives the RingingToneConverter window, and the RTTTL import, OTA export and RTXML export behind
 * it, with one short tune. The two window tests build the frame on the Swing event thread, select
 * the Text import tab, paste text and click Convert, then read the OTA and RTXML text areas. The
 * other tests call RTTTLImport, RTExport, RTXMLExport and ToneParser directly and compare their
 * outputs.
 */
package com.nokia.tools.shared.ringingtone.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.sdk.concept.mirrors.mid.sound.Instruction;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.NoteInstruction;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.RingTone;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.ToneParser;
import com.nokia.tools.shared.ringingtone.export.RTExport;
import com.nokia.tools.shared.ringingtone.export.RTXMLExport;
import com.nokia.tools.shared.ringingtone.importer.RTTTLImport;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import javax.swing.SwingUtilities;
import org.junit.Assume;
import org.junit.Test;

public class RingingToneConverterTest {

    /**
     * Name Tune, default duration 4, octave 5, tempo 112, then c, an eighth e, g, a pause and c in
     * octave 6.
     */
    private static final String TUNE = "Tune:d=4,o=5,b=112:c,8e,g,p,c6";

    /** The window's Text tab takes an RTTTL tune; Convert fills the OTA hex and the RTXML. */
    @Test
    public void convertsRtttlToOtaHex() throws Exception {
        // The window needs a display; on a headless JVM the test is skipped rather than failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // A one-element array lets the lambda that runs on the event thread hand the frame back to
        // the test thread.
        RingingToneConverter[] rtc = new RingingToneConverter[1];
        SwingUtilities.invokeAndWait(() -> {
            rtc[0] = new RingingToneConverter();
            rtc[0].tpnImport.setSelectedIndex(1);
            rtc[0].txaImpText.setText(TUNE);
            // Enabled by hand because doClick fires no action on a disabled button.
            rtc[0].btnConvert.setEnabled(true);
            rtc[0].btnConvert.doClick();
        });
        try {
            String hex = rtc[0].txaExpOTA.getText();
            // The window must show exactly the hex that the export gives for the imported song.
            assertEquals(RTExport.toHexString(new RTTTLImport().getSongFromString(TUNE)), hex);
            assertTrue(hex, hex.startsWith("024a3a"));
            assertTrue(rtc[0].txaExpXML.getText().contains("Tune"));
        } finally {
            // Disposed on the event thread even when an assertion fails, so no frame is left open.
            SwingUtilities.invokeAndWait(() -> rtc[0].dispose());
        }
    }

    /** Text that is no RTTTL is read as RTXML: the converter's own RTXML of the tune gives the same OTA hex. */
    @Test
    public void convertsRtxmlWhenTheTextIsNoRtttl() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        RingingToneConverter[] rtc = new RingingToneConverter[1];
        String[] hex = new String[2];
        // Both conversions run in one event-thread task, so the second sees the window exactly as
        // the first left it.
        SwingUtilities.invokeAndWait(() -> {
            rtc[0] = new RingingToneConverter();
            rtc[0].tpnImport.setSelectedIndex(1);
            rtc[0].txaImpText.setText(TUNE);
            rtc[0].btnConvert.setEnabled(true);
            rtc[0].btnConvert.doClick();
            hex[0] = rtc[0].txaExpOTA.getText();
            // The RTXML just produced becomes the new input text.
            rtc[0].txaImpText.setText(rtc[0].txaExpXML.getText());
            // Clearing the OTA area first makes sure hex[1] comes from the second conversion and
            // not from the first.
            rtc[0].txaExpOTA.setText("");
            rtc[0].btnConvert.doClick();
            hex[1] = rtc[0].txaExpOTA.getText();
            rtc[0].dispose();
        });
        // Guards against both conversions agreeing on an empty or near-empty text.
        assertTrue(hex[0], hex[0].length() > 10);
        assertEquals(hex[0], hex[1]);
    }

    /** What the Play button hands NokiaTone: the exported bytes read back as the same notes. */
    @Test
    public void exportedBytesParseBackToTheTune() throws Exception {
        RingTone tone = new ToneParser().parse(RTExport.toByteArray(new RTTTLImport().getSongFromString(TUNE)));
        assertEquals("Tune", tone.getTitle());
        StringBuilder notes = new StringBuilder();
        int tempo = 0;
        // Only the first song pattern is walked; the instruction with id 4 is taken as the tempo,
        // and note instructions give their MIDI numbers.
        for (Instruction in : tone.getSongPattern()[0].getInstructions()) {
            if (in.getId() == 4) {
                tempo = in.getValue();
            } else if (in instanceof NoteInstruction) {
                notes.append(((NoteInstruction) in).getMidiNote()).append(' ');
            }
        }
        assertEquals(112, tempo);
        // The pause reads back as 0, and c6 comes out 12 above the first c: 84 against 72.
        assertEquals("72 76 79 0 84 ", notes.toString());
    }

    /** Standard RTTTL writes the dot after the octave: "8c6." is the same note as "8c.6". */
    @Test
    public void readsTheDotAfterTheOctave() throws Exception {
        // Both spellings go through the same import and export, so equal hex means they yield the
        // same song.
        assertEquals(RTExport.toHexString(new RTTTLImport().getSongFromString("Tune:d=4,o=5,b=112:8c.6,e")),
            RTExport.toHexString(new RTTTLImport().getSongFromString("Tune:d=4,o=5,b=112:8c6.,e")));
    }

    /** A song name with an accented letter still exports. */
    @Test
    public void exportsANameWithAnAccentedLetter() throws Exception {
        // Same leading bytes as the plain name in convertsRtttlToOtaHex, so the é does not stop
        // the export from writing its header.
        assertTrue(RTExport.toHexString(new RTTTLImport().getSongFromString("Caf\u00e9:d=4,o=5,b=112:c,e")).startsWith("024a3a"));
    }

    /** Save XML writes the name in the ISO-8859-1 that the file's XML declaration names. */
    @Test
    public void savesTheXmlInTheEncodingItDeclares() throws Exception {
        File f = File.createTempFile("tone", ".xml");
        try {
            RTXMLExport.toFile(new RTTTLImport().getSongFromString("Caf\u00e9:d=4,o=5,b=112:c,e"), f.getPath());
            // Read back as ISO-8859-1, where é is one byte, so the name only appears intact if it
            // was written in that encoding.
            String xml = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
            assertTrue(xml, xml.startsWith("<?xml version='1.0' encoding='ISO-8859-1'"));
            assertTrue(xml, xml.contains("name=\"Caf\u00e9\""));
        } finally {
            // The temporary file is deleted even when an assertion fails.
            f.delete();
        }
    }
}
