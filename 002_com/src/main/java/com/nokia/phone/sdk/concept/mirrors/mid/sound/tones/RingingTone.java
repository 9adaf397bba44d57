/*
 * Turns a binary ringing tone, parsed by ToneParser into song patterns of instructions, into a
 * single-track MIDI Sequence at 96 ticks per quarter note, and plays it on the system default
 * Sequencer. init builds the whole sequence up front at an advancing tick position: each pattern
 * is unrolled loopValue + 1 times, tempo instructions become set-tempo meta events, style
 * instructions pick how long notes sound, and note instructions become note-on/note-off pairs.
 * play registers this object as a meta listener, loads the sequence, sends a channel volume and
 * starts. meta then restarts, rewinds or reports the end when the track finishes.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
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

public class RingingTone extends Tone implements MetaEventListener
{
   private Sequencer sequencer;

   private ShortMessage programMessage = new ShortMessage();

   private ShortMessage volumeMessage = new ShortMessage();

   private Sequence sequence;

   private long tickPosition;

   /**
    * Note style taken from the last type-3 instruction: 1 for full-length notes, 2 for
    * quarter-length notes, any other value for the default.
    */
   private int loopMode;

   private int repeatCount;

   private boolean playing;

   private ToneParser parser = new ToneParser();

   private boolean debug;

   private int tempo;

   private int unusedCounter;

   public RingingTone(int soundID, byte[] binaryData, int loops) throws Exception
   {
      super(soundID);
      init(binaryData, loops);
   }

   public void init(byte[] binaryData, int loops) throws Exception
   {
      // The sequencer is obtained once and reused on re-init; if none can be obtained it stays
      // null, and play and stop then return at once.
      if (sequencer == null)
      {
         try
         {
            sequencer = MidiSystem.getSequencer();
         }
         catch (Exception e)
         {

         }
      }
      playing = false;
      loopMode = 0;
      try
      {
         // Both setup messages go on channel 0: a program change to program 0, and controller 0
         // with value 2. Both are placed at tick 0.
         programMessage.setMessage(ShortMessage.PROGRAM_CHANGE, 0, 0);
         volumeMessage.setMessage(ShortMessage.CONTROL_CHANGE, 0, 2);
      }
      catch (Exception e)
      {

      }

      RingTone parsedTones = parser.parse(binaryData);
      int position = 0;
      // 96 ticks per quarter note, used below to turn note lengths in milliseconds into ticks.
      sequence = new Sequence(javax.sound.midi.Sequence.PPQ, 96);
      Track track = sequence.createTrack();
      track.add(new MidiEvent(programMessage, 0));
      track.add(new MidiEvent(volumeMessage, 0));
      SongPattern[] tracks = parsedTones.getSongPattern();
      for (int i = 0; i < tracks.length; i++)
      {
         Instruction[] sequences = tracks[i].getInstructions();
         // A loop value of 0 writes the pattern once; each extra count appends another full copy.
         int repeats = tracks[i].getLoopValue() + 1;
         for (int k = 0; k < repeats; k++)
         {
            for (int l = 0; l < sequences.length; l++)
            {
               // type 4: tempo change
               if (sequences[l].getId() == 4)
               {
                  tempo = sequences[l].getValue();
                  // Converts beats per minute to microseconds per quarter note, e.g. 120 gives
                  // 500000.
                  int tempoValue = (int)(60f / tempo * 1000000f);
                  MetaMessage tempoMsg = new MetaMessage();
                  byte[] arr = new byte[3];
                  // Packs the value big-endian into three bytes as the set-tempo event needs, e.g.
                  // 500000 = 0x07A120 gives 07 A1 20.
                  for (int j = 0, shift = arr.length - 1; shift >= 0; shift--, j++)
                  {
                     arr[j] = (byte)((tempoValue >>> (shift * 8)) & 0xFF);
                  }
                  tempoMsg.setMessage(0x51, arr, 3);
                  track.add(new MidiEvent(tempoMsg, position));
                  if (debug) System.out.println(transformText("") + sequences[l].getValue());
               }

               // type 3: note style
               else if (sequences[l].getId() == 3)
               {
                  loopMode = sequences[l].getValue();
               }

               // type 1: note
               else if (sequences[l].getId() == 1)
               {
                  int midiNote = ((NoteInstruction)sequences[l]).getMidiNote();
                  int velocity = ((NoteInstruction)sequences[l]).getMidiVolume();
                  float durationMS = ((NoteInstruction)sequences[l]).getMidiDuration();
                  ShortMessage message = new ShortMessage();
                  message.setMessage(ShortMessage.NOTE_ON, 0, midiNote, velocity);
                  ShortMessage message1 = new ShortMessage();
                  message1.setMessage(ShortMessage.NOTE_OFF, 0, midiNote, 0);

                  float resolution = sequence.getResolution();
                  // At tempo 120 this gives 96 × 2 = 192 ticks per second, 0.192 ticks per ms and
                  // about 5.21 ms per tick, so a 250 ms note spans 48 ticks.
                  float ticksPerSec = resolution * (tempo / 60f);
                  float ticksPerMS = ticksPerSec / 1000f;
                  float msPerTick = 1f / ticksPerMS;
                  // Note 0 is a rest: only a note-off is written, and time advances by the note's
                  // length.
                  if (midiNote == 0)
                  {
                     MidiEvent me = new MidiEvent(message1, position);
                     position += (long)(durationMS / msPerTick);
                     track.add(me);
                  }
                  // style 2: the note sounds for a quarter of its length
                  else if (loopMode == 2)
                  {
                     // With 48 ticks the note sounds for 12 ticks and is silent for 36 before the
                     // next note.
                     long toNoteOff = (long)(durationMS / msPerTick * 0.25f);
                     long toNextNote = (long)(durationMS / msPerTick - toNoteOff);
                     MidiEvent me = new MidiEvent(message, position);
                     position += toNoteOff;
                     MidiEvent me1 = new MidiEvent(message1, position);
                     position += toNextNote;
                     track.add(me);
                     track.add(me1);
                  }
                  // style 1: the note sounds for its full length
                  else if (loopMode == 1)
                  {
                     // No gap is left, so the next note-on falls on the same tick as this
                     // note-off.
                     MidiEvent me = new MidiEvent(message, position);
                     position += (long)(durationMS / msPerTick);
                     MidiEvent me1 = new MidiEvent(message1, position);
                     track.add(me);
                     track.add(me1);
                  }
                  else
                  {
                     MidiEvent me = new MidiEvent(message, position);
                     position += (long)(durationMS / msPerTick);
                     MidiEvent me1 = new MidiEvent(message1, position);
                     position += ticksPerMS;
                     track.add(me);
                     track.add(me1);
                  }
                  if (debug) System.out.println(transformText("") + midiNote + transformText("") + velocity + transformText("") + durationMS + transformText("") + tempo + transformText("") + position);
               }
            }
         }
      }

   }

   public void play(int loopCount) throws Exception
   {
      if (sequencer == null)
         return;
      sequencer.addMetaEventListener(this);
      repeatCount = loopCount;

      playing = true;
      if (sequencer.isRunning())
         sequencer.stop();
      if (!sequencer.isOpen())
         sequencer.open();
      // The tick position is reset to 0, so play always starts from the beginning rather than
      // where stop left off.
      sequencer.setSequence(sequence);
      sequencer.setTickPosition(0);
      // Control volume
      ShortMessage volumeMessage = new ShortMessage();
      // Halves the 0 to 255 gain into MIDI's 0 to 127 range and clamps it, e.g. 100 gives 51 and
      // 255 gives 128, clamped to 127. It is sent as controller 7 straight to the sequencer's
      // receiver.
      int volume = (gain / 2) + 1;
      if (volume > 127)
         volume = 127;
      if (volume < 0)
         volume = 0;
      volumeMessage.setMessage(ShortMessage.CONTROL_CHANGE, 7, volume);

      // This is used to set the volume of the output line
      sequencer.getReceiver().send(volumeMessage, 0);
      sequencer.start();
      if (loggingEnabled) PacketCounter.count++;
   }

   public void stop()
   {
      if (sequencer == null)
         return;
      // Removed first, so no end-of-track callback can restart playback while the sequencer is
      // being shut down.
      sequencer.removeMetaEventListener(this);
      try
      {
         if (sequencer.isRunning())
         {
            tickPosition = sequencer.getTickPosition();
            sequencer.stop();
         }
         if (sequencer.isOpen())
         {
            sequencer.close();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      playing = false;
   }

   public void release()
   {
      if (sequencer != null && sequencer.isOpen())
         sequencer.close();
      tickPosition = 0;
      playing = false;
   }

   @Override
   public void meta(MetaMessage meta)
   {
      // 47 is the end-of-track meta event
      if (meta.getType() == 47)
      {
         // Infinite looping goes back through play, which reopens the sequence and resends the
         // volume; repeatCount is left unchanged.
         if (loopForever)
         {
            tickPosition = 0;
            try
            {
               play(repeatCount);
            }
            catch (Exception e)
            {}
            return;
         }
         // Each end of track uses one pass: play(3) plays three times, and play(1) or play(0)
         // plays once.
         if (repeatCount > 1)
         {
            tickPosition = 0;
            try
            {
               repeatCount--;
               sequencer.setTickPosition(0);
               sequencer.start();
            }
            catch (Exception e)
            {}
            return;
         }
         playing = false;
         // Reports the end only after the last pass.
         notifyStopped(1);
      }
   }
   /**
    * XORs each character with one of five fixed key values, chosen by its index modulo 5.
    */
   private static String transformText(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int l = 0;
      do {
         int c;
         switch (l % 5) {
            case 0:
               c = 63;
               break;
            case 1:
               c = 12;
               break;
            case 2:
               c = 80;
               break;
            case 3:
               c = 90;
               break;
            default:
               c = 87;
               break;
         }
         chars[l] ^= c;
         l++;
      } while (l < length);
      return new String(chars);      
   }      
}
