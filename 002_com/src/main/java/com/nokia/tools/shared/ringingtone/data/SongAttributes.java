package com.nokia.tools.shared.ringingtone.data;

import java.util.Vector;

/**
 * <p><b>Title:</b> SongAttributes.java</p>
 * <p><b>Description:</b> Class SongAttributes can be used to set song's properties like name and song type.</p>
 */

public class SongAttributes
{
    ///////////////////////////////////
    // Members
    //
    // Name of the song.
    private String mbrName;

    // Does Unicode characters usage.
    private boolean mbrUnicodeCommand;

    // Songtype.
    private int mbrSongType;

    // Collection of Tracks.
    private TrackAttributes mbrTracksArray[][];

    // Playing order of the patterns.
    private PatternAttributes mbrPlayingOrder[];

    ///////////////////////////////////
    // Constants
    //
    public static int CONST_COMMAND_CANCEL = 5;
    public static int CONST_COMMAND_TONE_PROGRAMMING = 25;
    public static int CONST_COMMAND_SOUND = 29;
    public static int CONST_COMMAND_UNICODE = 34;

    public static int CONST_SONGTYPE_BASIC = 1;
    public static int CONST_SONGTYPE_TEMPORARY = 2;
    public static int CONST_SONGTYPE_MIDI = 3;
    public static int CONST_SONGTYPE_DIGITISED = 4;
    public static int CONST_SONGTYPE_POLYPHONIC = 6;

    public static int CONST_PATTERN_ID_A = 0;
    public static int CONST_PATTERN_ID_B = 1;
    public static int CONST_PATTERN_ID_C = 2;
    public static int CONST_PATTERN_ID_D = 3;

    ///////////////////////////////////
    // Methods
    //
    public SongAttributes()
    {
        // The name starts as an empty string rather than null, but setName stores null as given.
        // The song type stays 0 until setSongType is called, and 0 is outside the CONST_SONGTYPE_*
        // values.
        setName("");
        mbrUnicodeCommand=false;
        // There is one row per pattern id, indexed directly by CONST_PATTERN_ID_A to
        // CONST_PATTERN_ID_D (0 to 3), so those ids must stay within 0 to 3. Rows start empty, and
        // setTracks turns null into an empty array, so a row is never null.
        mbrTracksArray = new TrackAttributes[4][0];
        mbrPlayingOrder = new PatternAttributes[0];
    }

    /**
     * Gets song's name.
     *
     * @return Name of the song.
     */
    public String getName()
    {
        return mbrName;
    }

    /**
     * Sets song's name.
     *
     * @param newName Name of the song.
     */
    public void setName(String newName)
    {
        mbrName=newName;
    }

    /**
     * Adds new track-attributes-object to SongAttributes class. This object specifies instructions how the song should be played.
     *
     * @param patternIdParam Pattern-id, value that can be used are SongAttributes.CONST_PATTERN_ID_A, SongAttributes.CONST_PATTERN_ID_B, SongAttributes.CONST_PATTERN_ID_C, and SongAttributes.CONST_PATTERN_ID_D.
     * @param newTrackParam Object that specifies track parameters (tone, scale, duration, etc).
     */
    public void addTrack(int patternIdParam,TrackAttributes newTrackParam)
    {
        // A null track is ignored without error. This test runs before the id check, so a null
        // track with an invalid id also returns silently.
        if(newTrackParam!=null)
        {
            if(patternIdParam<CONST_PATTERN_ID_A||patternIdParam>CONST_PATTERN_ID_D)
            {
                throw new IllegalArgumentException("[SongAttributes] addTrack() failed. Parameter pattern-id must follow rule: CONST_PATTERN_ID_A <= patternID <= CONST_PATTERN_ID_D!");
            }

            // Each pattern holds at most 255 tracks. Adding the 256th throws and leaves the row as
            // it was.
            if(mbrTracksArray[patternIdParam].length<255)
            {
                // The row is rebuilt as a new array one element longer, so each add copies the
                // whole row. Arrays handed out earlier by getTracks keep their old length and
                // contents.
                Vector curVector=new Vector();
                for(int ii=0;ii<mbrTracksArray[patternIdParam].length;ii++)
                {
                    curVector.add(mbrTracksArray[patternIdParam][ii]);
                }

                curVector.add(newTrackParam);
                mbrTracksArray[patternIdParam]=new TrackAttributes[curVector.size()];
                curVector.copyInto(mbrTracksArray[patternIdParam]);
            }
            else
            {
                throw new IllegalArgumentException("[SongAttributes] addTrack() failed. Track is full!");
            }
        }
    }

    /**
     * Sets new track-attributes-array to SongAttributes class. This array specifies instructions how the song should be played.
     *
     * @param patternIdParam Pattern-id, value that can be used are SongAttributes.CONST_PATTERN_ID_A, SongAttributes.CONST_PATTERN_ID_B, SongAttributes.CONST_PATTERN_ID_C, and SongAttributes.CONST_PATTERN_ID_D.
     * @param tracksArrayParam New collection of tracks, this array replaces existing array.
     */
    public void setTracks(int patternIdParam,TrackAttributes[] tracksArrayParam)
    {
        if(patternIdParam>=CONST_PATTERN_ID_A&&patternIdParam<=CONST_PATTERN_ID_D)
        {
            // Passing null clears the pattern by storing an empty array, which keeps every row
            // non-null.
            if(tracksArrayParam==null)
            {
                tracksArrayParam = new TrackAttributes[0];
            }

            // The array is stored as given, not copied, so later changes to the caller's array
            // show through. The 255-track limit of addTrack is not applied here, but addTrack on
            // this row throws once the row holds 255 or more.
            mbrTracksArray[patternIdParam]=tracksArrayParam;
        }
        else
        {
            throw new IllegalArgumentException("[SongAttributes] SetTracks() failed. Parameter pattern-id must follow rule: CONST_PATTERN_ID_A <= patternID <= CONST_PATTERN_ID_D!");
        }
    }

    /**
     * Returns tracks-array included in SongAttributes object.
     *
     * @param patternIdParam Pattern-id, value that can be used are SongAttributes.CONST_PATTERN_ID_A, SongAttributes.CONST_PATTERN_ID_B, SongAttributes.CONST_PATTERN_ID_C, and SongAttributes.CONST_PATTERN_ID_D.
     * @return Tracks-array.
     */
    public TrackAttributes[] getTracks(int patternIdParam)
    {
        if(patternIdParam>=CONST_PATTERN_ID_A&&patternIdParam<=CONST_PATTERN_ID_D)
        {
            // This returns the live row, so replacing elements changes the song. A later addTrack
            // or setTracks replaces the row, and a held reference then no longer reflects the
            // song.
            return mbrTracksArray[patternIdParam];
        }
        else
        {
            throw new IllegalArgumentException("[SongAttributes] GetTracks() failed. Parameter pattern-id must follow rule: CONST_PATTERN_ID_A <= patternID <= CONST_PATTERN_ID_D!");
        }
    }

    /**
     * Gets option to allow Unicode-characters in Patterns, Sets, or Part-names.<br>
     * This option is only important if some of these tone-programming-commands are placed to the generator-file.
     *
     * @return TRUE if if some Unicode-characters can be used in name of Pattern, Set, or Part. Otherwise FALSE.
     */
    public boolean getUnicodeCommand()
    {
        return mbrUnicodeCommand;
    }

    /**
     * Sets option to allow Unicode-characters in Patterns, Sets, or Part-names.<br>
     * This option is only important if some of these tone-programming-commands is placed to the generator-file.
     *
     * @param unicodeParam Pass TRUE in this parameter to allow using of Unicode-characters in name of the Pattern, Set, or Part. Pass FALSE in this parameter to not allow using of Unicode in name of the Pattern, Set, or Part.
     */
    public void setUnicodeCommand(boolean unicodeParam)
    {
        mbrUnicodeCommand=unicodeParam;
    }

    /**
     * Gets song's type.
     *
     * @return Song's type, one of the SongAttributes.CONST_SONGTYPE_* values.
     */
    public int getSongType()
    {
        return mbrSongType;
    }

    /**
     * Sets song's type.
     *
     * @param newSongType New song's type, values that can be used are SongAttributes.CONST_SONGTYPE_BASIC, SongAttributes.CONST_SONGTYPE_TEMPORARY, SongAttributes.CONST_SONGTYPE_MIDI, SongAttributes.CONST_SONGTYPE_DIGITISED, and SongAttributes.CONST_SONGTYPE_POLYPHONIC.
     * @throws IllegalArgumentException
     */
    public void setSongType(int newSongType) throws IllegalArgumentException
    {
        // The range test admits every value from 1 to 6, 5 included. An invalid value throws and
        // leaves the current type unchanged.
        if(newSongType>=CONST_SONGTYPE_BASIC&&newSongType<=CONST_SONGTYPE_POLYPHONIC)
        {
            mbrSongType=newSongType;
        }
        else
        {
            throw new IllegalArgumentException("Invalid Songtype! (="+newSongType+")");
        }
    }

    /**
     * Returns playing-order-array included in SongAttributes object.
     *
     * @return Playing-order-array.
     */
    public PatternAttributes[] getPlayingOrder()
    {
        // This returns the live array. Elements replaced by the caller change the song's order
        // until the next add or set replaces the array.
        return mbrPlayingOrder;
    }

    /**
     * Sets attributes-object for playing the patterns.
     *
     * @param playingOrderParam Playing order of the patterns.
     */
    public void addPlayingOrder(PatternAttributes playingOrderParam)
    {
        // A null entry is ignored. Unlike tracks, the playing order has no length cap. Each add
        // copies the whole array into a new one.
        if(playingOrderParam!=null)
        {
            Vector curVector=new Vector();
            for(int ii=0;ii<mbrPlayingOrder.length;ii++)
            {
                curVector.add(mbrPlayingOrder[ii]);
            }

            curVector.add(playingOrderParam);
            mbrPlayingOrder=new PatternAttributes[curVector.size()];
            curVector.copyInto(mbrPlayingOrder);
        }
    }

    /**
     * Sets new playing-order-array to SongAttributes class. This array specifies the pattern playing order how the song should be played.
     *
     * @param playingOrderArrayParam New collection of playing-orders, this array replaces existing array.
     */
    public void setPlayingOrder(PatternAttributes[] playingOrderArrayParam)
    {
        // Null is turned into an empty array so mbrPlayingOrder is never null. A non-null array is
        // stored as given, not copied.
        if(playingOrderArrayParam==null)
        {
            playingOrderArrayParam = new PatternAttributes[0];
        }

        mbrPlayingOrder=playingOrderArrayParam;
    }

}
