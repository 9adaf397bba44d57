/*
 * Holds one pattern of a tone: the header id, pattern id and loop value read from the stream, and
 * its instruction list. ToneParser may assign the same instruction array to several patterns that
 * share a pattern id, so changing one pattern's instructions in place changes the others too.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound;

public class SongPattern
{

    public static final int PART_A = 0;
    public static final int PART_B = 1;
    public static final int PART_C = 2;
    public static final int PART_D = 3;
    private int headerId;
    private int patternId;
    private int loopValue;

    private Instruction[] instructions;

    public int getHeaderId()
    {
        return headerId;
    }

    public void setHeaderId(int newHeaderId)
    {
        headerId = newHeaderId;
    }

    public void setPatternId(int newPatternId)
    {
        patternId = newPatternId;
    }

    public int getPatternId()
    {
        return patternId;
    }

    public void setLoopValue(int newLoopValue)
    {
        loopValue = newLoopValue;
    }

    public int getLoopValue()
    {
        return loopValue;
    }

    public void setInstructions(Instruction[] newInstructions)
    {
        instructions = newInstructions;
    }

    public Instruction[] getInstructions()
    {
        return instructions;
    }

}
