package com.nokia.phone.sdk.concept.mirrors.mma.media;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.util.xml.XMLParser;

class MMAManager$MMATonePlayer extends Thread
    {

        int note;
        int durationMillis;
        int volume;

        MMAManager$MMATonePlayer(int note, int durationMillis, int volume)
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
            // 144: note on
            try
            {
                MMAManager._access$000().setMessage(144, 0, note, volume);
            }
            catch(Exception _ex) { }
            MMAManager._access$100().send(MMAManager._access$000(), -1L);
            try
            {
                sleep(durationMillis);
            }
            catch(Exception _ex) { }
            // 128: note off
            try
            {
                MMAManager._access$000().setMessage(128, 0, note, volume);
            }
            catch(Exception _ex) { }
            MMAManager._access$100().send(MMAManager._access$000(), -1L);
            if(PacketCounter.count != 0)
                XMLParser.enabled = !parserEnabled;
        }
    }
