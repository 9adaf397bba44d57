package com.nokia.tools.shared.ringingtone.export;

import com.nokia.tools.shared.ringingtone.data.PatternAttributes;
import com.nokia.tools.shared.ringingtone.data.SongAttributes;
import com.nokia.tools.shared.ringingtone.data.TrackAttributes;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Class that converts SongAttribute structure to Nokia XML Ringing Tone.
 */
public class RTXMLExport {
    
    /**
     * Method that converts specified song to XML format and stores it into
     * spedified file.
     * 
     * @param songParam      Song to store into file.
     * @param filenameParam  Name of a file.
     * @throws IOException
     *             If file couldn't be created properly.
     * @throws IllegalArgumentException
     *             If specified song is invalid.
     */
    public static void toFile (SongAttributes songParam,
                               String        filenameParam)
        throws IOException, IllegalArgumentException {
        
        String xml = toString (songParam);
        if (xml == null) {
            throw new IllegalArgumentException (
                    "Invalid SongAttributes-parameter!");
        }
        
        // The bytes are written in the ISO-8859-1 encoding that the XML declaration names.
        Writer fw = new OutputStreamWriter (new FileOutputStream (filenameParam), "ISO-8859-1");
        for (int i = 0; i < xml.length (); i++) {
            // The string uses LF only. The file gets CR LF line endings because a CR is inserted
            // before each LF.
            if (xml.toCharArray ()[i] == '\n') {
                fw.write ('\r');      // write CR before every LF
            }
            fw.write (xml.toCharArray ()[i]);
        }
        
        fw.close ();
    }
    /**
     * Method which converts specified SongAttributes to xml string.
     * 
     * @param  songParam           SongAttributes to convert to string.
     * @return Xml string hat presents song in xml format.
     * @throws IllegalArgumentException
     *             If specified song is invalid.
     */
    public static String toString (SongAttributes songParam)
        throws IllegalArgumentException {
        
        // A null song is rejected before any output is built.
        if (songParam == null) {
            throw new IllegalArgumentException (
                    "Invalid SongAttributes-parameter!");
        }
        
        String ret = "<?xml version='1.0' encoding='ISO-8859-1' " +
                     "standalone='no'?>\n" +
                     "<!DOCTYPE ringing-tone SYSTEM " +
                     "\"http://localhost:8080/rtxml/rtxml.dtd\">";
        
        // add song info to start tag and add name as required parameter
        ret += "\n<ringing-tone";
        // A null name passes through escape unchanged and is written as the text "null".
        ret += " name=\"" + escape (songParam.getName ()) + "\"";      

        // open level (pattern)
        if (songParam.getUnicodeCommand () == true) {
            // The attribute is written only when true. Otherwise it is omitted, not written as
            // false.
            ret += " unicode=\"true\"";
        }
        
        ret += ">";

        // loop every pattern that song has
        for (int ii = 0; ii < songParam.getPlayingOrder ().length; ii++) {
            String pid = "";
            PatternAttributes pa = songParam.getPlayingOrder ()[ii];
            
            // Ids outside 0 to 3 leave pid empty, so the pattern is written with id="".
            switch ( pa.getPatternId () )
            {
                case 0: pid = "A"; break;
                case 1: pid = "B"; break;
                case 2: pid = "C"; break;
                case 3: pid = "D"; break;
            }
        
            ret += "\n  <pattern id=\"" +
                              pid + "\"" +
                              " loop-value=\"" + pa.getLoopCount() + "\">";
        
            // loop every single instruction that pattern has
            for (int i = 0; i < songParam.getTracks (ii).length; i++) {
                // Tracks are fetched by position in the playing order, not by pattern id.
                TrackAttributes trk = songParam.getTracks (ii)[i];
                
                // Instruction codes outside 1 to 5 produce no element.
                switch (trk.getInstruction ())
                {
                case 1: // note
                    // unknown note values are written as pause
                    ret += "\n    <note value=" + "\"" +
                        getNoteValue (trk.getNoteValue ()) + "\" " +
                        "duration=\"" +
                        getDuration (trk.getNoteDuration ()) + "\"";
    
                    // Specifier 0, and any value other than 1 to 3, adds no specifier attribute.
                    if (trk.getNoteDurationSpecifier () == 1)
                    {
                        ret += " specifier=\".\"";
                    }
                    else
                        if (trk.getNoteDurationSpecifier () == 2)
                        {
                            ret += " specifier=\"..\"";
                        }
                        else
                            if (trk.getNoteDurationSpecifier () == 3)
                            {
                                ret += " specifier=\"2/3\"";
                            }
                    ret += "/>";
                    break;
                case 2: // note scale
                    // The scale is stored zero-based and written one-based, e.g. 0 gives "1".
                    ret += "\n    <scale value=\"" + (trk.getNoteScale() + 1) + "\"/>";
                    break;
                case 3: // style
                    // Style values outside 0 to 2 produce no element.
                    switch (trk.getStyle ())
                    {
                    case 0:
                        ret += "\n    <style value=\"natural\"/>";
                        break;
                    case 1:
                        ret += "\n    <style value=\"continuous\"/>";
                        break;
                    case 2:
                        ret += "\n    <style value=\"staccato\"/>";
                        break;
                    }
                    break;
                case 4: // tempo
                    trk.setTempo (trk.getTempo ());
                    ret += "\n    <tempo value=\"" + trk.getBeatsPerMinute () + "\"/>";
                    break;
                case 5: // volume
                    // Zero or negative volume is written as "off".
                    if (trk.getVolume () > 0)
                    {
                        ret += "\n    <volume value=\"" + trk.getVolume () + "\"/>";
                    }
                    else
                    {
                        ret += "\n    <volume value=\"off\"/>";
                    }
                    break;
                }
            }
            
            // close level (Pattern)
            ret += "\n  </pattern>";
        }
        
        // last tag 
        ret += "\n</ringing-tone>";
        return ret;
    }
    
    /**
     * Escapes characters that are not allowed in an xml attribute value.
     * @param text  Text to escape, may be null.
     * @return Escaped text, or null if text was null.
     */
    private static String escape (String text) {
        if (text == null) {
            return null;
        }
        // The ampersand must be replaced first. Otherwise the ampersands of the entities added
        // after it would be escaped again, e.g. "<" would become "&amp;lt;". Apostrophes are left
        // as they are because attribute values are always double-quoted here.
        return text.replace ("&", "&amp;")
                   .replace ("<", "&lt;")
                   .replace (">", "&gt;")
                   .replace ("\"", "&quot;");
    }
    
    /**
     * Returns note name (string) by specified note id (integer).
     * @param note  Id of a note that is converted.
     * @return String presentation note of that was presented by specified id.
     */
    private static String getNoteValue (int note) {
        // Ids 1 to 12 are the semitones upward from C. Zero and any other value become a pause.
        switch (note) {
            case (1):
                return "C";
            case (2):
                return "C#";
            case (3):
                return "D";
            case (4):
                return "D#";
            case (5):
                return "E";
            case (6):
                return "F";
            case (7):
                return "F#";
            case (8):
                return "G";
            case (9):
                return "G#";
            case (10):
                return "A";
            case (11):
                return "A#";
            case (12):
                return "B";
            default:
                return "pause";
        }
    }

    
    /**
     * Returns note duration by specified id.
     * @param  duration  Id of a duration that we need duration for.
     * @return Duration string by specified id.
     */
    private static String getDuration (int duration) {
        // Ids 1 to 5 halve the length each step, e.g. 3 gives "1/8". Zero and any other value give
        // a whole note, "1".
        switch (duration) {
            case 1:
                return "1/2";
            case 2:
                return "1/4";
            case 3:
                return "1/8";
            case 4:
                return "1/16";
            case 5:
                return "1/32";
            default:
                return "1";
        }
    }
    
}
