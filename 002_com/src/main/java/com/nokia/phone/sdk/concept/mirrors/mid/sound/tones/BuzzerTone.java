/*
 * Plays one fixed-frequency tone of a given length through a Java Sound SourceDataLine. init
 * builds a ToneGenerator for 44.1 kHz 16-bit stereo with the sample count the duration needs. play
 * opens a line, sets its master gain from the inherited gain value and starts a PlayThread. That
 * thread streams the generated bytes in 1000-byte chunks and reports the end through
 * notifyStopped(1). stop halts the thread, then stops and closes the line, and release simply
 * calls stop.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import com.nokia.phone.sdk.concept.util.audio.ToneGenerator;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class BuzzerTone extends Tone
{

   private static final int BIT_RATE = 128000;

   private int frequency;

   private long duration;
   
   private ToneGenerator generator;

   /**
    * Signed little-endian PCM, 44100 frames per second, 2 channels of 16 bits, so each frame is 4
    * bytes.
    */
   private AudioFormat audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100, 16, 2, 4, 44100.0F, false);

   private SourceDataLine sourceLine = null;

   /**
    * The line class is resolved on first construction and cached in the static sourceLineClass, so
    * every later instance reuses it.
    */
   private DataLine.Info lineInfo = new DataLine.Info(sourceLineClass == null ?
            (sourceLineClass = loadClass(transformText(""))) : sourceLineClass, audioFormat);

   private PlayThread playThread;

   public BuzzerTone(int soundID, int frequencyHz, long duration)
   {
      super(soundID);

      init(frequencyHz, duration);
   }

   public void init(int frequencyHz, long duration)
   {
      frequency = frequencyHz; // Hz
      this.duration = duration; // ms
      // Converts milliseconds to frames at the format's frame rate, e.g. 500 ms gives 0.5 × 44100
      // = 22050.
      long numberOfSamples = (long) ((duration / 1000.0F) * audioFormat.getFrameRate());
      generator = new ToneGenerator(0, frequency, 0.7F, audioFormat, numberOfSamples);
      // A new tone has no line yet; play acquires one.
      sourceLine = null;
   }

   public void play(int loopCount) throws Exception
   {
      
      try
      {
         sourceLine = (SourceDataLine)AudioSystem.getLine(lineInfo);
         sourceLine.open(audioFormat);
      }
      catch (LineUnavailableException e)
      {
         e.printStackTrace();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      sourceLine.start();
      // Control volume
      FloatControl control = (FloatControl)sourceLine.getControl(FloatControl.Type.MASTER_GAIN);

      // This is used to set the volume of the output line
      control.setValue(volumeToGain(gain));

      // The thread reads sourceLine's format in its constructor, so it must be created only after
      // the line is open.
      playThread = new PlayThread();
      playThread.start();
   }

   public void stop()
   {
      // Halting only clears a flag, so the thread finishes its current write before it sees it;
      // stopping and closing the line below cuts playback at once.
      if (playThread != null)
      {
         playThread.halt();
         playThread = null;
      }

      if (sourceLine == null) return;
      try
      {
         if (sourceLine.isRunning())
         {
            sourceLine.stop();
         }
         if (sourceLine.isOpen())
         {
            sourceLine.close();
         }
      }
      catch (Exception e)
      {}
   }

   public void release()
   {
      stop();
   }

   /**
    * Maps volume 0 to 255 onto gain in steps of about 26, from -80 dB up to 13.9794 dB. For
    * example, 100 gives -40 dB and 200 gives 0 dB. The value -1 also gives the maximum, and
    * anything else outside the range gives -80 dB.
    */
   private float volumeToGain(int volume)
   {
      if(volume == 0)
         return -80.0F;
      else if(volume > 0 && volume <= 25)
         return -70.0F;
      else if(volume > 25 && volume <= 50)
         return -60.0F;
      else if(volume > 50 && volume <= 75)
         return -50.0F;
      else if(volume > 75 && volume <= 100)
         return -40.0F;
      else if(volume > 100 && volume <= 125)
         return -30.0F;
      else if(volume > 125 && volume <= 151)
         return -20.0F;
      else if(volume > 151 && volume <= 177)
         return -10.0F;
      else if(volume > 177 && volume <= 203)
         return 0.0F;
      else if(volume > 203 && volume <= 229)
         return 10.0F;
      else if(volume > 229 && volume <= 255)
         return 13.9794F;
      else if(volume == -1)
         return 13.9794F;
      else
         return -80.0F;            
   }

   static Class sourceLineClass;
   
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Holds its own streams over a copy of the generator's bytes, so looping can rewind them
    * without touching the generator.
    */
   class PlayThread extends Thread
   {
      /**
       * Cleared by halt; checked once after each chunk is written.
       */
      boolean running = true;
      ByteArrayInputStream bis;
      AudioInputStream ais;

      PlayThread()
      {
         super();
         bis = new ByteArrayInputStream(generator.getCombinedBytes());
         ais = new AudioInputStream(bis, sourceLine.getFormat(), bis.available());
      }

      public void halt()
      {
         running = false;
      }

      public void run()
      {
         int c = -1;

         int BUFFER_SIZE = 1000;

         byte buff[] = new byte[BUFFER_SIZE];
         try
         {
            do
            {
               c = ais.read(buff, 0, BUFFER_SIZE);
               if(c == -1 && loopForever)
               {
                  // start the tone again from its beginning
                  bis.reset();
                  // A fresh stream is needed because the old one has already counted its frames as
                  // read and would keep returning -1.
                  ais = new AudioInputStream(bis, sourceLine.getFormat(), bis.available());
                  c = ais.read(buff, 0, BUFFER_SIZE);
               }
               if(c != -1) sourceLine.write(buff, 0, c);
            } while (c != -1 && running);
            
            // Reached both when the data runs out and when halt stops the loop, so a stopped tone
            // is reported the same way as one that finished.
            notifyStopped(1);         
         }
         catch (IOException ioe)
         {
            notifyStopped(1);
            ioe.printStackTrace();
         }

      }
   }

   /**
    * XORs each character with one of five key characters, chosen by its index modulo 5.
    */
   private static String transformText(String in)
   {
      char[] data = in.toCharArray();
      int len = data.length;
      int ii = 0;
      do
      {
         char key;
         switch (ii % 5)
         {
            case 0:
               key = 'b';
               break;
            case 1:
               key = '/';
               break;
            case 2:
               key = '=';
               break;
            case 3:
               key = 'b';
               break;
            default:
               key = '2';
               break;
         }
         data[ii] ^= key;
         ii++;
      }
      while (ii < len);
      return new String(data);
   }   

}
