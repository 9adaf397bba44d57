package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import com.nokia.phone.sdk.concept.mirrors.mid.sound.Instruction;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.NoteInstruction;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.RingTone;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.SongPattern;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.ToneParser;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Actual tone implementation for Nokia Ringing Tone.
 * Implementation is using Sequencer class for midi playback.
 *
 */
public class NokiaTone extends BaseTone implements MetaEventListener {
    /**
     * Built once and added at tick 0 of every track that setSoundData builds. Channel 0 matches
     * the channel used for all note messages.
     */
    private ShortMessage programChangeMessage = new ShortMessage(); //Messages for Midi Program Change
    private ShortMessage bankChangeMessage = new ShortMessage(); //Messages for Midi Bank Change
    private ToneParser parser; //Parsing tones
    private Sequencer targetSequencer; //Sequencer used in the playback
    private Sequence sequence; //Sequence to be played
    private long tickPosition; //Current tick position in the sequence
    private int tempoInBPM; //Tempo in beats per minute
    private int loopCount; //Possible loops left when playing sequnce
    private boolean playing; //Flag informing status if tone is playing
    
    private int noteStyle;
    private static final int NORMAL = 0;
    private static final int LEGATO = 1;
    private static final int STACATTO = 2;
    
    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 5;

    /**
     * A failure to obtain a sequencer is swallowed here.
     */
    public NokiaTone() {
        try {
            targetSequencer = MidiSystem.getSequencer();
                    //Sequencer for this tone
        }
        catch (Exception ex) {
        }
        setTone(true);
        parser = new ToneParser();
        loopCount = 0;
        playing = false;
        noteStyle = NORMAL;
        try {
            programChangeMessage.setMessage(ShortMessage.PROGRAM_CHANGE, 0, 0);
            bankChangeMessage.setMessage(ShortMessage.CONTROL_CHANGE, 0, 0x02);
        }
        catch (Exception exp) {
        }
    }

    /**
      * Starts playing this NokiaTone object. If it is already playing,
      * it starts the tone again from the beginning.
      *
      * @param loop tells how many times to repeat.
      */
    public void play(int loop) {
        // loopCount holds the repeats left after the first pass. For example, play(3) stores 2, so
        // meta() replays twice more, and play(1) plays once.
        tickPosition = 0;
        loopCount = loop - 1;
        resume();
    }

    /**
      * Sets the data which determines how the tone is to be
      * generated in Nokia Tone Format.
      * @param data a byte array describing the tone
      */
    public void setSoundData(byte[] data) {
        super.setSoundData(data);
        RingTone ringTone = parser.parse(data);
        int allTicks = 0;
        try {
            // 96 ticks per quarter note. All tick arithmetic below reads this back through
            // getResolution().
            sequence = new Sequence(Sequence.PPQ, 96);
            Track track = sequence.createTrack();
            track.add(new MidiEvent(programChangeMessage, 0));
            track.add(new MidiEvent(bankChangeMessage, 0));
 
            SongPattern[] patterns = ringTone.getSongPattern(); 
            for (int i = 0; i < patterns.length; i++) {
                Instruction[] instructions = patterns[i].getInstructions();
                // The loop value counts extra repeats, so 0 means a single pass. Each repeat
                // appends the pattern's instructions to the track again.
                int tempLoopVal = patterns[i].getLoopValue() + 1;
                for (int ii = 0; ii < tempLoopVal; ii++)
                for (int j = 0; j < instructions.length; j++) {
                    // Ids 4, 3 and 1 are tempo, style and note. Instructions with any other id add
                    // nothing to the track.
                    if (instructions[j].getId() == 4) { // tempo
                        tempoInBPM = instructions[j].getValue();
                        // Converts beats per minute to microseconds per quarter note. For example,
                        // 120 BPM gives 60 / 120 * 1e6 = 500000.
                        int tempoInMicro = (int) (
                            60.0F / tempoInBPM * 1E06F);
                        MetaMessage changeTempo = new MetaMessage();
                        byte[] messageBytes = new byte[3];
                        int byteIndex = 0;
                        // Packs the low three bytes big-endian. For example, 500000 = 0x07A120
                        // becomes 07 A1 20.
                        for (int k = (messageBytes.length - 1); k >= 0; k--) {
                            messageBytes[byteIndex] = (byte) (tempoInMicro >>> (k * 8) & 0xFF);
                            byteIndex++;
                        }
                        // meta type 0x51: set tempo in microseconds per quarter note
                        changeTempo.setMessage(0x51,
                                               messageBytes, 3);
                        track.add(new MidiEvent(changeTempo, allTicks));
                        if (DEBUG) {
                          System.out.println("Tempo set to " +
                            instructions[j].getValue());
                        }
                    }
                    else if (instructions[j].getId() == 3) { // style
                      // The style is a field, so it persists across later notes and patterns. It
                      // is not reset by a new setSoundData call.
                      noteStyle = instructions[j].getValue();
                    }
                    else if (instructions[j].getId() == 1) { // note
                        int midiNote = ( (NoteInstruction) instructions[j]).
                            getMidiNote();
                        int midiVolume = ( (NoteInstruction) instructions[j]).
                                          getMidiVolume();
                        float midiDuration = ( (NoteInstruction) instructions[
                                               j]).getMidiDuration();

                        // add 'play' message to track
                        ShortMessage noteOn = new ShortMessage();
                        noteOn.setMessage(ShortMessage.NOTE_ON, 0, midiNote,
                                          midiVolume);
                        ShortMessage noteOff = new ShortMessage();
                        noteOff.setMessage(ShortMessage.NOTE_OFF, 0, midiNote,
                                           0);

                        // Ticks per millisecond at the current tempo. At 120 BPM and 96 PPQ this
                        // is 2 * 96 / 1000 = 0.192, so oneTick is about 5.2 ms.
                        float ticksPerMillis = ( (tempoInBPM / 60f) *
                                                sequence.getResolution()) /
                            1000f;

                        float oneTick = 1 / ticksPerMillis;
                        
                        // MIDI note 0 is a rest: it only advances time, with a note-off that
                        // silences nothing new.
                        if (midiNote == 0) { //Pause
                            MidiEvent eventNoteOFF = new MidiEvent(noteOff, allTicks);
                            // Durations are truncated to whole ticks, so rounding loss adds up
                            // over a long tune.
                            allTicks += (long) (midiDuration / oneTick);
                            track.add(eventNoteOFF);
                        } else if (noteStyle == STACATTO) {
                            // Staccato sounds for a quarter of the length, and the rest is
                            // silence. At 120 BPM a 500 ms note is 96 ticks: 24 sounding, 72
                            // silent.
                            long notePlayTime = (long) ( (midiDuration / oneTick) *
                                0.25f);
                            MidiEvent eventNoteON = new MidiEvent(noteOn, allTicks);
                            allTicks += notePlayTime;
                            MidiEvent eventNoteOFF = new MidiEvent(noteOff, allTicks);
                            allTicks += (long) (midiDuration / oneTick -
                                                notePlayTime);
                            track.add(eventNoteON);
                            track.add(eventNoteOFF);
                            
                        } else if (noteStyle == LEGATO) {
                            // Legato ends the note at the same tick where the next event starts,
                            // leaving no gap.
                            MidiEvent eventNoteON = new MidiEvent(noteOn, allTicks);
                            allTicks += (long) (midiDuration / oneTick);
                            MidiEvent eventNoteOFF = new MidiEvent(noteOff, allTicks);
                            track.add(eventNoteON);
                            track.add(eventNoteOFF);
                        
                        } else { //normal
                            MidiEvent eventNoteON = new MidiEvent(noteOn, allTicks);
                            allTicks += (long) (midiDuration / oneTick);
                            MidiEvent eventNoteOFF = new MidiEvent(noteOff, allTicks);
                            // Adds a 10 ms gap after the note-off. The compound assignment
                            // truncates to int, so at 120 BPM the 1.92 ticks become 1.
                            allTicks += ticksPerMillis * 10; // add pause for 10 millisecs
                            track.add(eventNoteON);
                            track.add(eventNoteOFF);
                        }
                        if (DEBUG) {
                          System.out.println("Note: " + midiNote + " Volume: " +
                              midiVolume + " Duration: " + midiDuration +
                              " MidiTempo: " + tempoInBPM + " Tick: " +
                              allTicks);
                        }
                    }

                }
            }
        }
        catch (Exception ex) {
            if (DEBUG) {
              System.out.println("ERROR: Sound.initByteArray();");
              ex.printStackTrace();
            }
            // Any failure leaves the state uninitialized. The sequence field keeps whatever part
            // had already been built.
            setState(SOUND_UNINITIALIZED);
        }
    }

    /**
     * Stops playing this NokiaTone object.
     */
    public void stop() {
        if (targetSequencer == null) {
            return;
        }
        // The listener is removed first, so end-of-track events no longer trigger loop replays
        // after an explicit stop.
        targetSequencer.removeMetaEventListener(this);
        try {
            if (targetSequencer.isRunning()) {
                tickPosition = targetSequencer.getTickPosition();
                targetSequencer.stop();
            }
            if (targetSequencer.isOpen()) {
                targetSequencer.close();
            }
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        playing = false;
        // Only a playing tone moves to stopped, so an uninitialized tone keeps that state.
        if (state == SOUND_PLAYING) {
          setState(SOUND_STOPPED);
        }
    }

    /**
     * Starts playing this NokiaTone object from the beginning of the sequence.
     */
    public void resume() {
        if (targetSequencer == null) {
            return;
        }
        // meta() depends on this listener to drive looping on end of track.
        targetSequencer.addMetaEventListener(this);
        try {
            playing = true;
            setState(SOUND_PLAYING);
            if (targetSequencer.isRunning()) {
                targetSequencer.stop(); //Stops playback for clean start 
            }
            if (!targetSequencer.isOpen()) {
                targetSequencer.open(); //Opens the sequencer to play the new sequence. Note wont play without open!
            }
            targetSequencer.setSequence(sequence); //Sets new sequence to be played
            // Every start begins at tick 0.
            targetSequencer.setTickPosition(0); //Sets the tick position to 0
            targetSequencer.start();
        }
        catch (Exception exp) {
        System.out.println("NokiaTone.resume():Failed!!!");
        exp.printStackTrace();
        }
    }

    /**
     * Releases resources under this object.
     */
    public void release() {
        stop();
        tickPosition = 0;
        setState(SOUND_UNINITIALIZED);
    }

    /**
      * Needed to get meta events coming from sequencer
      */
    public void meta(MetaMessage message) {
        // 0x2F is the MIDI end-of-track meta type. Each replay goes through resume(), which
        // restarts from tick 0.
        if (message.getType() == 0x2F) { // check if meta message sent is an endOfTrack message
            if (loopCount > 0) { // check if any loops left
                --loopCount;
                tickPosition = 0;
                resume();
            }
            else {
                setState(SOUND_STOPPED);
            }
        }
    }


} //:: class NokiaTone
