package com.nokia.tools.shared.ringingtone.data;

/**
 * <p><b>Title:</b> NoteDuration.java</p>
 * <p><b>Description:</b> Class NoteDuration can be used to store note-duration and duration-specifier pair.</p>
 */

public class NoteDuration
{
    ///////////////////////////////////
    // Members
    //
    // Note-duration.
    private int mbrDuration;

    // Duration specifier.
    private int mbrSpecifier;

    ///////////////////////////////////
    // Methods
    //
    public NoteDuration(int durationParam, int specifierParam)
    {
        // Both values are stored as given, with none of the range checks TrackAttributes applies,
        // so any int is accepted here, including reserved or negative codes.
        setDuration(durationParam);
        setSpecifier(specifierParam);
    }
    
    public int getDuration()
    {
        return mbrDuration;
    }

    public void setDuration(int mbrDuration)
    {
        this.mbrDuration = mbrDuration;
    }

    public void setSpecifier(int mbrSpecifier)
    {
        this.mbrSpecifier = mbrSpecifier;
    }

    public int getSpecifier()
    {
        return mbrSpecifier;
    }
}
