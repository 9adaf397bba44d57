package com.nokia.tools.shared.ringingtone.export;

import com.nokia.tools.shared.ringingtone.data.PatternAttributes;
import com.nokia.tools.shared.ringingtone.data.SongAttributes;
import com.nokia.tools.shared.ringingtone.data.TrackAttributes;

/**
 * Class that converts SongAttribute structure to text string of an array.
 */
public class RTExport {

    /**
     * Converts SongAttributes object to UByte array.
     * 
     * @param songParam  SongAttributes object to convert.
     * @return Array of bytes presenting specified SongAttributes object.
     * @throws IllegalArgumentException
     *             If parameter is null or invalid.
     */
    public static byte[] toByteArray (SongAttributes songParam)
        throws IllegalArgumentException {
        
        String hex = toHexString (songParam);
        if (hex == null) {
            throw new IllegalArgumentException (
                    "Invalid SongAttributes-parameter!");
        }
        
        byte[] ret = new byte[hex.length () / 2];
        for (int i = 0; i < hex.length () / 2; i++) {
            // Two hex digits make one byte, e.g. "ff" gives 255, which is stored as (byte) -1.
            ret[i] =
                (byte) (Integer.parseInt (
                        hex.substring (i * 2, i * 2 + 2), 16) & 0xff);
        }
        return ret;
    }
    
    /**
     * Converts SongAttributes object to Java byte array -String.
     * 
     * @param songParam  SongAttributes object to convert.
     * @return string in byte array format
     * @throws IllegalArgumentException
     *             If parameter is null or invalid.
     */
    public static String toByteArrayString (SongAttributes songParam)
        throws IllegalArgumentException {

        String ret = "byte[] data = {\n     ";
        String hex = toHexString (songParam);
        if (hex == null) {
            throw new IllegalArgumentException (
                    "Invalid SongAttributes-parameter!");
        }

        for (int i = 0; i < hex.length (); i += 2) {
            ret += "(byte)0x" + hex.substring (i, i + 2) + ", ";
            // The index counts hex digits, two per byte, so a line break follows every fourth
            // byte.
            if ((i + 2) % 8 == 0) {
                ret += "\n     ";
            }
        }
        ret = ret.substring (0, ret.length () - 2);
        ret += "\n};";

        return ret;
    }    
    
    /**
     * Converts SongAttributes object to hexadecimal string presentation.
     * 
     * @param songParam  SongAttributes object to convert.
     * @return Hexadecimal string presenting specified SongAttributes object.
     * @throws IllegalArgumentException
     *             If parameter is null or invalid.
     */
    public static String toHexString (SongAttributes songParam)
        throws IllegalArgumentException {
        
        String ret = "";
        String binary = toBinaryString (songParam);
        if (binary == null) {
            throw new IllegalArgumentException (
                    "Invalid SongAttributes-parameter!");
        }

        for (int i = 0; i < binary.length (); i += 4) {
            // Each four bits become one lowercase hex digit, e.g. "1010" gives "a".
            ret =
                ret.concat (Integer.toHexString (
                        Integer.parseInt (binary.substring (i, i + 4), 2)));
        }
        return ret;
    }
    
    /**
     * Converts specified SongAttributes object to binary string presentation.
     * 
     * @param song  SongAttributes-object to convert.
     * @return Binary string presentation of SongAttributes object.
     * @throws IllegalArgumentException
     *             If parameter is null or invalid.
     */
    private static String toBinaryString (SongAttributes song)
        throws IllegalArgumentException {
        
        String ret = "";
        
        // The whole encoding runs inside one try, so a null song, a null name or any out-of-range
        // field ends in the same IllegalArgumentException.
        try
        {        
            //Files are started with header.
            ret = ret.concat ("00000010010010100011101001");
            
            // Length of songName string is added to the file. Name itself follows.
            int tl = song.getName ().length ();
            // The name length is written in 4 bits, so at most 15 characters are encoded and the
            // rest of the name is dropped.
            if (tl > 15)
                tl = 15;
            ret = ret.concat (getBinary (tl, 4));
    
            // converting name into bytes and converting bytes to binary
            // strings.
            for (int i = 0; i < tl; i++) {
                // Each character takes 8 bits, the first encoded byte of the character read as
                // unsigned (see getBinary(char)).
                ret =
                    ret.concat (getBinary (
                            song.getName ().substring (i,
                                    i + 1).toCharArray ()[0],
                            8));
            }
    
            // order of playing the patterns
            ret = ret.concat (getBinary (song.getPlayingOrder ().length, 8));
    
            // every single pattern
            for (int j = 0; j < song.getPlayingOrder ().length; j++) {
                ret = ret.concat ("000"); // bits that are not used
    
                PatternAttributes pa = song.getPlayingOrder ()[j];
                // Pattern id has 2 bits, so only 0 to 3 are accepted.
                ret = ret.concat (getBinary (pa.getPatternId (), 2));
                // Loop count has 4 bits, so only 0 to 15 are accepted.
                ret = ret.concat (getBinary (pa.getLoopCount (), 4));
    
                // Tracks are fetched by position in the playing order, not by pattern id.
                TrackAttributes[] tracks = song.getTracks (j);
                int sl = tracks.length;
    
                // The instruction count has 8 bits, so a pattern holds at most 255 instructions.
                ret = ret.concat (getBinary (sl, 8));
    
                // every single instruction
                for (int i = 0; i < sl; i++) {
                    TrackAttributes ta = tracks[i];
    
                    // The instruction code has 3 bits. Codes other than 1 to 5 are written without
                    // any parameter bits.
                    ret = ret.concat (getBinary (ta.getInstruction (), 3));
                    switch (ta.getInstruction ())
                    {
                    case 1: // note
                        // Note value takes 4 bits, duration 3 bits and specifier 2 bits, 9 bits in
                        // all.
                        ret = ret.concat (getBinary (ta.getNoteValue (), 4));
                        ret = ret.concat (getBinary (ta.getNoteDuration (), 3));
                        ret =
                            ret.concat (getBinary (ta
                                    .getNoteDurationSpecifier (), 2));
                        break;
    
                    case 2: // note scale
                        ret = ret.concat (getBinary (ta.getNoteScale (), 2));
                        break;
    
                    case 4: // tempo
                        // Tempo is written as a 5-bit index, 0 to 31, not as beats per minute.
                        ret = ret.concat (getBinary (ta.getTempo (), 5));
                        break;
    
                    case 5: // volume
                        ret = ret.concat (getBinary (ta.getVolume (), 4));
                        break;
    
                    case 3: // style
                        ret = ret.concat (getBinary (ta.getStyle (), 2));
                        break;
                    }
                }
                
                // fill the bytes with 0s.
                for (int i = 0; i < ret.length () % 8; i++) {
                    ret = ret.concat ("0");
                }
                
                // and add one zero byte between patterns.
                ret = ret.concat ("00000000");  
            }
            
            return ret;
        }
        catch ( Exception ex )
        {
            ex.printStackTrace ();
            // Any failure, including an out-of-range field reported by getBinary, is rethrown as
            // IllegalArgumentException after the trace is printed.
            throw new IllegalArgumentException (
                    "Invalid SongAttributes-parameter!");
        }
    }
    
    /**
     * Converts specified parameter (int) to binary string.
     * 
     * @param val     Value to convert to binary string.
     * @param length  Length of binary string that is returned. If number can't
     *                fit in given length, exception is chucked.
     * @return   Returns specified number in binary string format.
     * @throws Exception
     *             If binary string is longer than specified size.
     */
    private static String getBinary (int val, int length)
        throws Exception {
        
        // A negative value gives a 32-bit two's complement string, so negatives always exceed the
        // limit and are rejected.
        int l = Integer.toBinaryString (val).length ();
        
        if (l > length) {
            throw new Exception (
                    "Binary string longer than given maximum length. BinaryLength = " 
                    + l + ", limit = " + length);
        }
        String ret = "";
        // Left-pads with zeros to the exact width, e.g. getBinary(5, 4) gives "0101".
        for (int i = l; i < length; i++) {
            ret += "0";
        }
        return ret + Integer.toBinaryString (val);
    }
    
    /**
     * Converts specified parameter (char) to binary string.
     * 
     * @param val     Value to convert to binary string.
     * @param length  Length of binary string that is returned. If number can't
     *                fit in given length, exception is chucked.
     * @return   Returns specified number in binary string format.
     * @throws Exception
     *             If binary string is longer than specified size.
     */
    private static String getBinary (char val, int length)
        throws Exception {
        
        // Only the first byte of the character in the platform default charset is used, read as
        // an unsigned value from 0 to 255.
        return getBinary (new String (new char[]{ val }).getBytes ()[0] & 0xff,
                length);
    }
}
