/*
 * Plays one fixed-pitch MIDI note for a set time by mapping a whole-Hz frequency to a note number
 * and handing the note, gain and pass count to one background thread shared by every instance. The
 * tone needs setChannel before play, since the thread sends its notes to the tone's channel. play
 * copies the request into the thread with reset and wakes it with startPlaying, while stop raises
 * an interrupt flag that the thread checks every 50 ms. The thread moves the tone's state to
 * playing and back to stopped through setState.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import java.util.Hashtable;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.Sequencer;

/**
 * This class is used to play single, non-changing
 * frequency tone with n frequency/duration.
 *
 */
public class SingleTone extends BaseTone {

  private int noteNumber;
  private Sequencer targetSequencer;
  private MidiChannel channel;
  /**
   * Single static thread started when the class loads; every SingleTone sends its requests to it,
   * so it holds one request at a time.
   */
  private static final PlayerThread JUKEBOX;

  //Map containing note to frequency-data.
  private static Hashtable NOTE_MAP;

  static {
    JUKEBOX = new PlayerThread();
    JUKEBOX.start();

    // Keys are whole-Hz frequencies and values are MIDI note numbers one octave down, raised by 12
    // on lookup, with 0 mapping to 0. Lookup needs an exact key: 440 gives 69, but 441 finds nothing.
    NOTE_MAP = new Hashtable();
    NOTE_MAP.put(new Integer(0), new Integer(0));
    NOTE_MAP.put(new Integer(220), new Integer(45));
    NOTE_MAP.put(new Integer(233), new Integer(46));
    NOTE_MAP.put(new Integer(247), new Integer(47));
    NOTE_MAP.put(new Integer(262), new Integer(48));
    NOTE_MAP.put(new Integer(277), new Integer(49));
    NOTE_MAP.put(new Integer(294), new Integer(50));
    NOTE_MAP.put(new Integer(311), new Integer(51));
    NOTE_MAP.put(new Integer(330), new Integer(52));
    NOTE_MAP.put(new Integer(349), new Integer(53));
    NOTE_MAP.put(new Integer(370), new Integer(54));
    NOTE_MAP.put(new Integer(392), new Integer(55));
    NOTE_MAP.put(new Integer(416), new Integer(56));
    NOTE_MAP.put(new Integer(440), new Integer(57));
    NOTE_MAP.put(new Integer(466), new Integer(58));
    NOTE_MAP.put(new Integer(494), new Integer(59));
    //0c.
    NOTE_MAP.put(new Integer(523), new Integer(60));
    NOTE_MAP.put(new Integer(554), new Integer(61));
    NOTE_MAP.put(new Integer(587), new Integer(62));
    NOTE_MAP.put(new Integer(622), new Integer(63));
    NOTE_MAP.put(new Integer(659), new Integer(64));
    NOTE_MAP.put(new Integer(698), new Integer(65));
    NOTE_MAP.put(new Integer(740), new Integer(66));
    NOTE_MAP.put(new Integer(784), new Integer(67));
    NOTE_MAP.put(new Integer(831), new Integer(68));
    NOTE_MAP.put(new Integer(880), new Integer(69));
    NOTE_MAP.put(new Integer(932), new Integer(70));
    NOTE_MAP.put(new Integer(988), new Integer(71));
    //1c.
    NOTE_MAP.put(new Integer(1047), new Integer(72));
    NOTE_MAP.put(new Integer(1109), new Integer(73));
    NOTE_MAP.put(new Integer(1175), new Integer(74));
    NOTE_MAP.put(new Integer(1245), new Integer(75));
    NOTE_MAP.put(new Integer(1319), new Integer(76));
    NOTE_MAP.put(new Integer(1397), new Integer(77));
    NOTE_MAP.put(new Integer(1480), new Integer(78));
    NOTE_MAP.put(new Integer(1568), new Integer(79));
    NOTE_MAP.put(new Integer(1661), new Integer(80));
    NOTE_MAP.put(new Integer(1760), new Integer(81));
    NOTE_MAP.put(new Integer(1865), new Integer(82));
    NOTE_MAP.put(new Integer(1976), new Integer(83));
    //2c.
    NOTE_MAP.put(new Integer(2093), new Integer(84));
    NOTE_MAP.put(new Integer(2217), new Integer(85));
    NOTE_MAP.put(new Integer(2349), new Integer(86));
    NOTE_MAP.put(new Integer(2489), new Integer(87));
    NOTE_MAP.put(new Integer(2637), new Integer(88));
    NOTE_MAP.put(new Integer(2794), new Integer(89));
    NOTE_MAP.put(new Integer(2960), new Integer(90));
    NOTE_MAP.put(new Integer(3136), new Integer(91));
    NOTE_MAP.put(new Integer(3322), new Integer(92));
    NOTE_MAP.put(new Integer(3520), new Integer(93));
    NOTE_MAP.put(new Integer(3729), new Integer(94));
    NOTE_MAP.put(new Integer(3951), new Integer(95));
    //3c.
    NOTE_MAP.put(new Integer(4186), new Integer(96));
    NOTE_MAP.put(new Integer(4434), new Integer(97));
    NOTE_MAP.put(new Integer(4698), new Integer(98));
    NOTE_MAP.put(new Integer(4978), new Integer(99));
    NOTE_MAP.put(new Integer(5274), new Integer(100));
    NOTE_MAP.put(new Integer(5588), new Integer(101));
    NOTE_MAP.put(new Integer(5920), new Integer(102));
    NOTE_MAP.put(new Integer(6272), new Integer(103));
    NOTE_MAP.put(new Integer(6644), new Integer(104));
    NOTE_MAP.put(new Integer(7040), new Integer(105));
    NOTE_MAP.put(new Integer(7458), new Integer(106));
    NOTE_MAP.put(new Integer(7902), new Integer(107));
    //4c.
    NOTE_MAP.put(new Integer(8372), new Integer(108));
    NOTE_MAP.put(new Integer(8870), new Integer(109));
    NOTE_MAP.put(new Integer(9396), new Integer(110));
    NOTE_MAP.put(new Integer(9956), new Integer(111));
    NOTE_MAP.put(new Integer(10548), new Integer(112));
    NOTE_MAP.put(new Integer(11176), new Integer(113));
    NOTE_MAP.put(new Integer(11840), new Integer(114));
    NOTE_MAP.put(new Integer(12544), new Integer(115));
    NOTE_MAP.put(new Integer(13288), new Integer(116));

  }

  /**
   * State stays SOUND_UNINITIALIZED from the base constructor until setFrequency finds a match;
   * the tone flag is false and there is no sound data.
   */
  public SingleTone() {
    setSoundData(null);
    setTone(false);
  }

  public void setTargetSequencer(Sequencer targetSequencer) {
    this.targetSequencer = targetSequencer;
  }

  public void setChannel(MidiChannel c) {
    this.channel = c;
  }

  /**
   * Sets the frequency for the tone.
   * @param newFrequency frequency in Hz.
   */
  public void setFrequency(int newFrequency) {
    super.setFrequency(newFrequency);
    // A miss leaves noteNumber at its last value and writes state directly, so the base setState
    // hook is not called; a hit marks the tone stopped, for example 440 finds 57 and becomes 69,
    // while 0 stays 0.
    Integer nbr = (Integer) NOTE_MAP.get(new Integer( newFrequency));
    if (nbr != null) {
      noteNumber = (nbr.intValue() == 0) ? 0 : nbr.intValue() + 12;
    }
    else {
      if (DEBUG)
        System.out.println("Cannot init tone (not in frequency table)");
      state = SOUND_UNINITIALIZED;
      return;
    }
    state = SOUND_STOPPED;
  }

  /**
   * Plays the sound loop times.
   * Tones longer than 3000 ms are not played.
   * @param loop number of times to play the sound.
   */
  public void play(int loop) {
    try {

      // Durations over 3000 ms are refused by reporting stopped without making any sound.
      if (getDuration() > 3000) {
        setState(SOUND_STOPPED);
        return;
      }

      // Gain is halved, raised by one and clamped to the MIDI velocity range 0 to 127: the default
      // 195 gives 98, 300 gives 127, and -10 gives 0.
      int useGain = getGain();
      useGain = (useGain / 2);
      useGain += 1;
      useGain = (useGain > 127) ? 127 : useGain;
      useGain = (useGain < 0) ? 0 : useGain;
      // reset must come before startPlaying, because startPlaying sets the state of the tone that
      // reset stored.
      JUKEBOX.reset(this, loop, useGain, this.noteNumber);
      JUKEBOX.startPlaying();

    }
    catch (Exception ex) {
      if (DEBUG) {
        System.out.println("ERROR: Sound.playRegularTone()");
        ex.printStackTrace();
      }
      setState(SOUND_UNINITIALIZED);
    }
  }

  /**
   * Releases any data allocated for the tone.
   */
  public void release() {
    super.release();
    targetSequencer = null;
    channel = null;
  }

  /**
   * Resumes the sound.
   */
  public void resume() {
    // Resuming plays the tone once from the start, whatever loop count was used before.
    play(1);
  }

  /**
   * Stops playing tone.
   */
  public void stop() {
    // Only a playing tone is stopped; stopPlaying raises the interrupt flag so the running pass
    // ends at its next 50 ms check.
    if (state == SOUND_PLAYING) {
      setState(SOUND_STOPPED);
      JUKEBOX.stopPlaying();
    }
  }

  /**
   * Background loop that waits until a request is started, then sends noteOn and noteOff for the
   * requested number of passes, checking the interrupt flag while each note sounds. The fields
   * shared with callers are written under the thread's own lock.
   */
  static class PlayerThread
      extends Thread {
    //Interval for checking timer.
    private static final int TIMER_ACCURACY_MS = 50;

    private SingleTone currentTone;
    private int loopCount;
    private int currentDuration;
    private boolean playing = false;
    private int useGain, cnoteNumber;
    /**
     * Interrupt flag; it starts true, so the first pass after the thread first wakes is silenced
     * at once and, since playing stays set, begins again.
     */
    private boolean irq = true;

    public PlayerThread() {

    }

    public void reset(SingleTone tone, int lcount, int gain, int note) {
      synchronized (this) {
        this.cnoteNumber = note;
        this.useGain = gain;
        this.currentTone = tone;
        this.loopCount = lcount;
        this.currentDuration = tone.getDuration();
      }
    }

    public void startPlaying() {
      synchronized (this) {
        playing = true;
        currentTone.setState(SOUND_PLAYING);
        try {
          notifyAll();
        }
        catch (Exception ex) {
        }
      }
    }

    public void stopPlaying() {
      synchronized (this) {
        currentTone.setState(SOUND_STOPPED);
        playing = false;
        irq = true;
      }
    }

    /**
     * Blocks on this object's monitor until startPlaying sets playing and calls notifyAll; the
     * while loop waits again if woken while playing is still false.
     */
    private void checkHold() {
      synchronized (this) {
        while (playing == false) {
          try {
            wait();
          }
          catch (Exception ex) {
          }
        }
      }
    }

    public void run() {

      int currNote, dura, lc;
      SingleTone playTone;
      MidiChannel ch;

      main_loop:
          while (true) {

            checkHold();

            // Note, duration, pass count, tone and channel are copied at the start of play, so a
            // reset during a pass does not change them. Gain is read live.
            playTone = currentTone;
            ch = playTone.channel;
            currNote = cnoteNumber;
            dura = currentDuration;
            lc = loopCount;

            // Each pass is one note of the set duration; with a loop count of 0 no note sounds and
            // the request just ends.
            for (int i = 0; i < lc; i++) {

              ch.noteOn(currNote, useGain);

              // Each step sleeps 50 ms and elapsed runs from 0 through dura, so a 120 ms tone
              // sounds for three steps, 150 ms, and a 0 ms tone for one step.
              for (int elapsed = 0; elapsed <= dura; elapsed += TIMER_ACCURACY_MS) {
                synchronized (this) {
                  // A raised flag silences the note and jumps back to checkHold, which waits only
                  // if playing was cleared, as stopPlaying does.
                  if (irq == true) {
                    irq = false;
                    ch.noteOff(currNote);
                    continue main_loop;
                  }
                }
                try {
                  Thread.currentThread().sleep(TIMER_ACCURACY_MS);
                }
                catch (Exception ex) {}
              }
              ch.noteOff(currNote);
            }

            // Ends the request; the state moves to stopped only if it is still playing, so any
            // other state set meanwhile is kept.
            synchronized (this) {
              playing = false;
              if (playTone.state == SOUND_PLAYING) {
                playTone.setState(SOUND_STOPPED);
              }
            }

          }

    }
  }

} //:: class SingleTone
