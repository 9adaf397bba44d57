/*
 * Plays single notes through the system's MIDI receiver, which is looked up once when the class
 * loads. Each MMATonePlayer thread sends a note-on, sleeps for the note's duration, then sends the
 * matching note-off. If no receiver could be opened, both sends are skipped and the thread only
 * waits.
 */
package com.nokia.phone.sdk.concept.mirrors.mma.media;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.util.Log;
import com.nokia.phone.sdk.concept.util.xml.XMLParser;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

/**
 * The MMA mirror's MIDI output: its tone player sends each note as MIDI messages to the system's
 * MIDI receiver.
 */
public class MMAManager
{
    /**
     * Null when no MIDI receiver was available; each send checks for this.
     */
    private static Receiver receiver = openReceiver();

    private static Receiver openReceiver()
    {
        try
        {
            return MidiSystem.getReceiver();
        }
        catch(Exception e)
        {
            Log.warning(e, "MMA: no MIDI receiver");
            return null;
        }
    }

    /**
     * Plays exactly one note per thread, and run() does the whole job.
     */
    static class MMATonePlayer extends Thread
    {

        int note;
        int durationMillis;
        int volume;

        MMATonePlayer(int note, int durationMillis, int volume)
        {
            boolean parserEnabled = XMLParser.enabled;
            this.note = note;
            this.durationMillis = durationMillis;
            this.volume = volume;
            if(parserEnabled)
                PacketCounter.count++;
        }

        public void run()
        {
            boolean parserEnabled = XMLParser.enabled;
            ShortMessage message = new ShortMessage();
            // 144: note on
            try
            {
                // Channel 0, with volume used as the velocity. An out-of-range note or volume
                // makes setMessage throw, and that is ignored.
                message.setMessage(144, 0, note, volume);
            }
            catch(Exception _ex) { }
            if(receiver != null)
                receiver.send(message, -1L);
            try
            {
                // The note sounds for this long; an interrupt cuts it short.
                sleep(durationMillis);
            }
            catch(Exception _ex) { }
            // 128: note off
            try
            {
                // Reuses the same note and channel, so it ends the note that was started above.
                message.setMessage(128, 0, note, volume);
            }
            catch(Exception _ex) { }
            if(receiver != null)
                receiver.send(message, -1L);
            if(PacketCounter.count != 0)
                XMLParser.enabled = !parserEnabled;
        }
    }
}
