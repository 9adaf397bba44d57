/*
 * Holds a parsed tone: its type code, an optional title and its song patterns, each set by
 * ToneParser.parse. The title is set only for TYPE_BASIC.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound;

public class RingTone
{

    private int type;
    private String title;
    private SongPattern[] songPattern;

    /**
     * type holds the raw 3-bit code read by the parser, so values 0, 6 and 7 can occur besides
     * these constants.
     */
    public static final int TYPE_BASIC = 1;
    public static final int TYPE_TEMPORARY = 2;
    public static final int TYPE_MIDI = 3;
    public static final int TYPE_DIGITISED = 4;
    public static final int TYPE_POLYPHONIC = 5;

    public int getType()
    {
        return type;
    }

    public void setType(int newType)
    {
        type = newType;
    }

    public void setTitle(String newTitle)
    {
        title = newTitle;
    }

    public String getTitle()
    {
        return title;
    }
    
    public void setSongPattern(SongPattern[] newSongPattern)
    {
        songPattern = newSongPattern;
    }
    
    public SongPattern[] getSongPattern()
    {
        return songPattern;
    }
}
