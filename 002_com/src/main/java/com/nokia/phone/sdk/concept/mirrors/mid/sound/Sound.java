package com.nokia.phone.sdk.concept.mirrors.mid.sound;

import com.nokia.phone.sdk.concept.mirrors.mid.sound.tones.Tone;

import java.util.Vector;

/**
 * The sound mirror's play list: the tones playing now. A tone that stops takes itself off it.
 */
public class Sound {

    private static final Vector currentPlayList = new Vector();

    public static void removeFromCurrentPlayList(Tone tone) {
        currentPlayList.removeElement(tone);
    }
}
