/*
 * Holds one note instruction: the raw duration code and duration specifier read from the stream,
 * plus MIDI values derived from them. ToneParser fills the MIDI note, volume, tempo and duration
 * at parse time from its current scale, volume and tempo, so these fields record the settings in
 * force when the note was read.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound;

public class NoteInstruction extends Instruction
{

    /**
     * The 3-bit duration code from the stream, an index into ToneParser's duration table, not a
     * time.
     */
    private int duration;
    private int durationSpecifier;
    private int frequency;
    
    private int midiNote;
    private int midiVolume;
    /**
     * Whole milliseconds, because ToneParser truncates the value before storing it, even though
     * the field is a float.
     */
    private float midiDuration;
    private int midiTempo;

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int newDuration)
    {
        duration = newDuration;
    }
    
    public void setDurationSpecifier(int newDurationSpecifier)
    {
        durationSpecifier = newDurationSpecifier;
    }
    
    public int getDurationSpecifier()
    {
        return durationSpecifier;
    }
    
    public int getFrequency()
    {
        return frequency;
    }

    public void setFrequency(int newFreguency)
    {
        frequency = newFreguency;
    }

    public void setMidiNote(int newMidiNote)
    {
        midiNote = newMidiNote;
    }

    public int getMidiNote()
    {
        return midiNote;
    }

    public void setMidiDuration(float newMidiDuration)
    {
        midiDuration = newMidiDuration;
    }

    public float getMidiDuration()
    {
        return midiDuration;
    }

    public void setMidiVolume(int newMidiVolume)
    {
        midiVolume = newMidiVolume;
    }

    public int getMidiVolume()
    {
        return midiVolume;
    }

    public void setMidiTempo(int newMidiTempo)
    {
        midiTempo = newMidiTempo;
    }

    public int getMidiTempo()
    {
        return midiTempo;
    }
    
}
