package com.nokia.tools.shared.ringingtone.data;

/**
 * <p><b>Title:</b> PatternAttributes.java</p>
 * <p><b>Description:</b> Class PatternAttributes can be used to set song's playing order of the patterns.</p>
 */

public class PatternAttributes
{
    ///////////////////////////////////
    // Members
    //
    // Pattern.
    private int mbrPatternId;

    // Loop-count.
    private int mbrLoopCount;

    ///////////////////////////////////
    // Methods
    //
    public PatternAttributes()
    {
        // A new entry points at pattern A with loop count 0 until changed, so an entry left
        // unconfigured plays pattern A without end.
        mbrPatternId=SongAttributes.CONST_PATTERN_ID_A;
    }

    /**
     * Sets pattern-id that is used in this location in playing order.
     *
     * @param idParam Pattern-id, value that can be used are SongAttributes.CONST_PATTERN_ID_A, SongAttributes.CONST_PATTERN_ID_B, SongAttributes.CONST_PATTERN_ID_C, and SongAttributes.CONST_PATTERN_ID_D.
     */
    public void setPatternId(int idParam)
    {
        // Only ids 0 to 3 pass, matching the four pattern rows that SongAttributes keeps. Any
        // other value throws and leaves the current id unchanged.
        if(idParam>=SongAttributes.CONST_PATTERN_ID_A&&idParam<=SongAttributes.CONST_PATTERN_ID_D)
        {
            mbrPatternId=idParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid pattern-id! (="+idParam+")");
        }
    }

    /**
     * Gets pattern-id that is used in this location in playing order.
     *
     * @return Pattern-id, value that can be used are SongAttributes.CONST_PATTERN_ID_A, SongAttributes.CONST_PATTERN_ID_B, SongAttributes.CONST_PATTERN_ID_C, and SongAttributes.CONST_PATTERN_ID_D.
     */
    public int getPatternId()
    {
        return mbrPatternId;
    }

    /**
     * Sets loop-count, if value 0 is used then pattern will be played infinite amount of times.
     *
     * @param countParam Loop-count, if value 0 is used then pattern will be played infinite amount of times.
     */
    public void setLoopCount(int countParam)
    {
        // The count is not range-checked, so negative values are stored as given.
        mbrLoopCount=countParam;
    }

    /**
     * Gets loop-count, if return value 0 is used then pattern will be played infinite amount of times.
     *
     * @return Loop-count, if value 0 is used then pattern will be played infinite amount of times.
     */
    public int getLoopCount()
    {
        return mbrLoopCount;
    }
}
