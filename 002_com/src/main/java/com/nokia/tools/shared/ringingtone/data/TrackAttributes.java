package com.nokia.tools.shared.ringingtone.data;

import java.util.Hashtable;

/**
 * <p><b>Title:</b> TrackAttributes.java</p>
 * <p><b>Description:</b> Class TrackAttributes can be used to set track's properties.</p>
 * <p>All note values (enum values CONST_NOTEVALUE_*) can be used with all note-durations (enum values CONST_NOTEDURATION_*) but for some combinations workarounds are needed.</p>
 */

public class TrackAttributes
{
    ///////////////////////////////////
    // Members
    //
    private int mbrInstruction = CONST_INSTRUCTION_DEFAULT_NOTE;

    // One note.
    private int mbrNoteValue = 0;

    /**
     * The default 0 is CONST_NOTEDURATION_DEFAULT_FULL.
     */
    private int mbrNoteDuration = CONST_NOTEDURATION_DEFAULT_FULL;

    /**
     * The default 0 is CONST_DURATIONSPECIFIER_DEFAULT_NONE.
     */
    private int mbrNoteDurationSpecifier = CONST_DURATIONSPECIFIER_DEFAULT_NONE;

    /**
     * The default 1 is CONST_NOTESCALE_2_DEFAULT_880HZ, not the lowest scale 0.
     */
    private int mbrNoteScale = CONST_NOTESCALE_2_DEFAULT_880HZ;

    // Song-style.
    private int mbrStyle = CONST_STYLE_DEFAULT_NATURAL;

    // Beats per minute.
    private int mbrBeatsPerMinute = 63;

    // Volume.
    private int mbrVolume = CONST_VOLUME_DEFAULT_LEVEL_7;

    // Helper-attribute that is used when making Midi-arrays.
    private int mbrMIDINoteStartTick = 0;

    private static TrackAttributes mbrInstance = null;
    /**
     * mbrNotes is created at its declaration, while the other two tables are created inside the
     * static block. Static initialisers run in textual order, so this declaration must stay above
     * the block that fills it.
     */
    private static Hashtable mbrNotes = new Hashtable();
    /**
     * This stays null until the static block below runs. mbrDurationSpecifiers follows the same
     * rule.
     */
    private static Hashtable mbrDurations;
    private static Hashtable mbrDurationSpecifiers;

    ///////////////////////////////////
    // Constants
    //
    public static final int CONST_INSTRUCTION_PATTERN = 0; //////////// Used for pattern instruction
    /**
     * The no-argument constructor leaves the instruction at this value. getStyle,
     * getBeatsPerMinute, getVolume and getTempo throw unless the instruction matches their own
     * kind, so they all throw on a default track.
     */
    public static final int CONST_INSTRUCTION_DEFAULT_NOTE = 1; //////////// Used for note instruction
    public static final int CONST_INSTRUCTION_SCALE = 2; //////////// Used for scale instruction
    public static final int CONST_INSTRUCTION_STYLE = 3; //////////// Used for style instruction
    public static final int CONST_INSTRUCTION_TEMPO = 4; //////////// Used for tempo instruction
    public static final int CONST_INSTRUCTION_VOLUME = 5; //////////// Used for volume instruction


    /**
     * setNoteValue checks from PAUSE up to RESERVED3. Reordering or adding constants here
     * therefore changes which values it accepts.
     */
    public static final int CONST_NOTEVALUE_DEFAULT_PAUSE = 0; //////////// One-note can be a pause.
    public static final int CONST_NOTEVALUE_C = 1; //////////// Value of the note is C.
    public static final int CONST_NOTEVALUE_CIS = 2; //////////// Value of the note is C#.
    public static final int CONST_NOTEVALUE_D = 3; //////////// Value of the note is D.
    public static final int CONST_NOTEVALUE_DIS = 4; //////////// Value of the note is D#.
    public static final int CONST_NOTEVALUE_E = 5; //////////// Value of the note is E.
    public static final int CONST_NOTEVALUE_F = 6; //////////// Value of the note is F.
    public static final int CONST_NOTEVALUE_FIS = 7; //////////// Value of the note is F#.
    public static final int CONST_NOTEVALUE_G = 8; //////////// Value of the note is G.
    public static final int CONST_NOTEVALUE_GIS = 9; //////////// Value of the note is G#.
    public static final int CONST_NOTEVALUE_A = 10; //////////// Value of the note is A.
    public static final int CONST_NOTEVALUE_AIS = 11; //////////// Value of the note is A#.
    public static final int CONST_NOTEVALUE_H = 12; //////////// Value of the note is H.

    /**
     * setNoteValue accepts these reserved values, but no name in mbrNotes maps to them.
     */
    public static final int CONST_NOTEVALUE_RESERVED1 = 13; //////////// NOT IN THE SPECIFICATION!
    public static final int CONST_NOTEVALUE_RESERVED2 = 14; //////////// NOT IN THE SPECIFICATION!
    public static final int CONST_NOTEVALUE_RESERVED3 = 15; //////////// NOT IN THE SPECIFICATION!


    /**
     * A code n stands for a 1/2^n note. For example, code 3 is 1/2^3 = 1/8, which is the 4-bit
     * value 0011 listed in the static block.
     */
    public static final int CONST_NOTEDURATION_DEFAULT_FULL = 0; //////////// Duration of the note is full.
    public static final int CONST_NOTEDURATION_1_PER_2 = 1; //////////// Duration of the note is 1/2.
    public static final int CONST_NOTEDURATION_1_PER_4 = 2; //////////// Duration of the note is 1/4.
    public static final int CONST_NOTEDURATION_1_PER_8 = 3; //////////// Duration of the note is 1/8.
    public static final int CONST_NOTEDURATION_1_PER_16 = 4; //////////// Duration of the note is 1/16.
    public static final int CONST_NOTEDURATION_1_PER_32 = 5; //////////// Duration of the note is 1/32.
    /**
     * setNoteDuration still accepts reserved codes 6 and 7, although no string in mbrDurations
     * maps to them.
     */
    public static final int CONST_NOTEDURATION_RESERVED1 = 6; //////////// NOT IN THE SPECIFICATION!
    public static final int CONST_NOTEDURATION_RESERVED2 = 7; //////////// NOT IN THE SPECIFICATION!


    /**
     * The dot count equals the code, so "..." gives 3. Code 0 has no string in
     * mbrDurationSpecifiers.
     */
    public static final int CONST_DURATIONSPECIFIER_DEFAULT_NONE = 0; //////////// Duration specifier for the note is none.
    public static final int CONST_DURATIONSPECIFIER_DOTTED_NOTE = 1; //////////// Duration specifier for the note is dotted (=weight x 1,5).
    public static final int CONST_DURATIONSPECIFIER_DOUBLE_DOTTED_NOTE = 2; //////////// Duration specifier for the note is double-dotted (=weight x 1,75).
    public static final int CONST_DURATIONSPECIFIER_THREE_DOTTED_NOTE = 3; //////////// Duration specifier for the note is three-dotted (=weight x 1,825).


    /**
     * setNoteScale accepts only 0 to 3. The default is 1, not 0.
     */
    public static final int CONST_NOTESCALE_1_440HZ = 0; //////////// Scale of the note is 1. (pitch range 440Hz)
    public static final int CONST_NOTESCALE_2_DEFAULT_880HZ = 1; //////////// Scale of the note is 2. (pitch range 880Hz)
    public static final int CONST_NOTESCALE_3_1760_HZ = 2; //////////// Scale of the note is 3. (pitch range 1760HZ)
    public static final int CONST_NOTESCALE_4_3520_HZ = 3; //////////// Scale of the note is 4. (pitch range 3520HZ)

    public static final int CONST_STYLE_DEFAULT_NATURAL = 0; //////////// Style of the song is natural.
    public static final int CONST_STYLE_CONTINUOUS = 1; //////////// Style of the song is continuous.
    public static final int CONST_STYLE_STACCATO = 2; //////////// Style of the song is staccato.
    /**
     * setStyle accepts this reserved value.
     */
    public static final int CONST_STYLE_RESERVED = 3; //////////// Style of the song is reserved. NOT IN THE SPECIFICATION!

    /**
     * None of these levels is enforced, and setVolume stores any int.
     */
    public static final int CONST_VOLUME_OFF = 0; //////////// Playing won't be audible.
    public static final int CONST_VOLUME_LEVEL_1 = 1; //////////// Volume level 1.
    public static final int CONST_VOLUME_LEVEL_2 = 2; //////////// Volume level 2.
    public static final int CONST_VOLUME_LEVEL_3 = 3; //////////// Volume level 3.
    public static final int CONST_VOLUME_LEVEL_4 = 4; //////////// Volume level 4.
    public static final int CONST_VOLUME_LEVEL_5 = 5; //////////// Volume level 5.
    public static final int CONST_VOLUME_LEVEL_6 = 6; //////////// Volume level 6.
    public static final int CONST_VOLUME_DEFAULT_LEVEL_7 = 7; //////////// Volume level 7.
    public static final int CONST_VOLUME_LEVEL_8 = 8; //////////// Volume level 8.
    public static final int CONST_VOLUME_LEVEL_9 = 9; //////////// Volume level 9.
    public static final int CONST_VOLUME_LEVEL_10 = 10; //////////// Volume level 10.
    public static final int CONST_VOLUME_LEVEL_11 = 11; //////////// Volume level 11.
    public static final int CONST_VOLUME_LEVEL_12 = 12; //////////// Volume level 12.
    public static final int CONST_VOLUME_LEVEL_13 = 13; //////////// Volume level 13.
    public static final int CONST_VOLUME_LEVEL_14 = 14; //////////// Volume level 14.
    public static final int CONST_VOLUME_LEVEL_15 = 15; //////////// Volume level 15.


    /**
     * This runs once when the class loads, before any static lookup method can be called. The
     * tables are filled only here and never change afterwards.
     */
    static
    {
        //Tips:
        //1-note = 0000     -> Full, 1/1
        //1/2-note = 0001   -> Half, 1/2
        //1/4-note = 0010   -> Quarter, 1/4
        //1/8-note = 0011   -> Eighth, 1/8
        //1/16-note = 0100  -> Sixteenth, 1/16
        //1/32-note = 0101  -> Thirty second, 1/32

        mbrNotes.put("PAUSE", new Integer(0));
        // Keys are matched exactly and are case-sensitive, so "c" or "Db" are not found.
        mbrNotes.put("C", new Integer(1));
        mbrNotes.put("C#", new Integer(2));
        mbrNotes.put("D", new Integer(3));
        mbrNotes.put("D#", new Integer(4));
        mbrNotes.put("E", new Integer(5));
        mbrNotes.put("F", new Integer(6));
        mbrNotes.put("F#", new Integer(7));
        mbrNotes.put("G", new Integer(8));
        mbrNotes.put("G#", new Integer(9));
        mbrNotes.put("A", new Integer(10));
        mbrNotes.put("A#", new Integer(11));
        mbrNotes.put("H", new Integer(12));
        // "B" and "H" both give 12, so getNoteIndex accepts either name. No name gives 13 to 15.
        mbrNotes.put("B", new Integer(12));

        mbrDurations = new Hashtable();
        // Each key is the fraction string and each value is its CONST_NOTEDURATION_* code, so
        // "1/8" gives 3. A full note is "1" only; "1/1" is not a key.
        mbrDurations.put("1", new Integer(0));
        mbrDurations.put("1/2", new Integer(1));
        mbrDurations.put("1/4", new Integer(2));
        mbrDurations.put("1/8", new Integer(3));
        mbrDurations.put("1/16", new Integer(4));
        mbrDurations.put("1/32", new Integer(5));

        mbrDurationSpecifiers = new Hashtable();
        mbrDurationSpecifiers.put(".", new Integer(1));
        mbrDurationSpecifiers.put("..", new Integer(2));
        mbrDurationSpecifiers.put("...", new Integer(3));
    }

    ///////////////////////////////////
    // Methods
    //
    public TrackAttributes()
    {
    }

    /**
     * Use this constructor when creating object for instruction. If you want to use this track for note-instruction, use TrackAttributes() constructor.
     * @param instructionParam Value for this parameter can be these constants CONST_INSTRUCTION_*.
     */
    public TrackAttributes(int instructionParam)
    {
        // Only 0 to 5 are accepted. Any other value throws, so no object is created.
        if(instructionParam>=CONST_INSTRUCTION_PATTERN&&instructionParam<=CONST_INSTRUCTION_VOLUME)
        {
            mbrInstruction=instructionParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid instruction-value, value must be between static variables CONST_INSTRUCTION_PATTERN and CONST_INSTRUCTION_VOLUME!");
        }
    }

    /**
     * Sets the track's instruction.
     * @param instructionParam Value for this parameter can be these constants CONST_INSTRUCTION_*.
     */
    public void setInstruction(int instructionParam)
    {
        // Changing the instruction changes which of the style, tempo and volume getters can be
        // read. Stored field values are kept either way.
        if(instructionParam>=CONST_INSTRUCTION_PATTERN&&instructionParam<=CONST_INSTRUCTION_VOLUME)
        {
            mbrInstruction=instructionParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid instruction-value, value must be between static variables CONST_INSTRUCTION_PATTERN and CONST_INSTRUCTION_VOLUME!");
        }
    }

    /**
     * Returns the track's instruction.
     */
    public int getInstruction()
    {
        return mbrInstruction;
    }

    /**
     * Sets note's tone. Value for this parameter can be these constants CONST_NOTEVALUE_*.
     *
     * @param noteValueParam Note's value.
     */
    public void setNoteValue(int noteValueParam)
    {
        // The accepted range 0 to 15 includes the three reserved values. Any other value throws
        // and keeps the current value.
        if(noteValueParam>=CONST_NOTEVALUE_DEFAULT_PAUSE&&noteValueParam<=CONST_NOTEVALUE_RESERVED3)
        {
            this.mbrNoteValue=noteValueParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid note-value!");
        }
    }

    /**
     * Sets note's tone and duration. Value for these parameters can be these constants CONST_NOTEVALUE_* and CONST_NOTEDURATION_*.
     *
     * @param noteValueParam Note's value.
     * @param noteDurationParam Note's duration.
     */
    public void setNoteValue(int noteValueParam,int noteDurationParam)
    {
        // The value is set before the duration. If the duration is invalid, the exception comes
        // after the note value has already changed.
        setNoteValue(noteValueParam);
        setNoteDuration(noteDurationParam);
    }

    /**
     * Sets note's tone, duration, and specifier. Value for these parameters can be these constants CONST_NOTEVALUE_*, CONST_NOTEDURATION_*, and CONST_DURATIONSPECIFIER_*.
     *
     * @param noteValueParam Note's value.
     * @param noteDurationParam Note's duration.
     * @param durationSpecifierParam Note's duration specifier.
     */
    public void setNoteValue(int noteValueParam,int noteDurationParam,int durationSpecifierParam)
    {
        // The fields are set one after another. An invalid specifier throws after the value and
        // duration have already been updated.
        setNoteValue(noteValueParam);
        setNoteDuration(noteDurationParam);
        setNoteDurationSpecifier(durationSpecifierParam);
    }

    /**
     * Returns note's value. Return value can be these constants CONST_NOTEVALUE_*.
     *
     * @return Note's value, eg. CONST_NOTEVALUE_DEFAULT_PAUSE.
     */
    public int getNoteValue()
    {
        return mbrNoteValue;
    }

    /**
     * Sets note's duration. Value for this parameter can be these constants CONST_NOTEDURATION_*.
     *
     * @param noteDurationParam Note's duration.
     */
    public void setNoteDuration(int noteDurationParam)
    {
        // The accepted range 0 to 7 includes the reserved codes 6 and 7.
        if(noteDurationParam>=CONST_NOTEDURATION_DEFAULT_FULL&&noteDurationParam<=CONST_NOTEDURATION_RESERVED2)
        {
            mbrNoteDuration=noteDurationParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid note-duration value! (="+noteDurationParam+")");
        }
    }

    /**
     * Returns note's duration. Return value can be these constants CONST_NOTEDURATION_*.
     *
     * @return Note's duration, eg. CONST_NOTEDURATION_DEFAULT_FULL.
     */
    public int getNoteDuration()
    {
        return mbrNoteDuration;
    }

    /**
     * Sets note's duration specifier. Value for this parameter can be these constants CONST_DURATIONSPECIFIER_*.
     *
     * @param durationSpecifierParam Note's duration specifier.
     */
    public void setNoteDurationSpecifier(int durationSpecifierParam)
    {
        // Only 0 to 3 are accepted. The none specifier is 0.
        if(durationSpecifierParam>=CONST_DURATIONSPECIFIER_DEFAULT_NONE&&durationSpecifierParam<=CONST_DURATIONSPECIFIER_THREE_DOTTED_NOTE)
        {
            mbrNoteDurationSpecifier=durationSpecifierParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid note-duration specifier value! (="+durationSpecifierParam+")");
        }
    }

    /**
     * Returns note's duration specifier. Return value can be these constants CONST_DURATIONSPECIFIER_*.
     *
     * @return Note's duration specifier, eg. CONST_DURATIONSPECIFIER_DOTTED_NOTE.
     */
    public int getNoteDurationSpecifier()
    {
        return mbrNoteDurationSpecifier;
    }

    /**
     * Sets scale of the note. Value for this parameter can be these constants CONST_NOTESCALE_*.<br>
     * This method actually sets the tone by ensuring the frequency of specific octave.<br>
     * If this method is not used, then default tone is CONST_NOTESCALE_2_DEFAULT_880HZ.
     *
     * @param noteScaleParam Scale of the note.
     */
    public void setNoteScale(int noteScaleParam)
    {
        if(noteScaleParam>=CONST_NOTESCALE_1_440HZ&&noteScaleParam<=CONST_NOTESCALE_4_3520_HZ)
        {
            mbrNoteScale=noteScaleParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid note-scale value! (="+noteScaleParam+")");
        }
    }

    /**
     * Returns scale of the note. Return value can be these constants CONST_NOTESCALE_*.
     *
     * @return Note's scale, eg. CONST_NOTESCALE_2_DEFAULT_880HZ.
     */
    public int getNoteScale()
    {
        return mbrNoteScale;
    }

    /**
     * Sets song-style. Value for this parameter can be these constants CONST_STYLE_*.
     *
     * @param styleParam Style of the song.
     */
    public void setStyle(int styleParam)
    {
        // The accepted range 0 to 3 includes the reserved style.
        if(styleParam>=CONST_STYLE_DEFAULT_NATURAL&&styleParam<=CONST_STYLE_RESERVED)
        {
            mbrStyle=styleParam;
        }
        else
        {
            throw new IllegalArgumentException("Invalid song-style value! (="+styleParam+")");
        }
    }

    /**
     * Returns song-style. Return value can be these constants CONST_STYLE_*.
     *
     * @return Song-style, eg. CONST_STYLE_DEFAULT_NATURAL.
     */
    public int getStyle()
    {
        // setStyle does not check the instruction, so a style can be stored on any track but can
        // be read only from a style track.
        if(getInstruction()==CONST_INSTRUCTION_STYLE)
        {
            return mbrStyle;
        }
        else
        {
            throw new IllegalArgumentException("This track is not used for specifying the style!");
        }
    }

    /**
     * Sets tempo as beats-per-minute. The value is not validated.
     *
     * @param beatsPerMinuteParam Number of beats-per-minute.
     */
    public void setBeatsPerMinute(int beatsPerMinuteParam)
    {
        // The value is stored without an instruction check, and 0 or negative values are kept as
        // they are. getTempo later folds any value below 27 into index 0 and any value above 850
        // into index 31.
        mbrBeatsPerMinute=beatsPerMinuteParam;
    }

    /**
     * Returns number of beats-per-minute.
     *
     * @return Number of beats-per-minute.
     */
    public int getBeatsPerMinute()
    {
        // The value can be read only from a tempo track. A default note track throws here even
        // though it holds 63.
        if(getInstruction()==CONST_INSTRUCTION_TEMPO)
        {
            return mbrBeatsPerMinute;
        }
        else
        {
            throw new IllegalArgumentException("This track is not used for specifying beats per minute tempo!");
        }
    }

    /**
     * Sets volume. The value is not validated. Value CONST_VOLUME_DEFAULT_LEVEL_7 is set by default if volume is not specified.
     *
     * @param volumeParam Volume requested.
     */
    public void setVolume(int volumeParam)
    {
        // Nothing limits the value to 0 to 15, and there is no instruction check.
        mbrVolume=volumeParam;
    }

    /**
     * Returns the volume.
     *
     * @return Volume.
     */
    public int getVolume()
    {
        // The value can be read only from a volume track. The default 7 is unreachable on any
        // other kind of track.
        if(getInstruction()==CONST_INSTRUCTION_VOLUME)
        {
            return mbrVolume;
        }
        else
        {
            throw new IllegalArgumentException("This track is not used for specifying volume!");
        }
    }

    /**
     * Sets tempo value directly as integer.
     *
     * @param newTempo New, wanted tempo value (0-31); other values select 63 beats-per-minute.
     */
    public void setTempo(int newTempo)
    {
        // This maps a tempo index from 0 to 31 to beats per minute. Index 8 gives 63, the field
        // default. Any other index also falls back to 63, so getTempo then reports 8 rather than
        // the index passed in. No tempo instruction is required to set the value.
        switch(newTempo)
        {
            case 0:
                setBeatsPerMinute(25);
                break;
            case 1:
                setBeatsPerMinute(28);
                break;
            case 2:
                setBeatsPerMinute(31);
                break;
            case 3:
                setBeatsPerMinute(35);
                break;
            case 4:
                setBeatsPerMinute(40);
                break;
            case 5:
                setBeatsPerMinute(45);
                break;
            case 6:
                setBeatsPerMinute(50);
                break;
            case 7:
                setBeatsPerMinute(56);
                break;
            case 8:
                setBeatsPerMinute(63);
                break;
            case 9:
                setBeatsPerMinute(70);
                break;
            case 10:
                setBeatsPerMinute(80);
                break;
            case 11:
                setBeatsPerMinute(90);
                break;
            case 12:
                setBeatsPerMinute(100);
                break;
            case 13:
                setBeatsPerMinute(112);
                break;
            case 14:
                setBeatsPerMinute(125);
                break;
            case 15:
                setBeatsPerMinute(140);
                break;
            case 16:
                setBeatsPerMinute(160);
                break;
            case 17:
                setBeatsPerMinute(180);
                break;
            case 18:
                setBeatsPerMinute(200);
                break;
            case 19:
                setBeatsPerMinute(225);
                break;
            case 20:
                setBeatsPerMinute(250);
                break;
            case 21:
                setBeatsPerMinute(285);
                break;
            case 22:
                setBeatsPerMinute(320);
                break;
            case 23:
                setBeatsPerMinute(355);
                break;
            case 24:
                setBeatsPerMinute(400);
                break;
            case 25:
                setBeatsPerMinute(450);
                break;
            case 26:
                setBeatsPerMinute(500);
                break;
            case 27:
                setBeatsPerMinute(565);
                break;
            case 28:
                setBeatsPerMinute(635);
                break;
            case 29:
                setBeatsPerMinute(715);
                break;
            case 30:
                setBeatsPerMinute(800);
                break;
            case 31:
                setBeatsPerMinute(900);
                break;
            default:
                setBeatsPerMinute(63);
                break;
        }
    }

    /**
     * Returns tempo existing on this track.
     *
     * @return Tempo-value.
     */
    public int getTempo()
    {
        if(getInstruction()==CONST_INSTRUCTION_TEMPO)
        {
            // Each band reaches about halfway to the neighbouring table values, so any
            // beats-per-minute value maps to the nearest index. Every value setTempo produces maps
            // back to its own index. For example, 65 gives 8 (63) and 67 gives 9 (70). The bands
            // must stay ordered and contiguous. This first branch also catches 0 and negative
            // values.
            if(mbrBeatsPerMinute<=26)
            {
                return 0;
            }
            else if(mbrBeatsPerMinute>=27&&mbrBeatsPerMinute<=29)
            {
                return 1;
            }
            else if(mbrBeatsPerMinute>=30&&mbrBeatsPerMinute<=32)
            {
                return 2;
            }
            else if(mbrBeatsPerMinute>=33&&mbrBeatsPerMinute<=37)
            {
                return 3;
            }
            else if(mbrBeatsPerMinute>=38&&mbrBeatsPerMinute<=42)
            {
                return 4;
            }
            else if(mbrBeatsPerMinute>=43&&mbrBeatsPerMinute<=47)
            {
                return 5;
            }
            else if(mbrBeatsPerMinute>=48&&mbrBeatsPerMinute<=52)
            {
                return 6;
            }
            else if(mbrBeatsPerMinute>=53&&mbrBeatsPerMinute<=59)
            {
                return 7;
            }
            else if(mbrBeatsPerMinute>=60&&mbrBeatsPerMinute<=66)
            {
                return 8;
            }
            else if(mbrBeatsPerMinute>=67&&mbrBeatsPerMinute<=74)
            {
                return 9;
            }
            else if(mbrBeatsPerMinute>=75&&mbrBeatsPerMinute<=84)
            {
                return 10;
            }
            else if(mbrBeatsPerMinute>=85&&mbrBeatsPerMinute<=94)
            {
                return 11;
            }
            else if(mbrBeatsPerMinute>=95&&mbrBeatsPerMinute<=105)
            {
                return 12;
            }
            else if(mbrBeatsPerMinute>=106&&mbrBeatsPerMinute<=118)
            {
                return 13;
            }
            else if(mbrBeatsPerMinute>=119&&mbrBeatsPerMinute<=132)
            {
                return 14;
            }
            else if(mbrBeatsPerMinute>=133&&mbrBeatsPerMinute<=149)
            {
                return 15;
            }
            else if(mbrBeatsPerMinute>=150&&mbrBeatsPerMinute<=169)
            {
                return 16;
            }
            else if(mbrBeatsPerMinute>=170&&mbrBeatsPerMinute<=189)
            {
                return 17;
            }
            else if(mbrBeatsPerMinute>=190&&mbrBeatsPerMinute<=212)
            {
                return 18;
            }
            else if(mbrBeatsPerMinute>=213&&mbrBeatsPerMinute<=237)
            {
                return 19;
            }
            else if(mbrBeatsPerMinute>=238&&mbrBeatsPerMinute<=267)
            {
                return 20;
            }
            else if(mbrBeatsPerMinute>=268&&mbrBeatsPerMinute<=302)
            {
                return 21;
            }
            else if(mbrBeatsPerMinute>=303&&mbrBeatsPerMinute<=337)
            {
                return 22;
            }
            else if(mbrBeatsPerMinute>=338&&mbrBeatsPerMinute<=377)
            {
                return 23;
            }
            else if(mbrBeatsPerMinute>=378&&mbrBeatsPerMinute<=424)
            {
                return 24;
            }
            else if(mbrBeatsPerMinute>=425&&mbrBeatsPerMinute<=474)
            {
                return 25;
            }
            else if(mbrBeatsPerMinute>=475&&mbrBeatsPerMinute<=532)
            {
                return 26;
            }
            else if(mbrBeatsPerMinute>=533&&mbrBeatsPerMinute<=599)
            {
                return 27;
            }
            else if(mbrBeatsPerMinute>=600&&mbrBeatsPerMinute<=674)
            {
                return 28;
            }
            else if(mbrBeatsPerMinute>=675&&mbrBeatsPerMinute<=757)
            {
                return 29;
            }
            else if(mbrBeatsPerMinute>=758&&mbrBeatsPerMinute<=850)
            {
                return 30;
            }
            else
            {
                // Anything above 850 returns 31, however large it is.
                return 31;
            }
        }
        else
        {
            throw new IllegalArgumentException("This track is not used for specifying tempo!");
        }
    }

    /**
     * Returns index of note's tone that is stored in Hashtable.<br>
     * Value can't contain <i>b</i> marks that are used to describe half-notes.<br>
     * Valid values for this query are:<br>"PAUSE", "C", "C#", "D", "D#", "E", "F", "F#",
     * "G", "G#", "A", "A#", "H", "B".
     *
     * @return Index of note's tone.
     */
    public static int getNoteIndex(String noteParam)
    {
        // Hashtable does not allow null keys, so a null name throws NullPointerException instead
        // of the RuntimeException below. A name that is not found throws rather than returning a
        // default.
        Object curObj=mbrNotes.get(noteParam);
        if(curObj!=null)
        {
            return ((Integer)curObj).intValue();
        }
        else
        {
            throw new RuntimeException("Failed to find index for the note string "+noteParam+"!");
        }
    }

    /**
     * Returns index of note's duration that is stored in Hashtable.<br>
     * Valid values for this query are:<br>"1", "1/2", "1/4", "1/8", "1/16", "1/32".
     *
     * @return Index of note's duration.
     */
    public static int getNoteDuration(String durationParam)
    {
        // Only the six fraction strings are found. Anything else, including null, throws.
        Object curObj=mbrDurations.get(durationParam);
        if(curObj!=null)
        {
            return ((Integer)curObj).intValue();
        }
        else
        {
            throw new RuntimeException("Failed to find index for the duration string "+durationParam+"!");
        }
    }

    /**
     * Returns index of note's duration specifier that is stored in Hashtable.<br>
     * Valid values for this query are:<br>".", "..", "...".
     *
     * @return Index of note's duration specifier.
     */
    public static int getNoteDurationSpecifiers(String durationSpecifierParam)
    {
        // Only one to three dots are found. A note with no specifier has no key here, so callers
        // must map that case to 0 themselves.
        Object curObj=mbrDurationSpecifiers.get(durationSpecifierParam);
        if(curObj!=null)
        {
            return ((Integer)curObj).intValue();
        }
        else
        {
            throw new RuntimeException("Failed to find index for the duration specifier string "+durationSpecifierParam+"!");
        }
    }

    /**
     * Sets tick-value as helper for creation of midi-arrays.
     *
     * @param tickParam Tick-value.
     */
    public void setMIDINoteStartTick(int tickParam)
    {
        // The value is not validated. It is only stored here for callers that build MIDI arrays,
        // and it does not affect the other fields.
        mbrMIDINoteStartTick=tickParam;
    }

    /**
     * Returns tick-value as helper for creation of midi-arrays.
     *
     * @return Tick-value.
     */
    public int getMIDINoteStartTick()
    {
        return mbrMIDINoteStartTick;
    }
}
